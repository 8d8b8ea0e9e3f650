package unnamed;

/**
 * represents the parameters of the replica tool
 */
public final class ReplicaParams {
    /**
     * the number to start replication with
     */
    public int startNumber;

    /**
     * the number of copies to make
     */
    public int copyCount;

    /**
     * the number of digits to note the items with
     */
    public int digits;

    /**
     * how much space to leave between copies
     */
    public int spacing;

    /**
     * the prefix of all the copies
     */
    public String prefix;

    /**
     * the orientation of the copies
     */
    public Orientation orientation;
} /* end class ReplicaParams */
