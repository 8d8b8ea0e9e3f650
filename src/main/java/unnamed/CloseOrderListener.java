/*
 * Closes the owner panel's order and resets the main orders view. It refuses when the order needs
 * an invoice but isOrderSettled reports false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;

final class CloseOrderListener
        implements ActionListener {
  private OrderPanel owner;
  private JPanel panel;

  CloseOrderListener(OrderPanel owner, JPanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    RestLogic.copyCount();
    if ((RestLogic.needsInvoice(owner.order)) &&
            (!owner.logic.isOrderSettled(
                    owner.order))) {
      DialogUtils.showNimbusMessage(panel, UiStrings.tipurileDePlataNuAcopera,
              UiStrings.nuPotContinua);
      return;
    }
    // Reached when no invoice is needed, or when the order is already settled.
    owner.settleOrder();
    owner.main.resetOrders();
  }
}
