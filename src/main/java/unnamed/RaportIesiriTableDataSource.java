/*
 * Maps each OrderRecord2 in the rows vector to nine table columns, in the same order as the
 * exporter and the value source, and returns raw values rather than formatted text. isValidCell
 * returns false for every cell, and setValueAt does nothing.
 */
package unnamed;

import java.util.Vector;

public final class RaportIesiriTableDataSource implements TableDataSource {
    @Override
    public boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column, Vector rows) {
        // row must index an OrderRecord2 in rows; otherwise elementAt or the cast throws an
        // exception.
        OrderRecord2 record = (OrderRecord2)rows.elementAt(row);
        switch(column) {
            case 0:
                return record.reference;
            case 1:
                // A null name falls back to the description.
                return record.name != null ? record.name : record.description;
            case 2:
                return record.code;
            case 3:
                return record.receiptNumber;
            case 4:
                return record.timestamp;
            case 5:
                return record.amount;
            case 6:
                return record.change;
            case 7:
                return record.paid;
            case 8:
                return record.type;
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column, Vector rows) {
    }
}
