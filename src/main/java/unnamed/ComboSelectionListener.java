package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;

/**
 * Category combo of the analyses report: a specific category narrows the analysis combo to its
 * own products; the "all" choice reloads the full analysis list.
 */
public final class ComboSelectionListener implements ActionListener {
	private AnalizeReport report;

	public ComboSelectionListener(AnalizeReport report) {
		this.report = report;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (LoggerFactory$1.anythingButAllSelected(AnalizeReport.getSubCategoryCombo(report))) {
			ColoredItem byId = (ColoredItem) AnalizeReport.getSubCategoryCombo(report).getSelectedItem();
			Vector productsInSubCategory = ProductManager.getInstance().getProductsInSubCategory(byId);
			LoggerFactory$1.replaceItemsForCombo(AnalizeReport.getProductsCombo(report), productsInSubCategory, true);
		} else {
			AnalizeReport.reloadProducts(report);
		}
	}
}
