package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a good place to hold the points forming a polygon.
 */
public final class GeoPolygon  {
    /**
     * Here is a list of points that form a polygon.
     */
    List<GeoPoint> points = new ArrayList<GeoPoint>();
}
