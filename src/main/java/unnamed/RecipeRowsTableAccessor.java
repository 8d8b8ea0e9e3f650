/*
 * Maps RecipeRow objects to the four columns of the recipes table and lets only column 3, the
 * internFlag, be edited. An edit there is written to the product through ProductManager and
 * announced with notifyListeners(2).
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class RecipeRowsTableAccessor implements TableDataSource 
{
    private RecipesPanel panel = null;

    public RecipeRowsTableAccessor(RecipesPanel panel) 
    {
        this.panel = panel;
    }

    @Override
    public final void setValueAt(Object value, int row, int col, Vector data) 
    {
        if (col == 3) 
        {
            RecipeRow r = (RecipeRow) data.elementAt(row);
            Product prod = ProductManager.getInstance().getCachedProductSafe(r.productId);
            // The value is cast to Boolean, matching the internFlag that getValueAt returns for
            // this column.
            prod.setUzIntern((Boolean) value);
            // The product is saved with the row's quantity as its weight and with its attributes
            // read back from ProductManager.
            ProductManager.getInstance().saveProductWithWeight(prod, r.quantity, ProductManager.getInstance().getAttributes(prod.getId()));
            // The RecipeRow's own internFlag is not updated here, so the table shows the new value
            // only once its rows are reloaded.
            RecipesPanel.getLogic(this.panel).notifyListeners(2);
        }
    }

    @Override
    public final boolean isValidCell(int row, int col) 
    {
        if (col == 3)
        {
            return true;
        }
        
        return false;
    }

    @Override
    public final Object getValueAt(int row, int col, Vector data) 
    {
        RecipeRow r = (RecipeRow) data.elementAt(row);
        switch (col) 
        {
            case 0:
                return r.name;
            case 1:
                return r.unit;
            case 2:
	            // quantity and internFlag are autoboxed, so the table receives Double and Boolean
	            // objects.
	            return r.quantity;
            case 3:
                return r.internFlag;
        }
        return null;
    }
}
