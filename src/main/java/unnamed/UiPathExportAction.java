package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Exports the documents of one calendar month chosen by the user in the generic UiPath format.
 */
public final class UiPathExportAction implements ActionListener {
    private JPanel parent;

    public UiPathExportAction( JPanel parent_ ) {
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        // null: cancelled or a range longer than a month, the user has been told
        DateRange4 range = LoggerFactory$1.exportDateConta( parent );
        if( range == null ) {
            return;
        }
        String path = UipathExporter.getInstance().exportMonth( range.startDate, range.endDate );
        if( path != null ) {
            DialogUtils.showError( parent, UiStrings.fisierulAFostSalvatLaLocatia + path, UiStrings.succes );
        } else {
            DialogUtils.showNimbusMessage( parent, UiStrings.operatieEsuata, UiStrings.eroare );
        }
    }
}
