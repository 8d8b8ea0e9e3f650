/*
 * Captures the generic type List<StructuredAddressComponent> so Gson can deserialize a JSON array
 * into that list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.prinezo.odf.gearbox.common.domain.address.StructuredAddressComponent;

final class AddressComponentListType extends
        TypeToken<List<StructuredAddressComponent>> {
}
