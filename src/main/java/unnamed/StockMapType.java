/*
 * Gson type token for Map<String, Double>, so JSON can be read into such a map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StockMapType extends TypeToken<Map<String, Double>> {
}
