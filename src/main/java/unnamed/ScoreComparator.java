package unnamed;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
    @Override
    public final int compare(Object oLeft, Object oRight) {
        RoomRow left = (RoomRow) oLeft;
        RoomRow right = (RoomRow) oRight;

        // Scores are compared directly, so scores closer than 1 are still ordered.
        return Double.compare(left.score, right.score);
    }
}
