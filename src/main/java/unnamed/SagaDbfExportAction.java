package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Runs the Saga DBF export of a period (the modules set in sagaExportModules), when the saganew
 * module has switched it on; the export errors are shown and saved.
 */
public final class SagaDbfExportAction implements ActionListener {
    private JPanel parent;

    public SagaDbfExportAction( JPanel parent_ ) {
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        if( !SagaExportService.enabled ) {
            DialogUtils.showNimbusMessage( parent, "Exportul Saga nu este activat (modulul saganew)", UiStrings.nuPotContinua );
            return;
        }
        Vector<String> errors = new Vector<String>();
        String dir = SagaExportService.getInstance().exportAllSaga( parent, errors );
        RestGuiUtils.writeErrorLog( errors );
        if( dir != null ) {
            DialogUtils.showError( parent, UiStrings.fisierulAFostSalvatLaLocatia + dir, UiStrings.succes );
        } else {
            DialogUtils.showNimbusMessage( parent, UiStrings.operatieEsuata, UiStrings.eroare );
        }
    }
}
