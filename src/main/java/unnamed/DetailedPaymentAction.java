/*
 * Opens a per-product payment dialog for one invoice entry and folds the amounts typed there back
 * into the entry. It shares an initially empty Hashtable with DetailedPaymentPanel, whose table
 * model puts each edited amount into it. When setVisible returns, the map's values are summed into
 * entry.collectNow. The map itself becomes entry.attributes, the report row is repainted, the
 * payment totals are recomputed and the popup closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class DetailedPaymentAction implements ActionListener {

	/**
	 * Package-visible so DetailedPaymentPanel can read the entry's quantity when loading its rows.
	 */
	final AccountEntry entry;

	private int row;

	private JPopupMenu menu22;

	private FacturiClientiMouseListener mouseListener;

	DetailedPaymentAction(FacturiClientiMouseListener facturiClientiMouseListener, AccountEntry entry, int row,
			JPopupMenu menu22) {
		super();
		this.mouseListener = facturiClientiMouseListener;
		this.entry = entry;
		this.row = row;
		this.menu22 = menu22;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		Hashtable payments = new Hashtable();
		AbstractListPanel detailedPaymentPanel = new DetailedPaymentPanel(this, payments);
		detailedPaymentPanel.doStuff();
		detailedPaymentPanel.refresh();
		DialogUtils.createDialog(detailedPaymentPanel, UiUtils.mainFrame, "",
				Double.valueOf(1.1)).setVisible(true);

		// The sum covers whatever the panel put into the map by the time setVisible returns. For
		// example, values 10.0 and 5.5 give collectNow 15.5, and an untouched map gives 0.
		double paymentsSum = 0;
		Vector values = new Vector(payments.values());
		for (int i = 0; i < values.size(); i++) {

			// Each value is cast to Double, so the map must hold only Double values, as
			// DetailedPaymentTableModel puts them.
			paymentsSum += ((Double) values.elementAt(i)).doubleValue();
		}
		entry.collectNow = paymentsSum;
		entry.attributes = payments;
		mouseListener.report.tableModel.fireTableRowsUpdated(row, row);
		FacturiClientiReport.preparePayment(mouseListener.report);
		menu22.setVisible(false);
	}

}
