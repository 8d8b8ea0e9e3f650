package unnamed;

/**
 * Value with a weight at an index.
 */
public final class QuantityPoint {
    public int index ;
    public double weight ;
    public double value ;
    // a weighted-average cost point of a stock (stock_cmp): its quantity and stock
    public double quantity ;
    public int stockId ;
    public int id ;
}
