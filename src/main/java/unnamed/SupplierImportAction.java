package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic.STOCK_IMPORT_TYPE;
import ro.prinezo.utils.noarch.Logger;

/**
 * Imports a Magister stock sheet of one supplier from an xls file: the product codes get the
 * supplier's prefix, and existing products are matched by name and price or always added, as the
 * user chooses.
 */
public final class SupplierImportAction implements ActionListener {
    private JPanel parent;

    public SupplierImportAction( JPanel parent_ ) {
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        String chosenFileName = FileChooserUtils.chooseOpenFileWithFilter( parent, "Selectati fisierul de stoc Magister al furnizorului", "xls,XLS" );
        if( chosenFileName == null ) {
            return;
        }
        // null: the dialog was cancelled
        String prefix = JOptionPane.showInputDialog( parent, "Prefixul codurilor produselor furnizorului", "" );
        if( prefix == null ) {
            return;
        }
        STOCK_IMPORT_TYPE importType = DialogUtils.confirm( parent, "Actualizam produsele existente cu aceeasi denumire si pret?", UiStrings.confirmare )
                ? STOCK_IMPORT_TYPE.UPDATE_BY_NAME_AND_PRICE : STOCK_IMPORT_TYPE.ADD_ALWAYS;
        try {
            ExcelExporter.readWorkbook( new File( chosenFileName ),
                    new StockImportListener( RestLogic.copyCount(), importType, DateUtils.nowTimestamp(), prefix.trim() ) );
            DialogUtils.showError( parent, "Import efectuat", UiStrings.succes );
        } catch( Exception ex ) {
            Logger.logException( this, ex );
            DialogUtils.showError( parent, "Import esuat", UiStrings.operatieEsuata );
        }
    }
}
