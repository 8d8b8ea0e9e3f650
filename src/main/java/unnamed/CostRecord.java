/*
 * Plain holder of a cost with its margin, total, status code and note.
 */
package unnamed;

public final class CostRecord {
    public String note;
    public int status;
    public double cost;
    public double margin;
    public double total;
}
