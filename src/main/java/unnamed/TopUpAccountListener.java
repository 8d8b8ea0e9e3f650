/*
 * Loads a client's account with an amount typed by the user, for the order in the current slot,
 * which must have a client. When paymentInfo.order is positive, the amount may first be sold on a
 * fiscal receipt through RestLogic.copyCount().sellProduct. The account transaction is then
 * recorded by ClientManager, with the first created entry attached if there is one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Tops up an account inside the restaurant logic.
 */
public final class TopUpAccountListener implements ActionListener {
	private JComponent component;
	/**
	 * Its order field drives the price default and the receipt sale, and its id field is passed to
	 * addTransaction.
	 */
	private IdentifiedLabel paymentInfo;
	private KeysTouchMain main;

	public TopUpAccountListener(KeysTouchMain main, JComponent component, IdentifiedLabel paymentInfo) {
		this.main = main;
		this.component = component;
		this.paymentInfo = paymentInfo;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Order order = null;
		if ((order = main.getOrder(main._currentSlot)) == null) {
			order = main.loadOrder(main._currentSlot);
		}
		if (order != null) {
			int clientId = order.getIdClient();
			// -1 marks an order with no client, and the top-up stops with a message.
			if (clientId == -1) {
				DialogUtils.showNimbusMessage(component, AppUtils.loc(UiStrings.alegetiUnClient),
						UiStrings.nuPotContinua);
			} else {
				StockRecord user = null;
				if (AppSettings3.getInstance().topUpNeedsAuth) {
					user = AccessManager.getInstance().authenticate(UiUtils.mainFrame,
					  AppSettings3.getInstance().loginOption);
				}
				if (user != null || !AppSettings3.getInstance().topUpNeedsAuth) {
					String defaultValue = "";
					// When paymentInfo.order is positive, the dialog is prefilled with its price
					// from main.logic; otherwise the field starts empty.
					if (paymentInfo.order > 0) {
						defaultValue = AppUtils.formatMoney2(main.logic.getPriceSafe(paymentInfo.order));
					}
					String stringValue = JOptionPane.showInputDialog(component,
							AppUtils.loc(UiStrings.valoare), defaultValue);
					try {
						if (Validators.correctDouble(stringValue)) {
							double sumaRamasa = StringUtils.parseAmount(stringValue);
							List createdTranz = new ArrayList();
							// A receipt is offered only for a positive paymentInfo.order and a
							// positive amount. A zero or negative amount still reaches
							// addTransaction below.
							if (paymentInfo.order > 0 && sumaRamasa > 0) {
								boolean print = DialogUtils.confirm(component,
										UiStrings.tiparimBonFiscal, UiStrings.confirmare);
								if (print) {
									Vector tipuri = PaymentTypeService.getInstance().findAll();
									PaymentType selectedPayment = new ReceiptPrinterChooser(tipuri).selected;
									// createdTranz is handed to sellProduct, and its first element
									// is read back afterwards. The waiter is cast to StockRecord
									// for its id.
									RestLogic.copyCount().sellProduct(paymentInfo.order, sumaRamasa,
										KeysTouchMain.tableAt(
											main, main._currentSlot),
										((StockRecord) main.waiter).id,
										clientId, selectedPayment,
										createdTranz);
								}
							}
							// When no receipt was printed, the list stays empty and the
							// transaction carries null; otherwise its first element, cast to
							// PaymentType, is attached.
							ClientManager.getInstance().addTransaction(
									paymentInfo.id, clientId,
									sumaRamasa, UiStrings.alimentareCont,
									-1, TranzactieContType.INCARCARE,
									createdTranz.size() > 0 ? ((PaymentType) createdTranz.get(0))
											: null);
							main.refreshClient();
						}
					} catch (NumberFormatException e1) {
						Logger.logException(this, e1);
					}
				}
			}
		}
	}
}
