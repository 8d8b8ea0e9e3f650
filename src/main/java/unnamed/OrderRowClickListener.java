/*
 * On a mouse press over the orders table, makes the order in the pressed row the panel's current
 * order. Presses that hit no row return early.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

public final class OrderRowClickListener implements MouseListener {
	private ErpMainPanel panel;

	public OrderRowClickListener(ErpMainPanel erpMainPanel) {
		panel = erpMainPanel;
	}

	public final void mouseClicked(MouseEvent e) {

	}

	public final void mouseEntered(MouseEvent e) {

	}

	public final void mouseExited(MouseEvent e) {

	}

	public final void mousePressed(MouseEvent e) {
		final JTable table = (JTable) e.getSource();
		final Point p = e.getPoint();
		final int row = table.rowAtPoint(p);
		if (row == -1) return;
		Order order = (Order) ErpMainPanel.getTableModel(panel).getRow(row);
		// The table row only supplies the id; the order passed to setCurrentOrder is looked up
		// again by that id through RestLogic.copyCount().
		final Order o = RestLogic.copyCount().findOrderById(order.getId());
		panel.setCurrentOrder(o, true);
	}

	public final void mouseReleased(MouseEvent e) {

	}
}
