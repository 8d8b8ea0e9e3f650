/*
 * Rebuilds the store combo of a RaportGestiunePanel each time onNotify is called, using the
 * current warehouse list from StockLogic. It passes false, as ValoricComboRefresher does, while
 * the tags refresher passes true.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.RaportGestiunePanel;

public final class MagazieComboRefresher implements Notifiable {
	private RaportGestiunePanel panel;

	public MagazieComboRefresher(final RaportGestiunePanel panelRef) {
		panel = panelRef;
	}

	@Override
	public final void onNotify() {
		LoggerFactory$1.replaceItemsForCombo(RaportGestiunePanel.getStoreCombo(panel), StockLogic.getInstance().listWarehouses(), false);
	}
}
