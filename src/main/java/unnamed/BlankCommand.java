package unnamed;

/**
 * Emits a command to the transmission stream.
 */
public final class BlankCommand extends Command2 {
	/**
	 * Default constructor.
	 */
	public BlankCommand() {
		super();
		command = "";
	}
}
