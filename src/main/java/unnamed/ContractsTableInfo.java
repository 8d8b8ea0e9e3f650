/*
 * Describes the contracts table: column count and labels come from StatusContracte.getColumnNames,
 * the title from the panel name and the properties from its print criteria. format turns a
 * SubscriptionEntry into the text of one column.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;

public final class ContractsTableInfo  implements ValueSource{

    private StatusContracte contracts;

    public ContractsTableInfo(StatusContracte p) {
        contracts = p;
    }

    @Override
    public final int getCount() {
        return StatusContracte.getColumnNames().length;
    }

    @Override
    public final int getValueCode(int index) {
        // Every column reports value code 1 and an empty description.
        return 1;
    }

    @Override
    public final String getLabel(int index) {
        return StatusContracte.getColumnNames()[index];
    }

    @Override
    public final String getDescription(int index) {
        return "";
    }

    @Override
    public final String getTitle() {
        return contracts.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return StatusContracte.getPrintCriteria(contracts);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    /**
     * Column order matches StatusTableModel; index 5 renders active as "Da" or "Nu", 6 renders
     * priority as text, and a null entry or an index outside 0 to 6 gives null.
     */
    @Override
    public final String format(Object object, int index) {
        SubscriptionEntry entry = (SubscriptionEntry) object;
        if (entry == null)
            return null;
        switch (index) {
            case 0:
                return entry.group;
            case 1:
                return entry.name;
            case 2:
                return entry.code;
            case 3:
                return entry.statusLabel;
            case 4:
                return entry.owner;
            case 5:
                if (entry.active)
                    return "Da";
                return "Nu";
            case 6:
                return entry.priority + "";

            default:
                return null;

        }

    }

}
