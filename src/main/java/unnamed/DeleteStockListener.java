/*
 * Handles a popup-menu action for one stock row. Once the user confirms, it asks the report's
 * StockLogic to delete the stock with the row's id. The popup is then hidden, and the report is
 * reloaded only when the deletion reports success.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.simplestocks.gui.SimpleStocksReport;

final class DeleteStockListener implements ActionListener {

	private StockAvailability		row;
	private JPopupMenu			menu;
	private StockRowMenuListener	owner;
	
	DeleteStockListener(
		StockRowMenuListener owner, StockAvailability row, JPopupMenu menu)
	{
		this.owner = owner;
		this.row = row;
		this.menu = menu;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// This flag stays false when the user declines, so no reload happens in that case.
		var deleted = false;
		
		if( DialogUtils.confirm(owner.panel, "Stergem stocul", MessageType.confirmare) )
			deleted = SimpleStocksReport.getStockLogic(owner.report).deleteStock(row.getId(), owner.panel);
			
		// The menu is hidden on every path: confirmed, declined or a failed delete.
		menu.setVisible(false);
			
		if( deleted )
			owner.report.loadData();
	}
}
