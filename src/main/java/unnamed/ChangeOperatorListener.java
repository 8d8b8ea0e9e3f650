/*
 * Reassigns the current order to another free front-office user after a confirmation and, when
 * authOnOperatorChange is set, an authorization, then reloads the panel's orders.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;

final class ChangeOperatorListener implements ActionListener {

	private JPanel rightPanel;

	private ClinicOrderPanel controller;

	 ChangeOperatorListener(final ClinicOrderPanel controller, final JPanel mutari22) {
		this.controller = controller;
		rightPanel = mutari22;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (controller.order == null) {
			return;
		}
		if (DialogUtils.confirm(rightPanel, "Schimbam operatorul",
				UiStrings.confirmare)) {
			// The free users are loaded before authorization, and an empty list leaves the order
			// as it is.
			Vector ricsuri = RestLogic.getFreeFoUsers();
			StockRecord authOperator = null;
			if (controller.config.authOnOperatorChange) {
				authOperator = AccessManager.getInstance().authorize(
						UiUtils.mainFrame, AppSettings3.getInstance().authorizationRight);
			}
			if (authOperator != null || !controller.config.authOnOperatorChange) {
				// Nothing changes when isLaPlata() holds.
				if (!controller.order.isLaPlata() && ricsuri.size() > 0) {
					// The chooser's selected value goes straight to saveOrderForUser.
					OperatorChooser oc = new OperatorChooser(ricsuri);
					controller.logic.saveOrderForUser(
							oc.selected, controller.order);
					controller.reloadOrders();
				}
			}}
	}
}
