/*
 * On each click, asks the owner panel's logic to flush its payments; it performs no checks and
 * needs no order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshLogicListener
        implements ActionListener {
  private OrderPanel owner;

  RefreshLogicListener(OrderPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    owner.logic.flushPayments();
  }
}
