/*
 * Toggles the order panel's platou mode through togglePlatouMode each time the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadListener implements ActionListener {
	private final OrderPanel3 orderPanel;

	ReloadListener(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		this.orderPanel.togglePlatouMode();
	}
}
