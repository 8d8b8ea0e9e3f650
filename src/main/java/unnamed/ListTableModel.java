/*
 * Swing table model that keeps rows in a Vector and delegates cell reading, writing and
 * editability to a TableDataSource, handing it the whole row vector on each call. The model itself
 * only manages the row list, column names and column classes. setData swaps the rows and notifies
 * listeners, while row accessors check bounds and return null or do nothing when out of range.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public final class ListTableModel extends AbstractTableModel implements ColumnTypeProvider {
    private String[] columns;

    private Class[] _columnTypes;
    /**
     * Public and replaced by assignData, which never leaves it null, so row counts and lookups can
     * use it directly.
     */
    public Vector data;

    private TableDataSource dataSource;

    public ListTableModel(String[] columns, Class[] columnTypes, TableDataSource dataSource) {
        this.columns=columns;
        this.dataSource = dataSource;
        _columnTypes = columnTypes;
        // Starts with an empty Vector so the table can render before any data arrives; no event is
        // needed because no listener is attached yet.
        assignData(new Vector());
    }

    public final void setData(Vector data) {
        assignData(data);
        // Fires a full data-changed event so attached tables redraw and recount rows after the
        // swap.
        fireTableDataChanged();
    }

    private void assignData(Vector data) {
        // A null argument becomes an empty Vector, so getRowCount returns 0 instead of failing.
        if (data != null) {
            this.data = data;
        } else {
            this.data = new Vector();
        }
    }

    @Override
    public final int getColumnCount() {
        return columns.length;
    }

    @Override
    public final int getRowCount() {
        return data.size();
    }

    @Override
    public final Object getValueAt(int row, int column) {
        // The data source receives the whole row vector and decides how a row object maps to each
        // column's value.
        return dataSource.getValueAt(row, column, data);
    }

    @Override
    public final String getColumnName(int column) {
        return columns[column];
    }

    public final Object getRow(int rowIndex) {
        // Indexes outside 0 to size-1, such as -1 from a click below the last row, return null
        // rather than throwing.
        if (rowIndex >= data.size() || rowIndex < 0) {
            return null;
        }
        return data.elementAt(rowIndex);
    }

    public final Object getItemAt(int rowIndex) {
        return getRowAt(rowIndex);
    }

    public final Object getRowAt(int rowIndex) {
        return getRow(rowIndex);
    }

    public final void setRow(int rowIndex, Object object) {
        // Out-of-range indexes are ignored silently; a valid set replaces the row object but fires
        // no change event.
        if (rowIndex >= data.size() || rowIndex < 0) {
            return;
        }
        data.setElementAt(object, rowIndex);
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int colIndex) {
        return dataSource.isValidCell(rowIndex, colIndex);
    }

    @Override
    public final void setValueAt(Object aValue, int row, int column) {
        dataSource.setValueAt(aValue, row, column, data);
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        // Columns beyond the supplied type array default to String, so with 2 types, column 3 is
        // reported as String.class.
        if (columnIndex >= _columnTypes.length) {
            return String.class;
        }
        return _columnTypes[columnIndex];
    }

    @Override
    public final int getColumnType(int column) {
        // Returns 1 for every column, whatever the column index.
        return 1;
    }
}
