package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.ActiuniPanel;
import ro.prinezo.utils.noarch.Logger;

/**
 * Imports the MasterERP finished products sheet (category rows and product rows) from an xls file
 * chosen by the user; the products' stocks are stamped with the time of the import.
 */
public final class FinishedProductsImportAction implements ActionListener {
    private JPanel parent;
    private ActiuniPanel restaurantPanel;

    public FinishedProductsImportAction( ActiuniPanel restaurantPanel_, JPanel parent_ ) {
        this.restaurantPanel = restaurantPanel_;
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        String chosenFileName = FileChooserUtils.chooseOpenFileWithFilter( parent, "Selectati fisierul de produse finite MasterERP", "xls,XLS" );
        if( chosenFileName != null ) {
            try {
                ExcelExporter.readWorkbook( new File( chosenFileName ),
                        new CategoryImportHandler( ActiuniPanel.getLogic( restaurantPanel ), DateUtils.nowTimestamp() ) );
                DialogUtils.showError( parent, "Import efectuat", UiStrings.succes );
            } catch( Exception ex ) {
                Logger.logException( this, ex );
                DialogUtils.showError( parent, "Import esuat", UiStrings.operatieEsuata );
            }
        }
    }
}
