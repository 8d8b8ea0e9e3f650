/*
 * Opens a one-item edit popup on the recipe items table when it is pressed without the primary
 * button. The item is wired to an EditRecipeItemAction for the row under the pointer. The
 * package-visible panel field is how that action reaches the AddRecipePanel.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

public final class RecipeItemMouseListener implements MouseListener {
  final AddRecipePanel panel;

  public RecipeItemMouseListener(AddRecipePanel panel) {
    this.panel = panel;
  }

  @Override
  public final void mouseClicked(MouseEvent e) {
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
  }

  @Override
  public final void mouseExited(MouseEvent e) {
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    // A press carrying the left-button modifier is ignored, so a left click only selects the row
    // as usual.
    if ((MouseEvent.BUTTON1_MASK & e.getModifiers()) > 0) return;

    // lets start, get selected row
    JTable t = (JTable) e.getSource();
    int row = t.rowAtPoint(e.getPoint());
    // A press outside any row gives -1, and no popup is shown.
    if (row == -1) return;

    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem menuItem = new JMenuItem(UiStrings.modifica);
    popupMenu.add(menuItem);

    menuItem.addActionListener(new EditRecipeItemAction(this, row, popupMenu));

    popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }
}
