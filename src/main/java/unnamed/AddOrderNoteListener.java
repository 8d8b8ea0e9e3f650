/*
 * Saves a free-text note for the current order's client, prefixed with the current date and time,
 * through SubscriptionService.updateCardType. ensureOrder runs first, so the order exists before
 * its client id is read. The input prompt is shown only when that id is above zero. A cancelled
 * prompt returns null and nothing is sent.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Formatters;

final class AddOrderNoteListener
  implements ActionListener
{
   private JPanel panel;
   private OrderPanel orderPanel;

   AddOrderNoteListener(OrderPanel orderPanel, JPanel panel)
   {
      this.orderPanel = orderPanel;
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      this.orderPanel.ensureOrder();
      String detalt;
      if ((this.orderPanel.order.getIdClient() > 0) && 
        ((detalt = 
        JOptionPane.showInputDialog(this.panel, UiStrings.detalii, "")) != null))
      {
         // The text passed on has the form "<date and time>: <note>", built from the moment of the
         // click.
         String date = Formatters.DATE_AND_TIME_FORMAT.format(new Date());
         
         SubscriptionService.getInstance().updateCardType(
           date + ": " + detalt, 
           this.orderPanel.order.getIdClient());
      }
   }
}
