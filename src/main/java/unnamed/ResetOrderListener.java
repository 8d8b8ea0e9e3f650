/*
 * Clears the identified item and the code display, saves the order, and then resets the keypad and
 * the product combo. Focus ends on up, ready for the next entry.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class ResetOrderListener implements ActionListener
{
  private KeysTouchMain main;

  public ResetOrderListener(KeysTouchMain main)
  {
    this.main = main;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    main.identified = null;
    main.codValue.setText(" ");
    main.saveOrderSafely();
    main.kp.clear();
    main.produseCombo.refreshItems();
    main.produseCombo.setSelectedItem(null);
    main.up.requestFocus();
  }
}
