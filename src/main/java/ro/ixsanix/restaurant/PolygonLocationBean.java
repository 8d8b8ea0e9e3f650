/*
 * Serializable mutable holder that pairs a location code with a polygon name and a double ordering
 * value, read and written only through plain getters and setters.
 */
package ro.ixsanix.restaurant;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class PolygonLocationBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    String locationCode;
    String polygonName;
    /**
     * Any double is accepted, including negatives and NaN, since the setter does no checking.
     */
    double zOrdering;


    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getPolygonName() {
        return polygonName;
    }

    public void setPolygonName(String polygonName) {
        this.polygonName = polygonName;
    }

    public double getzOrdering() {
        return zOrdering;
    }

    public void setzOrdering(double zOrdering) {
        this.zOrdering = zOrdering;
    }
}
