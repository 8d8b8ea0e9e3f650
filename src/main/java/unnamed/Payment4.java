package unnamed;

/*
	Command for registering a payment for a receipt being printed.
 */
public final class Payment4 extends FiscalCommand
{
	private PaymentType5 paymentType;
	/*
		The amount paid by the given PaymentType, formatted as a string to be sent.
	 */
	private String       amount;
	/*
		The amount paid by the given PaymentType, stored as a number.
	 */
	private double       amountFloat;
	/*
		Optional comment sent with the payment.
	 */
	private String       comment = "";

	/*
		Creates a payment of the whole remaining amount of the receipt.
		The Payment type will be CASH.
	*/
	public Payment4() { this((byte)0); }

	/*
		Creates a payment of the whole remaining amount of the receipt.
		The Payment type will be CASH.
	 	@param	dummy	junk byte just to make this constructor distinct
	 */
	private Payment4(byte dummy) { this(Double.MAX_VALUE,null); }

	/*
		Creates a specific payment according to the parameters.
		@param  tendered        the amount tendered by the customer
		@param  specifiedType   the tendered amount's payment type
	 */
	public Payment4(double tendered, PaymentType5 specifiedType) { this(tendered,specifiedType,(byte)0); }

	/*
		Creates a specific payment according to the parameters.
		@param  tendered        the amount tendered by the customer
		@param  specifiedType   the tendered amount's payment type
		@param  junk            a junk byte used to make this constructor unique from the first one
	 */
	private Payment4(double tendered, PaymentType5 specifiedType, byte junk)
	{
		super(EcrCommand.PAYMENT);
		//Set proper defaults for the payment's PaymentType if none has been specified
		this.paymentType = specifiedType == null ? PaymentType5.CASH : specifiedType;
		// Negative amounts become 0.
		this.amountFloat = (tendered = tendered < 0 ? 0 : tendered);
		this.amount      = AppUtils.formatTwoDecimalsNoTrunc(tendered);
	}

	//Construct the data field for this command
	@Override
	public final byte[] buildData()
	{
		// The layout is [10 comment] 9 [type amount]. With no comment and amount "5.00", that is
		// 1+1+4 = 6 bytes.
		byte[] result = new byte[(this.comment.length() == 0 ? 0 : this.comment.length() + 1) + 1 + (this.amountFloat == Double.MAX_VALUE ? 0 : 1 + this.amount.length())];
		int off = -1;
		if(this.comment.length() > 0)
		{
			result[0] = 10;
			HexUtil.encodeInto(this.comment,result,1, this.comment.length());
			off = 1 + (this.comment.length() - 1);
		}
		off++;
		result[off] = 9;
		if(this.amountFloat != Double.MAX_VALUE)
		{
			off++;
			result[off] = this.paymentType.id;
			off++;
			HexUtil.encodeInto(this.amount,result,off, this.amount.length());
		}
		return result;
	}

	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder("\n\t\tPayment {");
		sb.append(" paymentType=").append(this.paymentType);
		sb.append(", amount='").append(amountFloat == Double.MAX_VALUE ? "ALL" : amount).append('\'');
		sb.append(", comment='").append(this.comment).append('\'');
		sb.append(" }");
		return sb.toString();
	}
}
