/*
 * Validates the dialog's quantity field, price field and warehouse choice, then stores the parsed
 * numbers in the dialog, marks it as saved and closes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class PriceEditSaveListener
    implements ActionListener {
  public PriceEditSaveListener(PriceEditDialog dialog, JTextField m_qty,
                               JTextField m_price) {
    this.dialog = dialog;
    this.quantityField = m_qty;
    this.priceField = m_price;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // An invalid number or a missing warehouse returns early and leaves the dialog open, with its
    // earlier cantitate, pret and salvat values unchanged.
    if (!UiUtils.isValidDoubleField(this.quantityField)) return;
    if (!UiUtils.isValidDoubleField(this.priceField)) return;
    if (dialog.magaziiCombo.getSelectedItem() == null) {
      DialogUtils.showNimbusMessage(dialog.parent, "Alegeti magazia", UiStrings.nuPotContinua);
      return;
    }
    String qty = this.quantityField.getText();
    String price = this.priceField.getText();
    dialog.cantitate = StringUtils.parseDouble(qty);
    dialog.pret = StringUtils.parseDouble(price);
    dialog.salvat = true;
    dialog.dispose();

  }

  private JTextField quantityField;
  private JTextField priceField;
  private PriceEditDialog dialog;

}
