package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Logger;

/**
 * Imports the Nessus recipes file (code|name|quantity|unit|flag on each line): a first pass adds
 * the stock ingredients (flag 0) to the products' recipes, a second pass links the intermediary
 * products (flag other than 0) to their parent products.
 */
public final class MenuRecipeCsvImportAction implements ActionListener {
    private JPanel parent;

    public MenuRecipeCsvImportAction( JPanel parent_ ) {
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        String chosenFileName = FileChooserUtils.chooseOpenFileWithFilter( parent, "Selectati fisierul de retete Nessus (Cod|Denumire|Cantitate|UM|Intermediar)", "txt,csv" );
        if( chosenFileName == null ) {
            return;
        }
        LineFileReader reader = new LineFileReader();
        try {
            reader.readLines( chosenFileName, new RecipeStockImporter() );
            reader.readLines( chosenFileName, new RecipeLinkImporter() );
            DialogUtils.showError( parent, "Import efectuat", UiStrings.succes );
        } catch( SQLException e1 ) {
            Logger.logException( this, e1 );
            DialogUtils.showNimbusMessage( parent, UiStrings.operatieEsuata, UiStrings.eroare );
        }
    }
}
