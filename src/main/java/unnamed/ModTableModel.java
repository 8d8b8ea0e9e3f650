/*
 * Read-only table source for preparation modes: isValidCell returns false for every cell and
 * setValueAt ignores its input.
 */
package unnamed;

import java.util.Vector;

public final class ModTableModel implements TableDataSource {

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
        // Each row is cast to KeyValue2, so the data vector must hold only that type; column 0
        // shows the label and any other column yields null.
        KeyValue2 mode = (KeyValue2) data.elementAt(rowIndex);
        switch (columnIndex) {
        case 0:
            return mode.label;
        }
        return null;
    }

}
