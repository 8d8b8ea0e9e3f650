/*
 * Read-only table source for OrderRecord rows. The row index picks a record from the given Vector,
 * and columns 0 to 5 match the column order of ComenziSheetWriter. Edits are ignored and no cell
 * is reported as valid.
 */
package unnamed;

import java.util.Vector;

public final class OrderRowTableModel implements TableDataSource {
    @Override
    public void setValueAt(Object obj, int i, int j, Vector vector) {
    }

    @Override
    public boolean isValidCell(int i, int j) {
        return false;
    }

    @Override
    public Object getValueAt(int i, int j, Vector v) {
        // Each element must be an OrderRecord, and i must be a valid index of v.
        OrderRecord r = (OrderRecord) v.get(i);
        switch (j) {
            case 0:
                return r.code;

            case 1:
                return r.name;

            case 2:
                return r.operator;

            case 3:
                return r.unitAmount;

            case 4:
                return r.totalAmount;

            case 5:
                // The raw Timestamp is returned unformatted, unlike the formatted text written by
                // ComenziSheetWriter.
                return r.dateTime;

            default:
                // Any column outside 0 to 5 yields null.
                return null;
        }
    }
}
