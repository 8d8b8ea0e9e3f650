/*
 * An action button that geocodes a StructuredAddress through the GpsPolygonCache singleton and
 * writes the point's latitude, longitude, place name, category and type back into that same
 * address.
 */
package ro.ixsanix.utils.address.gui;

import java.io.Serializable;

import ro.ixsanix.utils.address.ActionButtonInterface;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.GeoPoint;
import unnamed.GpsPolygonCache;

public class GpsGetPointByStructuredAddressActionButtonInterfaceImp implements Serializable, ActionButtonInterface, ProguardKeepMethods, ProguardKeepNames {

    @Override
    public void doAction(Object itemBean) {
        // The item must be a StructuredAddress; any other object fails this cast with
        // ClassCastException.
        StructuredAddress addr = (StructuredAddress) itemBean;
        GeoPoint p = GpsPolygonCache.getInstance().geocode(addr);
        // If no point is found, the address is left untouched and nothing signals the miss.
        if ( p != null ) {
            // Concatenating with an empty string stores each coordinate as its text form.
            addr.setField(AddressFieldType.GPS_LATITUDE, p.latitude+"");
            addr.setField(AddressFieldType.GPS_LONGITUDE, p.longitude+"");
            addr.setField(AddressFieldType.GPS_PLACENAME, p.displayName);
            addr.setField(AddressFieldType.GPS_PLACECATEGORY, p.category);
            addr.setField(AddressFieldType.GPS_PLACETYPE, p.type);
        }
    }

    @Override
    public String getButtonText() {
        return "Cauta coordonate GPS dupa adresa";
    }
}
