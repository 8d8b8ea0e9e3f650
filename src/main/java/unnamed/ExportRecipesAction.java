/*
 * Exports the products to an Excel file through the panel's logic, then tells the user where the
 * file was saved or shows a failure message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class ExportRecipesAction implements ActionListener 
{
    private RecipesPanel panel;

    public ExportRecipesAction(RecipesPanel panel) 
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) 
    {
        String res = RecipesPanel.getLogic(this.panel).exportProductsExcel();
        // A null result from exportProductsExcel counts as failure; any other value is the saved
        // file's location.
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
