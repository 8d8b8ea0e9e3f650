/*
 * Read-only table source for the consumption panel that shows each StockRow as code, name,
 * quantity through formatThreeDecimals, and a money-formatted value. The value is not stored on
 * the row; the panel's getPriceValue derives it from the row's purchase and sale values.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.stocks.gui.ConsumuriPanel;

public final class ConsumuriTableModel implements TableDataSource{
    
    private ConsumuriPanel panel;
    
    public ConsumuriTableModel(ConsumuriPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void setValueAt(Object obj, int row, int col, Vector data) {
    }

    @Override
    public final boolean isValidCell(int row, int col) {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int col, Vector data) {
        StockRow m=(StockRow)data.elementAt(row);
        switch(col)
        {
            case 0:
                return m.code;
            case 1:
                return m.name;
            case 2:
                return AppUtils.formatThreeDecimals(m.quantity);
            case 3:
                return AppUtils.formatMoney2(ConsumuriPanel.getPriceValue(this.panel, m.purchaseValue, m.saleValue));
        }
        // Column indexes outside 0 to 3 yield null.
        return null;
    }    
    
}
