package unnamed;

import java.util.Vector;

/**
 * Read-only source that hands the row itself to the renderer; each row must be a TableInfo2
 * (the kitchen's table list).
 */
public final class RowValueAdapter implements TableDataSource {
    @Override
    public final void setValueAt(final Object value, final int rowIndex, final int columnIndex, final Vector rows) {
    }

    @Override
    public final boolean isValidCell(final int rowIndex, final int columnIndex) {
        return false;
    }

    @Override
    public final Object getValueAt(final int rowIndex, final int columnIndex, final Vector rows) {
        return (TableInfo2) rows.elementAt(rowIndex);
    }
}
