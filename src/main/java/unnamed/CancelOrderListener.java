/*
 * Cancels the current order through the logic layer, asking for authorization first when
 * authOnCancel is set. The cancel records the authorizing operator, or the panel's current user
 * when no authorization was requested.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelOrderListener implements ActionListener {

	private ClinicOrderPanel controller;

	CancelOrderListener(final ClinicOrderPanel controller1) {
		this.controller = controller1;
	}

	public final void actionPerformed(final ActionEvent evt) {
		StockRecord authOperator = null;
		if (controller.config.authOnCancel) {
			authOperator = AccessManager.getInstance().authorize(
					UiUtils.mainFrame, AppSettings3.getInstance().authorizationRight);
		}
		if (authOperator != null || !controller.config.authOnCancel) {
			controller.logic.cancelOrder(controller.order,
					authOperator != null ? authOperator : controller.main.currentUser, "Anulare comanda", controller, true);
		}

	}
}
