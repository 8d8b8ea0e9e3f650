package unnamed;

/**
 * The amount paid on a client card with one payment type; noDocument marks types that issue no
 * payment document.
 */
public final class PaymentEntry {
	public Double amount;
	public boolean noDocument;
	public PaymentType type;
}
