/*
 * Read-only table source over a Vector of row Vectors. Edits are ignored and no cell is reported
 * as valid.
 */
package unnamed;

import java.util.Vector;

public final class VectorTableModel implements TableDataSource {
    @Override
    public void setValueAt(Object obj, int i, int j, Vector vector) {
    }

    @Override
    public boolean isValidCell(int i, int j) {
        return false;
    }

    @Override
    public Object getValueAt(int i, int j, Vector v) {
        Vector vector = (Vector) v.get(i);
        // Cell (i, j) is element j of row i, and both indexes must be in range.
        return vector.get(j);
    }
}
