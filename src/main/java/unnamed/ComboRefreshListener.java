/*
 * When the warehouse selection changes, reloads the inventory combo with that warehouse's stored
 * inventories and then selects the first entry. Nothing happens when no warehouse is selected.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class ComboRefreshListener implements ActionListener {
	
	private StocFapticPanel panel;

	public ComboRefreshListener(StocFapticPanel jContentPane) {
		this.panel = jContentPane;
	}
	
	 @Override
	public final void actionPerformed( ActionEvent e) {
	
	 ArticleInfo articleInfo = (ArticleInfo) StocFapticPanel.getMagazii(panel).getSelectedItem();
	 if (articleInfo != null) {
		 final Vector inventories = StocFapticPanel.getStockLogic(panel).getArticleStocks(articleInfo.getId());
		 
		  final JComboBox inventare = StocFapticPanel.getInventare(panel);
		  // Clearing first keeps items from the previously selected warehouse out of the list; the
		  // builder receives the flag true and the label "Nou".
		  inventare.removeAllItems();
	      LoggerFactory$1.internallyBuildCombo(inventare, inventories, true, "Nou");
	      
	      // Index 0 is whatever entry the builder placed first.
	      StocFapticPanel.getInventare(panel).setSelectedIndex(0);
	 }
}
}
