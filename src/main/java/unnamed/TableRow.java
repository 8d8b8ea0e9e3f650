/*
 * Row of count slots; occupied and printers are parallel arrays indexed by slot, both sized at
 * construction.
 */
package unnamed;

public final class TableRow {

    public String label;
    public int limit;
    public int count;
    public int index;

    public boolean[] occupied;
    public PrinterConfig[] printers;

    public TableRow(final int count) {
        occupied = new boolean[count];
        printers = new PrinterConfig[count];
    }
}
