/*
 * Offers to save the recipe by clicking the panel's save button, then calls navigate on the panel
 * with 1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

public final class RecipeAddListener implements ActionListener {
	private AddRecipePanel panel;
	private JPanel parentComponent;

	public RecipeAddListener(final AddRecipePanel panel, JPanel parentComponent) {
		this.panel = panel;
		this.parentComponent = parentComponent;
	}	
	
	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		if (Dialogs.confirm(parentComponent, Messages.salvam, Messages.confirmare)) {
			AddRecipePanel.getSaveButton(panel).doClick();
		}
		// Navigation runs whether or not the user agreed to save.
		AddRecipePanel.navigate(panel, 1);
	}
}
