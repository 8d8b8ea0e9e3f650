/*
 * Gson TypeToken that captures the generic type Map<String, OperationResultResponseShort>, so JSON
 * objects can be deserialized into that map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import ro.ixsanix.restaurant.modules.devertopcatalogsync.OperationResultResponseShort;

final class OperationResultMapType extends TypeToken<Map<String, OperationResultResponseShort>> {
}
