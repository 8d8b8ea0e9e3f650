/*
 * Turns the current selection into QR codes. Each selected TextItem becomes an entry
 * "diagramName;itemName", and other figures are skipped. After a confirmation showing the count
 * and a prompt for codes per line, RestLogic.copyCount().generateQrPdf writes the file, and the
 * returned name is shown to the user.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.Fig;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

final class QrCodeListener implements ActionListener {
    private EditorToolBar toolBar;

    QrCodeListener(EditorToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // obtine lista de selectii
        SelectionManager manager = toolBar.diagramPanel._graph.getEditor().getSelectionManager();

        List selectedFigs = manager.getSelectedFigs();
        Vector asList = new Vector();
        for (Iterator iterator = selectedFigs.iterator(); iterator.hasNext(); ) {
            Fig figure = (Fig) iterator.next();
            if (figure instanceof TextItem) {
                TextItem item = (TextItem) figure;
                // A diagram named "Terasa" with an item "M3" gives "Terasa;M3".
                asList.add(toolBar.diagramPanel.diagramName + ";" + item.getName());
            }
        }

        // pornesc generarea fisierului cu coduri
        boolean result = DialogUtils.confirm(UiUtils.mainFrame, "Generam " + asList.size() + " coduri QR", UiStrings.confirmare);

        if (result) {
            String returned = JOptionPane.showInputDialog(UiUtils.mainFrame, "Numarul de coduri pe linie", "3");
            // Text that Validators.correctInteger rejects stops generation with a message; the
            // suggested default is 3 per line.
            if (!Validators.correctInteger(returned)) {
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.valoareIncorecta, UiStrings.nuPotContinua);
                return;
            }
            int nrPerLine = Integer.parseInt(returned);
            String savedName = RestLogic.copyCount().generateQrPdf(asList, nrPerLine);

            // showError is used here for the success notice, titled UiStrings.succes.
            DialogUtils.showError(UiUtils.mainFrame, "Fisierul de coduri a fost salvat la " + savedName, UiStrings.succes);
        }
    }

}
