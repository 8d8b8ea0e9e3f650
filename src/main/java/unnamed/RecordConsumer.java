package unnamed;

/**
 * Value
 */
public interface RecordConsumer {
    /**
     * Accept value
     */
    void accept(StockRecord value);
}//end RecordConsumer
