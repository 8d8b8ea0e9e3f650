package unnamed;

import java.sql.Timestamp;

/**
 * An inventory difference document: its number and the moment its stock card rows were booked
 * (reference), by which they are found again.
 */
public final class InventoryDiff {
    public int number;
    public Timestamp reference;
}
