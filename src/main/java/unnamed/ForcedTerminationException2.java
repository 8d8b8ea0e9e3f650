/*
 * Checked exception with no fields; toString returns a fixed label in place of the usual class
 * name.
 */
package unnamed;

@SuppressWarnings("serial")
public final class ForcedTerminationException2 extends Exception {
	@Override
	public final String toString() {
		return "Forced Termination";
	}
}
