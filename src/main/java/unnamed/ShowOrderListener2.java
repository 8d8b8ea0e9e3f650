/*
 * When the action fires and an order is loaded, it passes the host panel and the current order to
 * RestGuiUtils.setFiscalCode. With no order loaded, nothing happens.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class ShowOrderListener2
  implements ActionListener
{
   private JPanel panel;
   private OrderPanel orderPanel;

   ShowOrderListener2(OrderPanel orderPanel, JPanel panel)
   {
      this.orderPanel = orderPanel;
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      if (this.orderPanel.order != null) {
         RestGuiUtils.setFiscalCode(this.panel, this.orderPanel.order);
      }
   }
}
