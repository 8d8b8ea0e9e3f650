/*
 * Table model for a recipe's ingredient list, where each row is a StockEntry whose price field
 * holds the ingredient quantity. The unit price is not stored but worked out on every getValueAt
 * call, either as a sub-recipe cost from computeRecipeCost or as a stock value from NirService.
 * The value column multiplies that unit price by the quantity. The table is read-only, and
 * setRecipeItems swaps in a new list and redraws.
 */
package unnamed;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class RecipeItemsTableModel extends AbstractTableModel 
{
    /**
     * These arrays bound the indexes accepted by getValueAt, getColumnName and getColumnClass.
     */
    private static String[] columnNames = {"Ingredient", UiStrings.cantitate, "Unitate", UiStrings.pret, UiStrings.valoare};
    private static Class[] columnClasses = {String.class, String.class, String.class, String.class, String.class};

    public Vector _recipeItems = null;

    public RecipeItemsTableModel(Collection recipeItems) 
    {
        super();
        // The collection is copied into a new Vector, so later adds to _recipeItems leave the
        // caller's collection unchanged.
        this._recipeItems = new Vector(recipeItems);
        this.fireTableDataChanged();
    }

    public final int getColumnCount() 
    {
        return columnNames.length;
    }

    public final int getRowCount() 
    {
        return (this._recipeItems.size());
    }

    @Override
    public final Object getValueAt(int row, int col) 
    {
        if (this._recipeItems == null) 
        {
            return null;
        }

        // Rows or columns out of range return null instead of throwing.
        if ((row < this._recipeItems.size()) && (col < RecipeItemsTableModel.columnNames.length)) 
        {
            StockEntry recipeItem = (StockEntry) this._recipeItems.elementAt(row);
            double price = 0;
            // A positive stockId marks an ingredient that may itself be a recipe. If
            // getItemCountSafe finds a recipe for it, the price is that recipe's cost; otherwise
            // it is the stock value of the product linked to the stock id.
            if (recipeItem.stockId > 0) 
            {
                try 
                {
                    int countId = 0;
                    countId = RestLogic.counter().getItemCountSafe(recipeItem.stockId);
                    if (countId > 0) 
                    {
                        java.util.Vector<StockEntry> recipeItemsNew = new java.util.Vector<StockEntry>();
                        // A fresh exception object and list are passed on each call, and only the
                        // returned cost is used.
                        price = RestLogic.counter().computeRecipeCost(countId, new MissingFieldsException(), recipeItemsNew);
                    } 
                    else 
                    {
                        int productId = RestLogic.counter().findProductIdByStock(recipeItem.stockId);
                        price = NirService.getInstance().getStockValue(productId, AppSettings3.getInstance().stockCode);
                    }
                } 
                catch (MissingFieldsException ex) 
                {
                    // On MissingFieldsException the price stays 0, so both the price and value
                    // columns show zero.
                    Logger.logException(RecipeItemsTableModel.this, ex);
                }

            } 
            else 
            {
                // Without a positive stockId, the entry's id is used directly to look up the stock
                // value.
                price = NirService.getInstance().getStockValue(recipeItem.id, AppSettings3.getInstance().stockCode);
            }
            switch (col) 
            {
                case 0:
                    return recipeItem.name;
                case 1:
                	return AppUtils.formatMoney6(recipeItem.price);
                case 2:
                	return recipeItem.unit;
                case 3:
                    return AppUtils.formatMoney2(price);
                case 4:
                    // Value is quantity times unit price, for example 2.5 units at 12.00 gives
                    // 30.00.
                    return AppUtils.formatMoney2(recipeItem.price * price);
            }
        }

        return null;
    }

    public final boolean isCellEditable(int row, int col) 
    {
        return false;
    }

    @Override
    public final Class getColumnClass(int index) 
    {
        if (index >= RecipeItemsTableModel.columnClasses.length) 
        {
            return String.class;
        }
        return RecipeItemsTableModel.columnClasses[index];
    }

    public final void setValueAt(Object value, int row, int col) 
    {

    }

    @Override
    public final String getColumnName(int col) 
    {
        if (col >= RecipeItemsTableModel.columnNames.length) 
        {
            return "";
        }
        return RecipeItemsTableModel.columnNames[col];
    }

    public final void setRecipeItems(Vector recipeItems) 
    {
        // The given Vector is kept as is, not copied, so later changes by the caller show up in
        // this model.
        this._recipeItems = recipeItems;
        this.fireTableDataChanged();
    }
}
