/*
 * Prints the recipe sheet for the saved product through RestLogic.counter(). If the product is not
 * saved yet, it shows a message parented on the given panel instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class RecipeItemAddListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (AddRecipePanel.getProduct(recipePanel) != null) {
            // The sheet is chosen by product id, so unsaved form edits do not appear on it.
            RestLogic.counter().printRecipeSheet(AddRecipePanel.getProduct(recipePanel).getId());
        } else
        {
            Dialogs.showNimbusMessage(parentPanel, Messages.salvatiProdusulIntai, Messages.nuPotContinua);
        }
    }

    private JPanel parentPanel;
    private AddRecipePanel recipePanel;

    public RecipeItemAddListener(AddRecipePanel recipePanel, JPanel parentPanel)
    {
        this.recipePanel = recipePanel;
        this.parentPanel = parentPanel;
    }
}
