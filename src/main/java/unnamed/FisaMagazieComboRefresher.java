/*
 * Notification callback that replaces the entries of the stock-card panel's magazii combo with the
 * stock logic's current items, passing true to the replace helper.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.stocks.gui.FisaMagaziePanel;

public final class FisaMagazieComboRefresher implements Notifiable {
	private FisaMagaziePanel panel;

	public FisaMagazieComboRefresher(FisaMagaziePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		LoggerFactory$1.replaceItemsForCombo(FisaMagaziePanel.getMagazii(panel),
				FisaMagaziePanel.getStockLogic(panel).getItems(), true);		
	}
}
