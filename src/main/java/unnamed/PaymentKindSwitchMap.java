package unnamed;

/**
 * Switch map pentru metodele de plata
 *********************************************************************************************************************/
public final class PaymentKindSwitchMap {
	/**
	 * Maps each PaymentType ordinal to a case number from 1 to 4. Constants not listed stay 0.
	 */
	public static final int[] $SwitchMap$unnamed$PaymentType = new int[PaymentType.values().length];

	static {
		// Each assignment is guarded separately, so one missing constant does not skip the others.
		try {
			$SwitchMap$unnamed$PaymentType[PaymentType.NUMERAR.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$PaymentType[PaymentType.TICKET.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$PaymentType[PaymentType.CEC.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$PaymentType[PaymentType.EUR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}

}
