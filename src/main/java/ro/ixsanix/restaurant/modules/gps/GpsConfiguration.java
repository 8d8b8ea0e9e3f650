/*
 * Holder for the polygonUrls map that Gson fills. Gson binds the JSON key to the field by name, so
 * renaming the field changes the key it expects.
 */
package ro.ixsanix.restaurant.modules.gps;

import java.io.Serializable;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class GpsConfiguration implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	Map<String, String> polygonUrls;

	public Map<String, String> getPolygonUrls() { return polygonUrls; }

	public void setPolygonUrls(Map<String, String> polygonUrls) { this.polygonUrls = polygonUrls; }
}
