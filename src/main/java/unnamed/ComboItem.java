package unnamed;

/**
 * A country entry of the translations table: its id, its name as shown in combos and its code.
 */
public class ComboItem {

    /** The id of the country. */
    public int code;
    /** The name shown in lists. */
    public String label;
    /** The country code (idTara column). */
    public String detail;

    public ComboItem(int code, String label, String detail) {
        this.code = code;
        this.label = label;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return label;
    }
}
