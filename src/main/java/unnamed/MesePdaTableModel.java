/*
 * Maps the PDA tables grid to MesePdaRow objects. Column 0 shows the row name and is read-only,
 * and each column c from 1 up holds flags[c-1]. Edits write straight into the row's flags array
 * and then refresh the whole table through the panel's table model.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.pda2.MesePdaPanel;

/**
 * Cell access for the PDA tables grid
 * 
 */
public final class MesePdaTableModel implements TableDataSource {

    private MesePdaPanel panel;

    public MesePdaTableModel(MesePdaPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void setValueAt(final Object value, final int rowIndex, final int colIndex, Vector data) {
        final MesePdaRow x = (MesePdaRow) data.elementAt(rowIndex);
        if (colIndex > 0) {
            // Unboxing expects the grid to pass a Boolean for flag columns. Example: a tick in
            // column 2 sets flags[1].
            final boolean v2 = (Boolean) value;
            x.flags[colIndex - 1] = v2;
            MesePdaPanel.getTableModel(panel).fireTableDataChanged();
        }
    }

    @Override
    public final boolean isValidCell(int rowIndex, int colIndex) {
        if (colIndex > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object getValueAt(final int rowIndex, final int colIndex, final Vector data) {
        final MesePdaRow x = (MesePdaRow) data.elementAt(rowIndex);
        switch (colIndex) {

        case 0:
            return x.name;

        default:
            return x.flags[colIndex - 1];
        }
    }

}
