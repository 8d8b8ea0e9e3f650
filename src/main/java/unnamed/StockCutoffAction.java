package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.db.StocksDao;
import ro.prinezo.utils.noarch.Logger;

/**
 * Deletes stock records from just after the entry's time up to a far-future bound, in one
 * transaction.
 */
final class StockCutoffAction implements ActionListener {
    private Document2 entry;

    StockCutoffAction(Document2 e) {
        entry = e;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        StockLogic logic = StockLogic.getInstance();
        Timestamp timestamp = entry.date;
        StockLogic stockLogic = logic;
        try {
            // One millisecond is added so records stamped exactly at the entry's time are kept.
            Timestamp timestamp2 = new Timestamp(timestamp.getTime() + 1);
            StocksDao dao = stockLogic.getDao();
            Timestamp futureTimestamp = DateUtils.futureTimestamp();
            Timestamp timestamp3 = timestamp2;
            StocksDao stocksDao = dao;
            dao.deleteFisaIntervalStmt.setTimestamp(1, timestamp3);
            stocksDao.deleteFisaIntervalStmt.setTimestamp(2, futureTimestamp);
            stocksDao.deleteFisaIntervalStmt.execute();
            // A failure is logged and rolled back; the user sees no message.
            stockLogic.transactions.commit();
        } catch (SQLException e) {
            Logger.logException(stockLogic, e);
            try {
                stockLogic.transactions.rollback();
            } catch (SQLException sQLException) {
                Logger.logException(stockLogic, sQLException);
            }
        } finally {
            stockLogic.transactions.release();
        }
    }
}
