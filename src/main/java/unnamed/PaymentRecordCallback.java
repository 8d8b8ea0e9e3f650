package unnamed;

import java.util.Date;

import ro.ixsanix.utils.Client;

/**
 * <p>
 * 	Interface for writing out registered payments.
 * </p>
 */
public interface PaymentRecordCallback {
	/**
	 * Records a registered payment
	 * @param account Account to post to
	 * @param amount Payment amount
	 * @param accountName Account name
	 * @param paymentDate Act date
	 * @param client Client to get invoices from
	 */
	void recordPayment(String account, double amount, String accountName, Date paymentDate, Client client);
	
} //	end interface definition
