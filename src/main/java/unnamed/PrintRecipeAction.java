/*
 * Writes the recipe sheet of the product in a clicked row to a PDF, sends that file to the printer
 * and then closes the popup menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

final class PrintRecipeAction implements ActionListener 
{
	private RecipesTableMouseListener owner;

	private int row;

	private JPopupMenu menu;

	PrintRecipeAction(RecipesTableMouseListener owner, int row, JPopupMenu menu)
	{
		this.owner = owner;
		this.row = row;
		this.menu = menu;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		RecipeRow recipe = (RecipeRow) RecipesPanel.getTableModel(owner.panel).getRow(row);
    	RestLogic l = RestLogic.counter();
	    try 
	    {
	    	String path = null;
	    	// writeRecipeSheet returns the path of the written file, and that path is what
	    	// printPdfReport is given.
	    	path = l.writeRecipeSheet(recipe.productId);
	    	PrinterManager.getInstance().printPdfReport(path, 1);
	    } 
	    catch (IOException ex) 
	    {
            // An IOException is only logged, so the user gets no message, and the menu still
            // closes.
            Logger.logException(l, ex);
	    }
	    menu.setVisible(false);
	}
}
