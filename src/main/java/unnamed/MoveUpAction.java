/*
 * Swaps a category's order with the row above it through swapSubCategoryOrder and refreshes the
 * panel; the menu is hidden whether or not a swap ran.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;

final class MoveUpAction implements ActionListener {

    private CategoryTableMouseListener owner;
    private int row;
    private ColoredItem category;
    private JPopupMenu menu;

    MoveUpAction(CategoryTableMouseListener owner, int row, ColoredItem category, JPopupMenu menu) {
        this.owner = owner;
        this.row = row;
        this.category = category;
        this.menu = menu;
    }

    public final void actionPerformed(ActionEvent e) {
        // Row 0 never moves up, as there is no row above it.
        if (this.row > 0) {
            ColoredItem nextCategory = (ColoredItem) CategoriesPanel.getListModel(this.owner.panel).getRow(row - 1);
            // The upper row is passed first, the same order MoveDownAction uses, so for row 3 the
            // call swaps row 2 with row 3.
            CategoriesPanel.getLogic(this.owner.panel).swapSubCategoryOrder(nextCategory, category);
            this.owner.panel.refresh();
        }
        menu.setVisible(false);
    }
}
