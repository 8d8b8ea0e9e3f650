/*
 * Asks for a destination .xls path and passes it as a File to the report's contact export, then
 * reports completion. Exporting and the message are skipped when the chooser returns null, but the
 * popup menu is hidden either way.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

final class ExportXlsListener implements ActionListener {
    private JPopupMenu menu;
    private ExportMenuHolder holder;

    ExportXlsListener(ExportMenuHolder mainHolder, JPopupMenu otherMenu) {
        holder = mainHolder;
        menu = otherMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String chosenFile = FileChooserUtils.chooseSaveFile(holder.parent,
                UiStrings.alegetiFisierulDestinatie, "xls");

        if (chosenFile != null) {
            File file = new File(chosenFile);
            PersJuridicaReport.exportContacts(holder.report, file);
            DialogUtils.showError(holder.parent, "Export efectuat", UiStrings.succes);
        }

        menu.setVisible(false);
    }
}
