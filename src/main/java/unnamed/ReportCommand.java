package unnamed;

/**
 * Emits a report command to the transmission stream.
 */
public final class ReportCommand extends Command2 {
	/**
	 * Default constructor.
	 */
	public ReportCommand() {
		super();
		command = "79";
	}
}
