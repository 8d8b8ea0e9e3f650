/*
 * Links the product chosen in the combo to the panel's recipe product through
 * ProductManager.setLinkedOrder, with the recipe id first and the product id second. It then
 * refreshes the all-products panel and clears the combo text. Nothing happens unless both a recipe
 * product and a selected product are present.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

public final class ClearRecipeItemAction implements ActionListener {
  private AddRecipePanel panel;

  public ClearRecipeItemAction(AddRecipePanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (AddRecipePanel.getRecipeProduct(panel) == null) return;
    Product product = (Product) AddRecipePanel.getProductCombo(panel).getSelectedItem();
    if (product == null) return;
    ProductManager.getInstance().setLinkedOrder(AddRecipePanel.getRecipeProduct(panel).getId(), product.getId());
    AddRecipePanel.getAllProductsPanel(panel).refresh();
    AddRecipePanel.getProductCombo(panel).clearText();
  }
}
