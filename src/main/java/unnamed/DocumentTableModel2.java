/*
 * Supplies cell values for a read-only table of ReportRow3 entries. The table calls getValueAt for
 * each visible cell with the shared row vector, and the two edit hooks refuse or ignore every
 * change.
 */
package unnamed;

import java.util.Vector;

/**
 * Read-only table of the stock entries report: fourteen columns, in IntrariReport.columnNames' order.
 */
public final class DocumentTableModel2 implements TableDataSource {

    /**
     * Does nothing, because no cell can be edited and so no value ever needs storing.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector rows) {

    }

    @Override
    public boolean isValidCell(int rowIndex, int colIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex, Vector rows) {
        // rowIndex must lie within rows and the element must be a ReportRow3, otherwise elementAt
        // or the cast throws.
        ReportRow3 row = (ReportRow3) rows.elementAt(rowIndex);
        switch (columnIndex) {
            case 0:
                return row.stockName;
            case 1:
                return row.supplier;
            case 2:
                return row.invoiceNumber;
            case 3:
                return row.nirNumber;
            case 4:
                return row.invoiceDate;
            case 5:
                return row.warehouseName;
            case 6:
                // Quantity is shown with three decimals, while the money columns below go through
                // formatMoney2.
                return AppUtils.formatThreeDecimals(row.quantity);
            case 7:
                return AppUtils.formatMoney2(row.purchasePrice);
            case 8:
                return AppUtils.formatMoney2(row.purchaseValue);
            case 9:
                return AppUtils.formatMoney2(row.purchaseVat);
            case 10:
                return AppUtils.formatMoney2(row.salePrice);
            case 11:
                return AppUtils.formatMoney2(row.saleValue);
            case 12:
                return AppUtils.formatMoney2(row.saleVat);
            case 13:
                return AppUtils.formatMoney2(row.markup);
            default:
                return null;
        }
    }

}
