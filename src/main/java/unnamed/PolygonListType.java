/*
 * Holds the generic type List<PolygonLocationBean> at runtime so Gson can deserialize JSON into
 * that list type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.PolygonLocationBean;

public final class PolygonListType extends TypeToken<List<PolygonLocationBean>> {
}
