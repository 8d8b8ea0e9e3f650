/*
 * Handles the touch keypad's Enter key. It copies the keypad text into the code field, saves the
 * order through KeysTouchMain, and moves focus to the up component. The keypad is then cleared,
 * set back to 1.0 and focused again for the next entry.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class KeysTouchEnterListener
  implements ActionListener
{
   private KeysTouchMain main;

   public KeysTouchEnterListener(KeysTouchMain main)
   {
      this.main = main;
   }

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      this.main.codValue.setText(this.main.kp.valueS);
      this.main.saveOrderSafely();
      this.main.up.requestFocus();
      this.main.kp.clear();
      
      this.main.kp.setValue(1.0);
      
      this.main.kp.requestFocus();
   }
}
