/*
 * Opens the add/edit panel given at construction on the selected row: selectEntity receives the
 * row object, and that panel's tab is selected in the EasySellClientiPanel tabbed pane.
 */
package unnamed;

import ro.ixsanix.clienti.gui.EasySellClientiPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;

public final class PersFizicaEditCallback implements RowActions {
    private PersFizicaAddEditPanel editPanel;
    private EasySellClientiPanel panel;

    public PersFizicaEditCallback(EasySellClientiPanel panel, PersFizicaAddEditPanel editPanel) {
        this.panel = panel;
        this.editPanel = editPanel;
    }

    @Override
    public final void handleRow(Object selected) {
        editPanel.selectEntity(selected);
        EasySellClientiPanel.getTabbedPane(panel).setSelectedComponent(editPanel);
    }

    @Override
    public final void handleRowChange(Object oldPf, Object newPf, int columnNr) { }
}
