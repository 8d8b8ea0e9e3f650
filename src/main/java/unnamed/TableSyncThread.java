/*
 * Runs forever, repeating every 10 minutes. When a payment type name is configured and found, it
 * reads the ids returned by paidFiscalOrderIdsStatement for that type's id and calls
 * markOrderNonFiscal on each of them. The query and the commit use the transaction of one
 * RestLogic copy, which is rolled back on SQLException and released in finally. Each mark goes
 * through a separate RestLogic.copyCount() result.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Every 10 minutes processes the orders paid with the configured payment type
 * 
 */
public final class TableSyncThread extends Thread {

    @Override
    public final void run() {
        while (true) {
            final String appTypeName = AppSettings2.getInstance().paymentTypeName;
            // A name rejected by Validators.correctString skips the round without creating a
            // RestLogic, but the thread still sleeps.
            if (Validators.correctString(appTypeName)) {
                final RestLogic restLogic = RestLogic.copyCount();
                final PaymentType te = PaymentTypeService.getInstance().findByName(appTypeName);
                if (te != null) {
                    try {
                        //
                        // find all orders of the payment type and mark each one non fiscal
                        //
                        final ClDaoImpl dao = restLogic.getClDaoFactory();
                        final int appTypeId = te.id;
                        // Collecting the ids first means the result set is closed before any order
                        // is updated.
                        final Vector<Integer> ids = new Vector<Integer>();
                        dao.paidFiscalOrderIdsStatement.setInt(1, appTypeId);
                        final ResultSet rs = dao.paidFiscalOrderIdsStatement.executeQuery();
                        while (rs.next()) {
                            final Integer orderId = rs.getInt(1);
                            ids.add(orderId);
                        }
                        rs.close();
                        for (int i = 0; i < ids.size(); ++i) {
                            final Integer orderId = ids.elementAt(i);
                            // Each call goes through a fresh RestLogic.copyCount() rather than
                            // restLogic.
                            RestLogic.copyCount().markOrderNonFiscal(orderId);
                        }
                        restLogic.transactionManager.commit();
                    } catch (SQLException e) {
                        Logger.logException(restLogic, e);
                        try {
                            restLogic.transactionManager.rollback();
                        } catch (SQLException e1) {
                            Logger.logException(restLogic, e);
                        }
                    } finally {
                        restLogic.transactionManager.release();
                    }
                } else {
                    // A configured name with no matching payment type is logged again in every
                    // round.
                    Logger.logWarning(restLogic, "TP is null!!");
                }
            }
            try {
                // 600000 ms is 10 minutes; an interrupt only shortens the wait.
                Thread.sleep(600000L);
            } catch (InterruptedException e) {
            }
        }
    }

}
