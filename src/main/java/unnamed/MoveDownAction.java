/*
 * Swaps a category's order with the row below it through the logic's swapSubCategoryOrder, then
 * refreshes the panel; the menu is hidden either way.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;

final class MoveDownAction implements ActionListener {

    private CategoryTableMouseListener owner;
    private int row;
    private ColoredItem category;
    private JPopupMenu menu;

    MoveDownAction(CategoryTableMouseListener owner, int row, ColoredItem category, JPopupMenu menu) {
        this.owner = owner;
        this.row = row;
        this.category = category;
        this.menu = menu;
    }

    public final void actionPerformed(ActionEvent e) {
        // The row index is the one captured when the menu was built. The last row has none below
        // it, so with 5 rows row 4 is left alone, while row 2 swaps with row 3.
        if (this.row < CategoriesPanel.getEditModel(this.owner.panel).getRowCount() - 1) {
            ColoredItem nextCategory = (ColoredItem) CategoriesPanel.getDataModel(this.owner.panel).getRow(row + 1);
            CategoriesPanel.getLogic(this.owner.panel).swapSubCategoryOrder(category, nextCategory);
            this.owner.panel.refresh();
        }
        this.menu.setVisible(false);
    }
}
