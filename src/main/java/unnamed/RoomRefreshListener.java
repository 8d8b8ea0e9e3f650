/*
 * On notification, passes every client from ClientManager to the setData of the panel's clients
 * combo box model, the same work ReservationRefreshListener does.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;

public final class RoomRefreshListener implements Notifiable {
    private ListaRezervariPanel panel;

    public RoomRefreshListener(ListaRezervariPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        ListaRezervariPanel.getClientsComboModel(this.panel).setData(ClientManager.getInstance().getAllClients());
    }
}
