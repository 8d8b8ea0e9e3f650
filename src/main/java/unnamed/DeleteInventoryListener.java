/*
 * Deletes the inventory currently loaded in the panel, after a modify or manage rights check and a
 * confirmation. An open inventory is removed inside the stock logic's transaction: a pre-delete
 * hook runs with the inventory's timestamp, then the DAO's prepared correction-delete statement
 * runs and the transaction commits. An SQL error is logged and rolled back, and the transaction is
 * ended in every case. Afterwards the warehouse combo returns to its first entry and the table is
 * emptied.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.db.StocksDao;
import ro.ixsanix.stocks.gui.StocFapticPanel;
import ro.prinezo.utils.noarch.Logger;

public final class DeleteInventoryListener implements ActionListener {
  private StocFapticPanel panel;
  private JComponent component;

  public DeleteInventoryListener(StocFapticPanel deleteCorrection,
      JComponent jPopupMenuImpl) {
    this.panel = deleteCorrection;
    this.component = jPopupMenuImpl;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (!panel.canModify && !panel.canManage) {
      DialogUtils.showNimbusMessage(component,
          AppUtils.lookup(UiStrings.drepturiInsuficienteModificare, new String[0]), UiStrings.nuPotContinua);
      return;
    }
    // With no inventory loaded the action does nothing, not even the confirmation.
    if (StocFapticPanel.getInventar(panel) == null) return;
    if (DialogUtils.confirm(component, "Stergem acest inventar", UiStrings.confirmare)) {
      StockLogic logic = StocFapticPanel.getStockLogic(panel);
      int inventarId = StocFapticPanel.getInventar(panel).code;
      Timestamp inventarDate = StocFapticPanel.getInventar(panel).timestamp;
      try {
        // document type 9 is the inventory; validated ones stay
        if (!((RestLogic) logic.documentLogic).isOpen(9, inventarId)) {
          DialogUtils.showNimbusMessage(component, "Documentele validate nu se pot sterge", UiStrings.nuPotContinua);
        } else {
          // Called ahead of the delete statement and inside the same try block, with the loaded
          // inventory's timestamp.
          logic.beforeInventoryDelete(inventarDate);
          StocksDao dao = logic.getDao();
          dao.deleteCorectieStmt.setInt(1, inventarId);
          dao.deleteCorectieStmt.execute();
          logic.transaction.commit();
        }
      } catch (SQLException ex) {
        Logger.logException(logic, ex);
        try {
          logic.transaction.rollback();
        } catch (SQLException ex1) {
          Logger.logException(logic, ex1);
        }
      } finally {
        logic.transaction.end();
      }
      // Runs after the transaction ends whatever the outcome, including when a validated inventory
      // was kept, so the view is reset every time the user confirms.
      StocFapticPanel.getMagazii(panel).setSelectedIndex(0);
      panel.tableModel.setData(new Vector());
    }
  }
}
