/*
 * Builds a tabbed panel of product check boxes for choosing analyses. The section name comes from
 * the clinicaSectieAnalize setting and is used to look up a category. Each of that category's
 * sorted subcategories becomes a scrollable tab, with its products laid out as check boxes in a
 * grid. Each box has a ProductCheckBoxListener that adds or removes its product in chosenProducts,
 * which holds the current choice.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import ro.ixsanix.nomenclatura.Product;

public final class ProductSelectionPanel extends JPanel
{
	/**
	 * Starts empty and changes only through the check box listeners.
	 */
	Vector chosenProducts;
	
	public ProductSelectionPanel()
	{
		super();
		chosenProducts = new Vector();
		setLayout(new GridBagLayout());
		
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.fill = GridBagConstraints.BOTH;
		gridbagconstraints.insets = new Insets(2,2,2,2);
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 1.0D;
		gridbagconstraints.gridheight = 1;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.anchor = GridBagConstraints.CENTER;
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridy = 0;
		
		JTabbedPane tabbedPane = new JTabbedPane();
		
		ClinicaService.getInstance();
		String sectionName = ConfigManager.getInstance().getStringOrDefault("clinicaSectieAnalize", null);
		CategoryItem category = ProductManager.getInstance().findCategoryByNameSafe(sectionName);
		Vector items = null;
		// When no category is found, an empty list is used and the panel shows no tabs.
		if(category != null)
		{
			NameComparator11 comparator = new NameComparator11();
			// Subcategories of the category id, fetched with argument 1 and sorted by
			// NameComparator11, become the tabs in that order.
			items = ProductManager.getInstance().getSubCategoriesSorted(Integer.valueOf(category.id), comparator, 1);
		}
		else
		{
			items = new Vector();
		}
		for(int i = 0; i < items.size(); i++)
		{
			ColoredItem subCatItem = (ColoredItem) items.elementAt(i);
			JPanel prodPanel = createProductPanel(subCatItem);
			JScrollPane scroll = new JScrollPane(prodPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			tabbedPane.add(subCatItem.label, scroll);
		}
		add(tabbedPane, gridbagconstraints);
	}

	/**
	 * Lays out one subcategory's products, fetched from ProductManager, as check boxes in a grid.
	 */
	private JPanel createProductPanel(ColoredItem subCatItem)
	{
		JPanel result = new JPanel(new GridBagLayout());
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagconstraints.insets = new Insets(2,2,2,2);
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 1.0D;
		gridbagconstraints.gridheight = 1;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.anchor = GridBagConstraints.CENTER;
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridy = 0;
		
		ProductManager productManager = ProductManager.getInstance();
		Vector prodList = productManager.getProductsInSubCategory(subCatItem);
		
		for(int i = 0; i < prodList.size(); i++)
		{
			Product prod = (Product) prodList.elementAt(i);
			boolean selected = false;
			// Every box starts unchecked, matching the empty chosenProducts.
			JCheckBox checkBox = new JCheckBox(prod.getName(), selected);
			checkBox.addActionListener(new ProductCheckBoxListener(this, checkBox, prod));
			
			// start a new row once the configured number of check boxes per row is reached
			int mod = i % AppSettings3.getInstance().checkBoxesPerRow;
			// Example with 3 per row: boxes 0 to 2 land at x 1, 2 and 3 on row 0, because the
			// first box also takes the else branch, and boxes 3 to 5 land at x 0, 1 and 2 on row
			// 1; a setting of 0 makes the modulo throw ArithmeticException.
			if(mod == 0 && i > 0)
			{
				gridbagconstraints.gridx = 0;
				gridbagconstraints.gridy++;
			}
			else
			{
				gridbagconstraints.gridx++;
			}
			result.add(checkBox, gridbagconstraints);
		}
		return result;
	}
}
