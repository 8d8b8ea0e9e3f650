/*
 * Reloads the recipe panel whenever it is notified, so external changes can refresh the form.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

public final class RecipePanelCallback implements Notifiable
{
    @Override
    public final void onNotify()
    {
        AddRecipePanel.reload(recipePanel);
    }

    private AddRecipePanel recipePanel;

    public RecipePanelCallback(AddRecipePanel _recipePanel)
    {
        recipePanel = _recipePanel;
    }
}
