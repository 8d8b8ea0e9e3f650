/*
 * Orders RoomRow objects by room name ignoring case, so "a2" and "A2" compare equal.
 */
package unnamed;

import java.util.Comparator;

public final class RoomNameComparator implements Comparator {
    @Override
    public final int compare(Object oLeft, Object oRight) {
        RoomRow left = (RoomRow) oLeft;
        RoomRow right = (RoomRow) oRight;

        String leftKey = left.roomName;
        String rightKey = right.roomName;

        return leftKey.compareToIgnoreCase(rightKey);
    }
}
