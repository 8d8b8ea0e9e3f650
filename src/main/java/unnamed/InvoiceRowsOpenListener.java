package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;

/**
 * <p>
 * 	Runs the report's invoice save action.
 * </p>
 */
public final class InvoiceRowsOpenListener implements ActionListener {
	//	---- Object fields --------------------------------------------------------------------------------
	
	/**
	 * Menu button parent
	 */
	private Component component = null;
	
	/**
	 * Supplier invoices report
	 */
	private FacturiFurnizoriReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------
	
	/**
	 * Binds listener to the report
	 * @param parent Invoices report
	 * @param source Menu button parent
	 */
	public InvoiceRowsOpenListener(FacturiFurnizoriReport parent, Component source) {
		// The component is kept to be passed to saveInvoiceFor as the parent.
		super();
		report = parent;
		component = source;
	} //	end initaliser
	
	//	---------------------------------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		// The id of the saved invoice is ignored here.
		FacturiFurnizoriReport.saveInvoiceFor(report, component);
	} //	end actionPerformed	
	
} //	end class definition
