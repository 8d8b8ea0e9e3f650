/*
 * Collects POS payment beans in a Vector, in the order they are added.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.ecr.posintegration.POSPaymentBean;

public final class PaymentCollection implements PaymentCollector {
	
	private Vector<POSPaymentBean> payments = new Vector();
	
	public PaymentCollection() {
		super();
	}
	
	@Override
	public final void addPayment(final POSPaymentBean payment) {
		this.payments.add(payment);
	}
	
	@Override
	public final Vector<POSPaymentBean> getPayments() {
		// Returns the internal Vector itself, so changes a caller makes to it change the
		// collection.
		return this.payments;
	}
}
