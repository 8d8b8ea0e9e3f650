package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;

/**
 * Opens a supplier invoice in the edit form, unless it has a NIR.
 */
final class EditInvoiceListener implements ActionListener {
	//	---- Object fields --------------------------------------------------------------------------------

	/**
	 * Parent event listener
	 */
	private InvoiceRowPopupListener parent = null;
	
	/**
	 * Current invoice
	 */
	private AccountEntry invoice = null;
	
	/**
	 * Popup menu to hide
	 */
	private JPopupMenu menu = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------

	/**
	 * Binds listener to invoice
	 * @param parent Popup listener
	 * @param target Selected invoice
	 * @param dialog Popup menu
	 */
	EditInvoiceListener(InvoiceRowPopupListener parent, AccountEntry target, JPopupMenu dialog) {
		super();
		
		this.parent = parent;
		invoice = target;
		menu = dialog;
	} //	end constructor	
	
	//	----	Behaviour ----------------------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Invoices with a NIR can only be edited from the NIR module.
		if (NirService.getInstance().nirExists(invoice.quantity)) {
			DialogUtils.showNimbusMessage(parent.component, 
					"Facturile cu NIR se modifica din modulul de Niruri.", 
					UiStrings.nuPotContinua);
		} else {
			FacturiFurnizoriReport.fillFormWith(parent.report, invoice);
			// Tab 2 is where the form filled just above is shown.
			FacturiFurnizoriReport.getTabs(parent.report).setSelectedIndex(2);
		} //	end if
		
		menu.setVisible(false);		
	} //	end actionPerformed	
	
	

} //	end class definition
