/*
 * Handles the popup's edit item. It loads the category captured when the menu was built into the
 * panel form through populate, reaching the panel via the owning listener, then hides the menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;

final class EditCategoryAction implements ActionListener {

    private CategoryTableMouseListener owner;
    private ColoredItem category;
    private JPopupMenu menu;

    EditCategoryAction(CategoryTableMouseListener owner, ColoredItem category, JPopupMenu menu) {
        this.owner = owner;
        this.category = category;
        this.menu = menu;
    }

    public final void actionPerformed(ActionEvent e) {
        CategoriesPanel.populate(owner.panel, category);
        menu.setVisible(false);
    }
}
