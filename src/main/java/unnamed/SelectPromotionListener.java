/*
 * Sets a promotion chosen from the promotion list on the current order, with an authorization
 * first when authOnPromotion is set. Nothing changes when isLaPlata() holds, when the list is
 * empty or when the chooser returns -1. Otherwise the promotion is saved through the logic layer,
 * set on the order object, and the order view is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class SelectPromotionListener implements ActionListener {

	private ClinicOrderPanel controller;

	SelectPromotionListener(final ClinicOrderPanel controller) {
		this.controller = controller;
	}

	public final void actionPerformed(final ActionEvent e) {
		StockRecord authOperator = null;
		if (controller.config.authOnPromotion) {
			authOperator = AccessManager.getInstance().authorize(
					UiUtils.mainFrame, AppSettings3.getInstance().authorizationRight);
		}
		if (authOperator != null || !controller.config.authOnPromotion) {
			controller.preparePromotionSelection();
			Vector promotions;
			if (!controller.order.isLaPlata()) {
				if ((promotions = PromotionManager.getInstance().listPromotions()).size() > 0) {
					PromotionChooserDialog oc = new PromotionChooserDialog(
							promotions);
					if (oc.selected == -1) {
						return;
					}
					controller.logic.setPromotionSafe(
							controller.order, oc.selected);
					controller.order.setIdPromotie(oc.selected);
					controller.refreshOrder();

				}
			}
		}

	}
}
