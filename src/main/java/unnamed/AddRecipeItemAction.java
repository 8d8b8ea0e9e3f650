/*
 * Adds the selected product with the typed amount as an item of the recipe being edited in an
 * AddRecipePanel. When the panel has a recipe product, the item is stored through the panel's
 * RestLogic, but the product is refused first if isInSubtree holds for it against that recipe.
 * Otherwise the item is only appended to the recipe table model as a StockEntry. On every path
 * past the amount validation, including a failed parse, the amount field is cleared and RestLogic
 * listeners are notified with code 2.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

public final class AddRecipeItemAction implements ActionListener {
  private AddRecipePanel panel;
  private JPanel parentPanel;

  public AddRecipeItemAction(AddRecipePanel panel, JPanel parentPanel) {
    this.panel = panel;
    this.parentPanel = parentPanel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    String text = AddRecipePanel.getAmountField(panel).getText();
    // Text that fails validation skips everything, so the field keeps its content and no listeners
    // are notified.
    if (Validators.correctDouble(text)) {
      try {
        double amount = NumberParser.parseDouble(text);
        Product p = (Product) AddRecipePanel.getProductCombo(panel).getSelectedItem();
        if (AddRecipePanel.getRecipeProduct(panel) != null) {
          // A product that is the recipe itself, or whose recipe tree holds it, cannot be added.
          if (AddRecipePanel.getRestLogic(panel).isInSubtree(p.getId(), AddRecipePanel.getRecipeProduct(panel).getId())) {
            DialogUtils.showNimbusMessage(parentPanel, UiStrings.operatieNepermisa, UiStrings.nuPotContinua);
            return;
          }
          // The recipe's current item count from getItemCountSafe is passed as the first argument
          // of addIngredientChecked, together with -1, the product's id and name and the recipe
          // name.
          int ord = AddRecipePanel.getRestLogic(panel).getItemCountSafe(AddRecipePanel.getRecipeProduct(panel).getId());
          AddRecipePanel.getRestLogic(panel).addIngredientChecked(ord, -1, p.getId(), amount, p.getName(), AddRecipePanel.getRecipeProduct(panel).getName());
          // done - do cleanup
          AddRecipePanel.resetFields(panel);
        }
        else {
          RecipeItemsTableModel model = AddRecipePanel.getRecipeModel(panel);
          // For a recipe with no stored product, the entry exists only in the table model: the
          // amount goes in price and id is left unset, which decides the branch
          // EditRecipeItemAction takes when it reloads the entry.
          StockEntry item = new StockEntry();
          item.price = amount;
          item.stockId = p.getId();
          item.name = p.getName();
          item.unit = UiStrings.buc;
          model._recipeItems.add(item);
          model.fireTableDataChanged();
        }
        AddRecipePanel.getRecipeModel(panel).fireTableDataChanged();
        AddRecipePanel.getProductCombo(panel).requestFocus();
      }
      catch (NumberFormatException ex) {
        AddRecipePanel.getAmountField(panel).requestFocus();
      }
      finally {
        // The return after the refusal dialog is inside the try, so this cleanup and the
        // notification run there too, as well as after success or a parse error.
        AddRecipePanel.getAmountField(panel).setText("");
        RestLogic.getInstance().notifyListeners(2);
      }
      return;
    }
  }
}
