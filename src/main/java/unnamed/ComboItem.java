package unnamed;

/**
 * A country entry of the translations table: its id, its name as shown in combos and its code.
 */
public class ComboItem {

    /** The id of the country. */
    public int code;
    /** The name shown in lists. */
    public String label;
    /** The country code (idTara). */
    public String key;

    public ComboItem(int code, String label, String key) {
        this.code = code;
        this.label = label;
        this.key = key;
    }

    @Override
    public String toString() {
        return label;
    }
}
