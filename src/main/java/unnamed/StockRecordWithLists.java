/*
 * A StockRecord that also carries two Vectors, children and extras, which the constructor leaves
 * null. The active flag is always false when the object is built.
 */
package unnamed;

import java.util.Vector;

/**
 * Stock that also holds two list
 */
public final class StockRecordWithLists   extends StockRecord {
    public Vector children;
    public Vector extras;

    /**
     * Constructor
     */
    public StockRecordWithLists(int id, String displayName, String name, String code, int quantity, String unit, String description, String notes) {
        super(id, displayName, name, code, quantity, unit, description, false, notes);
    }
}//end StockRecordWithLists
