/*
 * Data record whose natural order compares labels ignoring case, so "apple" sorts before "Banana".
 */
package unnamed;

public final class NamedItem2 implements Comparable {

    public double weight;
    public int rank;
    public int count;
    public double amount;
    public String label;

    @Override
    public int compareTo( Object o ) {
        NamedItem2 namedItem2 = ( NamedItem2 ) o;
        return this.label.compareToIgnoreCase( namedItem2.label );
    }
}
