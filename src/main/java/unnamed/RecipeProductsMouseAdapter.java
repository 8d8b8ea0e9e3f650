/*
 * Opens a one-item popup on the linked-products table when a row is pressed without the primary
 * button, offering DeleteRecipeProductAction for the product on that row. No popup opens when the
 * press misses every row or the panel has no recipe product.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

final class RecipeProductsMouseAdapter extends MouseAdapter {
  final RecipeProductsListPanel list;

  RecipeProductsMouseAdapter(RecipeProductsListPanel list) {
    this.list = list;
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    if ((MouseEvent.BUTTON1_MASK & e.getModifiers()) > 0) return;
    // lets start, get selected row
    JTable t = (JTable) e.getSource();
    int row = t.rowAtPoint(e.getPoint());
    if (row == -1) return;
    // This check is what lets DeleteRecipeProductAction read the recipe product id without a null
    // check of its own.
    if (AddRecipePanel.getRecipeProduct(list.panel) == null) return;

    JPopupMenu popupMenu = new JPopupMenu();
    // get the product on that row
    Product p = (Product) list.tm.data.get(row);

    JMenuItem menuItem = new JMenuItem(UiStrings.sterge);
    popupMenu.add(menuItem);

    menuItem.addActionListener(new DeleteRecipeProductAction(this, p, popupMenu));

    popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }
}
