package unnamed;

import java.util.Objects;

/**
 * This is a configurable GeoLocation item, identified by latitude,
 * longitude & altitude. Used for example for OpenStreetMap.
 */
public final class GeoPoint {
    /**
     * Here is the vertical north/south coordinate.
     */
    public double latitude;

    /**
     * Here is the horizontal east/west coordinate.
     */
    public double longitude;

    /**
     * The "height above sea level" value.
     */
    double altitude;

    /**
     * The easily readable name for this geo point.
     */
    public String displayName;

    /**
     * Here is the category what is matching the position.
     */
    public String category;

    /**
     * Here is the type describing the position.
     */
    public String type;

    /**
     * Compares by latitude, longitude and altitude.
     * @param o you compare with.
     * @return true if equals.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        GeoPoint geoPoint = (GeoPoint) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with hashCode.
        return Double.compare(geoPoint.latitude, this.latitude) == 0 &&
                Double.compare(geoPoint.longitude, this.longitude) == 0 &&
                Double.compare(geoPoint.altitude, this.altitude) == 0;
    }

    /**
     * Hash of latitude, longitude and altitude.
     * @return the hashcode for this class.
     */
    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares; displayName, category and type are
        // ignored.
        return Objects.hash(this.latitude, this.longitude, this.altitude);
    }
}
