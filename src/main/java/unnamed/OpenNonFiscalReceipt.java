package unnamed;

/*
	Command for opening a non-fiscal receipt.
 */
public final class OpenNonFiscalReceipt extends FiscalCommand
{
	/**
	 * Sends no data field.
	 */
	public OpenNonFiscalReceipt() { super(EcrCommand.OPENING_A_NONFISCAL_RECEIPT); }
	@Override
	public final byte[] buildData() { return null; }
}
