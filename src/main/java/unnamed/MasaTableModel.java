/*
 * Two-column table model over a Vector of ItemKey rows. Column 0 shows the item's name. Column 1
 * shows the name of the location that RestLogic's cache holds under the item's quantity value.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class MasaTableModel extends AbstractTableModel
{

    private Vector data;
    private String[] _columnNames = {"Nume masa", UiStrings.locatie};

    @Override
    public final String getColumnName(int column) {
        // Out-of-range columns get an empty header instead of throwing.
        if (column >= _columnNames.length || column < 0)
            return "";
        return _columnNames[column];
    }

    public MasaTableModel(Vector data) {
        this.setData(data);
    }

    /**
     * Replaces the row list and tells attached tables to redraw everything. data must not be null,
     * since getRowCount calls size() on it.
     */
    public final void setData(Vector data) {
        this.data = data;
        this.fireTableDataChanged();
    }

    @Override
    public final int getColumnCount() {
        return _columnNames.length;
    }

    @Override
    public final int getRowCount() {
        return data.size();
    }

    @Override
    public final Object getValueAt(int row, int column) {
        final ItemKey d = (ItemKey) data.elementAt(row);

        switch (column) {
            case 0: return d.name;
            // The item's quantity field is passed as the location key to the RestLogic cache.
            case 1: return RestLogic.copyCount().getLocationFromCache(d.quantity).name;
        }

        // Any column other than 0 and 1 reads as empty text.
        return "";
    }
}
