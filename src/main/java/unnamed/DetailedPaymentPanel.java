/*
 * A list panel that shows the product rows of one invoice in five columns for splitting a payment.
 * The rows come from InvoiceService using the owning action's entry quantity and the inherited
 * whatToPrint. Edits go through DetailedPaymentTableModel, which writes into the shared payments
 * map.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class DetailedPaymentPanel extends AbstractListPanel {

	final Hashtable payments;

	final DetailedPaymentAction action;

	DetailedPaymentPanel(DetailedPaymentAction detailedPaymentAction, Hashtable payments) {
		action = detailedPaymentAction;
		this.payments = payments;
	}

	@Override
	public final Vector getRows() {
		return InvoiceService.getInstance().getDocumentRows(action.entry.quantity, whatToPrint);
	}

	@Override
	public final JPanel createBottomPanel() {
		// No bottom panel is built for this dialog.
		return null;
	}

	@Override
	public final ListTableModel createTableModel() {
		// The five headers must match both the count passed to stringClasses and the columns 0 to
		// 4 read by DetailedPaymentTableModel.
		tm = new ListTableModel(new String[] { UiStrings.produs, UiStrings.valoare, UiStrings.incasat,
				"Incasam acum", "Rest" },

		AppUtils.stringClasses(5), new DetailedPaymentTableModel(this));
		return tm;
	}

	@Override
	public final void doStuff() {
		init();
	}
}
