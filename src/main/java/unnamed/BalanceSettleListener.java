/*
 * Brings a checked-in client's account balance to zero. It sums the amount of every ValueEntry
 * that ClientManager loads for the order's client and the account in selection.id. A negative sum
 * is a debt: it is collected by adding the configured difference product to the order and posting
 * a SETTLEMENT entry for the owed value. A positive sum is cancelled by a SETTLEMENT entry of the
 * opposite sign. Unless the difference product code is unconfigured, the order table and totals
 * are reloaded at the end.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.base.TranzactieContType;

/**
 * Inchide soldul clientului.
 * 
 * 
 */
final class BalanceSettleListener implements ActionListener {

	private IdentifiedLabel selection;
	private JPanel panel;
	private RoomCheckinPanel orderForm;


	BalanceSettleListener(final RoomCheckinPanel orderForm, JPanel panel, IdentifiedLabel selection) {
		this.orderForm = orderForm;
		this.panel = panel;
		this.selection = selection;

	}

	public final void actionPerformed(ActionEvent evt) {

		if (orderForm.order == null) {
			return;
		}
		final int idClient;
		// A missing or non-positive client id stops the flow before any account values are loaded.
		if ((idClient = orderForm.order.getIdClient()) <= 0) {
			DialogUtils.showNimbusMessage(panel, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
			return;
		}

		final Vector v = ClientManager.getInstance().loadAccountValues(idClient, selection.id);
		double c = 0;
		for (Iterator iter = v.iterator(); iter.hasNext();) {
			final ValueEntry ve = (ValueEntry) iter.next();
			c += ve.amount;
		}
		// Example: entries of -30 and -20 give c = -50, so val = 50 is the amount to collect.
		final double val = -c; // pozitiv: cat trebuia sa primesc
		if (c < 0) {
			// Client cu sold, achitare
			DialogUtils.showError(panel, "Sold neachitat : " + AppUtils.formatMoney2(val), UiStrings.atentie);
			if (DialogUtils.confirm(panel, "Incasam Soldul ", UiStrings.confirmare)) {

				final int idDiffProduct = AppSettings3.getInstance().differenceProductCode;
				final Product pr = ProductManager.getInstance().getProductSafe(idDiffProduct);

				if (idDiffProduct <= 0) {
					DialogUtils.showNimbusMessage(panel, "Cod produs diferenta neconfigurat", UiStrings.confirmare);
					return;
				}

				// The debt is billed as a single line of the difference product priced at val, and
				// the marcaj button is clicked programmatically before the account entry is
				// posted.
				RoomCheckinPanel.addSingleProduct(orderForm, pr, val, panel, "");
				orderForm.marcaj.doClick();

				ClientManager.getInstance().addAccountEntry(selection.id, idClient, val, "Incasat datorie anterioara", -1, TranzactieContType.SETTLEMENT, null);

			}
		} else if (c > 0) {
			boolean _continue = true;
			// Client ce primeste bani inapoi
			if (AppSettings3.getInstance().confirmZeroBalance) {
				_continue = DialogUtils.confirm(panel, "Corectam Soldul (" + StringUtils.formatDouble(c) + " la zero ? <br>Alegeti NO daca clientul are si alte camere de achitat din acest sold / intrebati contabil(a) !", UiStrings.confirmare);
			}
			if (_continue) {
				ClientManager.getInstance().addAccountEntry(selection.id, idClient, -c, "Corectie sold la zero", -1, TranzactieContType.SETTLEMENT, null);
			}
		}

		// repaint table and calculate the money again
		orderForm.reloadOrderTable();
		orderForm.refreshOrderTotals();
	}
}
