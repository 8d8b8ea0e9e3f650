package unnamed;

/**
 * Emits a status command to the transmission stream.
 */
public final class StatusCommand extends Command2 {
	/**
	 * Default constructor.
	 */
	public StatusCommand() {
		super();
		command = "63";
	}
}
