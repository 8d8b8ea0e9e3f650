package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.ActiuniPanel;
import ro.prinezo.utils.noarch.Logger;

/**
 * Imports orders (notes) from an xml file chosen by the user: each order element becomes a closed
 * order with the sale elements inside it as its lines.
 */
public final class NotesXmlImportAction implements ActionListener {
    private JPanel parent;
    private ActiuniPanel restaurantPanel;

    public NotesXmlImportAction( ActiuniPanel restaurantPanel_, JPanel parent_ ) {
        this.restaurantPanel = restaurantPanel_;
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        String chosenFileName = FileChooserUtils.chooseOpenFileWithFilter( parent, "Selectati fisierul de note", "xml" );
        if( chosenFileName != null ) {
            try {
                AppUtils.parseXml( new OrderXmlHandler( ActiuniPanel.getLogic( restaurantPanel ) ), chosenFileName );
                DialogUtils.showError( parent, "Import efectuat", UiStrings.succes );
            } catch( Exception ex ) {
                Logger.logException( this, ex );
                DialogUtils.showError( parent, "Import esuat", UiStrings.operatieEsuata );
            }
        }
    }
}
