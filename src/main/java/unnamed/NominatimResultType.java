/*
 * Carries the generic list-of-NominatimServiceBean type for Gson parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.utils.geolocation.openstreetmap.NominatimServiceBean;

final class NominatimResultType extends TypeToken<List<NominatimServiceBean>> {
}
