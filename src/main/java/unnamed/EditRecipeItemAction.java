/*
 * Moves one recipe row back into the edit fields of an AddRecipePanel so it can be changed and
 * added again. The row is taken out first. If a recipe product exists, it is removed from the
 * stored recipe through RestLogic.removeIngredient; otherwise it is removed only from the table
 * model. An entry with a positive id then fills the stock combo, unit and quantity fields, and any
 * other entry fills the product combo and amount field. The popup that triggered the action is
 * hidden last.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;

final class EditRecipeItemAction implements ActionListener {
  private RecipeItemMouseListener listener;
  private int rowIndex;
  private JPopupMenu popupMenu;

  EditRecipeItemAction(RecipeItemMouseListener listener, int rowIndex, JPopupMenu popupMenu) {
    this.listener = listener;
    this.rowIndex = rowIndex;
    this.popupMenu = popupMenu;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    RecipeItemsTableModel model = AddRecipePanel.getRecipeModel(listener.panel);
    // get the entry of the row
    StockEntry entry = (StockEntry) model._recipeItems.get(rowIndex);
    if (AddRecipePanel.getRecipeProduct(listener.panel) != null) {
      // remove it from the stored recipe
      AddRecipePanel.getRestLogic(listener.panel).removeIngredient(AddRecipePanel.getRecipeProduct(listener.panel).getName(), entry.productId, entry.name, entry.price);
      AddRecipePanel.resetFields(listener.panel);
    }
    else {
      // not saved yet, drop it from the table
      AddRecipePanel.getRecipeModel(listener.panel)._recipeItems.remove(entry);
    }
    AddRecipePanel.getRecipeModel(listener.panel).fireTableDataChanged();

    // load the item back into the edit fields
    if (entry.id > 0) {
      Stock aStock = StockLogic.getInstance().findStock(entry.id);
      AddRecipePanel.getStockCombo(listener.panel).setSelectedItem(aStock);
      AddRecipePanel.getStockCombo(listener.panel).editorComp.setText(entry.name);
      AddRecipePanel.getStockCombo(listener.panel).selectEditorText();
      // set from unit & text field
      AddRecipePanel.getUnitField(listener.panel).setText(entry.unit);
      // The quantity is shown through formatMoney6 and then fully selected, so typing replaces it.
      AddRecipePanel.getQuantityField(listener.panel).setText(AppUtils.formatMoney6(entry.price));
      AddRecipePanel.getQuantityField(listener.panel).select(0, AddRecipePanel.getQuantityField(listener.panel).getText().length());
      AddRecipePanel.getStockCombo(listener.panel).requestFocus();
    }
    else {
      Product p = ProductManager.getInstance().getCachedProductSafe(entry.stockId);
      AddRecipePanel.getProductCombo(listener.panel).setSelectedItem(p);
      AddRecipePanel.getAmountField(listener.panel).setText(AppUtils.formatMoney6(entry.price));
      AddRecipePanel.getAmountField(listener.panel).select(0, AddRecipePanel.getAmountField(listener.panel).getText().length());
      AddRecipePanel.getAmountField(listener.panel).requestFocus();
    }
    // don't leave popup over the table
    popupMenu.setVisible(false);
  }
}
