/*
 * Plain data holder; table and employee ids are Integer, so they can be null.
 */
package unnamed;

public final class ItemPrintSettings {

    public int id;

    public int quantity;

    public long timestamp;

    public int status;

    public Integer tableId;

    public Integer employeeId;
}
