/*
 * Records payments on the order panel's open order for one payment type. The static pay runs the
 * checks and steps through any PaymentHandler2, so the same flow serves other handlers. First the
 * new type must agree with every existing payment on ECR mapping. Then come an optional admin
 * login and loyalty-account checks. getRowData supplies the amounts, an optional comment is
 * requested, and the loyalty balance is checked. Last, addPayment records the payment and reset
 * clears the keypad and refreshes the totals. Payments and the per-order caches live on the shared
 * OrderPanel3.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class PaymentTipHandler implements PaymentHandler2 {

	private OrderPanel3 orderPanel;
	private Component parentComponent;
	
	PaymentTipHandler(OrderPanel3 orderPanel, Component parentComponent) {
		super();
		this.orderPanel = orderPanel;
		this.parentComponent = parentComponent;
	}

	@Override
	public final void pay(PaymentType pt, Component parentComponent) {
		pay(this, pt, parentComponent);
	}

	/**
	 * The payment checks and steps over a handler's own amounts and records; the hotel's
	 * PaymentHandler pays through them too.
	 */
	static void pay(PaymentHandler2 ut, PaymentType pt, Component parentComponent) {
		// Any existing payment whose ecrMapping passes Validators.correctString differently from
		// the new type's blocks the payment with a message. Mixing the two kinds on one order is
		// refused.
		for (Payment2 si : ut.getPayments()) {
			if (Validators.correctString(si.ecrMapping) != Validators.correctString(pt.ecrMapping)) {
				DialogUtils.showNimbusMessage(parentComponent, AppUtils.lookup(UiStrings.tipDePlataIncompatibil, new String[] { pt.label, si.typeName }), UiStrings.nuPotContinua);
				return;
			}
		}
		AccountRecord am = null;
		// For password-protected types an admin login is asked for, followed by a half-second
		// pause. A cancelled login (null) ends the payment.
		if (pt.requestPassword) {
			am = AccessManager.getInstance().requestLogin(UiUtils.mainFrame, AppSettings3.getInstance().adminRole);
			try { Thread.sleep(500); } catch (InterruptedException e) { }
		}
		if (pt.requestPassword && am == null) {
			return;
		}
		int idClient = ut.getTipIndex(false);
		int idContFidelizare = pt.idTipCont;
		// An idTipCont other than -1 marks a loyalty-account payment. The client is then resolved
		// with card reading allowed. It must be positive and have an account of that type, and the
		// first balance may be negative only when allowNegativeBalance is set.
		if (idContFidelizare != -1) {
			idClient = ut.getTipIndex(true);
			Vector<ValueEntry> points = ClientManager.getInstance().loadAccountValues(idClient, idContFidelizare);
			if (idClient <= 0) {
				DialogUtils.showNimbusMessage(UiUtils.mainFrame,
					UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
				return;
			}
			if (points.size() <= 0) {
				DialogUtils.showNimbusMessage(UiUtils.mainFrame,
					UiStrings.contInexistentPtClient, UiStrings.nuPotContinua);
				return;
			} else if (points.get(0).amount < 0 && !AppSettings3.getInstance().allowNegativeBalance) {
				DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.soldPeMinus, UiStrings.nuPotContinua);
				return;
			}
		}
		// Row layout: [0] amount to record, [1] amount tendered, [2] optional details. A null row
		// or a null amount means the user cancelled or nothing is payable.
		Object[] row = ut.getRowData(pt);
		if (row == null || row.length < 2 || row[0] == null) {
			return;
		}
		Double suma = (Double) row[0];
		String detalii = "";
		boolean amDetalii = false;
		if (row[2] != null) {
			detalii = (String) row[2];
			amDetalii = true;
		}
		// For types that need a comment on a non-zero amount, the prompt repeats until text is
		// given. Cancelling the custom input dialog aborts the payment. With JOptionPane, a cancel
		// or empty answer just asks again.
		while (pt.requestComment && !amDetalii && !StringUtils.isZero(suma.doubleValue())) {
			if (AppSettings3.getInstance().useInputDialog) {
				String tempDetalii = DialogUtils.inputDialogDefault(UiUtils.mainFrame, UiStrings.detalii, false, null);
				if (tempDetalii == null) {
					return;
				} else {
					detalii = tempDetalii;
					amDetalii = true;
				}
			} else {
				String tempDetalii = JOptionPane.showInputDialog(parentComponent, UiStrings.detalii, "");
				if (Validators.correctString(tempDetalii)) {
					detalii = tempDetalii;
					amDetalii = true;
				}
			}
		}
		// The loyalty balance is re-read and tipReserve is kept back. Example: 100 points and a
		// reserve of 10 allow at most 90, so an amount of 95 is refused with the formatted limit.
		if (!StringUtils.isZero(suma.doubleValue()) && idContFidelizare != -1) {
			Vector vector = ClientManager.getInstance().loadAccountValues(idClient, idContFidelizare);
			if (vector.size() > 0) {
				double points = ((ValueEntry) vector.get(0)).amount;
				double balance = points - AppSettings3.getInstance().tipReserve;
				if (suma > balance) {
					DialogUtils.showNimbusMessage(parentComponent,
						AppUtils.lookup(UiStrings.valoareMaximaPlatibila, new String[] { AppUtils.formatMoney2(balance) }), UiStrings.nuPotContinua);
					return;
				}
			} else {
				DialogUtils.showNimbusMessage(UiUtils.mainFrame,
					UiStrings.contInexistentPtClient, UiStrings.nuPotContinua);
				return;
			}
		}
		// The recorded amount and the tendered amount are passed separately, then the keypad and
		// totals are reset.
		double sumaPlatita = (Double) row[1];
		ut.addPayment(pt, suma.doubleValue(), detalii, sumaPlatita);
		ut.reset();
	}


	@Override
	public final int getMargin() {
		return 1;
	}

	@Override
	public final boolean isLabelVisible() {
		return true;
	}

	@Override
	public final int getFontSize() {
		// The font size comes from the touch2TipPlataFontSize setting and defaults to 10.
		return ConfigManager.getInstance().getIntOrDefault("touch2TipPlataFontSize", 10);
	}

	@Override
	public final boolean isAllowed(PaymentType pt) {
		// Allowed types are checked against the list stored under the touch2TipuriDePlata key.
		return OrderPanel3.isPaymentTypeAllowed(pt, "touch2TipuriDePlata");
	}

	@Override
	public final void reset() {
		orderPanel.kp.clear();
		orderPanel.refreshOrderTotals();
	}

	@Override
	public final boolean isOrderNotEmpty() {
		// True whenever an order is open, whatever lines it has.
		return !(orderPanel.order == null);
	}

	@Override
	public final int getTipIndex(boolean readCard) {
		// -1 is returned when no client can be found: no order, a failed card read, an unknown
		// code, no confirmation or no order on the matched table.
		int idClient = -1;
		// With card reading, the card's lowercased code is looked up as a table, and the user
		// confirms the location and table name. The client of that table's order is then assigned
		// to the current order, but only when its id is positive.
		if (readCard && AppSettings3.getInstance().cardReaderEnabled) {
			CardReadDialog card = new CardReadDialog(UiUtils.mainFrame,
				AppSettings3.getInstance().cardTitle, AppSettings3.getInstance().cardTimeoutSeconds, AppSettings3.getInstance().cardPrompt,
				AppSettings3.getInstance().cardHint);
			card.setVisible(true);
			orderPanel.main.requestFocus();
			String codAdmin = card.codAutentificare.toLowerCase();
			if (Validators.correctString(codAdmin)) {
				ItemKey table = orderPanel.logic.findTableByCode(codAdmin);
				if (table != null) {
					String locatie = orderPanel.logic.getLocationFromCache(table.quantity).name;
					boolean confirm = DialogUtils.confirm(orderPanel.main, AppUtils.lookup(UiStrings.atiAlesCamera, new String[] { locatie, table.name }), UiStrings.confirmare);
					if (confirm) {
						Order o = orderPanel.logic.findOrderForRow(table);
						if (o != null) {
							idClient = o.getIdClient();
							if (idClient > 0) {
								orderPanel.logic.assignClient(orderPanel.order, idClient, "");
								orderPanel.refreshClientText();
							}
						}
					}
				} else {
					DialogUtils.showNimbusMessage(orderPanel.main, UiStrings.operatieEsuata, UiStrings.operatieEsuata);
				}
			} else {
				DialogUtils.showNimbusMessage(orderPanel.main, UiStrings.codIncorect, UiStrings.nuPotContinua);
			}
		} else {
			if (orderPanel.order != null) {
				idClient = orderPanel.order.getIdClient();
			}
		}
		return idClient;
	}

	@Override
	public final Vector<Payment2> getPayments() {
		// With no order an empty vector is returned, so the compatibility loop in pay finds
		// nothing to reject.
		if (orderPanel.order != null) {
			return orderPanel.logic.getSalesItems(orderPanel.order.getId(), orderPanel.clientFilter1);
		}
		return new Vector<>();
	}

	@Override
	public final void addPayment(PaymentType pt, double suma, String detalii, double sumaPlatita) {
		if (orderPanel.order != null) {
			// The payment carries the client filter passed through OrderPanel3.nonNegative. It is
			// added to the order, logged and published as a PAYMENT event. Nothing happens without
			// an order.
			int idClient = OrderPanel3.nonNegative(orderPanel.clientFilter1);
			
			Payment2 sip = new Payment2(pt.id, suma, pt.ecrMapping, pt.label, detalii, idClient, sumaPlatita);
			RestLogic.addSaleItem(orderPanel.order, sip);
			Logger.logDebug(this, "Adaugat plata " + sip + " la order " + orderPanel.order);
			Event event = new Event(EventType.PAYMENT, sip);
			RestLogic.copyCount().publish(event);
		}
	}

	@Override
	public final Object[] getRowData(PaymentType pt) {
		if (orderPanel.order != null) {
			// A promotion-linked type first applies its promotion to the order, locks the order
			// and reloads the table and totals. The amounts below are then based on the promoted
			// order.
			if (pt.idPromo > 0) {
				orderPanel.logic.assignClientAndPromotionSafe(orderPanel.order, orderPanel.order.getIdClient(), pt.idPromo);
				orderPanel.refreshPromoText();
				orderPanel.logic.lockOrder(orderPanel.order);
				orderPanel.reloadOrderTable();
				orderPanel.refreshOrderTotals();
			}
			String paymentLabel = pt.label;

			int orderId = orderPanel.order.getId();
			Map<String, List<NumericOption>> productGroups = OrderPanel3.paymentInfoByOrderId.get(orderId);
			if (productGroups == null) {
				productGroups = RestLogic.copyCount().getCachedProductGroups();
				OrderPanel3.paymentInfoByOrderId.put(orderId, productGroups);
			}

			// totalSpent sums the amounts already paid with this same type id, over all clients
			// (filter -1), rounded to 2 places.
			double totalSpent = 0.0;
			Vector<Payment2> paymentEntries = orderPanel.logic.getSalesItems(orderId, -1);
			for (Payment2 si1 : paymentEntries) {
				if (si1.id == pt.id) {
					totalSpent += si1.amount;
				}
			}
			totalSpent = MathUtils.roundToPlaces(totalSpent, 2);

			// An amounts map is guaranteed for this order before any dialog reads or fills it.
			Map<String, Map<NumericOption, Double>> paymentAmounts = orderPanel.fixedPaymentTypesValuesByOrderId.getOrDefault(orderId, new HashMap<String, Map<NumericOption, Double>>());
			orderPanel.fixedPaymentTypesValuesByOrderId.put(orderId, paymentAmounts);

			// A type whose label names a product group is handled by runPaymentDialog, which
			// builds the row itself.
			if (productGroups.containsKey(paymentLabel)) {
				return OrderPanel3.runPaymentDialog(pt, paymentLabel, orderId, productGroups, totalSpent, parentComponent, orderPanel.fixedPaymentTypesValuesByOrderId, orderPanel.order, orderPanel.clientFilter1, orderPanel.platiPanel);
			}
			// Otherwise the remaining amount for the client filter is computed and the user enters
			// the tendered value. A null entry aborts.
			double orderSum = RestLogic.copyCount().getOrderSum(orderPanel.order, orderPanel.clientFilter1);
			orderSum = MathUtils.roundScale(orderSum, 2);
			double sumaMaxima = MathUtils.roundScale(RestLogic.computeRemainingAmount(orderPanel.order, pt.id, orderSum, orderPanel.clientFilter1), 2);
			Double sumaPlatita = orderPanel.resolvePaymentValue(sumaMaxima, pt.label);
			if (sumaPlatita == null) {
				return null;
			}
			double suma = sumaPlatita.doubleValue();
			// The difference is shown as change, except when it equals minus the order sum.
			// Example: order 50, remaining 50, entered 0 gives -50, and the change is cleared.
			// Entered 60 shows 10.
			double diff = suma - sumaMaxima;
			if (diff != -orderSum) {
				orderPanel.platiPanel.setRestAmount(Double.valueOf(diff));
			} else {
				orderPanel.platiPanel.setRestAmount(null);
			}
			// Overpayment is capped at the remaining amount unless the type is a payment document.
			// Example: remaining 50, tendered 60 records 50 and keeps 60 as tendered.
			if (suma > sumaMaxima && !pt.documentDePlata) {
				suma = sumaMaxima;
			}
			return new Object[] { suma, sumaPlatita, null };
		} else {
			return null;
		}
	}
}
