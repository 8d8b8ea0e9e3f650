/*
 * Lets a logged-in waiter pick a promotion from PromotionManager's list and applies it to the
 * order in the current slot. The promotion is stored through main.logic and on the order object,
 * and then the promotion display is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * Applies a promotion selected from a list.
 */
public final class PromotionListener implements ActionListener {
	private JComponent component;
	private KeysTouchMain main;

	public PromotionListener(KeysTouchMain main, JComponent component) {
		this.main = main;
		this.component = component;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (main.waiter == null) {
			DialogUtils.showNimbusMessage(component, AppUtils.loc(UiStrings.neautentificat),
					UiStrings.nuPotContinua);
			return;
		}
		StockRecord user = null;
		boolean promoNeedsAuth = false;
		// The assignment inside the condition keeps the setting in a local, so it is read once for
		// both checks.
		if (promoNeedsAuth = AppSettings3.getInstance().promoNeedsAuth) {
			user = AccessManager.getInstance().authenticate(
					UiUtils.mainFrame, AppSettings3.getInstance().loginOption);
		}
		if (user != null || !promoNeedsAuth) {
			main.loadOrder(main._currentSlot);
			Vector promotions = null;
			// No chooser appears for an isLaPlata order or when the promotion list is empty. The
			// order is loaded first so that the check sees it.
			if (!main.getOrder(main._currentSlot).isLaPlata() &&
					(promotions = PromotionManager.getInstance().listPromotions()).size() > 0) {
				int selectedId = new PromotionChooserDialog(promotions).selected;
				// -1 from the chooser means nothing was picked, so the order keeps its promotion.
				if (selectedId == -1) {
					return;
				}
				main.logic.setPromotionSafe(
						main.getOrder(main._currentSlot), selectedId);
				main.getOrder(main._currentSlot)
						.setIdPromotie(selectedId);
				main.refreshPromo();
			}
		}
	}
}
