package unnamed;

/**
 * A stock's name and id, with its current stock and its critical and warning levels.
 */
public final class LocationRecord {
    public String name ;
    public double stock ;
    public double criticalLevel ;
    public double warningLevel ;
    public int index ;
}
