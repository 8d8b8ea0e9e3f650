/*
 * On notification, refills the panel's category combo with the sorted subcategories from the
 * product manager, using the replace helper with its flag set to true.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Vector;

import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class ComboReloadWithFlagTask implements Refreshable {
	
	private StocFapticPanel panel;

	public ComboReloadWithFlagTask(StocFapticPanel jContentPane) {
		this.panel = jContentPane;
	}
	
	 @Override
	public final void onNotify() {
		
		final Vector items = ProductManager.getInstance().getSortedSubCategories();
		
		LoggerFactory$1.replaceItemsForCombo(StocFapticPanel.getCategorii(panel), items, true);
		
	}
}
