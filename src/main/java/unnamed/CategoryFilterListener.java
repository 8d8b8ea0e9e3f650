/*
 * Keeps the report's subcategory combo in step with its category combo. A specific category loads
 * that category's subcategories, while the all-entry loads the list requested with id -1. Either
 * list goes through replaceItemsForCombo with true as its third argument.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;

public final class CategoryFilterListener implements ActionListener
{
  private CentralizareComenziReport report;

  public CategoryFilterListener(CentralizareComenziReport report)
  {
    this.report = report;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    if (LoggerFactory$1.anythingButAllSelected(report._categoryComboBox))
    {
      // The cast relies on the check above ruling out the all-entry, and the item's id is passed
      // as the category key.
      CategoryItem byId = (CategoryItem) report._categoryComboBox.getSelectedItem();
      Vector vector = ProductManager.getInstance().getSubCategoriesByName(byId.id);
      LoggerFactory$1.replaceItemsForCombo(report._subCategoryComboBox, vector, true);
      return;
    }
    else
    {
      LoggerFactory$1.replaceItemsForCombo(report._subCategoryComboBox, ProductManager.getInstance().getSubCategoriesByName(Integer.valueOf(-1)), true);
    }
  }
}
