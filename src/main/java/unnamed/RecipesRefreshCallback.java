/*
 * On each notification, reloads the recipes table for the panel's current section by replacing the
 * model's data with a fresh result from getRecipeProducts.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class RecipesRefreshCallback implements Notifiable 
{
    private RecipesPanel panel;

    public RecipesRefreshCallback(RecipesPanel panel) 
    {
        this.panel = panel;
    }

    @Override
    public final void onNotify() 
    {
        // -1 is passed as the second filter argument of getRecipeProducts.
        RecipesPanel.getTableModel(panel).setData(RecipesPanel.getLogic(panel).getRecipeProducts(RecipesPanel.getSection(panel).id, -1));
    }
}
