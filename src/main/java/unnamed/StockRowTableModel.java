/*
 * A read-only data source for the stock grid. The first argument picks the StockRow2 in the data
 * vector and the second picks one of thirteen columns. Money columns are formatted with
 * formatMoney2 and the unit price with three decimals.
 */
package unnamed;

import java.util.Vector;

/**
 * The model of the grid
 */
public final class StockRowTableModel implements TableDataSource {

    @Override
    public final void setValueAt(Object value, int col, int row, Vector data) {
    }//end setValueAt

    @Override
    public final boolean isValidCell(int col, int row) {
        // No cell can be edited, which matches the empty setValueAt.
        return false;
    }//end isValidCell

    @Override
    public final Object getValueAt(int col, int row, Vector dataVector) {

        // Whatever the parameter names say, the first argument indexes the rows and the second
        // chooses the column.
        StockRow2 rui = (StockRow2) dataVector.elementAt(col);

        switch (row) {
            case 0:
                // Builds the same text as StockRow2.getLabel.
                return rui.name + " (" + rui.supplier + ")";

            case 1:
                return rui.code;

            case 2:
                return rui.name2;

            case 3:
                return rui.barcode;
                
            case 4:
                return AppUtils.formatThreeDecimals(rui.unitPrice2);

            case 5:
                return AppUtils.formatMoney2(rui.saleTotal);

            case 6:
                return AppUtils.formatMoney2(rui.purchaseTotal);

            case 7:
                return rui.unitName;
                
            case 8:
                return AppUtils.formatMoney2(rui.marginValue);

            case 9:
                return AppUtils.formatMoney2(rui.marginTotal);

            case 10:
                // Divides purchaseTotal by unitPrice2, so 50.0 and 2.5 give 20.0. Because these
                // are doubles, a zero price gives Infinity or NaN rather than an exception.
                return AppUtils.formatMoney2(rui.purchaseTotal / rui.unitPrice2);

            case 11:
                return AppUtils.formatMoney2(rui.stockValue);

            case 12:
                return rui.typeName;

            default:
                // Column indexes above 12 show nothing.
                return null;
        }//end switch
    }//end getValueAt
}//end StockRowTableModel
