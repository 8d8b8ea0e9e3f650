/*
 * Button handler that, after a confirmation, asks RestLogic for the scale export file and reports
 * the outcome in dialogs. The export call receives an empty vector; if it comes back non-empty,
 * the user must agree to go on. A null file name means the export failed.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class BizerbaExportAction implements ActionListener {

    private Component parent;

    private RestLogic logic;


    public BizerbaExportAction(Component parent, RestLogic logic) {
        this.parent = parent;
        this.logic = logic;

    }



    @Override
    public final void actionPerformed(ActionEvent e) {
        if (DialogUtils.confirm(parent, "Salvam codurile cantar pentru Bizerba", UiStrings.confirmare)) {
            Vector failed = new Vector();
            String exportFile = logic.exportScaleFile(failed);
            // Declining here ends the action with an error message, so the path and follow-up
            // steps below are skipped.
            if (failed.size() > 0) {
                boolean confirm = DialogUtils.confirm(parent, "WARNING : Exista produse neexportate ! Consultati logul ! Continuam ", UiStrings.confirmare);
                if (!confirm) {
                    DialogUtils.showNimbusMessage(parent, UiStrings.operatieEsuata, UiStrings.eroare);
                    return;
                }
            }
            if (exportFile != null) {
                DialogUtils.showError(parent, "Datele au fost salvate la " + exportFile, UiStrings.succes);
            } else {
                DialogUtils.showNimbusMessage(parent, "Export esuat", UiStrings.eroare);
            }

            // The extra confirmation and RestLogic.backupFiles run only when a Bizerba export path
            // is configured, and whether or not the export succeeded.
            if (SagaExporter.isNotEmpty(AppSettings3.getInstance().bizerbaExportPath)) {
                boolean ans = DialogUtils.confirm(parent, "Lansam programul de cantar", UiStrings.confirmare);
                if (ans) {
                    RestLogic.backupFiles();
                }
            }
        }
    }


}
