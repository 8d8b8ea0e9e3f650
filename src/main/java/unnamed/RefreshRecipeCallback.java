/*
 * When notified, reloads the panel's product table from ProductManager.getProducts(-1, 1) and then
 * refreshes the recipe totals, in that order.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

public final class RefreshRecipeCallback implements Notifiable {
  private AddRecipePanel panel;

  public RefreshRecipeCallback(AddRecipePanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onNotify() {
    Vector res = ProductManager.getInstance().getProducts(-1, 1);
    AddRecipePanel.getProductTableModel(panel).setData(res);
    AddRecipePanel.refreshRecipeTotals(panel);
  }
}
