/*
 * Imports a supplier-invoice XML file through the panel's service into the warehouse selected in
 * the stock combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ImportXmlListener2 implements ActionListener {
	private ImportMenuMouseListener owner;
   ImportXmlListener2(ImportMenuMouseListener owner) {
	   this.owner = owner;
   }
   public final void actionPerformed(ActionEvent e) {
       StockItem3 stock = (StockItem3)EditNirPanel.getStockCombo(owner.panel).getSelectedItem();
       // With no warehouse selected, the action returns at once without opening the chooser.
       if (stock == null) return;
       String name = FileChooserUtils.chooseOpenFile(owner.otherPanel, "Selectati fisierul", "xml");
       // Cancelling the chooser also ends the action silently.
       if(name == null) return;
       // otherPanel is passed as the parent component for any dialogs the service shows.
       EditNirPanel.getNirService(owner.panel).importNirFromXml(name, stock, owner.otherPanel);
   }
}
