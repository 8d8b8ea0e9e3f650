package unnamed;

import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;

/**
 * Column weights of the reservation table: 6 for the first and the last column, 2 for columns 1 and 2,
 * 4 for column 3 and 3 for every other column.
 */
public final class ColumnWeights implements ColumnTypeProvider {
    @Override
    public final int getColumnType(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return 6;
            case 1:
                return 2;
            case 2:
                return 2;
            case 3:
                return 4;
            default:
                // The last column gets the same weight as column 0. For example, with 10 column
                // names, column 9 returns 6 and column 8 returns 3.
                if (columnIndex == ListaRezervariPanel.getColumnNames().length - 1) {
                    return 6;
                }

                return 3;
        }
    }
}
