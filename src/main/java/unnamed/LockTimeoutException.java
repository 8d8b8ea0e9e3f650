package unnamed;

/**
 * Signals that acquiring a lock timed out.
 */
@SuppressWarnings("serial")
public final class LockTimeoutException extends Exception {
	public final String toString() {
		return "AcquireLockTimeoutException exception";
	}
}
