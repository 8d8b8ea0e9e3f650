/*
 * Supplies the diagnosis list to AbstractListPanel. It shows two read-only columns, code and name,
 * with rows taken from the panel's ClinicaService.listItems(); doStuff only calls init().
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class DiagnosticListPanel extends AbstractListPanel {

    final DiagnosticePanel diagnosticPanel;

    public DiagnosticListPanel(
            DiagnosticePanel ticketPanel) {
        this.diagnosticPanel = ticketPanel;
    }

    @Override
    public final void doStuff() {
        init();
    }

    @Override
    public final ListTableModel createTableModel() {
        // The model is stored on the DiagnosticePanel before it is returned, so the save and
        // delete actions later refresh this same model through DiagnosticePanel.getModel.
        DiagnosticePanel.setModel(diagnosticPanel, new ListTableModel(new String[] { "Cod Diagnostic", "Denumire Diagnostic" }, AppUtils
                .stringClasses(2), new DiagnosticTableColumns()));
        return DiagnosticePanel.getModel(diagnosticPanel);
    }

    @Override
    public final JPanel createBottomPanel() {
        return null;
    }

    @Override
    public final Vector getRows() {
        return DiagnosticePanel.getLogic(diagnosticPanel).listItems();
    }
}
