package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Imports the articles list exported from WinMentor (14 columns separated by ';'); the lines that
 * could not be used are shown and saved.
 */
public final class WinMentorArticlesImportAction implements ActionListener {
    private JPanel parent;

    public WinMentorArticlesImportAction( JPanel parent_ ) {
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        String chosenFileName = FileChooserUtils.chooseOpenFileWithFilter( parent, "Selectati fisierul de articole WinMentor", "txt,csv" );
        if( chosenFileName == null ) {
            return;
        }
        Vector<String> warnings = new Vector<String>();
        WinmentorExport.getInstance().importStockFile( chosenFileName, parent, warnings );
        if( warnings.isEmpty() ) {
            DialogUtils.showError( parent, "Import efectuat", UiStrings.succes );
        } else {
            RestGuiUtils.writeErrorLog( warnings );
        }
    }
}
