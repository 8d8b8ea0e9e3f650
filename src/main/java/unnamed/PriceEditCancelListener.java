/*
 * Closes the price dialog without copying any field values back, so salvat stays false unless save
 * already set it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PriceEditCancelListener
    implements ActionListener {

  public PriceEditCancelListener(PriceEditDialog priceEditDialogImpl) {
    this.dialog = priceEditDialogImpl;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }

  private PriceEditDialog dialog;
}
