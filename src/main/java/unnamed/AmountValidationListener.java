package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;
import ro.prinezo.utils.noarch.Validators;

/**
 * Checks the general total when it loses focus, clearing it if it is not a number.
 */
public final class AmountValidationListener implements FocusListener {
	
	//	---- Object fields --------------------------------------------------------------------------------
	
	/**
	 * Caller
	 */
	private FacturiFurnizoriReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------
	
	/**
	 * Connects caller
	 * @param parent Supplier invoices report
	 */
	public AmountValidationListener(FacturiFurnizoriReport parent) {
		super();
		
		report = parent;
	} //	end constructor	
	
	//	---- Behaviour ------------------------------------------------------------------------------------
	
	/**
	 * Not used
	 * @param event Focus event
	 * @see
	 * 	java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	@Override
	public final void focusGained(FocusEvent event) {
		return;
	} //	end focusGained	
	
	/**
	 * Checks if amount field is correct type
	 * @param event Focus event
	 * @see
	 * 	java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	@Override
	public final void focusLost(FocusEvent event) {
		String amount = FacturiFurnizoriReport.getTotalGeneral(report).getText();
		
		// An empty field is allowed and left as it is.
		if (Validators.correctString(amount)) {
			if (Validators.correctDouble(amount) == false) {
				// A non-numeric value is cleared and focus returned, so the user cannot leave
				// while the value is wrong.
				FacturiFurnizoriReport.getTotalGeneral(report).setText("");
				FacturiFurnizoriReport.getTotalGeneral(report).requestFocus();
			} //	end if
		} //	end if
	} //	end focusLost	
	
} //	end class definition
