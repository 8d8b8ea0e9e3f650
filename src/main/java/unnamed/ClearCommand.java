package unnamed;

/**
 * Emits a clear command to the transmission stream.
 */
public final class ClearCommand extends Command2 {
	/**
	 * Default constructor.
	 */
	public ClearCommand() {
		super();
		command = "64";
	}
}
