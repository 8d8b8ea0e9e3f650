/*
 * On notification, refills the panel's warehouse combo with the warehouses from the panel's stock
 * logic, using the replace helper with its flag set to false.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Vector;

import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class ComboReloadTask implements Refreshable {
	
	private StocFapticPanel panel;

	public ComboReloadTask(StocFapticPanel jContentPane) {
		this.panel = jContentPane;
	}
	
	 @Override
	public final void onNotify() {
		
		final Vector locations = StocFapticPanel.getStockLogic(panel).getWarehouses();
		
		LoggerFactory$1.replaceItemsForCombo(StocFapticPanel.getMagazii(panel), locations, false);
		
	}
}
