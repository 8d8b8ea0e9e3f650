/*
 * Read-only table source where each row is a single String, shown in every column.
 */
package unnamed;

import java.util.Vector;

public final class StringColumnModel implements TableDataSource {
    public StringColumnModel() {
    }

    @Override
    public final void setValueAt(final Object obj, final int row, final int column,
                                 final Vector objects) {
    }

    @Override
    public final boolean isValidCell(final int row, final int column) {
        return false;
    }

    @Override
    public final Object getValueAt(final int row, final int column,
                                   final Vector objects) {
        // Ignores column; a row element that is not a String fails the cast.
        return (String) objects.elementAt(row);
    }
}
