/*
 * Orders RoomRow objects by the sortKey of their reservation cell in one table column, ignoring
 * case.
 */
package unnamed;

import java.util.Comparator;

public final class ColumnComparator implements Comparator {
    private int columnIndex;

    public ColumnComparator(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    @Override
    public final int compare(Object oLeft, Object oRight) {
        RoomRow left = (RoomRow) oLeft;
        RoomRow right = (RoomRow) oRight;

        // Reservation cells start at table column 4, so column 6 reads cells[2]; a column below 4
        // gives a negative index and the Vector lookup throws.
        ReservationCell leftCell = left.cells.get(this.columnIndex - 4);
        ReservationCell rightCell = right.cells.get(this.columnIndex - 4);

        String leftKey = leftCell.sortKey;
        String rightKey = rightCell.sortKey;

        return leftKey.compareToIgnoreCase(rightKey);
    }
}
