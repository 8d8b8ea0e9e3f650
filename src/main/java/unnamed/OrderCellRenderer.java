/*
 * Colours the cells of the panel's order table from the flags on each OrderLine. Rows at or past
 * the order model's row count, for which the model has no line, stay white. The renderer returns
 * itself, so the same component draws every cell.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class OrderCellRenderer extends DefaultTableCellRenderer {
    final RoomCheckinPanel panel;

    OrderCellRenderer(final RoomCheckinPanel roomCheckinPanel) {
        super();
        this.panel = roomCheckinPanel;
    }

    @Override
    public final Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // A null value is drawn as an empty string rather than as "null".
        if (value == null) {
            value = "";
        }
        this.setText(String.valueOf(value));
        Color foreground;
        Color backgroundColor = foreground = Color.WHITE;
        foreground = Color.BLACK;
        // Only rows the model can supply get flag colours.
        if (row < this.panel.orderTm.getRowCount()) {
            final OrderLine item = this.panel.orderTm.getItem(row);
            boolean highlighted = false;
            // Traced through the blocks below: void alone gives white, void with takeaway gives
            // green, and takeaway alone gives red.
            if (item.isVoid) {
                highlighted = true;
                backgroundColor = Color.WHITE;
                if (item.isTakeaway) {
                    backgroundColor = Color.GREEN;
                }
            }
            if (item.isTakeaway) {
                highlighted = true;
                backgroundColor = Color.GREEN;
                if (!item.isVoid) {
                    backgroundColor = Color.RED;
                }
            }
            // Printed is checked last, so yellow wins over any colour set above.
            if (item.isPrinted) {
                highlighted = true;
                backgroundColor = Color.YELLOW;
            }
            // Column 3 turns grey (204,204,204) only when no flag coloured the row, so a plain row
            // shows a grey column 3 and white elsewhere.
            if (column == 3 && !highlighted) {
                backgroundColor = new Color(204, 204, 204);
            }
        }
        this.setBackground(backgroundColor);
        // The text is black in every case.
        this.setForeground(foreground);
        return this;
    }
}
