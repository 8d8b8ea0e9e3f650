/*
 * One payment on a receipt: an amount and the type that selects its field in the totals frame.
 */
package unnamed;

import java.io.Serializable;

public final class Payment3 implements Serializable {
	public double value;
	PaymentType4 type;

	public Payment3(double value, PaymentType4 type) {
		super();
		this.value = value;
		this.type = type;
	}
}
