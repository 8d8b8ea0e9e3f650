/*
 * Handles the coupon action for the order panel, first asking for authorization when authOnCoupon
 * is set. It reads a code, either from event 701 of the logic's access interface or from a timed
 * card dialog, and looks the code up as a coupon. On a match it warns about prizes the client
 * could get for the current order sum. Unless isLaPlata() holds, it then sets the coupon's client
 * and promotion on the order, persists them and refreshes the order and client views.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

final class ApplyPromotionListener implements ActionListener {

	private JPanel rightPanel;

	private ClinicOrderPanel controller;

	ApplyPromotionListener(final ClinicOrderPanel controller, final JPanel mutari23) {
		this.controller = controller;
		rightPanel = mutari23;
	}

	public final void actionPerformed(final ActionEvent evt) {
		StockRecord authOperator = null;
		// When authorization is required, authorize returns null on refusal, and that null stops
		// the action below.
		if (controller.config.authOnCoupon) {
			authOperator = AccessManager.getInstance().authorize(
					UiUtils.mainFrame, AppSettings3.getInstance().authorizationRight);
		}
		// Proceeds with an authorized operator, or directly when no authorization is configured.
		if (authOperator != null || !controller.config.authOnCoupon) {
			// The buffer is shared with the callback, so a code delivered by the event is visible
			// here after the dialog closes.
			StringBuffer codAutentificare = new StringBuffer();
			ListenerRegistry obj;
			if ((obj = controller.logic.accessInterface) != null) {
				// the card reader fills the code and closes the dialog
				CardReadDialog cd = new CardReadDialog(UiUtils.mainFrame,
						AppSettings3.getInstance().cardTitle, 1000, "", 0);
				controller.main.requestFocus();
				CodeAuthCallback rp = new CodeAuthCallback(codAutentificare, cd);
				// The callback is registered only while the dialog is shown and is removed as soon
				// as setVisible returns, so later 701 events no longer write to this buffer.
				obj.addObjectListener(rp, 701);
				cd.setVisible(true);
				obj.removeObjectListener(rp);
			} else {
				CardReadDialog cd = new CardReadDialog(UiUtils.mainFrame,
						AppSettings3.getInstance().cardTitle,
						AppSettings3.getInstance().cardTimeout,
						AppSettings3.getInstance().cardPrompt,
						AppSettings3.getInstance().cardMaxLength);
				cd.setVisible(true);
				controller.main.requestFocus();
				// A typed code is lowercased, while the event path appends the value as delivered.
				codAutentificare.append(cd.codAutentificare
						.toLowerCase());
			}
			ClientCard cp1;
			// A null result means no coupon matches the code, and the action ends with no change.
			if ((cp1 = PromotionManager.getInstance().findCoupon(
					codAutentificare.toString())) != null) {
			
				controller.prepareCouponPromotion();
				double sum = controller.logic.getOrderSum(
						controller.order, -1);
				Vector prizes;
				if ((prizes = controller.logic.getPrizeWarnings(
						cp1.clientId, sum)).size() > 0) {
					String title = AppUtils.buildHtmlMessage(
							UiStrings.premiiPosibile,
							"", prizes);
					DialogUtils.showError(rightPanel, title, UiStrings.premiiPosibile);
				}
				// When isLaPlata() holds, the order keeps its client and promotion and only the
				// prize warning appears.
				if (!controller.order.isLaPlata()) {
					controller.order.setIdPromotie(cp1.promotionId);
					controller.order.setIdClient(cp1.clientId);
					controller.logic.assignClientAndPromotionSafe(
							controller.order, cp1.clientId,
							cp1.promotionId);
					controller.refreshOrder();
					controller.refreshClient();
				}

			}
		}

	}

}
