/*
 * Asks for a destination .txt file and writes the report's selected partners through
 * ClientManager.exportThirdFields, after converting them to clients. If the file chooser returns
 * null, nothing is exported and no message appears. The popup menu is hidden in both cases.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

final class ExportTxtAltListener implements ActionListener {
    private JPopupMenu menu;
    private ExportMenuHolder holder;

    ExportTxtAltListener(ExportMenuHolder mainHolder, JPopupMenu otherMenu) {
        holder = mainHolder;
        menu = otherMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String chosenFile = FileChooserUtils.chooseSaveFile(holder.parent,
                UiStrings.alegetiFisierulDestinatie, "txt");

        if (chosenFile != null) {
            ClientManager.getInstance().exportThirdFields(chosenFile,
                    PersJuridicaReport.convertToClients(PersJuridicaReport.getSelectedPartners(holder.report)));
            DialogUtils.showError(holder.parent, "Export efectuat", UiStrings.succes);
        }

        menu.setVisible(false);
    }
}
