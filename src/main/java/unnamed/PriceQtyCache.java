/*
 * Named holder of PriceQtyBean entries keyed by string and kept in insertion order; iterating the
 * synchronized map requires locking on it.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;

public class PriceQtyCache  {
	public final Map<String, PriceQtyBean> entries = Collections.synchronizedMap(new LinkedHashMap<String, PriceQtyBean>()); 
	public String name;
}
