package unnamed;

/**
 * A stock tag (table tags): id and label; shown by its label in the tag combos.
 */
public class TagEntry {
    public int id;
    public String name;

    public TagEntry() {
    }

    public TagEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
