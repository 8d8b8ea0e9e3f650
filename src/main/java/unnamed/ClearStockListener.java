/*
 * Clears the physical stock of the warehouse selected in the panel's combo. This happens only
 * after a rights check and a confirmation. The clear and the commit share one try block: an
 * SQLException is logged and triggers a rollback, and the connection is released in finally. The
 * panel is refreshed afterwards in either case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JComponent;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.StocFapticPanel;
import ro.prinezo.utils.noarch.Logger;

public final class ClearStockListener implements ActionListener {
	
	private JComponent errorParent;
	
	private StocFapticPanel panel;

	public ClearStockListener(StocFapticPanel jContentPane, JComponent errorParent) {
		this.panel = jContentPane;
		this.errorParent = errorParent;
	}
	
	 @Override
	public final void actionPerformed( ActionEvent e) {
		 
	    // Either the modify right or the manage right is enough to continue.
	    if (!(panel.canModify || panel.canManage)) {
    		// drepturi insuficiente pentru modificare in : <<activitate>>
	    	Dialogs.showNimbusMessage(errorParent,
	    			NumberFormatter.lookup(Messages.drepturiInsuficienteModificare), Messages.nuPotContinua);
	    	return;
	    }		 
		 
		final ArticleInfo articleInfo = (ArticleInfo) StocFapticPanel.getMagazii(panel).getSelectedItem();
		
		// With no warehouse selected, nothing happens and no message is shown.
		if (articleInfo != null) {
			
			
		    if (Dialogs.confirm(errorParent, 
		    		"Golim stocul faptic pentru magazia " + articleInfo.name, Messages.confirmare)) {
			
		    	final StockLogic stockLogic = StocFapticPanel.getStockLogic(panel);
		    	try {
		    		stockLogic.clearStock(articleInfo.getId());
		    		// The commit runs only if clearStock returned without an SQLException.
		    		stockLogic.db.commit();
		    	} catch (SQLException ex) {
		    		Logger.logException(stockLogic, ex);
		    		try {
		    			stockLogic.db.rollback();
		    		} catch (SQLException ex1) {
		    			Logger.logException(stockLogic, ex1);
		    		}
		    	} finally {
		    		// Release sits in finally, so it runs even when the rollback itself throws.
		    		stockLogic.db.release();
		    	}
		    	// The refresh runs after a failed clear as well and reloads whatever the database
		    	// now holds.
		    	panel.refresh();
		    }
		}
	 }
}
