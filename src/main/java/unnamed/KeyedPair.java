package unnamed;

/**
 * Struct that holds a pair of String together with a label
 */
public final class KeyedPair {
    public String key;
    public String secondKey;

    /**
     * Not compared by equals.
     */
    String label;

    int firstIndex;
    int secondIndex;

    /**
     * Constructor
     */
    public KeyedPair(String first, String second, int firstIndex, int secondIndex, String label) {
        this.key = first;
        this.secondKey = second;

        this.label = label;

        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    /**
     * Equals
     */
    @Override
    public final boolean equals(Object obj) {
        // Only key and secondKey decide equality; the label and both indices are ignored.
        if (obj == null) {
            return false;
        }//end if

        // Any non-null argument is cast to KeyedPair.
        KeyedPair other = (KeyedPair) obj;

        // The other object's key is dereferenced, so it must be non-null.
        if (!other.key.equals(key)) {
            return false;
        }//end if

        if (!other.secondKey.equals(secondKey)) {
            return false;
        }//end if

        return true;
    }//end equals

}//end KeyedPair
