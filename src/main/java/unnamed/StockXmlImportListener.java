/*
 * Loads physical stock for the selected warehouse from an XML file. After the rights check come
 * two confirmations, the second warning that the current physical stock will be deleted. The user
 * then picks a file through a chooser filtered to xml. The file is parsed by a SAX handler bound
 * to the stock logic and the warehouse id. Then the panel is refreshed and a success message is
 * shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JComponent;

import org.xml.sax.SAXException;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.StocFapticPanel;
import ro.prinezo.utils.noarch.Logger;

public final class StockXmlImportListener implements ActionListener {
	
	private JComponent errorParent;
	
	private StocFapticPanel panel;

	public StockXmlImportListener(StocFapticPanel jContentPane, JComponent errorParent) {
		this.panel = jContentPane;
		this.errorParent = errorParent;
	}
	
	 @Override
	public final void actionPerformed( ActionEvent e) {
	
		    if (!(StocFapticPanel.isCanModify11(panel) || StocFapticPanel.isCanManage11(panel))) {
	    		// drepturi insuficiente pentru modificare in : <<activitate>>
		    	Dialogs.showNimbusMessage(errorParent,
		    			NumberFormatter.lookup(Messages.drepturiInsuficienteModificare), Messages.nuPotContinua);
		    	return;
		    }
		    
		    // && short-circuits, so declining the first question skips the second.
		    if (Dialogs.confirm(errorParent, "Incarcam faptic din XML", Messages.confirmare) && 
		    		Dialogs.confirm(errorParent, "Fapticul actual va fi sters. Continuam", Messages.confirmare)) {
		    	
		    	// The warehouse is read before the chooser opens; if none is selected, getId
		    	// throws NullPointerException when the handler is built.
		    	ArticleInfo articleInfo = (ArticleInfo) StocFapticPanel.getMagazii(panel).getSelectedItem();
		    	
		    	String chooseOpenFileWithFilter = FileChooserUtils.chooseOpenFileWithFilter(errorParent, "Alegeti fisierul de import", "xml");
		    	if (chooseOpenFileWithFilter != null) {

		    		final StockLogic stockLogic = StocFapticPanel.getStockLogic(panel);
		    		try {
		    			// IOException and SAXException are only logged; the refresh and the
		    			// "Operatie efectuata" message still follow.
		    			NumberFormatter.parseXml(new StockXmlHandler2(stockLogic, articleInfo.getId()), chooseOpenFileWithFilter);
		    		} catch (IOException ex) {
		    			Logger.logException(stockLogic, ex);
		    		} catch (SAXException ex) {
		    			Logger.logException(stockLogic, ex);
		    		}

		    		panel.refresh();
		    		// Operatie executata 
		    		Dialogs.showError(errorParent, "Operatie efectuata", Messages.succes);
		    	} else {
		    		// Cancelling the chooser shows this message and leaves the stock untouched.
		    		Dialogs.showNimbusMessage(errorParent, "Operatie anulata", "Cancel");
		    	}

		    }
		    
	 }
}
