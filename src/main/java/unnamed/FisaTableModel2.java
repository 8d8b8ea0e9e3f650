/*
 * Read-only table source that maps each DataRecord in the data vector to seven columns. Those are
 * id, name, description, code, count, a fixed money triple and note. isValidCell returns false for
 * every cell and setValueAt does nothing, so table edits never reach the data.
 */
package unnamed;

import java.util.Vector;

public final class FisaTableModel2 implements TableDataSource {

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex, Vector data)
    {
        DataRecord row = (DataRecord) data.elementAt(rowIndex);
         
        switch(columnIndex) {
            case 0: return row.rowId;
            case 1: return row.name;
            case 2: return row.description;
            case 3: return row.code;
            case 4: return row.count; 
            // Column 5 always shows three zero amounts joined by " / ", whatever the row holds.
            case 5: return NumberFormatter.formatMoney2(0.0)
                + " / " +
                NumberFormatter.formatMoney2(0.0)
                + " / " +
                NumberFormatter.formatMoney2(0.0);
            case 6: return row.note;
            // Any column index past 6 shows an empty string.
            default: return "";
        }
    }

    @Override
    public final boolean isValidCell(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public final void setValueAt(
            Object value, 
            int rowIndex, 
            int columnIndex,
            Vector data) {
    }
}
