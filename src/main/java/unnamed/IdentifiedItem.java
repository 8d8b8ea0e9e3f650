package unnamed;

/**
 * Item identifed by id
 */
public final class IdentifiedItem {
    /**
     * The only field used by equals; the label is ignored.
     */
    int key;

    public String label;

    /**
     * Constructor
     */
    public IdentifiedItem(int key, String label) {
        this.key = key;
        this.label = label;
    } //end constructor


    /**
     * Returns label
     */
    @Override
    public final String toString() {
        // Lets combos and lists display the label.
        return label;
    }//end toString

    /**
    * Equals
    */
    @Override
    public final boolean equals(Object obj) {
        boolean ret = false;

        // A null argument gives false; any other argument is cast to IdentifiedItem.
        if (obj != null) {
            IdentifiedItem p2 = (IdentifiedItem) obj;

            if (p2.key == this.key) {
                ret = true;
            }//end if
        }//end if

        return ret;
    } //end equals
} //end IdentifiedItem
