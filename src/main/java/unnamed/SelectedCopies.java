package unnamed;

/**
 * Implementation of Indexed as aware of label copy count
 * 
 *
 */
final class SelectedCopies implements Indexed {
    /**
     * Returns the fixed copy count for every entry, whatever the entry.
     */
    @Override
    public final int findIndex(PriceEntry e) {
        return copies;
    }

    @Override
    public final String getName() {
        // Name shown for this selection mode.
        return "Selectate"; 
    }

    /**
     * @param copies
     */
    SelectedCopies(int copies) {
        this.copies = copies;
    }

    /**
     * copies for ui selected
     */
    private int copies;
    
}
