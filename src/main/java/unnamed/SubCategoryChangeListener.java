package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.reports.SalesReport;

public final class SubCategoryChangeListener implements
		ActionListener {

    private SalesReport	report;
	/**
	 * Construct a new SubCategoryChangeListener
	 * @param aReport the report
	 */
	public SubCategoryChangeListener(SalesReport aReport) {
		this.report = aReport;
	}
	
	/**
	 * The real action for subcategory selection combo box
	 * 
	 * @param e the event
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
		// Picking a specific subcategory only reads the selection; only the "all" entry triggers a
		// product refresh.
		if(LoggerFactory$1.anythingButAllSelected(this.report._subCategoryComboBox)){
			this.report._subCategoryComboBox.getSelectedItem();
		} else {
			SalesReport.refreshProducts(this.report);
		}
	}
}
