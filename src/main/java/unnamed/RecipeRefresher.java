/*
 * On notification, loads every stock from StockLogic.getInstance() into the recipe panel's stock
 * model.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.stocks.StockLogic;

public final class RecipeRefresher implements Refreshable {
	private AddRecipePanel panel;

	public RecipeRefresher(final AddRecipePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onNotify() {
		AddRecipePanel.getStockModel(panel).setData(StockLogic.getInstance().getAllStocks());
	}
}
