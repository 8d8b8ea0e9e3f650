/*
 * OK-button handler: when the combo has a selection, it stores the client and its id on the panel
 * and closes the dialog. With no selection it returns and the dialog stays open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class OkListener implements ActionListener
{
  private ClientPanel panel;

  OkListener(ClientPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent ev)
  {
    Object selected = panel.clienti.getSelectedItem();
    if (selected == null)
    {
      return;
    }
    panel.selectedClient = (Client) selected;
    panel.selectedId = panel.selectedClient.getId();
    panel.dialog.dispose();
  }
}
