package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Imports products and recipes from several xls files chosen together, one sheet layout per file;
 * the files that could not be read are listed at the end.
 */
public final class MultiFileImportAction implements ActionListener {
    private JPanel parent;

    public MultiFileImportAction( JPanel parent_ ) {
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        File[] files = FileChooserUtils.chooseOpenFiles( parent, "Selectati fisierele de produse si retete - vezi model!", "xls,XLS" );
        if( files == null || files.length == 0 ) {
            return;
        }
        Vector<String> messages = new Vector<String>();
        ExcelImporter.getInstance().importFiles( files, messages );
        if( messages.isEmpty() ) {
            DialogUtils.showError( parent, "Import efectuat", UiStrings.succes );
        } else {
            RestGuiUtils.writeErrorLog( messages );
        }
    }
}
