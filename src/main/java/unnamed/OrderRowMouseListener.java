/*
 * Opens a popup menu when the mouse is pressed over a row of the order table. The menu offers
 * delete and edit actions for that row through DeleteOrderItemListener and EditOrderItemListener.
 * Orders marked isLaPlata get no menu.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * Clicking mouse on an order item pops-up a menu
 * containing the options available for the item.
 */
public final class OrderRowMouseListener implements MouseListener {
	/**
	 * Package-visible so the two item listeners can reach the main window through their owner.
	 */
	final KeysTouchMain main;

	public OrderRowMouseListener(KeysTouchMain main) {
		this.main = main;
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {

	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (main.getOrder(main._currentSlot).isLaPlata()) {
			return;
		}
		// rowAtPoint returns -1 when the press is not over a row, so no menu appears there.
		int index = KeysTouchMain.getOrderTable(main).rowAtPoint(
				e.getPoint());
		if (index != -1) { // pop menu
			Font itemsFont = new Font(null, Font.BOLD, 25);
			JPopupMenu oim = new JPopupMenu();
			JMenuItem delete = new JMenuItem(
					UiStrings.sterge);
			delete.setFocusable(false);
			delete.setFont(itemsFont);
			// The row index is fixed now, and each listener reads the item at that index when it
			// is clicked.
			delete.addActionListener(new DeleteOrderItemListener(this, index));
			oim.add(delete);
			JMenuItem edit = new JMenuItem(
					UiStrings.modifica);
			edit.setFocusable(false);
			edit.setFont(itemsFont);
			edit.addActionListener(new EditOrderItemListener(this, index));
			oim.add(edit);
			// setInvoker ties the popup to the order table, while show places it at the press
			// point in the coordinates of the pressed component.
			oim.setInvoker(KeysTouchMain.getOrderTable(main));
			oim.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
	}
}
