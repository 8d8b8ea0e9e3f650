package unnamed;

import java.awt.Component;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Payment handler of the hotel check-in screen. A payment pays the selected unpaid lines of the
 * stay, or all of them when none is selected: it is stored linked to their sales, which are then
 * marked printed, the mark the screen reads as paid. Buttons, allowed types and the client come
 * from the order screen's handler.
 */
final class PaymentHandler implements PaymentHandler2 {

	private RoomCheckinPanel panel;
	private PaymentTipHandler orderHandler;
	private Vector<OrderLine> lines = new Vector<OrderLine>();

	PaymentHandler(RoomCheckinPanel panel) {
		this.panel = panel;
		this.orderHandler = new PaymentTipHandler(panel, panel);
	}

	@Override
	public final void pay(PaymentType pt, Component parentComponent) {
		PaymentTipHandler.pay(this, pt, parentComponent);
	}

	@Override
	public final int getMargin() {
		return orderHandler.getMargin();
	}

	@Override
	public final boolean isLabelVisible() {
		return orderHandler.isLabelVisible();
	}

	@Override
	public final int getFontSize() {
		return orderHandler.getFontSize();
	}

	@Override
	public final boolean isAllowed(PaymentType pt) {
		return orderHandler.isAllowed(pt);
	}

	@Override
	public final boolean isOrderNotEmpty() {
		return orderHandler.isOrderNotEmpty();
	}

	@Override
	public final void reset() {
		panel.reloadOrderTable();
		orderHandler.reset();
	}

	@Override
	public final int getTipIndex(boolean readCard) {
		return orderHandler.getTipIndex(readCard);
	}

	@Override
	public final Vector<Payment2> getPayments() {
		return panel.getRoomCharges();
	}

	/**
	 * Gathers the lines to pay; their total is both the amount and the amount tendered. Null when
	 * there is none.
	 */
	@Override
	public final Object[] getRowData(PaymentType pt) {
		lines = new Vector<OrderLine>();
		if (panel.order == null) {
			return null;
		}
		AmountHolder total = new AmountHolder();
		RoomCheckinPanel.collectLines(panel, new Vector(), lines, total, new UnpaidLineSelector());
		if (lines.size() == 0) {
			return null;
		}
		return new Object[] { total.amount, total.amount, null };
	}

	@Override
	public final void addPayment(PaymentType pt, double suma, String detalii, double sumaPlatita) {
		int idClient = OrderPanel3.nonNegative(panel.clientFilter1);
		Payment2 payment = new Payment2(pt.id, suma, pt.ecrMapping, pt.label, detalii, idClient, sumaPlatita);
		RestLogic.recordPayment(panel.order, payment, lines, DateUtils.nowTimestamp());
		// deleteSales sets sales.printed = 1 on every sale of the lines; it deletes nothing
		panel.logic.deleteSales(lines);
	}

	/**
	 * Takes the lines not paid yet.
	 */
	private static final class UnpaidLineSelector implements OrderLineSelector {

		@Override
		public final boolean accepts(OrderLine line) {
			return !line.isVoid;
		}

		@Override
		public final String confirmationFor(OrderLine line) {
			return null;
		}

		@Override
		public final String noMatchMessage() {
			return "Produsele selectate sunt deja achitate";
		}
	}
}
