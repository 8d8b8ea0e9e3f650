/*
 * Deletes the recipe's product after checking promotions and getting confirmation, or just closes
 * the panel if no product is loaded. Deletion is refused while any active promotion has a rule
 * whose brandCode equals the product id, and the blocking promotions are named in the message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.prinezo.utils.noarch.Logger;

public final class RecipeDeleteListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (AddRecipePanel.getProduct(recipePanel) != null) {
            PromotionManager pm = PromotionManager.getInstance();
            // Collects the names of blocking promotions, separated by spaces. An empty string
            // means none were found.
            String used = "";

            Integer pid = AddRecipePanel.getProduct(recipePanel).getId();
            for (Promotion p : pm.listActivePromotions()) {
                boolean q = false;
                // A promotion counts once, however many of its rules match, because the loop
                // breaks at the first match.
                for (int i = 0; i < p.rules.size(); ++i) {
                    PromotionRule pr = p.rules.elementAt(i);
                    // A brandCode of -1 never matches, even for a product whose id is -1.
                    if (pr.brandCode != -1 && pr.brandCode == pid) {
                        q = true;
                        break;
                    }
                }
                if (q) {
                    Logger.logDebugVerbose(pm, "product for promotion : " + p.getName() + " is : " + pid);
                    used = used + p.getName() + " ";
                }
            }
            if (used.equals("")) {
                boolean result = Dialogs.confirm(AddRecipePanel.getFrame(recipePanel), Messages.aceastaRetetaVaFiStersa, Messages.confirmare);

                if (result) {
                    // Order matters: delete, clear the form and close the panel, then report
                    // success through Dialogs.showError with the success title.
                    AddRecipePanel.getLogic(recipePanel).deleteProduct(AddRecipePanel.getProduct(recipePanel));
                    AddRecipePanel.clearForm(recipePanel);
                    AddRecipePanel.closePanel(recipePanel);

                    Dialogs.showError(AddRecipePanel.getFrame(recipePanel), Messages.operatieExecutata, Messages.succes);
                }
            } else {

                // For example, promotions A and B produce the message text followed by "A B ".
                Dialogs.showNimbusMessage(AddRecipePanel.getFrame(recipePanel), Messages.urmatoarelePromotiiFolosescAcestProdus + used, Messages.nuPotContinua);
            }

        } else {
            // An unsaved product has nothing to delete, so the button only closes the panel.
            AddRecipePanel.closePanel(recipePanel);
        }
    }

    public RecipeDeleteListener(AddRecipePanel recipePanel)
    {
        this.recipePanel = recipePanel;
    }
    private AddRecipePanel recipePanel;
}
