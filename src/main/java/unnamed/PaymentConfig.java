/*
 * Pairs a payment type with an optional amount and an enabled flag.
 */
package unnamed;

public final class PaymentConfig {

	public PaymentType type;
	public Double amount;
	public boolean enabled = false;

}
