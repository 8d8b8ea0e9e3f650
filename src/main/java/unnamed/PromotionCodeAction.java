package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * "Fidelitate": reads a loyalty card code and applies the card's client and promotion to the
 * current order (not once it is at payment).
 */
final class PromotionCodeAction implements ActionListener {

	private OrderPanel2 owner;

	PromotionCodeAction(final OrderPanel2 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		final CardReadDialog crd = new CardReadDialog(UiUtils.mainFrame, AppSettings3.getInstance().cardTitle,
				AppSettings3.getInstance().cardTimeout, AppSettings3.getInstance().cardPrompt,
				AppSettings3.getInstance().cardMaxLength);
		crd.setVisible(true);
		final String code = crd.codAutentificare;
		if (code == null || code.trim().length() == 0) {
			return;
		}
		final Vector cards = PromotionManager.getInstance().getCoupons(code.toLowerCase(), true);
		// No matching card leaves the order untouched.
		if (cards.size() == 0) {
			DialogUtils.showNimbusMessage(owner, "Card necunoscut", UiStrings.nuPotContinua);
			return;
		}
		ClientCard card = (ClientCard) cards.get(0);
		// Several matches are shown in a chooser; a single match is used directly.
		if (cards.size() > 1) {
			card = (ClientCard) DialogUtils.pickFromVector(cards, 4, false);
			if (card == null) {
				return;
			}
		}
		OrderPanel2.getOrCreateOrder(owner);
		if (owner.order.isLaPlata()) {
			DialogUtils.showNimbusMessage(owner, UiStrings.laPlata, UiStrings.nuPotContinua);
			return;
		}
		owner.logic.assignClientAndPromotionSafe(owner.order, card.clientId, card.promotionId);
		owner.order.setIdClient(card.clientId);
		owner.order.setIdPromotie(card.promotionId);
		owner.refreshPromo();
		owner.refreshClient();
	}

}
