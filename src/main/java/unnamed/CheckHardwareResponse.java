package unnamed;

/**
 * Reads the fiscal series from data positions 2 to 13 and prints it, but only when the base
 * response reports no error.
 */
public final class CheckHardwareResponse extends Response3
{

	public CheckHardwareResponse(byte[] rawBuffer)
	{
		super(rawBuffer);
		if (!error)
		{
			System.out.println(">>> CheckHardwareResponse <<<");
			String serie = readString(2, 13);
			System.out.println("Serie fiscala : " + serie);
		}
	}
}
