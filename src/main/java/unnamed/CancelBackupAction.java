/*
 * Popup menu action for a document entry that, after two confirmations, runs one update tied to
 * the entry's timestamp in a transaction, then hides the menu and reloads the owning panel. The
 * panel listener, entry and menu are fixed at construction.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.prinezo.utils.noarch.Logger;

final class CancelBackupAction implements ActionListener {
    private DocumentsPopupListener panel;
    private Document2 entry;
    private JPopupMenu popupMenu;

    CancelBackupAction(DocumentsPopupListener documentsPopupListener, Document2 e, JPopupMenu menu) {
        panel = documentsPopupListener;
        entry = e;
        popupMenu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Both confirmation dialogs share the same title. Declining either one ends the action
        // with no database change and leaves the menu open.
        String message = AppUtils.lookup(UiStrings.atiEfectuatBackup, new String[0]);
        String title = UiStrings.confirmare;
        Component component = panel.component;
        if (DialogUtils.confirm(component, message, title)) {
            message = AppUtils.lookup(UiStrings.validareW2, new String[0]);
            component = panel.component;
            if (DialogUtils.confirm(component, message, title)) {
                RestLogic logic = RestLogic.getInstance();
                Timestamp timestamp = entry.date;
                try {
                    ClDaoImpl dao = logic.clDaoFactory();
                    // Parameters are bound in statement order before execute: parameter 1 gets the
                    // value 3, parameter 2 the entry's timestamp and parameter 3 the value 2.
                    dao.updateDocumentStatusTimeStatement.setInt(1, 3);
                    dao.updateDocumentStatusTimeStatement.setTimestamp(2, timestamp);
                    dao.updateDocumentStatusTimeStatement.setInt(3, 2);
                    dao.updateDocumentStatusTimeStatement.execute();
                    // Commit follows only a successful execute; an SQLException leads to a
                    // rollback instead, and release in finally runs on both paths.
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
                // The menu is hidden and the panel reloaded even when the update failed and was
                // rolled back.
                popupMenu.setVisible(false);
                panel.panel.loadData();
            }
        }
    }
}
