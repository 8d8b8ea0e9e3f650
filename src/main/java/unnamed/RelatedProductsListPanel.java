/*
 * Lists the products linked to the recipe's product in a one-column, read-only table without a
 * bottom panel. doStuff builds the table and then adds a right-click menu for removing links. An
 * unsaved product shows an empty list.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class RelatedProductsListPanel extends AbstractListPanel
{
    @Override
    public final ListTableModel createTableModel()
    {
        tableModel = new ListTableModel(new String[]{Messages.produseRelated}, new Class[]{String.class}, new RelatedProductsTableModel());

        return tableModel;
    }

    @Override
    public final JPanel createBottomPanel()
    {
        return null;
    }

    @Override
    public final Vector getRows()
    {
        if (AddRecipePanel.getProduct(recipePanel) != null) {
            return ProductManager.getInstance().getLinkedProducts(AddRecipePanel.getProduct(recipePanel));
        }

        return new Vector<>();
    }
    /**
     * Read by RelatedProductsMouseAdapter to check whether the product is saved.
     */
    final AddRecipePanel recipePanel;

    @Override
    public final void doStuff()
    {
        // init() runs before the mouse adapter is attached to table.
        init();
        table.addMouseListener(new RelatedProductsMouseAdapter(this));

    }

    public RelatedProductsListPanel( AddRecipePanel _recipePanel)
    {
        super();
        this.recipePanel = _recipePanel;
    }
}
