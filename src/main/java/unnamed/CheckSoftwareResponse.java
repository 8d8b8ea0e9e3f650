package unnamed;

/**
 * Parses a status reply when the base response has no error. The receipt number, open-receipt
 * flag, tax-change field and subtotal are read at fixed positions and printed.
 */
public final class CheckSoftwareResponse extends Response3
{

	public CheckSoftwareResponse(byte[] rawBuffer)
	{
		super(rawBuffer);
		if (!error)
		{
			System.out.println(">>> CheckSoftwareResponse <<<");
			System.out.println("Nr bon fiscal curent : " + getReceiptNumber());
			System.out.println("Receipt is open : " + isReceiptOpen());
			System.out.println("Schimbari taxa : " + readString(56, 57));
			System.out.println("Current subtotal : " + readString(28, 37));
		}
	}

	public String getReceiptNumber()
	{
		return readString(16, 21);
	}

	public boolean isReceiptOpen()
	{
		// True only for the character '1'; any other byte reads as closed.
		return (char) data[38] == '1';
	}
}
