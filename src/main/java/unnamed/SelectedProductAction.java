/*
 * Filters the panel by the category selected in the category combo, passing the selected item,
 * cast to String, to AddRecipePanel.filterByCategory. A null selection is passed on as null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

public final class SelectedProductAction implements ActionListener {
  private AddRecipePanel panel;

  public SelectedProductAction(AddRecipePanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    String selectedCategory = (String) AddRecipePanel.getCategoryCombo(panel).getSelectedItem();
    AddRecipePanel.filterByCategory(panel, selectedCategory);
  }
}
