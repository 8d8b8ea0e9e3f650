/*
 * Contract for a predicate that tells whether a given int passes the filter.
 */
package unnamed;

public abstract interface IntFilter
{
    public abstract boolean accepts(int g);
}
