package unnamed;

import java.util.Vector;

/**
 * Read-only source that passes String header rows and ProductieItem rows through as they are.
 */
public final class CellValueAdapter implements TableDataSource {
    @Override
    public final void setValueAt(final Object value, final int rowIndex, final int columnIndex, final Vector rows) {
    }

    @Override
    public final boolean isValidCell(final int rowIndex, final int columnIndex) {
        return false;
    }

    @Override
    public final Object getValueAt(final int rowIndex, final int columnIndex, final Vector rows) {
        final Object item = rows.elementAt(rowIndex);
        if (item instanceof String) {
            return (String) item;
        }
        return (ProductieItem) item;
    }
}
