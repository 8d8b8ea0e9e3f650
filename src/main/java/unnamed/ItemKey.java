package unnamed;

/**
 * A keyed item of the front office: a table, a location or a section. The id is the key; the
 * quantity holds the number of the table (or the location of a section), the level its place in
 * the tree. PriceInfo is the kind the database layer builds.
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

    public Integer getId() {
        return id;
    }
}
