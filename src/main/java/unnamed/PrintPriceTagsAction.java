/*
 * Builds a PLU file of price tags. First, one confirmation per category from loadCategories(1)
 * picks the sections to include. Then each product from getProducts(0, 1) that has a positive
 * price and a picked parent category becomes a row. The rows are written with writePluFile and the
 * resulting file name is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTabbedPane;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class PrintPriceTagsAction implements ActionListener 
{
	private RecipesPanel panel;
	
	public PrintPriceTagsAction(RecipesPanel panel)
	{
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) 
	{
        RestLogic l = RecipesPanel.getLogic(this.panel); 
        JTabbedPane bui = RecipesPanel.getParent(this.panel);
        @SuppressWarnings("unchecked")
		Vector<CategoryItem> categs = l.productCatalog.loadCategories(1);
        Vector<Integer> selectedCategories = new Vector<Integer>();
        for (int i = 0; i < categs.size(); ++i)
        {
        	CategoryItem item = categs.elementAt(i);
        	String mesaj = "Tiparim plu pentru sectia " + item.name;
        	// Each category gets its own yes/no question, and declining leaves that section out.
        	if (DialogUtils.confirm(bui, mesaj, UiStrings.confirmare))
        	{
        		selectedCategories.add(Integer.valueOf(item.id));
        	}
        }
        Vector<PriceTagRow> rows = new Vector<PriceTagRow>();
        for (Product prod : l.productCatalog.getProducts(0, 1)) 
        {
        	PriceTagRow tag = new PriceTagRow();
        	// Depending on the useBarcodes setting, a tag carries either the product's first
        	// barcode or its code in plu.
        	if (AppSettings3.getInstance().useBarcodes)
        	{
        		tag.code = ProductManager.getInstance().getFirstBarcodeSafe(prod.getId());
        	}
        	else
        	{
        		tag.plu = prod.getCod();
        	}
        	double price = l.getPriceSafe(prod.getId());
        	// Products without a positive price are dropped, so one priced 0.00 never reaches the
        	// file.
        	if (price > 0.)
        	{
        		tag.price = price;
        		tag.name = prod.getName();
        		Integer categoryId = prod.getIdCategorie();
        		// The department is the id of the product's parent category, which is the kind of
        		// id the confirmed list holds.
        		CategoryItem parentSection = l.productCatalog.findParentCategorySafe(categoryId);
        		tag.department = parentSection.id;
        		if (selectedCategories.contains(tag.department))
        		{
        			rows.add(tag);
        		}
        	}
        }
		String fileName = l.orderItemsStore.writePluFile(rows);
        DialogUtils.showError(bui, UiStrings.fisierulAFostSalvatLaLocatia + fileName, "Rezultat");
	}
}
