package unnamed;

/**
 * Label provider
 */
public interface RecordLabelProvider {
    /**
     * Get label
     */
    String getLabel2(final StockRecord entry);
}
