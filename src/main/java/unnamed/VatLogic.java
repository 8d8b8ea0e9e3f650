package unnamed;

import java.util.Vector;

/**
 * Tells whether a company pays VAT: it does when it is in the VAT payers group
 * (pers_juridice_groups_platitor_tva), the group the company registry lookup keeps up to date.
 */
public final class VatLogic {
    public static final String VAT_PAYERS_GROUP = "pers_juridice_groups_platitor_tva";

    private static VatLogic instance = null;

    private VatLogic() {
    }

    public static synchronized VatLogic getInstance() {
        if (instance == null) {
            instance = new VatLogic();
        }
        return instance;
    }

    public static boolean isVatPayer(int clientId) {
        Vector<ClientGroup> groups = ClientManager.getInstance().getClientGroups(clientId);
        for (int i = 0; i < groups.size(); i++) {
            if (VAT_PAYERS_GROUP.equals(groups.elementAt(i).getCode())) {
                return true;
            }
        }
        return false;
    }
}
