/*
 * Adds tips to the owner panel's current order, then refreshes its item table and total. It needs
 * an order, asks the logic for a suggested tip amount and lets the user edit it. It then applies
 * the entered amount and reloads the order's lines.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

final class AddTipsListener
        implements ActionListener {
  private OrderPanel owner;
  private JPanel panel;

  AddTipsListener(OrderPanel owner, JPanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    double tips;
    double processed;
    Vector v;
    String reply;
    if (owner.order == null) {
      DialogUtils.showNimbusMessage(panel,
              UiStrings.comandaGoala, UiStrings.nuPotContinua);
      return;

    }

    // verificam ca se poate calcula baza pentru tips
    tips = owner.logic.getTipAmount(owner.order);
    // Negative amounts are error codes: -1 and -2 each show their own message, and any other
    // negative value, such as -3, returns without a message.
    if (tips < 0) {
      if (tips == -1) DialogUtils.showNimbusMessage(panel,
              UiStrings.completatiCodProdusTips,
              UiStrings.nuPotContinua);
      else if (tips == -2) DialogUtils.showNimbusMessage(
              panel, UiStrings.codProdusTipsIncorect,
              UiStrings.nuPotContinua);
      return;

    }

    // cerem suma de tips
    reply = JOptionPane.showInputDialog(
            panel, UiStrings.totalTips, AppUtils.formatMoney2(tips));
    if (!Validators.correctDouble(reply)) {
      DialogUtils.showNimbusMessage(panel,
              UiStrings.valoareIncorecta, UiStrings.nuPotContinua);
      return;

    }
    processed = StringUtils.parseDouble(reply);

    // aplicam si reincarcam comanda
    owner.logic.applyTips(owner.order, processed, owner.waiter);
    // The order's lines are fetched again after applyTips, so the table and the total reflect what
    // applyTips stored.
    v = owner.logic.getOrdersFiltered(owner.order.getId(), true,
                                      -1, new IndexOfItemFinder());
    owner.orderTm.setSales(v);
    owner.updateOrderTotal();
  }
}
