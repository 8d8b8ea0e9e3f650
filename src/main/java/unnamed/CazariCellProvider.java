/*
 * Read-only table data source that maps each CazariEntry in the row vector to six display columns,
 * with the price shown as formatted money.
 */
package unnamed;

import java.util.Vector;

/**
 * CazariEntry table model.
 *
 */
public final class CazariCellProvider implements TableDataSource
{
    /**
     * Writes are ignored, so edits never reach the entries.
     */
    @Override
    public final void setValueAt(Object data, int row, int col, Vector state)
    {
    }

    /**
     * Is the cell editable ?
     *
     * @param row
     * @param column
     * @return
     */
    @Override
    public final boolean isValidCell(int row, int column)
    {
        // No cell is editable, whatever row or column is asked.
        return false;
    }

    /**
     * Query cell value.
     *
     * @param row 
     * @param col 
     * @param state
     * @return
     */
    @Override
    public final Object getValueAt(int row, int col, Vector state)
    {
        // The row indexes the state vector directly, so a row out of range throws, and an element
        // that is not a CazariEntry fails the cast.
        CazariEntry tableEntry = (CazariEntry) state.elementAt(row);
        if (tableEntry == null) {
            return null;
        }
        switch (col) {
            case 0:
                return tableEntry.name;
            case 1:
                return tableEntry.phone;
            case 2:
                return tableEntry.address;
            case 3:
                return tableEntry.type;
            case 4:
                return tableEntry.notes;
            case 5:
                return NumberFormatter.formatMoney2(tableEntry.price);
            default:
                return null;
        }
    }
}
