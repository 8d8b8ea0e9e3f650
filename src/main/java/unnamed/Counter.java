/*
 * Mutable holder for a single int count, read and written directly.
 */
package unnamed;

public final class Counter
{
    public int count;
}
