package unnamed;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
    @Override
    public final int compare(Object oLeft, Object oRight) {
        RoomRow left = (RoomRow) oLeft;
        RoomRow right = (RoomRow) oRight;

        // The difference is truncated to int, so scores closer than 1 compare as equal.
        double diff = left.score - right.score;
        return (int)diff;
    }
}
