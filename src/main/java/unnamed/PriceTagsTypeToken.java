package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;

/** Ajuta la deserializarea unei mape de PriceQtyBean.
 */

public final class PriceTagsTypeToken extends TypeToken<Map<String,PriceQtyBean>>{
}
