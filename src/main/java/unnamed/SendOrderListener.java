/*
 * Prints the proforma of the current order for the panel's table through the logic layer. When
 * authOnSend is set it asks for authorization first, and a refusal stops it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SendOrderListener implements ActionListener {

	private ClinicOrderPanel controller;

	SendOrderListener(final ClinicOrderPanel controller1) {
		this.controller = controller1;
	}

	public final void actionPerformed(final ActionEvent evt) {
		StockRecord authOperator = null;
		if (controller.config.authOnSend) {
			authOperator = AccessManager.getInstance().authorize(
					UiUtils.mainFrame, AppSettings3.getInstance().authorizationRight);
		}
		if (authOperator != null || !controller.config.authOnSend) {
			controller.logic.printProforma(controller.order,
					controller.table);
		}

	}
}
