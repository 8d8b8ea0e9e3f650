package ro.ixsanix.utils.geolocation;

/**
 * A place found by a geocoding service: its coordinates and labels.
 */
public interface GeocodingBeanInterface {

    double getLatitude();

    double getLongitude();

    String getDisplay_name();

    String getCategory();

    String getType();
}
