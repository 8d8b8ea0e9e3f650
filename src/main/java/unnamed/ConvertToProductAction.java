/*
 * Turns the recipe in one row of the recipes table into a finished stock product after the user
 * confirms. It creates a stock record named and priced like the product, links it to the product,
 * deletes the recipe's items and then the recipe itself, and commits. A SQLException rolls the
 * transaction back. Afterwards the menu is closed and the table is reloaded for the current
 * section, whatever the outcome.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.RestProductsImpl;
import ro.prinezo.utils.noarch.Logger;

final class ConvertToProductAction implements ActionListener 
{
	private RecipesTableMouseListener owner;

	private int row;

	private JPopupMenu menu;

	ConvertToProductAction(RecipesTableMouseListener owner, int row, JPopupMenu menu)
	{
		this.owner = owner;
		this.row = row;
		this.menu = menu;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		if (DialogUtils.confirm(RecipesPanel.getParent(this.owner.panel), AppUtils.lookup(UiStrings.transformamInProdusFinit, new String[0]), UiStrings.confirmare)) 
		{
			// The row index was fixed when the popup opened, so it refers to the table contents at
			// that moment.
			RecipeRow recipe = (RecipeRow) RecipesPanel.getTableModel(owner.panel).getRow(this.row);
		    RestLogic logic = RecipesPanel.getLogic(this.owner.panel);
		    int prodId = recipe.productId;
		    int parentId = recipe.recipeId;
		    int count = -1;
		    Product prod = logic.productCatalog.getCachedProductSafe(prodId);
		    double pr = logic.getPriceSafe(prodId);
		    try 
		    {
		    	String prodName = prod.getName();
		    	// count takes the id returned for the new stock record and is reused for the link
		    	// and for finalizeStock.
		    	count = logic.stockLogic.addStockRecord(prodName, 1, 0, 0, pr, true);
		    	logic.stockLogic.linkStockToProduct(count, prodId);
		    	Vector recipeItems = logic.getProductsStore().getRecipesByParent(parentId);
		    	for (int i = 0; i < recipeItems.size(); ++i) 
		        {
		    		StockMovement3 oi1 = (StockMovement3) recipeItems.elementAt(i);
		    		logic.getProductsStore().deleteRecipe(oi1.id); /* elimina recipe items */
		        }
		    	RestProductsImpl store = logic.getProductsStore();
		    	// The recipe header is removed only after all its items, through a prepared
		    	// statement whose single parameter is the recipe id.
		    	store.deleteRecipeProduct.setInt(1, parentId);
		    	store.deleteRecipeProduct.execute(); /* elimina recipe original */
		    	// finalizeStock and the product entry run only after a successful commit, and a
		    	// SQLException skips both.
		    	logic.transactionManager.commit();
		    	logic.stockLogic.finalizeStock(count);
		    	ProductManager.getInstance().addProductEntry(prodId, pr);
		    } 
		    catch (SQLException ex) 
		    {
		    	Logger.logException(logic, ex);
		    	try 
		    	{
		    		logic.transactionManager.rollback();
		    	} 
		    	catch (SQLException e1) 
				{
					Logger.logException(logic, e1);
		    	}
		    } 
		    finally 
		    {
		    	// endTransaction runs on success and on failure alike.
		    	logic.transactionManager.endTransaction();
		    }
		    this.menu.setVisible(false);
		    RecipesPanel.getTableModel(this.owner.panel).setData(RecipesPanel.getLogic(this.owner.panel).getRecipeProducts(RecipesPanel.getSection(this.owner.panel).id, -1));
		}
	}
}
