package unnamed;

/*
	Command for closing a fiscal receipt
 */
public final class CloseFiscalReceipt extends FiscalCommand
{
	/**
	 * Sends no data field, so the frame is the 10-byte minimum.
	 */
	public CloseFiscalReceipt() { super(EcrCommand.CLOSING_A_FISCAL_RECEIPT); }
	@Override
	public final byte[] buildData() { return null; }

	/*
		Indicates what this Command3 is intended for, when in string form
	 */
	@Override
	public final String toString() { return getClass().getSimpleName(); }
}
