package unnamed;

/**
 * Implementation of Indexed as aware of label copy count
 * 
 *
 */
final class LabelCopies implements Indexed {
    /**
     * Returns the fixed copy count for every entry.
     */
    @Override
    public final int findIndex(PriceEntry e) {
        return copies;
    }

    @Override
    public final String getName() {
        // This mode has no name and returns an empty string.
        return "" ; 
    }

    /**
     * @param copies
     */
    LabelCopies(int copies) {
        this.copies = copies;
    }

    /**
     * copies for ui selected
     */
    
    private int copies;
    
}
