package unnamed;

import de.micromata.opengis.kml.v_2_2_0.Boundary;
import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Document;
import de.micromata.opengis.kml.v_2_2_0.Feature;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.Geometry;
import de.micromata.opengis.kml.v_2_2_0.LinearRing;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Polygon;

import java.util.List;

/**
 * This class knows how to get all points of a boundary marked as Polygon within
 * a KML document, provided it is opened via Kml.unmarshal method directly.
 */
public final class KmlPointCollector {

    /**
     * Walks Document and Folder features recursively and appends outer-ring points of every
     * Polygon placemark into one list, so several polygons in one file merge into a single point
     * list.
     */
    final void collectPoints(final Feature feature,final List<GeoPoint> polypoints) {
        // Try to get the Feature from the root of the Kml.
        if (feature != null) {
            if (feature instanceof Document) {
                // If Feature is a Document, gets it's Features and loops through them.
                Document document = (Document) feature;
                List<Feature> features = document.getFeature();
                for (Feature documentFeature : features) {
                    // Recursive go through all Features within a Document.
                    collectPoints(documentFeature, polypoints);
                }
            }
            else if (feature instanceof Folder) {
                // If Feature is a Folder, gets it's Features and loops through them.
                Folder folder = (Folder) feature;
                List<Feature> features = folder.getFeature();
                for (Feature folderFeature : features) {
                    // Recursive go through all Features within a Folder.
                    collectPoints(folderFeature, polypoints);
                }
            }
            else if (feature instanceof Placemark) {
                // Got a Placemark? Lets get the Geometry and see what kind of Geometry it is.
                Placemark placemark = (Placemark) feature;
                Geometry geometry = placemark.getGeometry();
                // Other geometry types, inner boundaries and missing parts are skipped silently.
                if (geometry == null) {
                    return;
                }
                else if (geometry instanceof Polygon) {
                    Polygon polygon = (Polygon)geometry;
                    Boundary out = polygon.getOuterBoundaryIs();
                    if (out == null) {
                        return;
                    }
                    LinearRing linearRing = out.getLinearRing();
                    if (linearRing == null) {
                        return;
                    }
                    List<Coordinate> coordinates = linearRing.getCoordinates();
                    if (coordinates == null) {
                        return;
                    }

                    // Loop through coordinates of the Placemark.
                    for (Coordinate coord : coordinates) {
                        // Null coordinates are skipped, so the list holds only real points.
                        GeoPoint toAdd = null;

                        // Lets take a look at some data.
                        if (null != coord) {
                            System.out.println("Longitude: " + coord.getLongitude());
                            System.out.println("Latitude : " + coord.getLatitude());
                            System.out.println("Altitude : " + coord.getAltitude());
                            System.out.println("");
                            GeoPoint geoPoint = new GeoPoint();
                            geoPoint.altitude = coord.getAltitude();
                            geoPoint.latitude = coord.getLatitude();
                            geoPoint.longitude = coord.getLongitude();
                            toAdd = geoPoint;
                        }

                        if (toAdd != null) {
                            polypoints.add(toAdd);
                        }

                    }
                }

            }

        }
    }
}
