/*
 * Checked exception without a message whose toString returns fixed text.
 */
package unnamed;

@SuppressWarnings("serial")
public final class ForcedTerminationException extends Exception {	
	@Override
	public final String toString() {
		return "Forced Termination";
	}
}
