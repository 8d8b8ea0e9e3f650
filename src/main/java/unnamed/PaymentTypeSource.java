package unnamed;

import java.util.List;

/**
 * Gives the payment types that may be offered.
 */
public interface PaymentTypeSource {
	public List<PaymentType> getPaymentTypes();
}
