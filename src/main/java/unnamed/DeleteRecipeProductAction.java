/*
 * Serves the popup item that RecipeProductsMouseAdapter builds for one row of the linked-products
 * list. It calls ProductManager.setLinkedRank with the recipe product id and the row's product id,
 * then hides the popup and refreshes the list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

final class DeleteRecipeProductAction implements ActionListener {
  private RecipeProductsMouseAdapter parent;
  private Product product;
  private JPopupMenu popupMenu;

  DeleteRecipeProductAction(RecipeProductsMouseAdapter parent, Product product, JPopupMenu popupMenu) {
    this.parent = parent;
    this.product = product;
    this.popupMenu = popupMenu;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // The recipe product is not null-checked here, because the mouse adapter only builds this menu
    // when one is set.
    ProductManager.getInstance().setLinkedRank(AddRecipePanel.getRecipeProduct(parent.list.panel).getId(), product.getId());
    popupMenu.setVisible(false);
    parent.list.refresh();
  }
}
