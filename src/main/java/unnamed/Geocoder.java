package unnamed;

import ro.ixsanix.utils.address.StructuredAddress;

/**
 * A geocoder will transform an address into a set of GPS coordinates.
 */
public interface Geocoder {
    /**
     * Find the position on the globe for an arbitrary address. If the
     * address cannot be resolved, null is returned.
     * @param address a structured address data.
     * @return a non-null GeoPoint to identify location or null to indicate failure.
     */
    GeoPoint geocode(StructuredAddress address);
}
