package unnamed;

/**
 * Reports the fiscal printer session's problems; one for the whole program.
 */
public final class ErrorReporter {
	private static ErrorReporter instance;

	private ErrorReporter() {
	}

	public static synchronized ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}
}
