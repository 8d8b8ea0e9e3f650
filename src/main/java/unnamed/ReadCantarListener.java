/*
 * Sets the order panel's readFromCantar flag each time the action fires; nothing in this listener
 * clears it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ReadCantarListener implements ActionListener {
	private OrderPanel3 orderPanel;

	public ReadCantarListener(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		orderPanel.readFromCantar = true;
	}
}
