package unnamed;

/**
 * Value consumer
 */
public interface IndexedTextConsumer {
    /**
     * Accept
     */
    void accept(int pos, final String value);
}//end IndexedTextConsumer
