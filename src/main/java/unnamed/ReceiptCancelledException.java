package unnamed;

/**
 * Thrown when the user chooses to cancel the whole receipt after a device error; the receipt has
 * already been cancelled on the device.
 */
public final class ReceiptCancelledException extends RuntimeException
{
	@Override
	public final String toString() { return "Receipt Cancelled"; }
}
