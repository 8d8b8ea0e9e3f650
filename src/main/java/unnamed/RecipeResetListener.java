/*
 * On any action, clears the recipe form and then closes the panel, discarding unsaved input
 * without confirmation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

public final class RecipeResetListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        AddRecipePanel.clearForm(recipePanel);
        AddRecipePanel.closePanel(recipePanel);
    }

    public RecipeResetListener(AddRecipePanel recipePanel)
    {
        this.recipePanel = recipePanel;
    }
    private AddRecipePanel recipePanel;
}
