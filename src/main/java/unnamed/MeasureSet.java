/*
 * Holds six double values together; the class has no behaviour.
 */
package unnamed;

public final class MeasureSet {
    public double first ;
    public double second ;
    public double third ;
    public double fourth ;
    public double fifth ;
    public double sixth ;
}
