/*
 * On each notification, reloads the panel's clients combo model with every client returned by
 * ClientManager.getAllClients.
 */
package unnamed;

import ro.ixsanix.facturi.gui.RaportIesiriPanel;

public final class ClientiComboRefreshAction2 implements Notifiable {
    private RaportIesiriPanel panel;

    public ClientiComboRefreshAction2(RaportIesiriPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        this.panel.clientiComboModel.setItems(ClientManager.getInstance().getAllClients());
    }
}
