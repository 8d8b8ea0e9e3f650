package unnamed;

import java.util.Objects;

/**
 * Cache key; equality depends on GeoPolygon equality, which is identity here, and on point
 * coordinates.
 */
final class PolygonPointKey {
    /**
     * Here is the polygon we shall examine.
     */
    GeoPolygon polygon;

    /**
     * Here is the point to examine.
     */
    GeoPoint point;

    /**
     * Compares by polygon and point.
     * @param obj you compare with.
     * @return true if equals.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PolygonPointKey that = (PolygonPointKey) obj;
        return Objects.equals(polygon, that.polygon) && Objects.equals(point,
                that.point);
    }

    /**
     * Hash of polygon and point.
     * @return the hashcode for this class.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(polygon, point);
    }
}
