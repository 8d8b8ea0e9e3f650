package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * Prints, on its own thread, the part of a split order that goes to the second fiscal printer (dataSource2), with the
 * payments' share of that part.
 */
public final class RestLogicSecondaryThread extends Thread {

	private final RestLogic logic;
	private final Order order;
	private final boolean printfisc;
	private final Vector<OrderLine> lines;
	private final Vector<Payment2> payments;
	private final int subId;

	public RestLogicSecondaryThread(final RestLogic logic, final Order order, final boolean printfisc,
			final Vector<OrderLine> lines, final Vector<Payment2> payments, final int subId) {
		this.logic = logic;
		this.order = order;
		this.printfisc = printfisc;
		this.lines = lines;
		this.payments = payments;
		this.subId = subId;
	}

	@Override
	public final void run() {
		// A part with no lines prints nothing.
		if (lines.isEmpty()) {
			return;
		}
		logic.printFiscalReceipt(order, printfisc, logic.dataSource2, null, printfisc, lines, payments, subId);
	}
}
