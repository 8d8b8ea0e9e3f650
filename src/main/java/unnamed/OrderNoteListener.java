/*
 * On click, asks for a note and stores it for the client of the current order, prefixed with the
 * current date and time and ": ". Nothing is asked when the order has no client (id 0 or below),
 * and a cancelled dialog, which returns null, stores nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import ro.prinezo.utils.noarch.Formatters;

final class OrderNoteListener implements ActionListener {
  private Component parentComponent;
  private TouchOrderPanel orderPanel;
  OrderNoteListener ( TouchOrderPanel orderPanel, Component parentComponent ) {
    this.orderPanel = orderPanel;
    this.parentComponent = parentComponent;
  }
  @Override
  public final void actionPerformed ( ActionEvent event ) {
    this.orderPanel.ensureOrder(true);
    if ( this.orderPanel.order.getIdClient() > 0 ) {
      String note = JOptionPane.showInputDialog ( this.parentComponent,
          UiStrings.detalii, "" );
      if ( note != null ) {
        String timestamp = Formatters.DATE_AND_TIME_FORMAT.format ( new Date() );
        SubscriptionService.getInstance().updateCardType ( timestamp + ": " + note,
            this.orderPanel.order.getIdClient() );
      }
    }
  }
}
