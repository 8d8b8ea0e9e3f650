/*
 * Sets a flag on the owner panel's stored order through the orders store's prepared delayedUpdate
 * statement, inside RestLogic's transaction, after an optional access check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;

final class MarkOrderListener
        implements ActionListener {
  private OrderPanel owner;

  MarkOrderListener(OrderPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    RestLogic rl;
    StockRecord config;
    if (owner.order == null)
      return;
    config = null;
    if (owner.config.markOrderNeedsAuth) config =
            AccessManager.getInstance().checkAccess(
                    UiUtils.mainFrame, AppSettings3.getInstance().accessKey);
    if (((config != null) || (!owner.config.markOrderNeedsAuth))) {
      rl = RestLogic.copyCount();
      Order order = owner.order;
      // Any SQLException is logged and the transaction rolled back, and a failing rollback is
      // logged too; the finally block calls release even when commit or rollback fails.
      try {
        OrdersImpl orders = rl.getOrdersStore();
        int id = order.getId();
        // setam indicatorul comenzii pe 1
        orders.delayedUpdate.setInt(1, 1);
        // Parameter 2 receives the order id that selects the row.
        orders.delayedUpdate.setInt(2, id);
        orders.delayedUpdate.execute();
        rl.transaction.commit();
      } catch (SQLException e) {
        Logger.logException(rl, e);
        try {
          rl.transaction.rollback();
        } catch (SQLException e1) {
          Logger.logException(rl, e1);
        }
      } finally {
        rl.transaction.release();
      }
    }
  }
}
