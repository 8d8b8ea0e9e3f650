/*
 * Shows the clinic staff as a list. The table has seven text columns, filled by MedicTableModel
 * from the rows that the MedicPanel's logic returns from getStaffList. The model is stored on the
 * MedicPanel through setModel and read back, so the panel and this list share one instance.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.clinica.MedicPanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class MedicListPanel extends AbstractListPanel {

    final MedicPanel medicPanel;

    public MedicListPanel(final MedicPanel panel) {
        super();

        this.medicPanel = panel;
    }

    @Override
    public final void doStuff() {
        // doStuff only runs the base class's init.
        init();
    }

    @Override
    public final ListTableModel createTableModel() {
        final String columnNames[] = {"Nume", "Prenume", "Functie",
                "Loc munca", "Telefon", "Telefon mobil", "Adresa"};
        // stringClasses(7) must stay in step with the seven column names.
        final Class[] columnClasses = AppUtils.stringClasses(7);
        final TableDataSource medicTableModel = new MedicTableModel();
        MedicPanel.setModel(this.medicPanel, new ListTableModel(columnNames, columnClasses,
                medicTableModel));
        return MedicPanel.getModel(this.medicPanel);
    }

    @Override
    public final JPanel createBottomPanel() {
        return null;
    }

    @Override
    public final Vector getRows() {
        // Rows come from getStaffList; each is read as a ClinicItem by MedicTableModel.
        return MedicPanel.getLogic(this.medicPanel)
                .getStaffList();
    }

}
