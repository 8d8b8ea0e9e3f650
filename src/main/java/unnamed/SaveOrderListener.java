/*
 * Locks the owner panel's order through its logic, then reloads the item list and total so the
 * panel shows the order as it is after locking.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveOrderListener
        implements ActionListener {
  private OrderPanel owner;

  SaveOrderListener(OrderPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    owner.logic.lockOrder(owner.order);
    owner.reloadOrderItems();
    owner.updateOrderTotal();
  }
}
