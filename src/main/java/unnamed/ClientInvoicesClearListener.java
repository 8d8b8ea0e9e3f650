package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

/**
 * <p>
 * 	Handler for clearing incasare fields in client invoices report.
 * </p>
 */
public final class ClientInvoicesClearListener implements ActionListener {
	//	---- Objecxt fields -------------------------------------------------------------------------------
	
	/**
	 * Client invoices report
	 */
	private FacturiClientiReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------
	
	/**
	 * Binds listener to the report
	 * @param parent Client invoces report
	 */
	public ClientInvoicesClearListener(FacturiClientiReport parent) {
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
		FacturiClientiReport.getActCasaPlati(report).setText("");
		FacturiClientiReport.getValoarePlata(report).setText("");
		FacturiClientiReport.getDetaliiPlata(report).setText("");
		FacturiClientiReport.getAnexaPlati(report).setText("");
		
		//	clear selected invoices
		FacturiClientiReport.getPlati(report).clear();
		
		//	reload data
		report.loadData();
	} //	end actionPerformed	
	
} //	end class definition
