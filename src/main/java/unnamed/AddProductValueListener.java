/*
 * Asks the user for a numeric value and prints a label for the stored product with that number and
 * the owner panel's waiter. The prompt is prefilled with the value string given at construction.
 * Input that fails Validators.correctDouble prints nothing and shows an error message instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

final class AddProductValueListener
        implements ActionListener {
  /**
   * Panel whose waiter field is attached to each printed label.
   */
  private OrderPanel owner;
  private Product product;
  private JPanel panel;
  private String value;

  AddProductValueListener(OrderPanel owner, JPanel panel, String value,
                          Product product) {
    this.owner = owner;
    this.panel = panel;
    this.value = value;
    this.product = product;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    String reply;
    double processed;
    reply = JOptionPane.showInputDialog(
            panel, UiStrings.valoare, value);
    if (Validators.correctDouble(reply)) {
      processed = StringUtils.parseDouble(reply);
      RestLogic.copyCount().printProductLabel(product, processed,
              owner.waiter);
    } // valoare corecta

    else {
      DialogUtils.showNimbusMessage(panel,
              UiStrings.valoareIncorecta, UiStrings.nuPotContinua);
    }
  }
}
