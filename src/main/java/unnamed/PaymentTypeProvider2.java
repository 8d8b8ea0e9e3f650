package unnamed;

import java.util.List;

/**
 * Contract for an object which contains payment types.
 */
public interface PaymentTypeProvider2 {

	/**
	 * Payment types that can be offered for selection.
	 */
	public List<PaymentType> getPaymentTypes();

}
