package unnamed;

/**
 * The part of a cash entry paid on one invoice: the invoice id (facturi or facturi_emise), the
 * amount and the partner.
 */
public class InvoicePayment {
	public int invoiceId;
	public double amount;
	public int partnerId;
}
