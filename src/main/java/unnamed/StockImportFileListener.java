/*
 * Single-file import: after the rights check, asks for one file with no extension filter and
 * passes it, together with the panel's add-faptic interface, to importStockFile. A cancelled
 * chooser returns a null path and nothing happens. There is no confirmation and no refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;

import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class StockImportFileListener implements ActionListener {
	
	private JComponent errorParent;
	
	private StocFapticPanel panel;

	public StockImportFileListener(StocFapticPanel jContentPane, JComponent errorParent) {
		this.panel = jContentPane;
		this.errorParent = errorParent;
	}
	
	 @Override
	public final void actionPerformed( ActionEvent e) {
	
		    if (!(StocFapticPanel.isCanModify10(panel) || StocFapticPanel.isCanManage10(panel))) {
	    		// drepturi insuficiente pentru modificare in : <<activitate>>
		    	Dialogs.showNimbusMessage(errorParent,
		    			NumberFormatter.lookup(Messages.drepturiInsuficienteModificare), Messages.nuPotContinua);
		    	return;
		    }
		    // errorParent serves as the owner of the file chooser.
		    String chooseOpenFileWithFilter = FileChooserUtils.chooseOpenFileWithFilter(errorParent, "Alegeti fisierul de import", null);

			if (chooseOpenFileWithFilter != null) {

				StocFapticPanel.getStockLogic(panel).importStockFile(new File(chooseOpenFileWithFilter), StocFapticPanel.getAddFapticInterface(panel));
			}
		    
	 }
}
