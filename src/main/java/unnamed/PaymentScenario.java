package unnamed;

/**
 * How a client card is settled at closing, chosen from the payment type that holds its balance.
 * The codes are the cases of the settlement switch (code minus one).
 */
public final class PaymentScenario {
	public static final int CASH = 1;
	public static final int CARD = 3;
	public static final int TVZ_EXACT = 4;
	public static final int TVZ_PARTIAL = 5;
	public static final int CAZATI_CASH = 6;
	public static final int CAZATI_CARD = 7;

	private PaymentScenario() {
	}
}
