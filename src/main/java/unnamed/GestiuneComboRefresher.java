/*
 * Each time onNotify is called, refills the panel's tags combo with every record TagsDao.findAll
 * returns. It passes true to replaceItemsForCombo, while the warehouse combo refreshers pass
 * false.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.stocks.gui.RaportGestiunePanel;

public final class GestiuneComboRefresher implements Notifiable {
	private RaportGestiunePanel panel;

	public GestiuneComboRefresher(final RaportGestiunePanel panelRef) {
		panel = panelRef;
	}

	@Override
	public final void onNotify() {
		LoggerFactory$1.replaceItemsForCombo(RaportGestiunePanel.getTagsCombo(panel), TagsDao.getInstance().findAll(), true);
	}
}
