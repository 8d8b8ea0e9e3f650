/*
 * Sets the font weight and color of each cell in the orders table from the Order in the panel's
 * table model: bold for orders whose user is the current user, and a foreground color chosen by
 * payment and warning state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.utils.Order;

/**
 * Renders order rows: bold for the current user's orders, colored by order state.
 */
public final class OrderRowRenderer extends DefaultTableCellRenderer {

    final Font font;
    final LivrariMainPanel panel;

    public OrderRowRenderer(LivrariMainPanel panel, Font font) {
        super();
        this.panel = panel;
        this.font = font;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object val, boolean sel, boolean focus, int row, int col) {
        // The default renderer sets text, background and selection first, and the font and color
        // below then override them; because this one component is reused for every cell, both are
        // set on each call.
        super.getTableCellRendererComponent(table, val, sel, focus, row, col);
        Order order = (Order) panel.tm.data.get(row);
        if (order.getUser() == ((User2) panel.currentUser).id) {
            this.setFont(new Font(null, Font.BOLD, font.getSize()));
        } else {
            this.setFont(new Font(null, Font.PLAIN, font.getSize()));
        }
        Color color;
        if (order.isLaPlata()) {
            color = Color.BLUE;
        } else if (LivrariMainPanel.isFirstWarningDue(order)) {
            color = Color.RED;
        } else if (LivrariMainPanel.isSecondWarningDue(order)) {
            color = Color.MAGENTA;
        } else {
            color = Color.BLACK;
        }
        this.setForeground(color);
        return this;
    }
}
