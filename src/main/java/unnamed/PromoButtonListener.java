/*
 * Sets a promotion on the panel's order when the promotion button is pressed. When
 * requireAdminLogin is set, a successful admin login is needed first. The promotion is stored
 * through the logic and on the order object, and the promo label is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class PromoButtonListener implements ActionListener {
	private final TablePanel orderPanel;

	PromoButtonListener(TablePanel orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		AccountRecord am = null;
		if (this.orderPanel.config.requireAdminLogin) {
			am = AccessManager.getInstance().requestLogin(UiUtils.mainFrame, AppSettings3.getInstance().adminRole);
		}
		// A cancelled login returns null, which stops here only when login is required.
		if (am == null && this.orderPanel.config.requireAdminLogin) {
			return;
		}
		this.orderPanel.setVisibleMode(true);
		// Orders already at payment (isLaPlata) keep their promotion. Only visible mode is
		// switched on.
		if (!this.orderPanel.order.isLaPlata()) {
			Vector pv = PromotionManager.getInstance().listPromotions();
			if (pv.size() <= 0) {
				return;
			}
			PromotionChooserDialog pd = new PromotionChooserDialog(pv);
			int promoId = pd.selected;
			// -1 from the chooser means nothing was picked.
			if (promoId == -1) {
				return;
			}
			this.orderPanel.logic.setPromotionSafe(this.orderPanel.order, promoId);
			this.orderPanel.order.setIdPromotie(promoId);
			this.orderPanel.refreshPromoText();
		}
	}
}
