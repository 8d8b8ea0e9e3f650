package unnamed;

/**
 * Value with a weight at an index.
 */
public final class QuantityPoint {
    public int index ;
    public double weight ;
    public double value ;
}
