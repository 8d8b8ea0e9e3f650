package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;

/**
 * <p>
 * 	Handler for Mark invoice as paid in full for selected invoice.
 * </p>
 */
final class MarkPaidInFullListener implements ActionListener {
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
	 * Current row index
	 */
	private int rowIndex = -1;
	
	/**
	 * Popup menu to hide
	 */
	private JPopupMenu menu = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------
	
	/**
	 * Binds listener to invoice
	 * @param parent Popup listener
	 * @param target Selected invoice
	 * @param current Its row index
	 * @param dialog Popup menu
	 */
	MarkPaidInFullListener(InvoiceRowPopupListener parent, AccountEntry target, 
			int current, JPopupMenu dialog) {
		
		super();
		
		this.parent = parent;
		invoice = target;
		rowIndex = current;
		menu = dialog;
	} //	end constructor	
	
	//	----	Behaviour ----------------------------------------------------------------------------------------

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Setting the discount equal to the balance counts the whole remaining balance as paid in
		// this payment.
		invoice.discount = invoice.balance;
		
		// Only the affected row is repainted; the index must match the row the entry came from.
		FacturiFurnizoriReport.getTableModelBackup(parent.report)
			.fireTableRowsUpdated(rowIndex, rowIndex);
		
		// Payments are rebuilt so the totals include the new discount.
		FacturiFurnizoriReport.buildPayments(parent.report);
		menu.setVisible(false);
		
	} //	end actionPerformed	
	
} //	end class definition
