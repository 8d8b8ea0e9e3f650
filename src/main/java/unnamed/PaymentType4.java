/*
 * The payment types PacketBuilder.buildTotals sums into separate fields, with shortfalls added to
 * CASH.
 */
package unnamed;

public enum PaymentType4 {
	CASH, CC, CHECK, CARD, COUPON
}
