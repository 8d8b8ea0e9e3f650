/*
 * Passes the current order of KeysTouchMain to RestGuiUtils.setFiscalCode; when there is no
 * current order, the button does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.utils.Order;

public final class PrintReceiptListener implements ActionListener {
	private JComponent component;
	private KeysTouchMain main;

	public PrintReceiptListener(KeysTouchMain main, JComponent component) {
		this.main = main;
		this.component = component;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Order original = null;
		if ((original = main.getCurrentOrder()) != null) {
			RestGuiUtils.setFiscalCode(component, original);
		}
	}
}
