/*
 * When an inventory is selected, asks the panel's stock logic to update two price types for that
 * inventory's code under the company code from settings: first purchase price without VAT, then
 * sale price with VAT. With no inventory selected, nothing happens.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class PriceUpdateListener implements ActionListener {
	
	private StocFapticPanel panel;

	public PriceUpdateListener(StocFapticPanel panel) {
		this.panel = panel;
	}
	
	 @Override
	public final void actionPerformed( ActionEvent e) {
	
		 if (StocFapticPanel.getInventar(panel) != null) { 
			 StocFapticPanel.getStockLogic(panel).updatePriceType(StocFapticPanel.getInventar(panel).code, AppSettings2.getInstance().companyCode, PriceType.PRET_ACHIZITIE_FARA_TVA);
			 StocFapticPanel.getStockLogic(panel).updatePriceType(StocFapticPanel.getInventar(panel).code, AppSettings2.getInstance().companyCode, PriceType.PRET_VANZARE_CU_TVA);
		 }
		 
	 }
}
