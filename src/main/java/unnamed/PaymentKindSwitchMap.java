/*
 * Maps PaymentMethod constants to case numbers by ordinal: NUMERAR 1, TICKET 2, CEC 3, EUR 4. Any
 * other constant keeps 0. The array is sized from PaymentMethod.values() and filled once, in the
 * static block.
 */
package unnamed;

/**
 * Switch map pentru metodele de plata
 *********************************************************************************************************************/
public final class PaymentKindSwitchMap {
	public static final int[] $SwitchMap$unnamed$PaymentType = new int[PaymentMethod.values().length];

	static {
		// Each store has its own try, so a NoSuchFieldError for one constant leaves only that slot
		// at 0 and the other slots are still filled.
		try {
			$SwitchMap$unnamed$PaymentType[PaymentMethod.NUMERAR.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$PaymentType[PaymentMethod.TICKET.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$PaymentType[PaymentMethod.CEC.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$PaymentType[PaymentMethod.EUR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}

}
