package unnamed;

import java.util.List;

/**
 * Payment forms of the Datecs fiscal printers, with the code each model takes in its total
 * command. permiteRest tells whether the printer gives change for it, card whether it is paid by
 * card.
 */
public enum PaymentType2 {
	MP55_CASH('P', true, false),
	MP55_CARD('N', false, true),
	MP55_TICKET('C', false, false),
	MP55_CEC('D', false, false),

	MP55B_CASH('P', true, false),
	MP55B_CARD('D', false, true),
	MP55B_TICKET('N', false, false),

	DP25_CASH('P', true, false),
	DP25_CARD('D', false, true),
	DP25_CARD_NATIVE('N', false, true),
	DP25_CEC('C', false, false),
	DP25_CREDIT('I', false, false),
	DP25_TICHET('J', false, false),
	DP25_CUPON('K', false, false),

	WP50_CASH('0', true, false),
	WP50_CARD('1', false, true),
	WP50_CREDIT('2', false, false),
	WP50_TICHET_MASA('3', false, false),
	WP50_TICHET_VALORIC('4', false, false),
	WP50_VOUCHER('5', false, false),
	WP50_PLATA_MODERNA('6', false, false),
	WP50_CARD_SI_AVANS_NUMERAR('7', false, true),
	WP50_ALTA('8', false, false),
	WP50_VALUTA('9', true, false);

	public final char code;

	public final boolean permiteRest;

	public final boolean card;

	private PaymentType2(char code, boolean permiteRest, boolean card) {
		this.code = code;
		this.permiteRest = permiteRest;
		this.card = card;
	}

	/**
	 * The payment form of the given list that has the code, or null.
	 */
	public static PaymentType2 findByCode(char code, List<PaymentType2> types) {
		for (PaymentType2 pt : types) {
			if (pt.code == code) {
				return pt;
			}
		}
		return null;
	}
}
