/*
 * Stores the chosen order's id in the serve dialog's idServire and disposes the dialog, so the
 * owner can tell which button was pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Listener pentru butoanele de servire de pe dialog
 * 
 * 
 */
final class ServeOrderButtonListener implements ActionListener {
	private DatedItem order;
	private ServeOrderDialog pan;

	ServeOrderButtonListener(ServeOrderDialog panel, DatedItem order) {
		this.pan = panel;
		this.order = order;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.pan.idServire = order.id;
		this.pan.dispose();
	}
}
