package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.ActiuniPanel;
import ro.prinezo.utils.noarch.Logger;

/**
 * Imports the MasterERP recipes sheet (category, recipe and its ingredients on each row) from an
 * xls file chosen by the user.
 */
public final class RecipesImportAction implements ActionListener {
    private JPanel parent;
    private ActiuniPanel restaurantPanel;

    public RecipesImportAction( ActiuniPanel restaurantPanel_, JPanel parent_ ) {
        this.restaurantPanel = restaurantPanel_;
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        String chosenFileName = FileChooserUtils.chooseOpenFileWithFilter( parent, "Selectati fisierul de retete MasterERP", "xls,XLS" );
        if( chosenFileName != null ) {
            try {
                ExcelExporter.readWorkbook( new File( chosenFileName ), new RecipeImportListener( ActiuniPanel.getLogic( restaurantPanel ) ) );
                DialogUtils.showError( parent, "Import efectuat", UiStrings.succes );
            } catch( Exception ex ) {
                Logger.logException( this, ex );
                DialogUtils.showError( parent, "Import esuat", UiStrings.operatieEsuata );
            }
        }
    }
}
