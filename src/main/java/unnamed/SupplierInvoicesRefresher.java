package unnamed;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;

/**
 * <p>
 * 	Supplier updater for specified supplier invoices report.
 * </p>
 */
public final class SupplierInvoicesRefresher implements Notifiable {
	//	---- Object fields --------------------------------------------------------------------------------
	
	/**
	 * Supplier invoices report
	 */
	private FacturiFurnizoriReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------

	/**
	 * Binds refresher to the report
	 * @param parent Supplier invoices report
	 */
	public SupplierInvoicesRefresher(FacturiFurnizoriReport parent) {
		// The report is kept so each notification reloads its combos.
		super();
		
		report = parent;
	} //	end constructor
	
	
	//	---- Behaviour ------------------------------------------------------------------------------------
	
	/**
	 * Reload all suppliers in the reports
	 */
	@Override
	public final void onNotify() {
		// Both supplier combos are filled from the same sorted query so they stay consistent; the
		// argument 1 is passed unchanged to both calls.
		FacturiFurnizoriReport.getFurnizoriComboModel(report)
		.setItems(NirService.getInstance().getSortedSuppliers(1));
		
		FacturiFurnizoriReport.getEditFacturaFurnizoriComboModel(report)
		.setItems(NirService.getInstance().getSortedSuppliers(1));
	} //	end onNotify	
	
} //	end class definition
