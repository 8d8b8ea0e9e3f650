/*
 * Exports products from the recipes panel's logic to XML. It uses a filter and a selector that
 * accept everything, the categories loaded with argument 1, and a PaymentTypeProvider. The user
 * then sees either the saved path or a failure message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class ExportRecipesListener implements ActionListener
{
	public final void actionPerformed(ActionEvent event)
	{
		RestLogic logic = ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel.getLogic(this.panel);
		AcceptAllFilter filter = new AcceptAllFilter();
		AcceptAllSelector selector = new AcceptAllSelector();
		
		// exportProductsXml returns the file location, and a null result is treated as failure.
		String fileLocation = logic.exportProductsXml(filter, selector, new Vector<ItemKey>(logic.productCatalog.loadCategories(1)), new PaymentTypeProvider());
		
		if(fileLocation != null)
		{
			// The success message goes through showError with the success title.
			DialogUtils.showError(ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel.getParent(this.panel), UiStrings.fisierulAFostSalvatLaLocatia + fileLocation, UiStrings.succes);
		}
		else
		{
			DialogUtils.showNimbusMessage(ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel.getParent(this.panel), UiStrings.operatieEsuata, UiStrings.eroare);
		}
	}

	public ExportRecipesListener(RecipesPanel panel)
	{
		super();
		this.panel = panel;
	}

	private ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel panel;
}
