/*
 * Deletes every line shown in the order table for the current slot's order through
 * main.logic.deleteItem, then reloads the table and refreshes the total and the payments. When
 * authentication is required and the slot's table is not active, a login is requested first and
 * its user is recorded on each deletion. A cancelled login aborts before anything is deleted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.utils.Order;

public final class SaveOrderListener3 implements ActionListener
{
  private KeysTouchMain main;

  public SaveOrderListener3(KeysTouchMain main)
  {
    this.main = main;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    Vector rows = main._orderTableModel.getRows();
    Order order = main.getOrder(main._currentSlot);
    // By default the deletions are recorded under the order's own user.
    StockRecord f = AccessManager.getInstance().findUser(order.getUser());
    AppSettings3 o = AppSettings3.getInstance();
    ItemKey byLocationId = KeysTouchMain.tableAt(main, main._currentSlot);
    StockRecord loginUser = null;
    if(o.needsAuth && !byLocationId.active)
    {
      loginUser = AccessManager.getInstance().requestLogin(UiUtils.mainFrame, AppSettings3.getInstance().loginRight);
    }

    // Aborts only in the case that required a login and got none.
    if(loginUser == null && o.needsAuth && !byLocationId.active)
    {
      return;
    }
    if (loginUser != null)
    {
      f = loginUser;
    }
    // Each line is deleted at its base price, with the last argument true when the table is
    // inactive.
    for (int i = 0; i < rows.size(); i++)
    {
      OrderLine po = (OrderLine) rows.elementAt(i);
      main.logic.deleteItem(order, po, f, "", po.basePrice, byLocationId, null, !byLocationId.active);
    }

    // The reload runs after all deletions, so the table shows the order's final state.
    main._orderTableModel.setSales(main.logic.getOrdersFiltered(order.getId(), KeysTouchMain.isCumulateSales(main), -1, new IndexOfItemFinder()));
    main.refreshTotal();
    KeysTouchMain.refreshPaymentsOf(main);
  }
}
