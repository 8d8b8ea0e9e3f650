/*
 * Keeps the report's product combo in step with its subcategory combo. A specific subcategory
 * fills it with that subcategory's products, while the all-entry makes the report reload its
 * products.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;

public final class SubCategoryFilterListener implements ActionListener
{
  private CentralizareComenziReport report;

  public SubCategoryFilterListener(CentralizareComenziReport report)
  {
    this.report = report;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    if (LoggerFactory$1.anythingButAllSelected(report._subCategoryComboBox))
    {
      // The cast relies on the check above excluding the all-entry, and the whole item, not an id,
      // is passed to the product lookup.
      ColoredItem byId = (ColoredItem) report._subCategoryComboBox.getSelectedItem();
      Vector productsInSubCategory = ProductManager.getInstance().getProductsInSubCategory(byId);
      LoggerFactory$1.replaceItemsForCombo(report._productsComboBox, productsInSubCategory, true);
    }
    else
    {
      CentralizareComenziReport.reloadProductsOf(report);
    }
  }
}
