/*
 * Cache loader that decides whether a point lies inside a polygon by summing the signed angles
 * each polygon edge subtends at the point, given a PolygonPointKey.
 */
package unnamed;

import java.util.List;

final class PointInPolygonHandler implements ObjectLoader {

    PointInPolygonHandler(final GpsPolygonCache gpsPolygonCache) {
    }

    @Override
    public final Object load(final Object param) {
        PolygonPointKey key = (PolygonPointKey) param;
        GeoPoint p = key.point;
        List<GeoPoint> circuit = key.polygon.points;

        // Sum of the angles the edges subtend at the point (winding test).
        double tot_angle = 0.0;
        int len = circuit.size();

        for (int i = 0; i < len; i++) {
            double angle;
            double lat1 = circuit.get(i).latitude;
            double lon1 = circuit.get(i).longitude;
            double lat2 = circuit.get((i + 1) % len).latitude;
            double lon2 = circuit.get((i + 1) % len).longitude;
            lat1 -= p.latitude;
            lon1 -= p.longitude;
            lat2 -= p.latitude;
            lon2 -= p.longitude;

            angle = Math.atan2(lat1, lon1);
            angle = Math.atan2(lat2, lon2) - angle;
            // Each angle difference is brought into [-PI, PI], so an edge crossing the atan2 seam
            // adds its short signed turn.
            while (angle > GpsPolygonCache.PI) {
                angle -= GpsPolygonCache.TWO_PI;
            }
            while (angle < -GpsPolygonCache.PI) {
                angle += GpsPolygonCache.TWO_PI;
            }
            tot_angle = tot_angle + angle;

        }

        // Inside, the sum is near ±2PI (four quarter turns around a square); outside, near 0. An
        // empty polygon sums to 0, giving false.
        if (Math.abs(tot_angle) < GpsPolygonCache.PI) {
            return false;
        }

        else {
            return true;
        }

    }

}
