/*
 * Processes partial entries for one store after the user confirms, by executing the DAO's
 * processPartialStatement. The store id comes from the selected StockItem3 in the report's store
 * combo, or is -1 otherwise. The work is committed, and an SQLException is logged and rolled back.
 * The provider is always closed, and the report reloads afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JComponent;

import ro.ixsanix.simplestocks.db.SimpleStocksDao;
import ro.ixsanix.simplestocks.gui.SimpleStocksReport;
import ro.prinezo.utils.noarch.Logger;

public final class ProcessPartialEntriesListener implements ActionListener {

	private JComponent parent; 
	private SimpleStocksReport report;
	
	public ProcessPartialEntriesListener(SimpleStocksReport ss, JComponent parent) {
		this.report = ss;
		this.parent = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		var combo = SimpleStocksReport.getMagaziiCombo(report);
		var item = combo.getSelectedItem();
		
		// Used when the combo selection is not a StockItem3: id -1 and a fixed label in the
		// prompt.
		var storeId = -1;
		var store = " toate magaziile";

		if( item instanceof StockItem3 ) {
			StockItem3 si = (StockItem3) item;
			storeId = si.getId();
			store = si.name;
		}

		if( DialogUtils.confirm(parent, "Procesam intrarile partiale pentru " + store, MessageType.confirmare) ) {
			var ssl = SimpleStocksReport.getSimpleLogic(report);
			try {SimpleStocksDao dao = ssl.getDao();
				 // Both statement parameters are set to the same store id.
				 dao.processPartialStatement.setInt(1, storeId);
				 dao.processPartialStatement.setInt(2, storeId);
				 dao.processPartialStatement.execute();
				 // Commit is reached only if execute completed without an SQLException.
				 ssl.dbProvider.commit();
				} catch (SQLException ex) {
					Logger.logException(ssl, ex);
					try {ssl.dbProvider.rollback();
					} catch (SQLException e1) {Logger.logException(ssl, e1);}
				} finally {
					// Runs after either commit or rollback.
					ssl.dbProvider.close();
				}
			// The reload happens regardless of whether processing succeeded.
			report.loadData();
		}
	}
}
