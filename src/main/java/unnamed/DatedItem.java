package unnamed;

import java.util.Date;

/**
 * Item with a display name and an associated date field.
 */
public final class DatedItem {
    public int id;
    public String name;
    public Date date;

    /**
     * The date is left null by this constructor.
     */
    public DatedItem(final int id, final String name) {
        this.id = id;
        this.name = name;
    }
}
