package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;

/**
 * <p>
 * 	Saves an invoice, marks it as paid in full in the table and adds its payment.
 * </p>
 */
public final class SelectInvoiceRowListener implements ActionListener {
	//	---- Object fields --------------------------------------------------------------------------------
	
	/**
	 * Supplier invoices report
	 */
	private FacturiFurnizoriReport report = null;
	
	/**
	 * Reference component
	 */
	private Component component = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------
	
	/**
	 * Binds listener to the report
	 * @param table Supplier invoices report
	 * @param target Reference component
	 */
	public SelectInvoiceRowListener(final FacturiFurnizoriReport table, final Component target) {
		super();
		report = table;
		component = target;
	} //	end constructor
	
	
	//	---- Behaviour ------------------------------------------------------------------------------------
	
	/**
	 * Saves the invoice and registers its payment.
	 * @param event Action event
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// A positive result is the saved invoice id; zero or less means nothing was saved.
		int selected = FacturiFurnizoriReport.saveInvoiceFor(report, component);
		
		//	if an invoice was saved, find its row in the table
		if (selected > 0) {
			int inde = 0;
				// The table data is searched for the saved invoice, and inde counts rows so the
				// right one is repainted.
				for (AccountEntry current : 
					(Vector<AccountEntry>) FacturiFurnizoriReport.getTableModel(report).data) {
					
					if (current.quantity == selected) {
						// Setting the discount to the balance pays the invoice in full.
						current.discount = current.balance;
						
						//	show discount amount in reference table
						FacturiFurnizoriReport.getTableModelAlt(report)
							.fireTableRowsUpdated(inde, inde);
						
						//	set payment document name to the invoice's
						FacturiFurnizoriReport.getActCasaPlati(report).setText(current.name);
						
						//	set payment date to the invoice date
						FacturiFurnizoriReport.getPlataChooser(report)
							.setDate(current.startDate);
						
						// Payments must be rebuilt before the add-payment click, so it registers
						// this invoice.
						FacturiFurnizoriReport.buildPayments(report);
						
						// The selected expense type's full name becomes the payment details; this
						// assumes an item is selected.
						CostTypeItem nirType = (CostTypeItem)
							FacturiFurnizoriReport.getContCheltuieli(report).combo.getSelectedItem();

						FacturiFurnizoriReport.getDetaliiPlata(report).setText(nirType.fullName);
						// The click runs the add-payment handler right away, using the fields
						// filled above.
						FacturiFurnizoriReport.getAdaugaPlataButton(report).doClick();
						
						//	switch tab
						FacturiFurnizoriReport.getTabs(report).setSelectedIndex(2);
						
						// Only the first matching row is handled.
						return;
					} //	end if the saved invoice was found
					
					inde++;
				} //	end for
		} //	end if an invoice was saved
	} //	end actionPerformed
	
} //	end class definition
