/*
 * Links the product selected in the combo to the panel's recipe product by running
 * CategoriesImpl.insertRelatedStmt with the recipe id and then the product id. The insert is
 * committed on success, rolled back after an SQLException, and the session is closed either way.
 * The recipe products list is then refreshed and the combo text cleared, whether or not the insert
 * worked. Nothing runs without both a recipe product and a selected product.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.db.CategoriesImpl;
import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.prinezo.utils.noarch.Logger;

public final class RemoveProductFromRecipeAction implements ActionListener {
  private AddRecipePanel panel;

  public RemoveProductFromRecipeAction(AddRecipePanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (AddRecipePanel.getRecipeProduct(panel) == null) return;
    Product product = (Product) AddRecipePanel.getProductCombo(panel).getSelectedItem();
    if (product == null) return;
    ProductManager manager = ProductManager.getInstance();
    int recipeId = AddRecipePanel.getRecipeProduct(panel).getId();
    int productId = product.getId();
    try {
      CategoriesImpl categories = manager.getCategoriesImpl();
      categories.insertRelatedStmt.setInt(1, recipeId);
      categories.insertRelatedStmt.setInt(2, productId);
      categories.insertRelatedStmt.execute();
      // A rejected insert, such as one the database refuses for a duplicate pair, ends in the
      // catch, and its only trace is the logged exception.
      manager.dbSession.commit();
    }
    catch (SQLException ex) {
      Logger.logException(manager, ex);
      try {
        manager.dbSession.rollback();
      }
      catch (SQLException ex1) {
        Logger.logException(manager, ex);
      }
    }
    finally {
      manager.dbSession.close();
    }
    AddRecipePanel.getRecipeProductsPanel(panel).refresh();
    AddRecipePanel.getProductCombo(panel).clearText();
  }
}
