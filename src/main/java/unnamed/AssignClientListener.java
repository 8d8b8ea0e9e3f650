/*
 * Reassigns the order's current client with a delivery address picked through LivrariMainPanel,
 * then refreshes the main orders table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;

final class AssignClientListener
        implements ActionListener {
  private OrderPanel owner;

  AssignClientListener(OrderPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    AddressValue addr;
    ClientManager cm;
    Client client;
    cm = ClientManager.getInstance();
    // owner.order is dereferenced without a check, so an order must already be set when this runs.
    client = cm.loadClient(owner.order.getIdClient());
    addr = LivrariMainPanel.findDeliveryAddress(client, (String) null);
    // When no address is found, nothing on the order is changed.
    if (addr == null) return;
    RestLogic.copyCount().setOrderClient(owner.order, client.getId(),
                                         addr.toString());
    owner.main.refreshOrdersTable(owner.order);
  }
}
