/*
 * On notification, replaces the items of the panel's clients combo with all clients from
 * ClientManager.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class RefreshClientAction implements Refreshable {

    private EditFisaPanel panel;

    public RefreshClientAction(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void onNotify() {		
        EditFisaPanel.getClientsComboModel(this.panel).setItems(ClientManager.getInstance().getAllClients());
    }
}
