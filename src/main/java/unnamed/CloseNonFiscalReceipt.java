package unnamed;

/*
	Command for closing a non-fiscal receipt
 */
public final class CloseNonFiscalReceipt extends FiscalCommand
{
	//Return the default initialisation using EcrCommand.CLOSING_A_NONFISCAL_RECEIPT as the EcrCommand.
	public CloseNonFiscalReceipt() { super(EcrCommand.CLOSING_A_NONFISCAL_RECEIPT); }
	/**
	 * Sends no data field, so the frame is the bare 10-byte frame.
	 */
	@Override
	public final byte[] buildData() { return null; }
}
