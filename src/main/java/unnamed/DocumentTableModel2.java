package unnamed;

import java.util.Vector;

/**
 * Read-only product stock view with fourteen columns.
 */
public final class DocumentTableModel2 implements TableDataSource {

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector rows) {

    }

    @Override
    public boolean isValidCell(int rowIndex, int colIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex, Vector rows) {
        ReportRow3 row = (ReportRow3) rows.elementAt(rowIndex);
        switch (columnIndex) {
            case 0:
                return row.id;
            case 1:
                return row.name;
            case 2:
                return row.code;
            case 3:
                return row.unit;
            case 4:
                return row.category;
            case 5:
                return row.barcode;
            case 6:
                // The quantity keeps three decimals, unlike the money columns.
                return AppUtils.formatThreeDecimals(row.quantity);
            case 7:
                // Every money column is rounded to two decimals for display.
                return AppUtils.formatMoney2(row.purchasePrice);
            case 8:
                return AppUtils.formatMoney2(row.salePrice);
            case 9:
                return AppUtils.formatMoney2(row.costPrice);
            case 10:
                return AppUtils.formatMoney2(row.vatValue);
            case 11:
                return AppUtils.formatMoney2(row.margin);
            case 12:
                return AppUtils.formatMoney2(row.netValue);
            case 13:
                return AppUtils.formatMoney2(row.totalValue);
            default:
                return null;
        }
    }

}
