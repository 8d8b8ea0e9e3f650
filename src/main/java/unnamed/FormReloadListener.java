/*
 * On any action, calls AddRecipePanel.refreshForm for the stored panel, just as
 * FormRefreshListener does.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

public final class FormReloadListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        AddRecipePanel.refreshForm(recipePanel);
    }
    private AddRecipePanel recipePanel;

    public FormReloadListener(AddRecipePanel recipePanel)
    {
        this.recipePanel = recipePanel;
    }
}
