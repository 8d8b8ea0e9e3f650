/*
 * Handles the save button of ProductSelectionPanel2. It stores the keypad text as the quantity, or
 * 1 when the text is not a valid integer such as "2.5" or empty. It then sets saveAndQuit and
 * disposes the panel's parent dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.utils.noarch.Validators;

final class QuantityOkListener
  implements ActionListener
{
   private NumericKeypad quantityField;
   private ProductSelectionPanel2 parentPanel;

   QuantityOkListener(ProductSelectionPanel2 parentPanel, NumericKeypad quantityField)
   {
      this.parentPanel = parentPanel;
      this.quantityField = quantityField;
   }

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      String quantity;
      if (Validators.correctInteger(quantity = this.quantityField.valueS))
         this.parentPanel.quantity = Integer.parseInt(quantity);
      else {
         this.parentPanel.quantity = 1;
      }
      this.parentPanel.saveAndQuit = true;
      this.parentPanel.parent.dispose();
   }
}
