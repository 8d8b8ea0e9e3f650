/*
 * Saves the warehouse form of the panel, either inserting a new warehouse or updating the one in
 * edit mode. A name that fails the string validator stops the save and returns focus to the name
 * field. Both paths run in the stock logic's shared transaction, commit, and notify
 * WAREHOUSES_CHANGED listeners. On an SQLException they log it, roll back, show the database
 * message and return with the form left as it was, and the transaction is ended in every case.
 * After a success the panel refreshes its views, empties the entry form and focuses the name
 * field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.db.StocksDao;
import ro.ixsanix.stocks.gui.MagaziiPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class SaveMagaziiListener implements ActionListener {
  private MagaziiPanel magaziiPanel;
  private JPanel container;

  public SaveMagaziiListener(MagaziiPanel mpAdd, JPanel container) {
    this.magaziiPanel = mpAdd;
    this.container = container;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    String name = MagaziiPanel.getMpText(magaziiPanel).getText();
    if (!Validators.correctString(name)) {
      DialogUtils.showNimbusMessage(container, "Completati numele magaziei", UiStrings.nuPotContinua);
      MagaziiPanel.getMpText(magaziiPanel).requestFocus();
      return;
    }
    // No warehouse in edit mode means the form describes a new warehouse.
    if (MagaziiPanel.getToEdit(magaziiPanel) == null) {
      try {
      // The account fields, the marfa checkbox and the cost and profit centres are passed as the
      // panel's raw text; only the name is checked.
      StockLogic.getInstance().insertMagazie
          (name,
              MagaziiPanel.getContMP(magaziiPanel).getText(),
              MagaziiPanel.getContMarfuri(magaziiPanel).getText(),
              MagaziiPanel.getContTvaNeex(magaziiPanel).getText(),
              MagaziiPanel.getContAdaos(magaziiPanel).getText(),
              MagaziiPanel.getMarfaCheck(magaziiPanel).isSelected(),
              MagaziiPanel.getCentruCost(magaziiPanel).getText(),
              MagaziiPanel.getCentruProfit(magaziiPanel).getText());
      // committed and announced as the update below does
      StockLogic.getInstance().transaction.commit();
      StockLogic.getInstance().notifyListeners(StockLogic.WAREHOUSES_CHANGED);
      } catch (SQLException ex) {
        Logger.logException(this, ex);
        try {
          StockLogic.getInstance().transaction.rollback();
        } catch (SQLException ex1) {
          Logger.logException(this, ex1);
        }
        DialogUtils.showNimbusMessage(container, ex.getMessage(), UiStrings.nuPotContinua);
        // Returning here keeps the form contents, so the user can correct them and save again.
        return;
      } finally {
        StockLogic.getInstance().transaction.end();
      }
    }
    else {
      StockLogic logic = StockLogic.getInstance();
      // All values are read from the form before the try block, so only the database work falls
      // under the rollback handling.
      int id = MagaziiPanel.getToEdit(magaziiPanel).getId();
      String contMP = MagaziiPanel.getContMP(magaziiPanel).getText();
      String contMarfuri = MagaziiPanel.getContMarfuri(magaziiPanel).getText();
      String contTvaNeex = MagaziiPanel.getContTvaNeex(magaziiPanel).getText();
      String contAdaos = MagaziiPanel.getContAdaos(magaziiPanel).getText();
      boolean marfa = MagaziiPanel.getMarfaCheck(magaziiPanel).isSelected();
      String centruCost = MagaziiPanel.getCentruCost(magaziiPanel).getText();
      String centruProfit = MagaziiPanel.getCentruProfit(magaziiPanel).getText();
      // update the existing warehouse row and commit
      try {
        StocksDao dao = logic.getDao();
        // The parameter order must match the prepared update statement: the name, then the
        // accounts with a blank in position 4, the 1 or 0 marfa flag in position 7, the two
        // centres, and the warehouse id last.
        dao.updateWarehouseStmt.setString(1, name);
        dao.updateWarehouseStmt.setString(2, contMP);
        dao.updateWarehouseStmt.setString(3, contMarfuri);
        dao.updateWarehouseStmt.setString(4, "");
        dao.updateWarehouseStmt.setString(5, contTvaNeex);
        dao.updateWarehouseStmt.setString(6, contAdaos);
        dao.updateWarehouseStmt.setInt(7, marfa ? 1 : 0);
        dao.updateWarehouseStmt.setString(8, centruCost);
        dao.updateWarehouseStmt.setString(9, centruProfit);
        dao.updateWarehouseStmt.setInt(10, id);
        dao.updateWarehouseStmt.execute();
        logic.transaction.commit();
        // WAREHOUSES_CHANGED is sent only after a successful commit, so listeners never see a rolled-back
        // change.
        logic.notifyListeners(StockLogic.WAREHOUSES_CHANGED);
      } catch (SQLException ex) {
        Logger.logException(logic, ex);
        try {
          logic.transaction.rollback();
        } catch (SQLException ex1) {
          Logger.logException(logic, ex1);
        }
        DialogUtils.showNimbusMessage(container, ex.getMessage(), UiStrings.nuPotContinua);
        return;
      } finally {
        logic.transaction.end();
      }
      // Edit mode is cleared only after the update succeeded.
      MagaziiPanel.clearToEdit(magaziiPanel);

    }
    // Both paths reach this point only after a successful commit, because each failure returns
    // inside its catch block.
    magaziiPanel.refreshViews();
    MagaziiPanel.showEntry(magaziiPanel, null);
    MagaziiPanel.getMpText(magaziiPanel).requestFocus();
  }
}
