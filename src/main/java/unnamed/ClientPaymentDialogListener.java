package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

/**
 * <p>
 * 	Handles add incasare action in client invoices report.
 * </p>
 */
public final class ClientPaymentDialogListener implements ActionListener {
	//	---- Objecxt fields -------------------------------------------------------------------------------
	
	/**
	 * Parent panel
	 */
	private JPanel parent = null;
	
	/**
	 * Client invoices report
	 */
	private FacturiClientiReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------
	
	/**
	 * Binds listener to the report
	 * @param report Client invoces report
	 * @param parent Parent panel
	 */
	public ClientPaymentDialogListener(FacturiClientiReport report, JPanel parent) {
		super();
		this.report = report;
		this.parent = parent;
	} //	end constructor
	
	
	//	---- Behaviour ------------------------------------------------------------------------------------
	
	/**
	 * Starts adding an incasare
	 * @param event Not used
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// The final false flag and a fresh recorder are passed on every click, so no state from an
		// earlier payment is reused.
		FacturiClientiReport.addPayment(report, parent, new ClientPaymentRecorder(), false);
	} //	end actionPerformed	
	
} //	end class definition
