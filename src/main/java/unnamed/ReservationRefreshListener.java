/*
 * On notification, passes every client from ClientManager to the setData of the panel's clients
 * combo box model.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;

public final class ReservationRefreshListener implements Notifiable
{
    private ListaRezervariPanel panel;

    public ReservationRefreshListener(ListaRezervariPanel panel) {
        this.panel = panel;
    }


    @Override
    public final void onNotify() {
        ListaRezervariPanel.getClientsComboModel(this.panel).setData(ClientManager.getInstance().getAllClients());
    }
}
