/*
 * When notified, replaces the items of the panel's client combo model with every client from
 * ClientManager, so the selector shows the current list.
 */
package unnamed;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class PanelRefreshCallback implements Notifiable
{
  private AddFacturaPanel addFacturaPanel;

  public PanelRefreshCallback(AddFacturaPanel addFacturaPanel)
  {
  	this.addFacturaPanel = addFacturaPanel;
  }

	/* (non-Javadoc)
   * @see Notifiable#onNotify()
   */
  public final void onNotify() {
    FilterableListModel model = AddFacturaPanel.getClientsComboModel(addFacturaPanel);
    ClientManager cm = ClientManager.getInstance();
    model.setItems(cm.getAllClients());
  }


}
