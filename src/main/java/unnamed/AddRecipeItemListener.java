/*
 * Handles the add-ingredient action of a recipe form. It reads the chosen stock item and the typed
 * quantity from the panel. If a product is selected, it saves the ingredient to that product's
 * recipe through the panel's logic; with no product selected, it appends the ingredient to the
 * ingredients table model. Either way the table is told to redraw, focus returns to the stock
 * combo and the quantity field is emptied.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.stocks.Stock;

public final class AddRecipeItemListener implements ActionListener 
{
    private AddRecipePanel panel = null;

    public AddRecipeItemListener(AddRecipePanel panel) 
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) 
    {
        Stock s = (Stock) AddRecipePanel.getStockCombo(panel).getSelectedItem();
        String quantity = AddRecipePanel.getQuantityField(panel).getText();
        // Nothing happens without a selected stock item and a non-empty quantity, so parsing is
        // never tried on empty text.
        if ((s != null) && (quantity != null) && (quantity.length() > 0)) 
        {
            try 
            {
                double qty = NumberUtils.parseDouble(quantity);
                if (AddRecipePanel.getSelectedProduct(panel) != null) 
                {
                    // The recipe is looked up by the selected product's id, and
                    // addIngredientChecked receives index -1 along with the stock id, quantity and
                    // both names.
                    int recipeId = AddRecipePanel.getLogic(panel).getItemCountSafe(AddRecipePanel.getSelectedProduct(panel).getId());
                    int index = -1;
                    String iname = s.getLabel();
                    String pname = AddRecipePanel.getSelectedProduct(panel).getName();
                    AddRecipePanel.getLogic(panel).addIngredientChecked(recipeId, s.getId(), index, qty, iname, pname);
                    AddRecipePanel.resetForm(panel);
                } 
                else 
                {
                    // no product selected yet: the ingredient is only kept in the table
                    RecipeItemsTableModel model = AddRecipePanel.getTableModel(panel);
                    int stockId = s.getId();
                    String label = s.getLabel();
                    String unit = AddRecipePanel.getUnitField(panel).getText();
                    StockEntry item = new StockEntry();
                    item.id = stockId;
                    // The quantity goes into the price field, which RecipeItemsTableModel shows in
                    // its quantity column and multiplies by the unit price, so 0.25 at 40.00 gives
                    // a value of 10.00.
                    item.price = qty;
                    item.name = label;
                    item.unit = unit;
                    model._recipeItems.add(item);
                    model.fireTableDataChanged();
                }
                AddRecipePanel.getTableModel(panel).fireTableDataChanged();
                AddRecipePanel.getStockCombo(panel).requestFocus();
                AddRecipePanel.getStockCombo(panel).clearSelection();
            } 
            catch (NumberFormatException ex) 
            {
                // When the number will not parse, nothing is added and the cursor goes back to the
                // quantity field.
                AddRecipePanel.getQuantityField(panel).requestFocus();
            } finally 
            {
                // This runs after success and after a parse failure alike, so the field is emptied
                // whenever input got past the check above.
                AddRecipePanel.getQuantityField(panel).setText("");
            }
        }
    }
}
