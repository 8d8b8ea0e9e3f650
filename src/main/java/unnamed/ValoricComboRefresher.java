/*
 * Each time onNotify is called, replaces the items of the valuation panel's magazii combo with the
 * warehouse list from StockLogic. It uses the same false flag as MagazieComboRefresher, so both
 * warehouse combos are filled alike.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.RaportGestiuneValoricPanel;

public final class ValoricComboRefresher implements Notifiable {
	private RaportGestiuneValoricPanel panel;

	public ValoricComboRefresher(final RaportGestiuneValoricPanel dlg) {
		panel = dlg;
	}

	@Override
	public final void onNotify() {
		LoggerFactory$1.replaceItemsForCombo(RaportGestiuneValoricPanel.getMagazii(panel), StockLogic.getInstance().listWarehouses(), false);
	}
}
