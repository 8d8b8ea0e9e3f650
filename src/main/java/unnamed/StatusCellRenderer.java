/*
 * Colours the cells of a table whose model rows are StockReport objects. Column 0 turns yellow for
 * active rows, and column 2 turns cyan when the row's maxStock is zero or below. Every other cell
 * is white, and all text is black.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class StatusCellRenderer
        extends DefaultTableCellRenderer {
    private ListTableModel model;

    public StatusCellRenderer(ListTableModel model2) {
        model = model2;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable jTable, Object o, boolean isSelected, boolean hasFocus, int row, int col) {
        // The superclass sets the text and the default colours first. The colours set below then
        // replace them, including the selection highlight.
        super.getTableCellRendererComponent(jTable, o, isSelected, hasFocus, row, col);
        // The row index is used directly on the model's data vector.
        StockReport r = ((StockReport) model.data.elementAt(row));
        // Both colours are set in every branch because the same component paints each cell, so a
        // colour left over from one cell would carry into the next.
        switch (col) {
            case 2: {
                if (r.maxStock <= 0) {
                    this.setBackground(Color.CYAN);
                    this.setForeground(Color.BLACK);
                } else {
                    this.setBackground(Color.WHITE);
                    this.setForeground(Color.BLACK);
                }
                break;
            }
            case 0: {
                if (r.active) {
                    this.setBackground(Color.YELLOW);
                    this.setForeground(Color.BLACK);
                } else {
                    this.setBackground(Color.WHITE);
                    this.setForeground(Color.BLACK);
                }
                break;
            }
            default: {
                this.setBackground(Color.WHITE);
                this.setForeground(Color.BLACK);
            }

        }
        return this;
    }
}
