/*
 * Replaces the stored per-user column choices with the ones picked in the users table, all inside
 * one transaction. First one delete runs with both parameters set to -1. Then each row whose
 * selectedColumn is above zero gets one insert, and the transaction is committed at the end. Any
 * SQLException is logged and rolled back, and the method returns before the confirmation dialog.
 * The connection is released on every path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.pda2.UsersPdaPanel;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.prinezo.utils.noarch.Logger;

public final class ApplyStockAction implements ActionListener {
   private JPanel panel;
   private UsersPdaPanel usersPanel;

   public ApplyStockAction(UsersPdaPanel usersPanel, JPanel panel) {
      this.usersPanel = usersPanel;
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      RestLogic logic = RestLogic.copyCount();
      // The rows come straight from the panel's table model, and each one is cast to UserRow
      // below, so the model must hold only UserRow objects.
      Vector rows = UsersPdaPanel.getTableModel(this.usersPanel).data;

      try {
         ClDaoImpl dao;
         (dao = logic.clDaoFactory()).deletePdaUsersStatement.setInt(1, -1);
         dao.deletePdaUsersStatement.setInt(2, -1);
         dao.deletePdaUsersStatement.execute();
         Iterator iterator = rows.iterator();

         while(iterator.hasNext()) {
            UserRow row;
            // A row with selectedColumn zero or below gets no insert, so a row with selectedColumn
            // 0 adds nothing after the delete.
            if ((row = (UserRow)iterator.next()).selectedColumn > 0) {
               ClDaoImpl rowDao = logic.clDaoFactory();
               int userId = row.userId;
               int selectedColumn = row.selectedColumn;
               rowDao.insertPdaUsersStatement.setInt(1, userId);
               rowDao.insertPdaUsersStatement.setInt(2, selectedColumn);
               rowDao.insertPdaUsersStatement.execute();
            }
         }

         logic.transactionManager.commitConnection();
      } catch (SQLException e) {
         Logger.logException(logic, e);

         try {
            logic.transactionManager.rollbackConnection();
         } catch (SQLException e1) {
            Logger.logException(logic, e1);
         }
         return;
      } finally {
         // Running in finally, the release follows the commit and also the rollback-and-return
         // path.
         logic.transactionManager.releaseConnection();
      }

      // The message shows only when the save was committed.
      DialogUtils.showError(this.panel, "Operatie efectuata", UiStrings.succes);
   }
}
