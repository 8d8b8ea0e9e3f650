/*
 * Supplies all payment types by delegating to the PaymentTypeService singleton.
 */
package unnamed;

import java.util.List;

public final class PaymentTypeProvider implements PaymentTypeSource {
	@Override
	public final List<PaymentType> getPaymentTypes() {
		return PaymentTypeService.getInstance().findAll();
	}
}
