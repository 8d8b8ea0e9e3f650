package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders payment lines: credit lines last, then by the mapped value of their code, else by code.
 */
public final class ReceiptItemComparator implements Comparator {
	private Map priceByCode;

	public ReceiptItemComparator(Map priceByPaymentType) {
		this.priceByCode = priceByPaymentType;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		PaymentLine left = (PaymentLine) obj1;
		PaymentLine right = (PaymentLine) obj2;
		// A credit line on either side sorts after the other line.
		if (left.isCredit) return 1;
		if (right.isCredit) return -1;
		String codeLeft = left.note;
		String codeRight = right.note;
		// Mapped values are used only when both codes have one; for example, with CASH 1.0 and
		// CARD 2.0, CASH sorts first. Otherwise notes are compared ignoring case, and a null note
		// throws.
		if (priceByCode != null) {
			Double valueOne = (Double) priceByCode.get(codeLeft);
			Double valueTwo = (Double) priceByCode.get(codeRight);
			if (valueOne != null && valueTwo != null) {
				return valueOne.compareTo(valueTwo);
			}
		}
		return codeLeft.compareToIgnoreCase(codeRight);
	}
}
