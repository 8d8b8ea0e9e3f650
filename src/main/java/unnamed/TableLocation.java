package unnamed;

/**
 * Where an order's table stands: the location's name and the table's number (and name) on that
 * location's map.
 */
public final class TableLocation {
    public String locationName;
    public String tableName;
    public int tableNumber;
}
