/*
 * Prints the recipe sheet for the product in a clicked row of the recipes table, then closes the
 * popup menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;
import ro.ixsanix.restaurant.logic.RestLogic;

final class PreviewRecipeAction implements ActionListener 
{
	private RecipesTableMouseListener owner;

	private int row;

	private JPopupMenu menu;

	PreviewRecipeAction(RecipesTableMouseListener owner, int row, JPopupMenu menu)
	{
		this.owner = owner;
		this.row = row;
		this.menu = menu;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		RecipeRow recipe = (RecipeRow) RecipesPanel.getTableModel(owner.panel).getRow(row);
	    // The sheet comes from the logic returned by RestLogic.counter(), not the panel's own
	    // logic, and is keyed by the row's product id.
	    RestLogic.counter().printRecipeSheet(recipe.productId);
	    menu.setVisible(false);
	}
}
