/*
 * When notified, replaces the clients in the sheet panel's combo model with ClientManager's full
 * client list.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.hotelanvelope.ListaFisePanel;

public final class ListaFiseRefreshListener implements Refreshable
{
    private ListaFisePanel panel;
    
    public ListaFiseRefreshListener(ListaFisePanel parent)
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
