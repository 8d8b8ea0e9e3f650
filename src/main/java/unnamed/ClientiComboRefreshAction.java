/*
 * On each notification, replaces the items of the panel's clients combo model with the full client
 * list from ClientManager.
 */
package unnamed;

import ro.ixsanix.facturi.gui.RaportIesiriPanel;

public final class ClientiComboRefreshAction implements Notifiable {
    private RaportIesiriPanel panel;

    public ClientiComboRefreshAction(RaportIesiriPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        this.panel.clientiComboModel.setItems(ClientManager.getInstance().getAllClients());
    }
}
