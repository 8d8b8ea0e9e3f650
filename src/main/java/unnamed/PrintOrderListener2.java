/*
 * Passes the order table's sales rows and total, together with the waiter and the current order,
 * to RestGuiUtils.transferStock with false as its second argument. A message is shown only when
 * that call returns true.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class PrintOrderListener2 implements ActionListener
{
  private KeysTouchMain main;
  private Component component;

  public PrintOrderListener2(KeysTouchMain main, Component component)
  {
    this.main = main;
    this.component = component;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    Vector rows = main._orderTableModel.getSales();
    double totalAmount = main._orderTableModel.getTotal();
    boolean transferStock = RestGuiUtils.transferStock(component, false, rows, totalAmount, main.waiter, main.getCurrentOrder());
    if(transferStock)
    {
      DialogUtils.showError(component, UiStrings.operatieExecutata, UiStrings.succes);
    }
  }
}
