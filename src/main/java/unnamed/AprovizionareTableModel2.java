/*
 * Read-only table source that shows each StockMovement in the given Vector as six strings: unit
 * id, name, date and time, money-formatted amount, label and code.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class AprovizionareTableModel2 implements TableDataSource{
    
    @Override
    public final void setValueAt(Object obj, int row, int col, Vector data) {
    }
    
    @Override
    public final boolean isValidCell(int row, int col) {
        return false;
    }
    
    @Override
    public final Object getValueAt(int row, int col, Vector data) {
        StockMovement m=(StockMovement)data.elementAt(row);
        switch (col) {
        case 0:
            return m.unitId+"";
        case 1:
            return m.name;
        case 2:
            return Formatters.DATE_AND_TIME_FORMAT.format(m.date);
        case 3:
            return AppUtils.formatMoney2(m.amount);
        case 4:
            return m.label;
        case 5:
            return m.code;
        }
        // Column indexes outside 0 to 5 yield null.
        return null;
    }
    
}
