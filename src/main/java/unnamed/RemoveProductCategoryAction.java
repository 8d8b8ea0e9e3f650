/*
 * Deletes the relation between the recipe product and one product picked from a popup, using
 * CategoriesImpl.deleteRelatedStmt with the recipe id as parameter 1 and the product id as
 * parameter 2. The statement runs in the ProductManager session. The session is committed on
 * success, rolled back on an SQLException and closed in every case. The popup is then hidden and
 * the list refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.db.CategoriesImpl;
import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.prinezo.utils.noarch.Logger;

final class RemoveProductCategoryAction implements ActionListener {
  private RelatedProductsMouseAdapter panel;
  private Product product;
  private JPopupMenu popupMenu;

  RemoveProductCategoryAction(RelatedProductsMouseAdapter panel, Product product, JPopupMenu popupMenu) {
    this.panel = panel;
    this.product = product;
    this.popupMenu = popupMenu;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    ProductManager manager = ProductManager.getInstance();
    int recipeId = AddRecipePanel.getRecipeProduct(panel.listPanel.recipePanel).getId();
    int productId = product.getId();
    try {
      CategoriesImpl categories = manager.getCategoriesImpl();
      categories.deleteRelatedStmt.setInt(1, recipeId);
      categories.deleteRelatedStmt.setInt(2, productId);
      categories.deleteRelatedStmt.execute();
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
    // Hiding and refreshing also happen when the delete failed, so the list is reloaded either
    // way.
    popupMenu.setVisible(false);
    panel.listPanel.refresh();
  }
}
