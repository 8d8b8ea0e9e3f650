/*
 * An order panel that, when an order with a client is closed, first deletes the client's account
 * orders. It then posts an opposite transaction for each remaining account value, so the balance
 * ends at zero, and passes on to the normal close. The deletions and the transactions run on the
 * logic's transaction manager and are committed or rolled back together.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.gui.touch6.TouchMain6;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.prinezo.utils.noarch.Logger;

public final class ZeroBalanceOrder extends TouchOrderPanel2 {
  public ZeroBalanceOrder ( RestLogic logic, TouchMain6 main,
      AppSettings3 settings, Vector items, boolean firstFlag,
      boolean secondFlag, String title ) {
    super ( logic, main, settings, items, firstFlag, secondFlag, false, false, false,
        true, false, true, false, true, title,
        AppSettings3.getInstance().consumeAccountBuilder,
        AppSettings3.getInstance().warehouseCodeBuilder,
        AppSettings3.getInstance().warehouseCodeBuilderAlt );
    refreshOrderSalesAtClient = true;
  }
  @Override
  public final void closeOrder ( boolean flag ) {
    // Orders without a client skip the zeroing but still reach super.closeOrder.
    if ( order != null && order.getIdClient() > 0 ) {
      RestLogic restLogic = this.logic;
      int clientId = order.getIdClient();
      try {
        // The DAO is set up on the logic's connection before its query runs there.
        restLogic.getClDaoImpl();
        // The ids of the client's account orders are read on the logic's open connection, and each
        // of those orders is deleted.
        Vector orderIds = ClDaoImpl
            .clientAccountOrderIds ( clientId,
                restLogic.transactionManager
                    .getConnection().connection );
        Iterator iterator = orderIds.iterator();
        Integer orderId;
        Vector entries;
        while ( iterator.hasNext() ) {
          orderId = ( Integer ) iterator.next();
          restLogic.deleteOrderById ( orderId.intValue() );
        }
        // Account values are read after the deletions, so they reflect what remains. For example,
        // a value of 40.0 gets a settlement of -40.0.
        entries = ClientManager.getInstance().getAccountValues (
            clientId, - 1 );
        iterator = entries.iterator();
        while ( iterator.hasNext() ) {
          ValueEntry entry = ( ValueEntry ) iterator.next();
          // post the opposite amount so the client's balance ends at zero
          ClientManager.getInstance().addTransaction (
              entry.item.id, clientId, - entry.amount,
              "Corectie sold la zero", - 1,
              TranzactieContType.SETTLEMENT, null );
        }
        // A single commit covers both the deletions and the settlements.
        restLogic.transactionManager.commitConnection();
      } catch ( SQLException e ) {
        Logger.logException ( restLogic, e );
        try {
          restLogic.transactionManager.rollbackConnection();
        } catch ( SQLException e1 ) {
          Logger.logException ( restLogic, e );
        }
      } finally {
        restLogic.transactionManager.releaseConnection();
      }
    }
    // The normal close runs even when the zeroing failed and was rolled back.
    super.closeOrder ( flag );
  }
}
