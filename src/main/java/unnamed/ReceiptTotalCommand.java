package unnamed;

/**
 * Command "88", with no data assigned by this class.
 */
public final class ReceiptTotalCommand extends Command2
{

	public ReceiptTotalCommand()
	{
		command = "88";
	}

}
