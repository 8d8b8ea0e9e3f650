package ro.prinezo.integrations.erp.api.domain;

/**
 * A payment of an order sent to the ERP: its currency, payment type name and value. Built with
 * builder().
 */
public class Payment {
	private CURRENCY currency;
	private String paymentType;
	private double value;

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return "Payment{currency=" + currency + ", paymentType=" + paymentType + ", value=" + value + "}";
	}

	public static class Builder {
		private final Payment payment = new Payment();

		public Builder setCurrency(CURRENCY currency) {
			payment.currency = currency;
			return this;
		}

		public Builder setPaymentType(String paymentType) {
			payment.paymentType = paymentType;
			return this;
		}

		public Builder setValue(double value) {
			payment.value = value;
			return this;
		}

		public Payment build() {
			return payment;
		}
	}
}
