package unnamed;

/**
 * Ce actiune se executa cand se apasa unul din butoanele de jos.
 */
public enum KeypadAction {
	VALOARE_DIN_CALCUL, TIPARESTE_VOUCHER, CLEAR(true), SUMA_MANUALA(true), VALOARE_DIN_VOUCHER,
	CANCEL(true);

	/**
	 * When true, the outcome may be accepted while the keypad value holds a decimal point.
	 */
	boolean allowDecimalPoint;

	KeypadAction() {
		this(false);
	}

	KeypadAction(boolean allowDecimalPoint) {
		this.allowDecimalPoint = allowDecimalPoint;
	}

}
