package unnamed;

import java.sql.Timestamp;

/**
 * A keyed item of the front office tree: a location, a table (PriceInfo) or a section (a
 * CategoryItem). The id is the key; for a table the quantity holds its number, locationId (zoneId)
 * the location it stands in and level its place in the tree.
 */
public abstract class ItemKey {
    public boolean visible;
    public Integer id;
    public Integer parentId;
    public String name;
    public boolean locked;
    public Integer sortIndex;
    public int quantity;
    public int level;
    public boolean active;
    public String label;

    public int locationId;
    public int zoneId;
    public String tableName;
    public int seating;
    public int numberOnMap;
    public int delivery;
    public boolean fastSelect;
    public boolean virtual;
    public boolean hidden;
    public int colorIndex;
    /** The status of a section. */
    public int position;
    public Timestamp createdDate;

    public Integer getId() {
        return id;
    }
}
