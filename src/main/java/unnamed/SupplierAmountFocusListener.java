package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;

/**
 * <p>
 * 	Refreshes the invoice editor supplier combo when focus is gained.
 * </p>
 */
public final class SupplierAmountFocusListener implements FocusListener {
	//	---- Object fields --------------------------------------------------------------------------------
	
	/**
	 * Supplier invoices report
	 */
	private FacturiFurnizoriReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------

	/**
	 * Binds focus listener to the report
	 * @param parent Supplier invoices report
	 */
	public SupplierAmountFocusListener(FacturiFurnizoriReport parent) {
		// The listener keeps only the report; the combo is looked up on every focus event.
		super();
		
		report = parent;
	} //	end constructor
	
	//	---- Behaviour ------------------------------------------------------------------------------------
	
	/**
	 * Reload suppliers on focus
	 * @param event Focus event
	 */
	@Override
	public final void focusGained(FocusEvent event) {
		// Refreshing on focus lets suppliers added elsewhere appear in the invoice editor.
		FacturiFurnizoriReport.getEditFacturaFurnizoriCombo(report).refresh();
	} //	end focusGained	
	
	/**
	 * Not used
	 * @param event Focus event
	 */
	@Override
	public final void focusLost(FocusEvent event) {
		return;
	} //	end focusLost	
	
} //	end class definition
