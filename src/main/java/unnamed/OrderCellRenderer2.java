/*
 * Renders order table cells, styling each cell from the order at the same row of the panel's table
 * model copy. Orders whose user matches the current user's id are shown bold and all others plain,
 * both at the base font's size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel;
import ro.ixsanix.utils.Order;

public final class OrderCellRenderer2 extends DefaultTableCellRenderer {
	final ErpMainPanel mainPanel;
	final Font baseFont;

	public OrderCellRenderer2(ErpMainPanel panel, Font baseLabelFont) {
		mainPanel = panel;
		baseFont = baseLabelFont;

	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The order is looked up by the row index the table passes in, so the copy's row order has
		// to match the table's.
		final Order order = (Order) ErpMainPanel.getTableModelCopy(mainPanel).data.get(row);
		if (order.getUser() == ErpMainPanel.getCurrentUser(mainPanel).id) {
			this.setFont(new Font(null, Font.BOLD, baseFont.getSize()));
		} else
			this.setFont(new Font(null, Font.PLAIN, baseFont.getSize()));
		Color cl = null;
		// Status 1 shows red if hasUnpaidItems is true and black otherwise. Status 6 shows
		// magenta, and status 5 red or blue by the same test. Any other status leaves the
		// foreground null.
		switch (order.getStatus()) {
			case 1:
				if (ErpMainPanel.getLogicForSearch(mainPanel).hasUnpaidItems(order))
					cl = Color.RED;
				else
					cl = Color.BLACK;
				break;
			case 6:
				cl = Color.MAGENTA;
				break;
			case 5:
				if (ErpMainPanel.getLogicForOrders(mainPanel).hasUnpaidItems(order))
					cl = Color.RED;
				else
					cl = Color.BLUE;
				break;
		}
		this.setForeground(cl);
		return this;
	}
}
