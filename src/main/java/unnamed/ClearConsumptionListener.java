/*
 * Clears consumption for one store after confirmation, using the DAO's clearConsumStatement. The
 * store id comes from the selected StockItem3 in the report's store combo, with -1 used when
 * nothing of that type is selected. On success the change is committed, and an SQLException is
 * logged and rolled back. The provider is closed either way, and the report is reloaded
 * afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JComponent;

import ro.ixsanix.simplestocks.db.SimpleStocksDao;
import ro.ixsanix.simplestocks.gui.SimpleStocksReport;
import ro.prinezo.utils.noarch.Logger;

public final class ClearConsumptionListener implements ActionListener {

	private JComponent parent; 
	private SimpleStocksReport report;
	
	public ClearConsumptionListener(SimpleStocksReport ss, JComponent parent) {
		this.report = ss;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed
		(ActionEvent e) 
	{
		var combo = SimpleStocksReport.getMagaziiCombo(report);
		var item = combo.getSelectedItem();
		
		// When the selected item is not a StockItem3, these values are used: store id -1 and the
		// fixed prompt label.
		var storeId = -1;
		var store = " toate magaziile";

		if( item instanceof StockItem3 ) {
			StockItem3 si = (StockItem3) item;
			storeId = si.getId();
			store = si.name;
		}

		if( DialogUtils.confirm(parent, "Golim consumul pentru " + store, MessageType.confirmare) ) {
			var ssl = SimpleStocksReport.getSimpleLogic(report);
			try {SimpleStocksDao dao = ssl.getDao();
				 // Both statement parameters receive the same store id.
				 dao.clearConsumStatement.setInt(1, storeId);
				 dao.clearConsumStatement.setInt(2, storeId);
				 dao.clearConsumStatement.execute();
				 // Commit happens only if execute threw nothing; otherwise the catch block rolls
				 // back.
				 ssl.dbProvider.commit();
				} catch (SQLException ex) {
					Logger.logException(ssl, ex);
					try {ssl.dbProvider.rollback();
					} catch (SQLException e1) {Logger.logException(ssl, e1);}
				} finally {
					// Runs on success and on failure alike, after commit or rollback.
					ssl.dbProvider.close();
				}
			// The reload is not conditional on the SQL succeeding.
			report.loadData();
		}
	}
}
