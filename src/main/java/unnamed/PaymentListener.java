/*
 * Callback that receives the payment type that was chosen.
 */
package unnamed;

public interface PaymentListener {
	public void onPaymentTypeSelected(PaymentType type);
}
