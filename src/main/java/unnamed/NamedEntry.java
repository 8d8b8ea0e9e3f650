package unnamed;

/**
 * Represents a named entry
 */
public final class NamedEntry {
    public String title;
    public int count;
    public String text;
    public boolean enabled;
    public boolean visible;
    public boolean editable;

    /**
     * Constructor
     */
    public NamedEntry(String title, int count, String text) {
        this.title = title;
        this.count = count;
        this.text = text;
    }//end constructor

    /**
     * To string
     */
    @Override
    public final String toString() {
        // Lists display the text, not the title.
        return this.text;
    }//end toString
}//end NamedEntry
