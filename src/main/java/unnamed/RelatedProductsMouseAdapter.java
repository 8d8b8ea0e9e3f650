/*
 * Shows a one-item remove menu when a non-left press lands on a row of the related-products table.
 * Nothing happens while the recipe product is unsaved. The chosen row's Product and the menu go to
 * RemoveProductCategoryAction, which handles the click.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

final class RelatedProductsMouseAdapter extends MouseAdapter
{
    @Override
    public final void mousePressed(MouseEvent ev)
    {
        int modifiers = ev.getModifiers();
        // Any press that includes the left button is ignored, so only other buttons, such as a
        // right click, open the menu.
        if ((modifiers & InputEvent.BUTTON1_MASK) > 0) {
            return;
        }

        JTable source = (JTable) ev.getSource();

        int row = source.rowAtPoint(ev.getPoint());

        // rowAtPoint returns -1 below the last row, and there is nothing to remove.
        if (row == -1) {
            return;
        }

        if (AddRecipePanel.getProduct(listPanel.recipePanel) == null) {
            // produsul nu era salvat
            return;
        }

        final JPopupMenu popup = new JPopupMenu();
        // The row index is used directly on the model data, which assumes the view rows are not
        // sorted or filtered.
        Product p = (Product) listPanel.tableModel.data.get(row);

        final JMenuItem remove = new JMenuItem(Messages.sterge);
        popup.add(remove);

        remove.addActionListener(new RemoveProductCategoryAction(this, p, popup));

        popup.show(ev.getComponent(), ev.getX(), ev.getY());
    }

    RelatedProductsMouseAdapter(RelatedProductsListPanel listPanel)
    {
        super();
        this.listPanel = listPanel;
    }

    /**
     * Gives access to the recipe panel and the table model's row data.
     */
    final RelatedProductsListPanel listPanel;
}
