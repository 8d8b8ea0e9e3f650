/*
 * Holds one place returned by the OpenStreetMap Nominatim geocoder and exposes its coordinates,
 * label, category and type through the geocoding interface. The fields carry the result's own key
 * names and are only read here.
 */
package ro.ixsanix.utils.geolocation.openstreetmap;

import java.io.Serializable;

import ro.ixsanix.utils.geolocation.GeocodingBeanInterface;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

@SuppressWarnings("unused")
public class NominatimServiceBean implements Serializable, GeocodingBeanInterface, ProguardKeepMethods, ProguardKeepNames {
	long place_id;
	long place_rank;
	long osm_id;

	String license;
	String osm_type;
	String display_name;
	String category;
	String type;


	/**
	 * Both coordinates stay 0.0 unless something fills them, since no other default is set.
	 */
	double lat;
	double lon;

	@Override
	public double getLatitude() {
		return lat;
	}

	@Override
	public double getLongitude() {
		return lon;
	}

	@Override
	public String getDisplay_name() {
		return display_name;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public String getType() {
		return type;
	}
}
