/*
 * Contract for adding POS payment beans and reading them back as a Vector.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.ecr.posintegration.POSPaymentBean;

/**
 * Colector de plati
 *******************/
public interface PaymentCollector {
	
	void addPayment(POSPaymentBean payment);
	
	Vector<POSPaymentBean> getPayments();
	
}
