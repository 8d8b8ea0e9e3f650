package unnamed;

/*
	Payment type for FiscalPayment.
 */
public enum PaymentType5
{
	/**
	 * Each char is the byte sent as the payment type id.
	 */
	CASH('P'),
	CC('N'),
	CHECK('C'),
	CARD('D'),
	COUPON('B');

	/*
		The byte id of the given PaymentType
	 */
	byte id;

	PaymentType5(char id) { this.id = (byte)id; }
}
