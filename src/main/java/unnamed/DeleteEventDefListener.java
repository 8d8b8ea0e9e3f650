/*
 * Handles the delete item of the event-definition popup. After the user confirms, it archives the
 * definition through a prepared statement instead of removing the row, and commits. It then
 * refreshes the definitions panel and notifies other listeners. The popup is hidden whether or not
 * the user confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.modules.fidelitybo.EvDefPanel;
import ro.ixsanix.restaurant.modules.fidelitybo.FidelityDao;
import ro.prinezo.utils.noarch.Logger;

final class DeleteEventDefListener implements ActionListener {
   private EventDefinition eventDef;
   private EventDefTableMouseListener owner;
   private JPopupMenu menu;

   DeleteEventDefListener(EventDefTableMouseListener owner, EventDefinition eventDef, JPopupMenu menu) {
      this.owner    = owner;
      this.eventDef = eventDef;
      this.menu     = menu;
   }

   final public void actionPerformed(ActionEvent e) {
      if (DialogUtils.confirm(EvDefPanel.getParent(owner.panel), "Doriti sa stergeti \"" + this.eventDef.label + "\"", UiStrings.confirmare)) {
         EventManager manager = EventManager.getInstance();

         try {
            FidelityDao dao = manager.getDao();
            dao.archiveEventDefStatement.setInt(1, eventDef.id);
            dao.archiveEventDefStatement.executeUpdate();
            // The commit runs on the shared manager connection, which the finally block releases
            // whether the update succeeds or throws.
            manager.connection.commit();
         }

         catch (SQLException ex) {
            Logger.logException(manager, ex);
         }

         finally {
            manager.connection.release();
         }

         // Refresh and notification run even after an SQL failure, because the exception is only
         // logged.
         owner.panel.refresh();
         AppSingleton.getInstance().notifyListeners(DisplayKeys.codeD);
      }

      menu.setVisible(false);
   }
}
