/*
 * Gson type token for reading JSON into a map of string-to-string maps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class NestedStringMapType extends TypeToken<Map<String, Map<String, String>>> {}
