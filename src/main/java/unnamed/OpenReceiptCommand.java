/*
 * Command code "85" with no data. checkReceipt sends it as the probe.
 */
package unnamed;

public final class OpenReceiptCommand extends Command2
{

	public OpenReceiptCommand()
	{
		command = "85";
	}
}
