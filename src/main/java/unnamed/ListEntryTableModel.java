/*
 * Table source for the points list. Each row is read by index from the panel's points data as an
 * AmountLabel, with the amount in column 0 and the label in column 1; cells are read-only and
 * writes are ignored.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class ListEntryTableModel implements TableDataSource
{
    private FidelityFoPanel panel;
    public ListEntryTableModel(FidelityFoPanel panel){
        super();
        this.panel = panel;
    }
    
    public final Object getValueAt(final int rowIndex, final int columnIndex,
        Vector data)
    {
        // Rows come from getPuncteBeanData; the data argument is not consulted.
        AmountLabel entry = (AmountLabel) FidelityFoPanel.getPuncteBeanData(panel).get(rowIndex);

        switch (columnIndex)
        {
            case 0:
                return entry.amount;

            case 1:
                return entry.label;

            default:
                return null;
        }
    }

    public final boolean isValidCell(int rowIndex, int columnIndex)
    {
        return false;
    }

    public final void setValueAt(Object value, int rowIndex, int columnIndex,
        Vector data)
    {
    }
}
