/*
 * On notification, replaces the items of the panel's clients combo with all clients from
 * ClientManager, exactly as RefreshClientAction does.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class RefreshClientAltAction implements Refreshable {

    private EditFisaPanel panel;

    public RefreshClientAltAction(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void onNotify() {		
        EditFisaPanel.getClientsComboModel(this.panel).setItems(ClientManager.getInstance().getAllClients());
    }
}
