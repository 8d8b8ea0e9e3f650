/*
 * Handles payments on a client's account from the room check-in form. After checking the order and
 * client, and a login when config.authRequired is set, it sums the account's ValueEntry amounts.
 * It warns when getCalendarsByStatus returns more than one room. A negative sum is a debt that can
 * be collected or, if allowWriteOff is set, written off. Otherwise the user may top up the account
 * with an entered amount, recorded as an INCARCARE transaction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Plateste datoria sau avans.
 * 
 *
 */
final class PayDebtOrAdvanceListener implements ActionListener {
	private IdentifiedLabel selection;
	private JPanel panel;
	private RoomCheckinPanel orderForm;

	PayDebtOrAdvanceListener(final RoomCheckinPanel orderForm, JPanel panel, IdentifiedLabel selection) {
		this.orderForm = orderForm;
		this.panel = panel;
		this.selection = selection;
	}

	public final void actionPerformed(ActionEvent evt) {

		if (orderForm.order == null) {
			return;
		}
		if (orderForm.order.getIdClient() == -1) {
			DialogUtils.showNimbusMessage(panel, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
			return;
		}

		StockRecord _authWaiter = null;
		// Login happens before any account is read, and a null login result ends the action.
		if (orderForm.config.authRequired) {
			_authWaiter = AccessManager.getInstance().login(UiUtils.mainFrame, AppSettings3.getInstance().accessKey);
			if (_authWaiter == null) {
				return;
			}
			DialogUtils.showInfo("Autentificare reusita !", UiStrings.alimentareCont);
		}

		final int idClient = orderForm.order.getIdClient();

		final Vector v = ClientManager.getInstance().loadAccountValues(idClient, selection.id);
		double c = 0;
		for (Iterator iter = v.iterator(); iter.hasNext();) {
			final ValueEntry ve = (ValueEntry) iter.next();
			c += ve.amount;
		}
		final Vector vRooms = HotelManager.getInstance().getCalendarsByStatus(idClient);
		if (vRooms.size() > 1) {
			if (!DialogUtils.confirm(panel, "Acest client are " + vRooms.size() + " camere cazate !! Continuam ?", UiStrings.atentie)) {
				return;
			}
		}

		// Example: entries of 100 and -250 give c = -150, so 150 is reported as the earlier debt.
		if (c < 0) {
			// Client cu sold, achitare
			final double val = -c;
			DialogUtils.showError(panel, "Exista datorii anterioare in valoare de " + AppUtils.formatMoney2(val), UiStrings.atentie);
			if (DialogUtils.confirm(panel, "Incasam datoria anterioara ", UiStrings.confirmare)) {

				boolean _continue = true;

				// With a linked order, the debt is first charged on the table, and the SETTLEMENT
				// transaction is added only when executeForTable returns true.
				if (selection.order > 0) {
					_continue = RoomCheckinPanel.executeForTable(panel, selection.order, val, orderForm.table, ((StockRecord) orderForm.waiter).id, orderForm.order
							.getIdClient(), new ArrayList(), new StringBuffer());
				}
				if (_continue) {
					ClientManager.getInstance().addTransaction(selection.id, orderForm.order.getIdClient(), val, "Incasat datorie anterioara", -1, TranzactieContType.SETTLEMENT, null);
				}

			} else {
				// uita datoria anterioara
				if (AppSettings3.getInstance().allowWriteOff) {
					if (DialogUtils.confirm(panel, "Uitam de datoria anterioara", UiStrings.confirmare)) {

						// The write-off posts the same positive amount and SETTLEMENT type as a
						// collection, differing only in its comment text.
						ClientManager.getInstance().addTransaction(selection.id, orderForm.order.getIdClient(), val, "Uitam de datoria anterioara", -1,TranzactieContType.SETTLEMENT, null);
					}
				}
			}
			// repaint table and calculate the money again
			orderForm.refreshOrderTotals();
			orderForm.reloadOrderTable();
		} else {
			if (_authWaiter == null && orderForm.config.authRequired) {
				return;
			}
			// alimentare cont client
			DialogUtils.showError(panel, "Introduceti suma de incarcat ACUM sau lasati liber pentru a renunta", UiStrings.alimentareCont);

			// The input is prefilled with the price of the linked order, if there is one, so the
			// suggested top-up equals that order's price.
			String val = "";
			if (selection.order > 0) {
				val = AppUtils.formatMoney2(orderForm.logic.getPriceSafe(selection.order));
			}

			// Any value that Validators.correctDouble rejects ends the action without a
			// transaction or a table refresh.
			val = JOptionPane.showInputDialog(panel, UiStrings.valoare, val);
			try {
				if (Validators.correctDouble(val)) {
					double nval = StringUtils.parseDouble(val);

					final List payment = new ArrayList();
					final StringBuffer bonFiscal = new StringBuffer();
					boolean _continue = true;

					// A negative amount is recorded without printing or taking payment. A
					// non-negative one goes through addPaymentLine only for a linked order whose
					// receipt printing is confirmed.
					if (nval < 0) {
						_continue = true; // don't pay
					} else if (selection.order > 0) {
						if (DialogUtils.confirm(panel, UiStrings.tiparimBonFiscal, UiStrings.confirmare)) {
							_continue = RoomCheckinPanel.addPaymentLine(panel, selection.order, nval, orderForm.table, ((StockRecord) orderForm.waiter).id, orderForm.order.getIdClient(), payment, new ArrayList(), bonFiscal);
						} // else no need to pay
					}
					if (_continue) {
						final String cmnt = bonFiscal.toString();
						// The receipt text becomes the comment when correctString accepts it, and
						// only the first collected PaymentType is stored with the transaction.
						ClientManager.getInstance().addTransaction(
								selection.id,
								orderForm.order.getIdClient(),
								nval,
								Validators.correctString(cmnt) ? cmnt : UiStrings.alimentareCont,
								-1,
								TranzactieContType.INCARCARE,
								payment.size() > 0 ? (PaymentType) payment.get(0) : null
								);
						// Add only first payment
					}
				} else {
					return;
				}
			} catch (NumberFormatException nfe) {
				Logger.logException(this, nfe);
				return;
			}
			orderForm.reloadOrderTable();
			orderForm.refreshOrderTotals();
		}

	}
}
