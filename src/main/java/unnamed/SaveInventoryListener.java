/*
 * Saves the panel's physical-stock table after a confirmation. With no inventory selected, it
 * creates a new inventory for the selected warehouse, dated at the print criteria's stock date.
 * With an inventory selected, it updates that inventory and moves it to the date selector's first
 * date. Each path checks its own rights. The labeled block lets the cancel branch and the
 * missing-rights branches exit early. An early exit skips the final step, which resets the
 * warehouse combo to index 0 and empties the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class SaveInventoryListener implements ActionListener {
	
	private JComponent errorParent;
	
	private StocFapticPanel panel;

	public SaveInventoryListener(StocFapticPanel jContentPane, JComponent errorParent) {
		this.panel = jContentPane;
		this.errorParent = errorParent;
	}
	
	 @Override
	public final void actionPerformed( ActionEvent e) {
	
		the : {
		
		    if (Dialogs.confirm(errorParent, 
		    		"Salvam inventarul", Messages.confirmare)) {
		    	
		    	// includeZero stays true unless the "piratMode" setting is on and the
		    	// what-to-print value is 1 or 3; any other value keeps it true.
		    	boolean includeZero = true;
		    	
		    	if (AppSettings.getInstance().getBooleanQuiet("piratMode")) {
		    		switch (StocFapticPanel.getWhatToPrint(panel)) {
		    		case 1 : 
		    		case 3 : 
		    			includeZero = false;
		    			break;
		    		default :
		    		}
		    	}
	    	
		    	if (StocFapticPanel.getInventar(panel) == null) {
		    		// Nou => se creeaza un inventar nou
		    		
		    		if (StocFapticPanel.isCanAdd(panel) || StocFapticPanel.isCanModify(panel) || StocFapticPanel.isCanManage(panel)) {

		    			// One row with a price of 0 and a non-zero cost is enough to ask whether
		    			// to continue; for example, price 0 and cost 12.5 trigger the question.
		    			boolean confirm = true;
		    			
		    			// atentionam userul daca s-au introdus preturi peste tot
		    			for (int i = 0; i < StocFapticPanel.getData(panel).size(); i++) {
		    				final TotalLine dataRow = (TotalLine) StocFapticPanel.getData2(panel).elementAt(i);
		    				if (dataRow.price == 0 && dataRow.cost != 0) {
		    					confirm = false;
		    				}
		    			}
		    			
		    			if (!confirm) {
		    				if (!Dialogs.confirm(errorParent, "Se vor modifica doar stocurile bifate. Continuam", Messages.confirmare)) {
		    					// Declining leaves the table and combo as they are.
		    					break the;
		    				}
		    			} 
		    			
		    			final ArticleInfo articleInfo = (ArticleInfo) StocFapticPanel.getMagazii(panel).getSelectedItem();
		    			
		    			// The cast expects a Date under "Data stoc"; if the entry is missing,
		    			// getTime throws NullPointerException.
		    			final Date stockDate = (Date)StocFapticPanel.getPrintCriteria(panel).get("Data stoc");
		    			
		    			final Timestamp timestamp = new Timestamp(stockDate.getTime());
		    			
		    			// A new BulkCorrectionOptions is passed on each save; that format accepts
		    			// only lines flagged active.
		    			StocFapticPanel.getStockLogic(panel).saveInventory(articleInfo.getId(), StocFapticPanel.getData3(panel), timestamp, includeZero, StocFapticPanel.getWhatToPrint2(panel), new BulkCorrectionOptions());
	    			
		    		} else {
			    		// drepturi insuficiente pentru add in : <<activitate>>
			    		Dialogs.showNimbusMessage(errorParent,
			    				NumberFormatter.lookup(Messages.drepturiInsuficienteAdaugare), Messages.nuPotContinua);
			    		break the;
		    		}
		    	} else {
		    		
		    		if (StocFapticPanel.isCanModify2(panel) || StocFapticPanel.isCanManage2(panel)) {
		    			
		    			// Modificare inventar existent
		    			
		    			final Date selectedDate = StocFapticPanel.getDateSelector(panel).getDates()[0];
		    			final Timestamp newTimestamp = new Timestamp(selectedDate.getTime());
		    			
		    			// Both the stored timestamp and the new one are passed, so the update can
		    			// change the inventory's date.
		    			StocFapticPanel.getStockLogic(panel).updateInventory(StocFapticPanel.getInventar(panel).code, errorParent, StocFapticPanel.getInventar(panel).timestamp, newTimestamp, StocFapticPanel.getData4(panel), includeZero, StocFapticPanel.getWhatToPrint3(panel));

		    		} else {
		    		// drepturi insuficiente pentru modificare in : <<activitate>>
		    			Dialogs.showNimbusMessage(errorParent,
		    					NumberFormatter.lookup(Messages.drepturiInsuficienteModificare), Messages.nuPotContinua);
		    			break the;
		    		}
		    	}
			    	
			    // This is reached only after a save or an update has run; every break skips it, so
			    // the table keeps its rows.
			    StocFapticPanel.getMagazii(panel).setSelectedIndex(0);
			    StocFapticPanel.getTable4(panel).setData(new Vector());
		    }
		}
	 }
}
