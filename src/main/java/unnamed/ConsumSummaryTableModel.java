/*
 * Read-only table source that shows each PriceRecord in the list as four strings, formatted
 * exactly as ConsumReportTableModel.format does. No cell is editable and setValueAt does nothing.
 */
package unnamed;

import java.util.Vector;

public final class ConsumSummaryTableModel implements TableDataSource{
    
    @Override
    public final Object getValueAt(int row, int col, Vector list) {
        PriceRecord m=(PriceRecord)list.elementAt(row);
        switch (col) {
            case 0:
                return m.label;
            case 1:
                return AppUtils.formatMoney2(m.discount);
            case 2:
                return AppUtils.formatThreeDecimals(m.rate);
            case 3:
                return AppUtils.formatMoney2(m.total);
        }
        return null;
    }
    
    @Override
    public final boolean isValidCell(int row, int col) {
        return false;
    }
    
    @Override
    public final void setValueAt(Object value, int row, int col, Vector list) {
    }
    
}
