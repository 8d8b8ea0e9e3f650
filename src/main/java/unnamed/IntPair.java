/*
 * Mutable pair of public ints x and y, with no behaviour.
 */
package unnamed;

public final class IntPair 
{
    public int x;
    public int y;    
}
