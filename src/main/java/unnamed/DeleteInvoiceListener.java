package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.prinezo.utils.noarch.Logger;

/**
 * Deletes a supplier invoice once the user confirms; invoices with a NIR are refused.
 */
final class DeleteInvoiceListener implements ActionListener {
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
	DeleteInvoiceListener(InvoiceRowPopupListener parent, AccountEntry target, JPopupMenu dialog) {
		super();
		
		this.parent = parent;
		invoice = target;
		menu = dialog;
	} //	end constructor	
	
	//	----	Behaviour ----------------------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Invoices with a NIR must be deleted from the NIR module instead.
		if (NirService.getInstance().nirExists(invoice.quantity)) {
			DialogUtils.showNimbusMessage(parent.component, 
					"Facturile cu NIR se sterg din modulul de Niruri.", 
					UiStrings.nuPotContinua);

			menu.setVisible(false);
			return;
		} //	end if
		
		// Answering no only closes the menu; nothing is deleted.
		if (DialogUtils.confirm(parent.component, 
				"Ati verificat registrele pentru factura de sters",
				UiStrings.confirmare) == false) {
			menu.setVisible(false);
			return;
		} //	end if
		
		NirService service = NirService.getInstance();
		int invoiceId = invoice.quantity;
		
		//	delete the invoice and commit, rolling back on failure
		try {
			// The invoice id is kept in the quantity field.
			service.getFacturiDao().deleteInvoice(invoiceId);
			service.transaction.commit();
		} catch (SQLException e) {
			Logger.logException(service, e);
			
			try {
				service.transaction.rollback();
			} catch (SQLException e1) {
				Logger.logException(service, e1);
			} //	end try/catch
		} finally {
			// The transaction is released whether commit or rollback ran.
			service.transaction.release();
		} //	end try/catch/finally

		// This message appears even when the delete failed and was rolled back.
		DialogUtils.showError(parent.component, "Operatie efectuata", UiStrings.succes); 

		parent.report.loadData();
		
		menu.setVisible(false);		
	} //	end actionPerformed	
	
} //	end class definition
