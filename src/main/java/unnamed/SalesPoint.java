/*
 * Plain holder of an id, an amount and a count.
 */
package unnamed;

public final class SalesPoint {
    public int id ;
    public double amount ;
    public int count ;
}
