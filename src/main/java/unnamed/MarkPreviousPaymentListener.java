package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.db.FacturiDao;
import ro.prinezo.utils.noarch.Logger;

/**
 * Marks a supplier invoice as paid by an earlier payment, after a confirmation, without entering
 * it in the register.
 */
final class MarkPreviousPaymentListener implements ActionListener {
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
	MarkPreviousPaymentListener(InvoiceRowPopupListener parent, AccountEntry target, JPopupMenu dialog) {
		super();
		
		this.parent = parent;
		invoice = target;
		menu = dialog;
	} //	end constructor	
	
	//	----	Behaviour ----------------------------------------------------------------------------------------
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		String msg = "Platile anterioare nu se inregistreaza in registru.\n";
		msg += "Aceasta operatie este ireversibila.\nContinuam";
		
		if (DialogUtils.confirm(parent.component, msg,
				UiStrings.confirmare) == false) return;
		
		NirService service = NirService.getInstance();
		// The invoice id is kept in the quantity field.
		int invoiceId = invoice.quantity;
		
		//	mark the invoice as paid and commit, rolling back on failure
		try {
			FacturiDao dao = service.getFacturiDao();
			// Parameter 1 is the paid flag and parameter 2 the invoice id.
			dao.markPaidStatement.setInt(1, 1);
			dao.markPaidStatement.setInt(2, invoiceId);
			dao.markPaidStatement.execute();
			// After commit or rollback the transaction is always released in finally, so a failure
			// never leaves it held.
			service.transaction.commit();
		} catch (SQLException e) {
			Logger.logException(service, e);
			
			try {
				service.transaction.rollback();
			} catch (SQLException e1) {
				Logger.logException(service, e1);
			} //	end try/catch
		} finally {
			service.transaction.release();
		} //	end try/catch/finally
		
		// The report is reloaded even on failure, so the table shows what the database actually
		// holds.
		parent.report.loadData();
		
		menu.setVisible(false);		
	} //	end actionPerformed	
	
} //	end class definition
