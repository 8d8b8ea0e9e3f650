/*
 * Serves three columns from a Vector of CategoryItem rows for a read-only table. getValueAt casts
 * the element at the row index, setValueAt drops every write and isValidCell reports no cell as
 * valid.
 */
package unnamed;

import java.util.Vector;

/**
 * Read-only table source for sections: name and the two accounts (analitic, analitic TVA) columns.
 */
public final class CategoriesTableModel2 implements TableDataSource {

    public final void setValueAt(Object v, int row, int col, Vector parent) {
        return;
    }

    public final boolean isValidCell(int row, int col) {
        return false;
    }

    public final Object getValueAt(int row, int col, Vector parent) {
        CategoryItem entry = (CategoryItem) parent.elementAt(row);
        switch (col) {
            case 0:
                return entry.name;
            case 1:
                return entry.analitic;
            case 2:
                return entry.analiticTva;
        }
        // Columns past 2 fall through to null.
        return null;
    }
}
