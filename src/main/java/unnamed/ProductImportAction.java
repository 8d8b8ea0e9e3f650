/*
 * Opens a file chooser filtered to xml files and, when a file name comes back, parses that file
 * with a new XmlImportHandler. IO and SAX errors are logged against the panel's RestLogic and are
 * not rethrown, so the action always returns normally after a parse failure.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JPanel;

import org.xml.sax.SAXException;

import ro.ixsanix.restaurant.gui.ActiuniPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

/**
 * Imports products from an xml file chosen by the user.
 */
public final class ProductImportAction implements ActionListener {
    private JPanel parent;
    private ActiuniPanel restaurantPanel;

    public ProductImportAction( ActiuniPanel restaurantPanel_, JPanel parent_ ) {
        this.restaurantPanel = restaurantPanel_;
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        String chosenFileName = FileChooserUtils.chooseOpenFileWithFilter( ( Component ) parent, "Selectati fisierul de produse","xml" );
        // With no file name returned, nothing is parsed.
        if( chosenFileName != null ) {
            // The logic is fetched only to tag logged exceptions; parsing does not use it.
            RestLogic logic = ActiuniPanel.getLogic( restaurantPanel );
            try {
                AppUtils.parseXml(new XmlImportHandler(), chosenFileName);
            } catch( IOException e1 ) {
                Logger.logException( logic, e1 );
            } catch( SAXException e1 ) {
                Logger.logException( logic, e1 );
            }
        }
    }
}
