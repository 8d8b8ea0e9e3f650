/*
 * Order panel whose verify button picks a seat filter and whose payment close adds checks before
 * printing. createVerifyButton wires the button to SeatFilterListener. refreshVerifyButton labels
 * it from clientFilter1: -1 shows all seats in black, 0 shows unassigned products in red, and any
 * other value shows that seat in red. closeOrderPayments confirms large notes, asks about separate
 * notes, checks the cashier when configured, then prints and saves the order and updates the
 * buttons and the view.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;

import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

public final class SeatFilterOrderPanel extends OrderPanel3 {

	public SeatFilterOrderPanel(final RestLogic logic, final TouchMain2 main,
			final AppSettings3 config, final Vector waiters,
			final boolean allowMoreRows, final boolean showNr,
			final String cashierNr) {
		super(logic, main, config, waiters, allowMoreRows, showNr, cashierNr);
	}

	@Override
	public final JButton createVerifyButton() {
		// The button is assigned to mare before refreshVerifyButton runs, because that method sets
		// mare's text and colour.
		mare = new JButton();
		mare.addActionListener(new SeatFilterListener(this));
		refreshVerifyButton();
		return mare;
	}

	@Override
	public final boolean closeOrderPayments(final boolean touchMode) {
		// Without an order nothing is closed and false is returned.
		if (order != null) {
			double noteLimit = AppSettings3.getInstance().noteLimit;
			// A limit of 0 or less turns this check off. With a limit of 500 and a total of 620
			// the user is asked, and a refusal returns false before anything is saved.
			if (noteLimit > 0) {
				double total = RestLogic.totalPrice((Collection) orderTm
						.getSales());
				if (total >= noteLimit) {
					boolean print = DialogUtils.confirm((Component) UiUtils.mainFrame,
							"Valoare nota > " + noteLimit + " . Sunteti sigur ",
							UiStrings.confirmare);
					if (!print)
						return false;
				}
			}
			// Asked on every close; the answer is passed to printAndSave.
			final boolean separate = DialogUtils.confirm(this,
					"Doriti note separate", "Note separate");
			// The cashier check runs before the order is printed and saved, so a refused fiscal
			// print leaves nothing saved.
			if (config.requireCashierCheck) {
				if (!logic.canPrintOrder(order)) {
					DialogUtils.showNimbusMessage(this,
							UiStrings.casaMarcatUnModPlata,
							UiStrings.nuPotContinua);
					return false;
				}
			}
			logic.printAndSave(order, table,
					AppSettings3.getInstance().printOnSave, forcedPrinter,
					separate);
			// The fiscal print runs only after printAndSave, and only when the cashier check is
			// on.
			if (config.requireCashierCheck) {
				logic.printFiscalOrder(order, true);
			}
			if (!config.markEnabled) {
				marcaj.setEnabled(false);
			}
			incasat.setEnabled(true);
			// In touch mode the main view updates the order's location. The main menu then opens
			// only if the waiter check is skipped or the waiter's id is allowed. Outside touch
			// mode the table and waiter are set again on this panel.
			if (touchMode) {
				main.updateLocation(order);
				if (config.skipWaiterCheck
						|| AccessManager.getInstance().isAllowed(
								((StockRecord) waiter).id)) {
					openMainMenuView();
				}
			} else {
				setTableAndWaiter(table, waiter);
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void refreshVerifyButton() {
		String text;
		if (clientFilter1 == -1) {
			text = "<html><center>" + UiStrings.scaun + "<br>"
					+ UiStrings.toate + "</center></html>";
			mare.setForeground(Color.BLACK);
		} else if (clientFilter1 == 0) {
			text = "<html><center>Produse<br>Neasociate</center></html>";
			mare.setForeground(Color.RED);
		} else {
			text = "<html><center>" + UiStrings.scaun + "<br>" + clientFilter1
					+ "</center></html>";
			mare.setForeground(Color.RED);
		}
		mare.setText(text);
	}
}
