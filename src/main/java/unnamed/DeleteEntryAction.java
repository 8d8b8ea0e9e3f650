/*
 * Popup menu action that, without asking for confirmation, runs deleteStockConsumAfterStmt and
 * resetDocumentStatusAfter for the entry's timestamp in one transaction. It then hides the menu
 * and reloads the owning panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.db.StocksDao;
import ro.prinezo.utils.noarch.Logger;

final class DeleteEntryAction implements ActionListener {
    private DocumentsPopupListener panel;
    private Document2 entry;
    private JPopupMenu popupMenu;

    DeleteEntryAction(DocumentsPopupListener documentsPopupListener, Document2 e, JPopupMenu menu) {
        panel = documentsPopupListener;
        entry = e;
        popupMenu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        RestLogic logic = RestLogic.getInstance();
        Timestamp timestamp = entry.date;
        try {
            StocksDao dao = logic.stockLogic.getDao();
            dao.deleteStockConsumAfterStmt.setTimestamp(1, timestamp);
            // Both changes share one commit. An SQLException in either one leads to a rollback
            // request, and release in finally runs on every path.
            dao.deleteStockConsumAfterStmt.execute();
            logic.getClDao().resetDocumentStatusAfter(timestamp);
            logic.transactionManager.commit();
        } catch (SQLException e) {
            Logger.logException(logic, e);
            try {
                logic.transactionManager.rollback();
            } catch (SQLException sQLException) {
                Logger.logException(logic, sQLException);
            }
        } finally {
            logic.transactionManager.release();
        }
        // The menu is hidden and the panel reloaded whether or not the changes were committed.
        popupMenu.setVisible(false);
        panel.panel.loadData();
    }
}
