/*
 * Read-only table data source that shows a list of SalesSummary rows as series, number and value
 * columns.
 */
package unnamed;

import java.util.Vector;

public final class ReportCellProvider implements TableDataSource {
    @Override
    public final void setValueAt(Object value, int row, int column, Vector data) {
    }

    /**
     * Every cell reports false, and setValueAt ignores its input, so the table cannot change the
     * rows.
     */
    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        SalesSummary summary = (SalesSummary)data.elementAt(row);
        switch(column) {
            case 0:
                return summary.series;
            case 1:
                return summary.number;
            case 2:
                // The value is formatted to three decimals; column indexes outside 0 to 2 give
                // null.
                return AppUtils.formatThreeDecimals(summary.value);
            default:
                return null;
        }
    }
}
