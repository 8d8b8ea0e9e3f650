package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;

/**
 * <p>
 * 	Resets the invoice form for a new supplier invoice.
 * </p>
 */
public final class NewSupplierInvoiceListener implements ActionListener {
	//	---- Object fields --------------------------------------------------------------------------------
	
	/**
	 * Suppliers report
	 */
	private FacturiFurnizoriReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------
	
	/**
	 * Binds listener to the report
	 * @param master Supplier invoices report
	 */
	public NewSupplierInvoiceListener(FacturiFurnizoriReport master) {
		super();
		
		report = master;
	} //	end constructor
	
	//	---- Behaviour ------------------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		// A null entry clears the form for a new invoice; the cast picks the overload to call.
		FacturiFurnizoriReport.fillFormWith(report, (AccountEntry) null);
	} //	end actionPerformed	
	
} //	end class definition
