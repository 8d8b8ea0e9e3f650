package unnamed;

/**
 * The timestamp is set at construction time, not when the record is stored.
 */
public final class EventRecord3 {
    public int kind;
    public long timestamp;
    public int itemId;

    public EventRecord3(int kind2, int itemId2) {
        kind = kind2;
        timestamp = System.currentTimeMillis();
        itemId = itemId2;
    }
}
