/*
 * When notified, reloads the sheet panel's client combo model from ClientManager's full client
 * list, the same step ListaFiseRefreshListener performs.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.hotelanvelope.ListaFisePanel;

public final class ListaFiseReloadListener implements Refreshable
{    
    private ListaFisePanel panel;
    
    public ListaFiseReloadListener(ListaFisePanel parent)
    {
        panel = parent;
    }
    
    @Override
    public final void onNotify()
    {
        ListaFisePanel.getClientsComboModel(panel).setClients(
            ClientManager.getInstance().getAllClients());
    }
}
