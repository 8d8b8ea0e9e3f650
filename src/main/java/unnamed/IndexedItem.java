package unnamed;

/**
 * Represents an indexed item
 */
public final class IndexedItem {
    public int position; //position
    public String value;

    /**
     * Constructor
     */
    public IndexedItem(int position, String value) {
        this.position = position;
        this.value = value;
    }//end constructor

    /**
     * To string
     */
    @Override
    public final String toString() {
        // Lists display the value; the position stays hidden.
        return value;
    }//end toString
}//end IndexedItem
