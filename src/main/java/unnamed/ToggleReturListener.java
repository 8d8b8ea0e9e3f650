/*
 * Each action reads the order panel's isRetur flag and passes its negation to setRetur, switching
 * the mode back and forth.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleReturListener
  implements ActionListener
{
   private OrderPanel orderPanel;

   ToggleReturListener(OrderPanel orderPanel)
   {
      this.orderPanel = orderPanel;
   }

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      this.orderPanel.setRetur(!this.orderPanel.isRetur);
   }
}
