/*
 * Deletes one price history entry when its popup item is chosen and the user confirms. It hides
 * the popup, runs the delete statement, recomputes the price history from the deleted entry's date
 * onward, commits, and then reloads the report panel held by the popup listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.db.StocksDao;
import ro.prinezo.utils.noarch.Logger;

final class PriceHistoryDeleteListener implements ActionListener {
	private PriceHistoryPopupListener listener;
	private JPopupMenu menu;
	private PriceChange priceChange;
	
	PriceHistoryDeleteListener(PriceHistoryPopupListener listener, JPopupMenu menu, PriceChange priceChange) {
		this.listener = listener;
		this.menu = menu;
		this.priceChange = priceChange;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e2) {
		if (Dialogs.confirm(listener.parent, NumberFormatter.identity(Messages.sterge), Messages.confirmare)) {
			menu.setVisible(false);
			// delete the price change in a transaction, rolled back on failure
			StockLogic logic = StockLogic.getInstance();
			try {
				StocksDao dao = logic.getDao();
				dao.deletePriceChangeStmt.setInt(1, priceChange.id);
				dao.deletePriceChangeStmt.execute();
				// The refresh runs inside the same transaction as the delete, so a failure in
				// either step rolls both back.
				logic.priceHistory.refreshFrom(priceChange.date);
				logic.connection.commit();
			} catch (SQLException e) {
				Logger.logException(logic, e);
				try {
					logic.connection.rollback();
				} catch (SQLException e1) {
					Logger.logException(logic, e1);
				}
			} finally {
				logic.connection.release();
			}
			// The reload runs even after a failed delete, so the table shows what is stored.
			listener.reportPanel.loadData();
		}
	}
}
