/*
 * Attaches the client and promotion of a scanned coupon card to the order in the current slot of
 * KeysTouchMain. A waiter must be logged in, and a user must also authenticate first when
 * clientNeedsAuth is set. The card code then goes from CardReadDialog through PromotionManager to
 * both the in-memory order and main.logic.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * Assigns a client to the order using a card with coupon.
 */
public final class AssignClientListener2 implements ActionListener {
	private JComponent component;
	private KeysTouchMain main;

	public AssignClientListener2(KeysTouchMain main, JComponent component) {
		this.main = main;
		this.component = component;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (main.waiter == null) {
			DialogUtils.showNimbusMessage(component, AppUtils.toLabel(UiStrings.neautentificat),
					UiStrings.nuPotContinua);
			return;
		}
		StockRecord user = null;
		if (AppSettings3.getInstance().clientNeedsAuth) {
			user = AccessManager.getInstance().authenticate(
					UiUtils.mainFrame, AppSettings3.getInstance().loginOption);
		}
		// A null user while authentication is required ends here with no message.
		if (user != null || !AppSettings3.getInstance().clientNeedsAuth) {
			CardReadDialog cardDialog = new CardReadDialog(
					UiUtils.mainFrame, AppSettings3.getInstance().cardTimeout,
					AppSettings3.getInstance().cardMaxAttempts,
					AppSettings3.getInstance().cardReadPrompt,
					AppSettings3.getInstance().cardDialogTitle);
			cardDialog.setVisible(true);
			ClientCard card = null;
			// The code is lower-cased before the lookup; if no coupon matches, nothing changes.
			if ((card = PromotionManager.getInstance().findCoupon(cardDialog.codAutentificare.toLowerCase())) != null) {
				// Reloads the slot's order first, so the isLaPlata check and the writes below act
				// on the loaded copy.
				main.loadOrder(main._currentSlot);
				if (!main.getOrder(main._currentSlot).isLaPlata()) {
					main.getOrder(main._currentSlot).setIdPromotie(card.promotionId);
					main.getOrder(main._currentSlot).setIdClient(card.clientId);
					main.logic.assignClientAndPromotionSafe(
							main.getOrder(main._currentSlot), card.clientId, card.promotionId);
					main.refreshPromo();
					main.refreshClient();
				}
			}
		}
	}
}
