/*
 * Supplies cell text for the read-only supplier entries table, one IntrariFurnizoriRow per row
 * across twelve columns; setValueAt ignores edits and isValidCell refuses them.
 */
package unnamed;

import java.util.Vector;

public final class IntrariFurnizoriTableModel implements TableDataSource {

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector rows) {

    }

    @Override
    public boolean isValidCell(int rowIndex, int colIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex, Vector rows) {
        // rowIndex must lie inside rows and the element must be an IntrariFurnizoriRow, or
        // elementAt or the cast throws.
        IntrariFurnizoriRow row = (IntrariFurnizoriRow) rows.elementAt(rowIndex);
        switch (columnIndex) {
            case 0:
                return row.code;
            case 1:
                return row.description;
            case 2:
                return row.invoiceNumber;
            case 3:
                return row.invoiceSeries;
            case 4:
                return AppUtils.formatMoney2(row.quantity);
            case 5:
                // Columns 5 and 10 use the row's text getters, which show "-" when the value is
                // absent.
                return row.getPurchaseValueText();
            case 6:
                return AppUtils.formatMoney2(row.unitPrice);
            case 7:
                return AppUtils.formatMoney2(row.vatRate);
            case 8:
                return AppUtils.formatMoney2(row.vatValue);
            case 9:
                return AppUtils.formatMoney2(row.netValue);
            case 10:
                return row.getSalePriceText();
            case 11:
                return AppUtils.formatMoney2(row.totalValue);
            default:
                // Any column past 11 yields null.
                return null;
        }
    }

}
