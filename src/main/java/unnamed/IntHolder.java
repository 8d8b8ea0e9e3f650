/*
 * Mutable box for a single int, letting callers share one value.
 */
package unnamed;

public final class IntHolder
{
    public int value;
}
