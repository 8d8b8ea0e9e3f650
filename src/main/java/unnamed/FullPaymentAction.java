/*
 * Marks an invoice entry as paid in full. It sets collectNow to the entry's balance and has
 * NirService spread that amount over the products. The entry row is repainted, the report totals
 * are recomputed and the popup is hidden. For example, a balance of 250 sets collectNow to 250,
 * and the distributed map becomes entry.attributes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

final class FullPaymentAction implements ActionListener {

	private AccountEntry entry;

	private int row;

	private JPopupMenu menu22;

	private FacturiClientiMouseListener mouseListener;

	FullPaymentAction(FacturiClientiMouseListener facturiClientiMouseListener, AccountEntry entry, int row,
			JPopupMenu menu22) {
		super();
		this.mouseListener = facturiClientiMouseListener;
		this.entry = entry;
		this.row = row;
		this.menu22 = menu22;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		double rest = entry.balance;
		entry.collectNow = rest;
		Hashtable distributePayments = NirService.getInstance().distributePayments(entry.quantity, rest,
				FacturiClientiReport.getWhatToPrint(mouseListener.report));
		entry.attributes = distributePayments;
		mouseListener.report.tableModel.fireTableRowsUpdated(row, row);
		FacturiClientiReport.preparePayment(mouseListener.report);
		menu22.setVisible(false);
	}
}
