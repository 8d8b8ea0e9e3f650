/*
 * Maps the PDA users grid to UserRow objects. Column 0 shows the user name, and each later column
 * is a check box that is true only for the row whose selectedColumn equals that column. Setting a
 * cell updates selectedColumn and refreshes the panel's table model.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.pda2.UsersPdaPanel;

/**
 * Cell access for the PDA users grid; each column is checked for at most one user
 * 
 */
public final class UsersTableModel implements TableDataSource {

    private UsersPdaPanel panel;

    public UsersTableModel(UsersPdaPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void setValueAt(Object value, int rowIndex, int colIndex, Vector data) {
        final UserRow x = (UserRow) data.elementAt(rowIndex);
        if (colIndex > 0) {
            final boolean v2 = (Boolean) value;
            // Clearing first makes an untick leave the row with no column, and it keeps each row
            // to at most one column.
            x.selectedColumn = 0;
            if (v2) {
                // Checking a column takes it away from whichever row held it. Example: user A
                // holds column 2; ticking column 2 for user B sets A to 0 and B to 2.
                for (int i = 0; i < data.size(); i++) {
                    final UserRow x2 = (UserRow) data.elementAt(i);
                    if (x2.selectedColumn == colIndex) {
                        x2.selectedColumn = 0;
                    }
                }
                x.selectedColumn = colIndex;
            }
            UsersPdaPanel.getTableModel(panel).fireTableDataChanged();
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
    public final Object getValueAt(int rowIndex, int colIndex, Vector data) {
        final UserRow x = (UserRow) data.elementAt(rowIndex);
        switch (colIndex) {

        case 0:
            return x.userName;

        default:
            return x.selectedColumn == colIndex;
        }

    }

}
