package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;

/**
 * <p>
 * 	Handler for clearing plata fields in supplier invoices report.
 * </p>
 */
public final class SupplierInvoicesClearListener implements ActionListener {
	//	---- Objecxt fields -------------------------------------------------------------------------------
	
	/**
	 * Supplier invoices report
	 */
	private FacturiFurnizoriReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------
	
	/**
	 * Binds listener to the report
	 * @param parent Supplier invoces report
	 */
	public SupplierInvoicesClearListener(FacturiFurnizoriReport parent) {
		super();
		report = parent;
	} //	end constructor
	
	//	---- Business logic -------------------------------------------------------------------------------
	
	/**
	 * Clears the fields
	 * @param event Not used
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		//	clear fields
		FacturiFurnizoriReport.getActCasaPlati(report).setText("");
		FacturiFurnizoriReport.getValoarePlata(report).setText("");
		FacturiFurnizoriReport.getDetaliiPlata(report).setText("");
		FacturiFurnizoriReport.getAnexaPlati(report).setText("");
		
		//	clear selected invoices
		FacturiFurnizoriReport.getPlati(report).clear();
		
		//	reload data
		report.loadData();
	} //	end actionPerformed	
	

} //	end class definition
