package unnamed;

/**
 * Tells whether a cutter is enabled for the given string.
 */
public interface CutterSupport {

	public boolean cutterOn(String sys);

	/** Printing asks this per line; by default no line counts as cancelled. */
	public default boolean isCanceled(OrderItem item) {
		return false;
	}

}
