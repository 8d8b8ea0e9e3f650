/*
 * Supplies read-only cell values for a table: isValidCell always answers false and setValueAt
 * ignores its input.
 */
package unnamed;

import java.util.Vector;

public final class FoodCostCellProvider implements TableDataSource {
    @Override
    public final void setValueAt(Object obj, int row, int column, Vector data) {
    }

    @Override
    public final boolean isValidCell(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        // The row's element is fetched and discarded, so a row outside data still throws. Column 0
        // and columns past 5 give null; columns 1 to 5 give a formatted zero.
        data.elementAt(row);
        switch (column) {
            case 0 :
                return null;
            case 1 :
                return AppUtils.formatMoney2(0);
            case 2 :
                return AppUtils.formatMoney2(0);
            case 3 :
                return AppUtils.formatMoney2(0);
            case 4 :
                return AppUtils.formatMoney2(0);
            case 5 :
                return AppUtils.formatMoney2(0);
            default :
                return null;
        }
    }
}
