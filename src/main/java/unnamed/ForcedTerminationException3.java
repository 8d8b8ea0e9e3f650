/*
 * Unchecked exception whose string form is a fixed text, without any message.
 */
package unnamed;

public final class ForcedTerminationException3 extends RuntimeException
{
	@Override
	public final String toString() { return "Forced Termination"; }
}
