package unnamed;

/**
 * How a Datecs model takes discounts on a receipt: the old protocol, the newer one, or the 2018
 * protocol.
 */
public enum ReceiptStyle {
	OLD_STYLE,
	NEW_STYLE,
	_STYLE_2018
}
