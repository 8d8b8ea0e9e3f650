package unnamed;

import de.micromata.opengis.kml.v_2_2_0.Feature;
import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ro.ixsanix.restaurant.modules.gps.GpsConfiguration;
import ro.ixsanix.utils.address.StructuredAddress;

/**
 * This class hides all implementations regarding polygon location. It will
 * use an internal cache.
 */
public final class GpsPolygonCache {
    /**
     * Lazily created singleton; getInstance is synchronized so only one instance registers the
     * cache loader.
     */
    private static GpsPolygonCache instance;
    private Map<String, GeoPolygon> polygons = Collections.synchronizedMap(new LinkedHashMap<>());
    private String cacheKey = "gpsPointInPolyCacheKey";
    public static double PI = 3.14159265;
    public static double TWO_PI = 2 * PI;
    public GpsConfiguration config;
    private Geocoder geocoder = new NominatimGeocoder();

    private GpsPolygonCache() {
        // The loader is registered under cacheKey, and isInsidePolygon reads results back through
        // the same key.
        ObjectCache.getInstance().registerLoader(cacheKey, new PointInPolygonHandler(this));
    }

    public static synchronized GpsPolygonCache getInstance() {
        if (instance == null) {
            instance = new GpsPolygonCache();
        }
        return instance;
    }

    public final GeoPoint geocode(StructuredAddress address) {
        return this.geocoder.geocode(address);
    }

    /**
     * Returns true if the GeoPoint is within the specified polygon, otherwise
     * false must be returned.
     * @param id is the polygon requested.
     * @param pnt is the point to test.
     * @return true if GeoPoint falls into the polygon, false otherwise.
     */
    public final boolean isInsidePolygon(final String id, final GeoPoint pnt) {
        // An unknown id gives a null polygon in the key, which the handler dereferences when it
        // computes.
        GeoPolygon poly = polygons.get(id);
        PolygonPointKey key = new PolygonPointKey();
        key.point = pnt;
        key.polygon = poly;

        // Returns false when the cache lookup throws SQLException.
        Boolean boolVal = Boolean.FALSE;
        try {
            boolVal = (Boolean) ObjectCache.getInstance().loadObject(this.cacheKey, key);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return boolVal;
    }

    public final void loadPolygons() {
        // Clears before reloading, so lookups in progress see missing polygons until the loop has
        // finished.
        this.polygons.clear();
        Map<String, String> polygonUrls = this.config.getPolygonUrls();

        // Polygons are stored under the configuration key, not the URL, and the key is the id used
        // by isInsidePolygon.
        for (String aUrl : polygonUrls.keySet()) {
            String url = polygonUrls.get(aUrl);

            GeoPolygon polygon = new GeoPolygon();
            String polygonXml = HistoryRow.fetch(url);
            KmlPointCollector collector = new KmlPointCollector();
            List<GeoPoint> polypoints = new ArrayList<GeoPoint>();
            Kml kml = Kml.unmarshal(polygonXml);
            Feature feature = kml.getFeature();
            collector.collectPoints(feature, polypoints);
            polygon.points.addAll(polypoints);
            this.polygons.put(aUrl, polygon);
        }

    }
}
