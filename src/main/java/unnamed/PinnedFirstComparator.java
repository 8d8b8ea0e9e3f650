/*
 * Puts pinned rows before unpinned ones and treats rows with the same pinned state as equal, so a
 * stable sort keeps their existing order.
 */
package unnamed;

import java.util.Comparator;

public final class PinnedFirstComparator implements Comparator {
    @Override
    public final int compare(Object oLeft, Object oRight) {
        RoomRow left = (RoomRow) oLeft;
        RoomRow right = (RoomRow) oRight;

        boolean leftPinned = left.pinned;
        boolean rightPinned = right.pinned;

        if ((leftPinned && rightPinned) || (!leftPinned && !rightPinned)) {
            return 0;
        }

        if (leftPinned) {
            return -1;
        }

        return 1;
    }
}
