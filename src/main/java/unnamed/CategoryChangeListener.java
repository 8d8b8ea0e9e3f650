package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.reports.SalesReport;

/**
 * This class listens for action events from category combo
 * 
 */

public final class CategoryChangeListener implements ActionListener {

	private SalesReport report;

	/**
	 * Construct a new CategoryChangeListener
	 * 
	 * @param aReport - see {@link SalesReport}
	 */
	
	public CategoryChangeListener(SalesReport aReport)
	{
		this.report = aReport;
	}
	
	/**
	 * Actual code for listening to events
	 * 
	 * @param e the action event
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */

	public final void actionPerformed(ActionEvent e) {
		// A real category was chosen: its subcategories replace the subcategory combo contents.
		if(LoggerFactory$1.anythingButAllSelected(this.report._categoryComboBox)){
			CategoryItem	cat = (CategoryItem)this.report._categoryComboBox.getSelectedItem();
			Vector cats = ProductManager.getInstance().getSubCategoriesByName(cat.id);
			LoggerFactory$1.replaceItemsForCombo(this.report._subCategoryComboBox, cats, true);
		} else {
			// With the "all" entry chosen, the list is loaded with the id -1.
			LoggerFactory$1.replaceItemsForCombo(this.report._subCategoryComboBox , ProductManager.getInstance().getSubCategoriesByName(Integer.valueOf(-1)), true);
		}
	}
}
