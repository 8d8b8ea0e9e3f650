/*
 * List panel that shows, in one read-only column through ProductTableModel, the products linked to
 * the panel's recipe product. Rows come from ProductManager.getLinkedProductsSafe, or an empty
 * list when no recipe product is set.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class RecipeProductsListPanel extends AbstractListPanel {
  final AddRecipePanel panel;

  public RecipeProductsListPanel(AddRecipePanel panel) {
    this.panel = panel;
  }

  @Override
  public final ListTableModel createTableModel() {
    tm = new ListTableModel(new String[]{UiStrings.produseGarantie}, new Class[]{String.class}, new ProductTableModel());
    return tm;
  }

  @Override
  public final JPanel createBottomPanel() {
    return null;
  }

  @Override
  public final Vector getRows() {
    Vector rows = null;
    if (AddRecipePanel.getRecipeProduct(panel) != null) {
      rows = ProductManager.getInstance().getLinkedProductsSafe(AddRecipePanel.getRecipeProduct(panel));
    }
    else {
      rows = new Vector();
    }
    return rows;
  }

  @Override
  public final void doStuff() {
    init();
    // The listener is attached to the table field only after init() has run; it opens the per-row
    // delete popup.
    table.addMouseListener(new RecipeProductsMouseAdapter(this));
  }
}
