/*
 * Splits the device's payment reply into a one-character code followed by the paid amount.
 */
package unnamed;

import ro.prinezo.utils.noarch.Validators;

public final class PaymentResponse extends Response5 {

	private char code;
	private double amount;

	public PaymentResponse(byte[] arg) {
		super(EcrCommand.PAYMENT, arg);
		String data = new String(this.getData());
		// The data needs at least one character. For example, "P12.50" gives code 'P' and amount
		// 12.5, and an invalid amount stays 0.0.
		this.code = data.charAt(0);
		String token;
		if (Validators.correctDouble(token = data.substring(1, data.length()))) {
			this.amount = StringUtils.parseDecimal(token);
		}

	}

	@Override
	public final String toString() {
		return "\n\t" + this.getClass().getSimpleName() + " {\n\t\tcode=" + "'" + this.code + "'" + "\n\t\tamount=" + this.amount + "\n\t\tstatus=" + this.status + "\n\t}";
	}
}
