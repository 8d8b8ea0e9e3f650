/*
 * Turns a structured address into a GeoPoint by querying the Nominatim search service, with
 * results looked up through ObjectCache. The constructor registers this object as the loader under
 * lookupKey; geocode asks the cache for each formatted address string, and load, the loader entry
 * point, runs queryNominatim on that string. Only latitude, longitude, display name, category and
 * type are filled in; altitude stays 0.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.List;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.geolocation.openstreetmap.NominatimServiceBean;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Uses Nominatim for geocoding.
 */
public final class NominatimGeocoder implements ObjectLoader, Geocoder {

    private String searchUrl = "https://nominatim.openstreetmap.org/search.php?q=#{address}&format=jsonv2";
    /**
     * Formats are tried in order: the first includes the building number and the second drops it,
     * so a failed specific lookup falls back to a looser one.
     */
    private String[] addressFormats = new String[] { "#{BUILDINGNO}, #{HOUSENO}, #{STREETTYPE} #{STREETNAME}, #{CITY}, #{COUNTRY}",
            "#{HOUSENO}, #{STREETTYPE} #{STREETNAME}, #{CITY}, #{COUNTRY}" };

    private String lookupKey = "gpsPointByStructuredAddressKey";

    public NominatimGeocoder() {
        ObjectCache.getInstance().registerLoader(this.lookupKey, this);
    }

    @Override
    public final GeoPoint geocode(final StructuredAddress address) {
        GeoPoint fnlGp = null;
        if (searchUrl != null) {
            // The first non-null result wins and stops the loop; an exception from the cache is
            // printed and counts as no result for that format, so the next format is tried. If
            // every format fails, null is returned.
            for (int tries = 0; tries < addressFormats.length; tries++) {
                String addrStr = address.getAddressStringByFormat(addressFormats[tries]);
                GeoPoint tmpGp = null;
                try {
                    tmpGp = (GeoPoint) ObjectCache.getInstance().loadObject(lookupKey, addrStr);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (tmpGp != null) {
                    fnlGp = tmpGp;
                    break;
                }

            }
        }
        return fnlGp;
    }

    private GeoPoint queryNominatim(final String address) {
        try {
            String encoded = URLEncoder.encode(address, "UTF-8");
            // The URL-encoded address replaces the #{address} placeholder in searchUrl.
            String query = AlephFormatter.str(this.searchUrl)
                    .arg("address", encoded)
                    .fmt();
            Logger.logDebugVerbose(this, "Query : " + query);
            String result = HistoryRow.fetch(query);
            Logger.logDebugVerbose(this, "Result : " + result);
            // Text that fails Validators.correctString yields null without any JSON parsing.
            if (!Validators.correctString(result)) {
                return null;
            }
            else {
                try {
                    List<NominatimServiceBean> list = new Gson()
                            .fromJson(result, new NominatimResultType().getType());
                    // Only the first match is used; an empty JSON array throws
                    // IndexOutOfBoundsException, which is caught below and returned as null.
                    NominatimServiceBean bean = list.get(0);
                    GeoPoint gp = new GeoPoint();
                    gp.latitude = bean.getLatitude();
                    gp.longitude = bean.getLongitude();
                    gp.displayName = bean.getDisplay_name();
                    gp.category = bean.getCategory();
                    gp.type = bean.getType();
                    return gp;
                }
                catch (IndexOutOfBoundsException ex) {
                    return null;
                }
            }
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public final Object load(final Object param) {
        return this.queryNominatim((String) param);
    }
}
