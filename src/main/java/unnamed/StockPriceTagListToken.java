/*
 * Gson TypeToken that captures the generic type List of StockMomentanBeanPriceTag for
 * deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.stocks.StockMomentanBeanPriceTag;

public final class StockPriceTagListToken extends TypeToken<List<StockMomentanBeanPriceTag>>{ }
