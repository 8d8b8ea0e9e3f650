package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * "Promotie": picks one of the active promotions and puts it on the current order (not once it is
 * at payment).
 */
final class PromotionSelectAction implements ActionListener {

	private OrderPanel2 owner;

	PromotionSelectAction(final OrderPanel2 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		final Vector<Promotion> promotions = PromotionManager.getInstance().listActivePromotions();
		if (promotions == null || promotions.size() == 0) {
			DialogUtils.showNimbusMessage(owner, "Nu exista promotii active", UiStrings.nuPotContinua);
			return;
		}
		final Promotion promotion = (Promotion) JOptionPane.showInputDialog(owner, UiStrings.promotie,
				UiStrings.promotie, JOptionPane.QUESTION_MESSAGE, null, promotions.toArray(), promotions.get(0));
		// Closing the chooser changes nothing.
		if (promotion == null) {
			return;
		}
		OrderPanel2.getOrCreateOrder(owner);
		if (owner.order.isLaPlata()) {
			DialogUtils.showNimbusMessage(owner, UiStrings.laPlata, UiStrings.nuPotContinua);
			return;
		}
		owner.logic.setPromotionSafe(owner.order, promotion.id);
		owner.order.setIdPromotie(promotion.id);
		owner.refreshPromo();
	}

}
