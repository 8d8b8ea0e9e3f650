package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Imports the ASSCON DBF files: products, starting inventory, clients and the clients' banks, each
 * from its own file; a file whose chooser is cancelled is skipped. Each file is one transaction.
 */
public final class DbfImportAction implements ActionListener {
    private JPanel parent;

    public DbfImportAction( JPanel parent_ ) {
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        AsconImporter importer = new AsconImporter();
        Vector<String> errors = new Vector<String>();
        String file = FileChooserUtils.chooseOpenFileWithFilter( parent, "Selectati fisierul DBF de produse", "dbf,DBF" );
        if( file != null && !importer.importProducts( file ) ) {
            errors.add( "Produse neimportate : " + file );
        }
        file = FileChooserUtils.chooseOpenFileWithFilter( parent, "Selectati fisierul DBF de inventar", "dbf,DBF" );
        if( file != null && !importer.importInventory( file ) ) {
            errors.add( "Inventar neimportat : " + file );
        }
        file = FileChooserUtils.chooseOpenFileWithFilter( parent, "Selectati fisierul DBF de clienti", "dbf,DBF" );
        if( file != null && !AsconImporter.importClients( file ) ) {
            errors.add( "Clienti neimportati : " + file );
        }
        file = FileChooserUtils.chooseOpenFileWithFilter( parent, "Selectati fisierul DBF de banci ale clientilor", "dbf,DBF" );
        if( file != null && !AsconImporter.importClientBanks( file ) ) {
            errors.add( "Banci neimportate : " + file );
        }
        if( errors.isEmpty() ) {
            DialogUtils.showError( parent, "Import efectuat", UiStrings.succes );
        } else {
            RestGuiUtils.writeErrorLog( errors );
        }
    }
}
