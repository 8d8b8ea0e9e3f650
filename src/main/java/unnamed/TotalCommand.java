package unnamed;

public final class TotalCommand extends Command2
{

	public TotalCommand()
	{
		// Command code "88".
		command = "88";
	}

}
