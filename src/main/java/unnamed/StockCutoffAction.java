/*
 * Runs deleteFisaIntervalStmt from just after the entry's timestamp up to
 * DateUtils.futureTimestamp, inside a StockLogic transaction. The transaction commits on success,
 * rolls back on SQLException and is always released. No menu is hidden and no view is reloaded.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.db.StocksDao;
import ro.prinezo.utils.noarch.Logger;

final class StockCutoffAction implements ActionListener {
    private Document2 entry;

    StockCutoffAction(Document2 e) {
        entry = e;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        StockLogic logic = StockLogic.getInstance();
        Timestamp timestamp = entry.date;
        try {
            // Adding one millisecond leaves the entry's own instant out: for an entry at
            // 12:00:00.000, the range starts at 12:00:00.001.
            Timestamp deleteFrom = new Timestamp(timestamp.getTime() + 1);
            StocksDao dao = logic.getDao();
            Timestamp futureTimestamp = DateUtils.futureTimestamp();
            dao.deleteFisaIntervalStmt.setTimestamp(1, deleteFrom);
            dao.deleteFisaIntervalStmt.setTimestamp(2, futureTimestamp);
            dao.deleteFisaIntervalStmt.execute();
            logic.transactions.commit();
        } catch (SQLException e) {
            Logger.logException(logic, e);
            try {
                logic.transactions.rollback();
            } catch (SQLException sQLException) {
                Logger.logException(logic, sQLException);
            }
        } finally {
            logic.transactions.release();
        }
    }
}
