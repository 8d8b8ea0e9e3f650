package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

/**
 * Action that renders a menu PDF for the recipes panel's current section and tells the user where
 * it was saved or that it failed.
 */
public final class RecipeExportAction implements ActionListener
{
	private RecipesPanel panel;

	public RecipeExportAction(RecipesPanel panel)
	{
		this.panel = panel;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The section id is read when the action fires, so it uses the section selected at that
		// moment; a null path means rendering failed.
		String path = RecipesPanel.getLogic(panel).renderMenuPdf(RecipesPanel.getSection(panel).id);
		
		if(path!=null)
		{			
			DialogUtils.showError(RecipesPanel.getParent(panel), UiStrings.fisierulAFostSalvatLaLocatia+path, UiStrings.succes);
		}
		else
		{
			DialogUtils.showNimbusMessage(RecipesPanel.getParent(panel), UiStrings.operatieEsuata,UiStrings.eroare);
		}
		
	}
}
