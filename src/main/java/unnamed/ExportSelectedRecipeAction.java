/*
 * Renders the recipe sheet of the panel's current section as a PDF through the panel's logic, then
 * reports the saved path or a failure message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class ExportSelectedRecipeAction implements ActionListener 
{
    private RecipesPanel panel;

    public ExportSelectedRecipeAction(RecipesPanel panel) 
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) 
    {
        // The section id, not a single product, selects what is rendered, and a null result is
        // treated as failure.
        String res = RecipesPanel.getLogic(this.panel).renderRecipePdf(RecipesPanel.getSection(this.panel).id);
        if (res != null) 
        {
            DialogUtils.showError(RecipesPanel.getParent(this.panel), UiStrings.fisierulAFostSalvatLaLocatia + res, UiStrings.succes);
        } 
        else 
        {
            DialogUtils.showNimbusMessage(RecipesPanel.getParent(this.panel), UiStrings.operatieEsuata, UiStrings.eroare);
        }
    }
}
