/*
 * Group row with a sort order, label, code and a vector of options.
 */
package unnamed;

import java.util.Vector;

public final class SectionRow {
    public int groupId;
    public int sortOrder;
    public String label;
    public String code;
    public Vector options;

    /**
     * Scans options as StockItem3 and stops at the first one whose name equals label; returns
     * false when options is empty or nothing matches.
     */
    public final boolean hasOptionLabel(final String label) {
        boolean found = false;
        for (final Object option : options) {
            if (found = label.equals(((StockItem3) option).name)) {
                break;
            }
        }
        return found;
    }
}
