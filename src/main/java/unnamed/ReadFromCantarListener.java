/*
 * Sets KeysTouchMain's readFromCantar flag to true on each action; this listener never sets it
 * back to false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class ReadFromCantarListener
  implements ActionListener
{
   private KeysTouchMain main;

   public ReadFromCantarListener(KeysTouchMain main)
   {
      this.main = main;
   }

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      this.main.readFromCantar = true;
   }
}
