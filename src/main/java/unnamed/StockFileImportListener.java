/*
 * After the rights check, lets the user pick one or more json files. Each file is imported through
 * the panel's stock logic, which receives the panel's add-faptic interface along with it. There is
 * no refresh or confirmation message afterwards.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;

import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class StockFileImportListener implements ActionListener {
	
	private JComponent errorParent;
	private Component dialogParent;
	
	private StocFapticPanel panel;

	public StockFileImportListener(StocFapticPanel jContentPane, JComponent errorParent,  Component dialogParent) {
		this.panel = jContentPane;
		this.errorParent = errorParent;
		this.dialogParent = dialogParent;
	}
	
	 @Override
	public final void actionPerformed( ActionEvent e) {
	
		    if (!(StocFapticPanel.isCanModify9(panel) || StocFapticPanel.isCanManage9(panel))) {
	    		// drepturi insuficiente pentru modificare in : <<activitate>>
		    	Dialogs.showNimbusMessage(errorParent,
		    			NumberFormatter.lookup(Messages.drepturiInsuficienteModificare), Messages.nuPotContinua);
		    	return;
		    }
		    final File[] chooseOpenFiles = FileChooserUtils.chooseOpenFiles(dialogParent, "Selectati fisierele de STOCK generate de ScannerTool", "json");
		    // A null array means the chooser was cancelled; null entries inside the array are
		    // skipped one by one, and files are imported in array order.
		    if (chooseOpenFiles != null) {
		    	for (int i = 0; i < chooseOpenFiles.length; i++) {
		    		if (chooseOpenFiles[i] != null) {
		    			StocFapticPanel.getStockLogic(panel).importFile(chooseOpenFiles[i], StocFapticPanel.getAddFapticInterface(panel));
		    		}
		    	}
		    }
	 }
}
