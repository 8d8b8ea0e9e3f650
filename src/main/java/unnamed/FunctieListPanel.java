/*
 * Supplies the function list to AbstractListPanel: one read-only column, built by
 * FunctieTableColumns, over the rows returned by getClinicList().
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.clinica.FunctiePanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class FunctieListPanel extends AbstractListPanel {

    final FunctiePanel functiePanel;

    public FunctieListPanel(FunctiePanel functiePanel) {
        this.functiePanel = functiePanel;
    }

    @Override
    public final void doStuff() {
        init();
    }

    @Override
    public final ListTableModel createTableModel() {
        // The model is stored on the FunctiePanel so that FunctieSaveAction and
        // FunctieDeleteAction reload this same model after they write.
        FunctiePanel.setModel(functiePanel, new ListTableModel(new String[]{"Functie"},
                AppUtils.stringClasses(2), new FunctieTableColumns()));
        return FunctiePanel.getModel(functiePanel);
    }

    @Override
    public final JPanel createBottomPanel() {
        return null;
    }

    @Override
    public final Vector getRows() {
        return FunctiePanel.getLogic(functiePanel).getClinicList();
    }
}
