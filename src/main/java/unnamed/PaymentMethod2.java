/*
 * Payment methods with a display name and a realTerminal flag.
 */
package unnamed;

public enum PaymentMethod2 {

	RO_BTRL("BTRL", true),
	RO_BRD("BRD", true),
	RO_ING("ING", true),
	RO_UNICREDIT("UNICREDIT", true),
	RO_RAIFFEISEN("RAIFFEISEN", true),
	RO_ALPHABANK("ALPHABANK", true),
	RO_PATRIABANK("PATRIABANK", true),
	RO_CECBANK("CECBANK", true),
	RO_LIBRABANK("LIBRABANK", true),
	RO_BCR("BCR", true),
	RO_GARANTI("GARANTI", true),
	RO_VIVAWALLET("VIVAWALLET", true),
	RO_WIRECARD("WIRECARD", true),
	RO_CREDITEUROPE("CREDIT EUROPE", true),
	DEVER_PAY("POSConnect App Android", true),
	CASH("CASH", false),
	TICHET_MASA("TICHET MASA", false),
	TICHET_VALORIC("TICHET VALORIC", false),
	VOUCHER("VOUCHER", false),
	CREDIT("CREDIT", false),
	ALTA("ALTA", false),
	VALUTA("VALUTA", false),
	PLATA_MODERNA("PLATA_MODERNA", false),
	CARD_MANUAL("CARD MANUAL", false);

	private String humanName;
	/**
	 * The flag is true for the first fifteen constants (the banks and DEVER_PAY) and false for the
	 * nine after them.
	 */
	public boolean realTerminal;
	
	PaymentMethod2(final String humanName, final boolean realTerminal) {
		this.humanName = humanName;
		this.realTerminal = realTerminal;
	}
	
	/**
	 * Returns the display name, so RO_CREDITEUROPE prints CREDIT EUROPE, with a space; valueOf
	 * still needs the constant name.
	 */
	public final String toString() {
		return this.humanName;
	}
	
}
