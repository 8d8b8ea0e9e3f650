package unnamed;

/*
	Command for reading the fiscal receipt status.
 */
public final class FiscalReceiptStatusRequest extends FiscalCommand
{
	public FiscalReceiptStatusRequest() { super(EcrCommand.FISCAL_RECEIPT_STATUS); }

	@Override
	public final byte[] buildData()
	{
		//This is a single byte just containing '0x54' - the Command3 code is prepared by the request instance.
		byte[] data = new byte[1];
		// The command code goes in the frame header; this is its single data byte.
		data[0] = 0x54;
		return data;
	}

	@Override
	public final String toString() { return "\n\tRequestFiscalReceiptStatus"; }
}
