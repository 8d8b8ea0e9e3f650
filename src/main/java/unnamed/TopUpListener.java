/*
 * Asks for an amount, prefilled with 0, and registers it as a payment labelled "Incarcare" through
 * the owner panel's logic. Input that fails Validators.correctDouble shows an error message and
 * registers nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

final class TopUpListener          implements ActionListener {
  private JPanel panel;
  private OrderPanel owner;

  TopUpListener(OrderPanel owner, JPanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    String input;
    double amount;
    input = JOptionPane.showInputDialog(
            panel, UiStrings.valoareIncarcaCasa, "0");
    if (!Validators.correctDouble(input)) {
      DialogUtils.showNimbusMessage(panel,
              UiStrings.valoareIncorecta, UiStrings.nuPotContinua);
      return;

    }
    // Neither an order nor an access check is needed before registering.
    amount = StringUtils.parseDouble(input);
    owner.logic.registerPayment(amount, "Incarcare");
  }
}
