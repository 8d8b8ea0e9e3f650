/*
 * Ensures an order exists, then lets the owner panel choose a delivery time, starting from the
 * order's current start time.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JPanel;

final class StartTimeListener
        implements ActionListener {
  private OrderPanel owner;
  private JPanel panel;

  StartTimeListener(OrderPanel owner, JPanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    owner.ensureOrder();
    // ensureOrder must come first, since owner.order is read right after it.
    owner.chooseDeliveryTime(panel, new Date(owner.order.getStartTime()));
  }
}
