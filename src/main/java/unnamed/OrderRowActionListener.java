/*
 * Applies discounts to one order row through RestGuiUtils, with the panel as dialog owner and a
 * row index fixed at construction. It then reloads the order items and recomputes the order total
 * so the panel shows the new values.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class OrderRowActionListener
  implements ActionListener
{
   private JPanel panel;
   private int rowIndex;
   private OrderPanel orderPanel;

   OrderRowActionListener(OrderPanel orderPanel, JPanel panel, int rowIndex)
   {
      this.orderPanel = orderPanel;
      this.panel = panel;
      this.rowIndex = rowIndex;
   }

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      RestGuiUtils.applyDiscounts(this.panel, 
        this.orderPanel.order, this.rowIndex);
      this.orderPanel.reloadOrderItems();
      this.orderPanel.updateOrderTotal();
   }
}
