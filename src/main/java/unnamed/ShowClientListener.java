/*
 * Opens an OrderPrintDialog for the owner panel's order and client, loaded with the order's lines.
 * It stops with a message when there is no order or no client.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;

final class ShowClientListener
        implements ActionListener {
  private OrderPanel owner;
  private JPanel panel;

  ShowClientListener(OrderPanel owner, JPanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    boolean pa;
    if (owner.order == null) {
      DialogUtils.showNimbusMessage(panel,
              UiStrings.comandaGoala, UiStrings.nuPotContinua);
      return;

    }
    // Client ids of zero or below count as no client, so both -1 and 0 are refused.
    if (owner.order.getIdClient() <= 0) {
      DialogUtils.showNimbusMessage(panel,
              UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
      return;

    }
    // Whether the order has an ECR mapping is passed to the dialog as its last argument.
    pa = RestLogic.copyCount().hasEcrMapping(owner.order.getId());
    // The invoicing dialog is filled with the order's lines, as the other order panels do.
    Hashtable criteria = new Hashtable();
    criteria.put("id_order_key", owner.order.getId());
    Vector billItems = owner.logic.getOrderList(criteria, true, 1);
    new OrderPrintDialog(panel, billItems, owner.order.getIdClient(), owner.waiter, "", null, pa);
  }
}
