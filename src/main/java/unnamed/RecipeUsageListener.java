/*
 * Handles a popup-menu action that shows where a stock row's product is used in recipes. It looks
 * up the usage by the row's id through the report's StockLogic and formats it with
 * StockLogic.formatRecipeUsage. The result appears in an info dialog titled with the row's name,
 * and then the popup is hidden.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.simplestocks.gui.SimpleStocksReport;
import ro.ixsanix.stocks.StockLogic;

final class RecipeUsageListener implements ActionListener {

	private StockAvailability row;
	private JPopupMenu menu;
	private StockRowMenuListener owner;
	
	RecipeUsageListener(
		StockRowMenuListener owner, StockAvailability row, JPopupMenu menu)
	{
		this.owner = owner;
		this.row = row;
		this.menu = menu;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		var stockLogic = SimpleStocksReport.getStockLogic(owner.report);
		var usage = StockLogic.formatRecipeUsage(stockLogic.getRecipeUsage(row.getId()));
		DialogUtils.showInfo(owner.panel, usage, row.name + " : folosire in retete");
		// The popup is hidden only after the info dialog call returns.
		menu.setVisible(false);
	}
}
