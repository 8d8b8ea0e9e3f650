/*
 * Routes row actions from a clients table to the panel returned by ClientiPanel.getJuridicAddEdit:
 * the row object becomes that panel's edited object, and the panel's tab is brought to the front.
 */
package unnamed;

import ro.ixsanix.clienti.gui.ClientiPanel;

public final class ClientPanelCallback implements RowActions {
  
    private ClientiPanel panel;
    
    public ClientPanelCallback(ClientiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRow(Object selected) {
        ClientiPanel.getJuridicAddEdit(panel).setEditedObject(selected);
        ClientiPanel.getTabbedPane(panel).setSelectedComponent(ClientiPanel.getJuridicAddEdit(panel));
    }

    @Override
    public final void handleRowChange(Object oldPf, Object newPf, int columnNr) {
        ClientiPanel.getJuridicAddEdit(panel).setEditedObject(oldPf);
        ClientiPanel.getTabbedPane(panel).setSelectedComponent(ClientiPanel.getJuridicAddEdit(panel));
    }
}
