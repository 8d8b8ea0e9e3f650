/*
 * Read-only table source for locations: isValidCell returns false for every cell and setValueAt
 * ignores its input.
 */
package unnamed;

import java.util.Vector;

public final class LocationTableModel implements TableDataSource {

    @Override
    public void setValueAt(final Object aValue, final int rowIndex,
                           final int columnIndex, final Vector data) {
    }

    @Override
    public boolean isValidCell(final int rowIndex, final int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex,
                             final Vector data) {
        // Each row is cast to ListItem2, so the data vector must hold only that type; any column
        // other than 0 yields null.
        ListItem2 loc = (ListItem2) data.elementAt(rowIndex);
        switch (columnIndex) {
            case 0:
                return loc.title;
        }
        return null;
    }

}
