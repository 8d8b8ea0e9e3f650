/*
 * Opens the recipe in a clicked table row for editing by marking that row as current in the
 * recipes panel, selecting its product in the panel and closing the popup menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

final class ModifyRecipeAction implements ActionListener 
{
	private RecipesTableMouseListener owner;

	private int row;

	private JPopupMenu menu;

	ModifyRecipeAction(RecipesTableMouseListener owner, int row, JPopupMenu menu)
	{
		this.owner = owner;
		this.row = row;
		this.menu = menu;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		// The current row is set before the product is selected, using the row index fixed when
		// the menu was built.
		RecipesPanel.setCurrentRaw(this.owner.panel, this.row);
		RecipeRow current = (RecipeRow) RecipesPanel.getTableModel(owner.panel).getRow(this.row);
		RecipesPanel.selectProductAt(this.owner.panel, current.productId);
		this.menu.setVisible(false);
	}
}
