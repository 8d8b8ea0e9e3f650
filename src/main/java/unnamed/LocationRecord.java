package unnamed;

/**
 * Named point in three dimensions with an index.
 */
public final class LocationRecord {
    public String name ;
    public double x ;
    public double y ;
    public double z ;
    public int index ;
}
