/*
 * Plain holder of six public fields, with no behaviour.
 */
package unnamed;

public final class SyncRecord2 {
    public int id;
    public int quantity;
    public int type;
    public String name;
    public String code;
    public String unit;
}
