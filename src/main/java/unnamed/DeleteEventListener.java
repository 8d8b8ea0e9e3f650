/*
 * Handles the delete item of the events-report popup. It requires a logged-in session whose user
 * holds the event-manager right, then asks for confirmation. It flags the event instance as
 * deleted on the shared manager connection and reloads the report. A missing login or missing
 * right each shows a message instead, and the popup is hidden in every path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.modules.fidelitybo.FidelityDao;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Logger;

final class DeleteEventListener implements ActionListener {
   private EventRecord2 event;
   private EventsReportMouseListener owner;
   private JPopupMenu menu;

   DeleteEventListener(EventsReportMouseListener owner, EventRecord2 event, JPopupMenu menu) {
      this.owner  = owner;
      this.event  = event;
      this.menu   = menu;
   }

   final public void actionPerformed(ActionEvent e) {
      StockRecord session = AdministrationPanel.session;

      if (session != null) {
         // The right is looked up by the session's id against a fixed group name.
         boolean allowed = AccessManager.getInstance().hasRight(session.id, "group_manager_evenimente");

         if (allowed) {
            if (DialogUtils.confirm(owner.component, "Stergem acest eveniment", UiStrings.confirmare)) {
               EventManager manager = EventManager.getInstance();

               // the event is only marked as canceled, not removed
               try {
                  FidelityDao dao = manager.getDao();
                  // Parameter 1 is the deleted flag, always true here; parameter 2 selects the
                  // instance by its id.
                  dao.markEventInstanceDeletedStatement.setBoolean(1, true);
                  dao.markEventInstanceDeletedStatement.setInt(2, event.id);
                  dao.markEventInstanceDeletedStatement.execute();
                  manager.connection.commit();
               }

               catch (SQLException ex) {
                  Logger.logException(manager, ex);

                  // On failure the transaction is rolled back, so the shared connection holds no
                  // half-done change when it is released.
                  try {
                     manager.connection.rollback();
                  }

                  catch (SQLException rollbackEx) {
                     Logger.logException(manager, ex);
                  }
               }

               finally {
                  manager.connection.release();
               }

               owner.report.loadData();
            }
         }

         else DialogUtils.showNimbusMessage(owner.component, "Drepturi insuficiente", UiStrings.nuPotContinua);
      }

      else DialogUtils.showNimbusMessage(owner.component, UiStrings.neautentificat, UiStrings.nuPotContinua);
      menu.setVisible(false);
   }
}
