/*
 * Gson TypeToken subclass that keeps the type Map<String, PriceQtyBean> available at runtime
 * despite erasure.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;

public final class PriceQtyMapToken
        extends TypeToken<Map<String, PriceQtyBean>> {
}
