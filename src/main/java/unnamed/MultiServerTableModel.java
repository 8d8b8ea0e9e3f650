/*
 * Read-only table data source that maps each MultiServerBean row to six display columns: server
 * details, shift value, total value, last closing, open notes with their value, and user-log line
 * count.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerBean;

/*
 * Displays given MultiServerBeans
 *
 */

public final class MultiServerTableModel implements TableDataSource {

    /**
     * Edits are ignored; nothing is written back to the beans.
     */
    @Override
    public final void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector vRows) {

    }

    /**
     * Returns false for every cell.
     */
    @Override
    public final boolean isValidCell(int rowIndex, int columnIndex) {

        return false;
    }


    @Override
    public final Object getValueAt(int rowIndex, int columnIndex, Vector vRows) {
        Object toReturn = null;
        // Assumes every row in vRows is a MultiServerBean; any other type throws
        // ClassCastException.
        MultiServerBean b = (MultiServerBean) vRows.elementAt(rowIndex);
        switch (columnIndex) {
            case 0:
                toReturn = b.getServerDetails();
                break;
            case 1:
                toReturn = AppUtils.formatMoney2(b.getValTura());
                break;
            case 2:
                toReturn = AppUtils.formatMoney2(b.getValTotala());
                break;
            case 3:
                toReturn = b.getUltimaInchidere();
                break;
            case 4:
                // Combines count and value in one cell, as the open-note count, " / ", then the
                // value formatted by formatMoney2.
                toReturn = (b.getNoteDeschise() + " / " + AppUtils.formatMoney2(b.getValNoteDeschise()));
                break;
            case 5:
                toReturn = (b.getNrLiniiUserLog());
                break;

            // Columns past 5 yield null.
            default:
                break;
        }

        return toReturn;

    }

}
