/*
 * Colours a table's cells from the PriceItem at the same index in the model's data. Column 0 is
 * yellow for fixed-price items, every other cell is white, and the text is always black.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class OrderRowRenderer2 extends DefaultTableCellRenderer {
    private ListTableModel model;

    public OrderRowRenderer2(ListTableModel model) {
        this.model = model;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
        PriceItem semn = (PriceItem) model.data.elementAt(row);
        // The renderer instance is reused for every cell, so each branch sets both colours. This
        // also replaces the selection colours the superclass applied, so selected rows look the
        // same as the others.
        switch (column) {
            case 0 :
                if (semn.fixedPrice) {
                    setBackground(Color.YELLOW);
                    setForeground(Color.BLACK);
                    break;
                }
                setBackground(Color.WHITE);
                setForeground(Color.BLACK);
                break;
            default :
                setBackground(Color.WHITE);
                setForeground(Color.BLACK);
                break;
        }
        return this;
    }
}
