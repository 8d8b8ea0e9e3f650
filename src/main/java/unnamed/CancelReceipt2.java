package unnamed;

/*
	Command for cancelling a receipt
 */
public final class CancelReceipt2 extends FiscalCommand
{

	//Return the default initialisation using EcrCommand.RECEIPT_CANCELLATION as the EcrCommand.
	public CancelReceipt2() { super(EcrCommand.RECEIPT_CANCELLATION); }
	/**
	 * Sends no data field, giving a bare 10-byte frame.
	 */
	@Override
	public final byte[] buildData() { return null; }

	@Override
	public final String toString() { return this.getClass().getName(); }
}
