package unnamed;

import java.util.Vector;

/**
 * Cells of the game tables list: one column, the table's name; nothing is editable.
 */
public final class SessionTableModel implements TableDataSource {

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        TableSession session = (TableSession) data.elementAt(row);
        return session.tableName;
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector data) {
    }
}
