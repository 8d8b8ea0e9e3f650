/*
 * Wraps another exception as a checked exception, keeping it as the cause.
 */
package unnamed;

public final class FiscalException extends Exception
{
	public FiscalException(Exception e) { super(e); }
}
