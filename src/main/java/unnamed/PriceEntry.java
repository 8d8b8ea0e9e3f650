package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;

public final class PriceEntry {

    /** the VAT rate entries of ProductRegistry: id of the rate (table tva), its value as rate and percent */
    public int id;

    public double rate;

    public double percent;

    public String name;

    public String code;

    public String label;

    public double discount;

    public int productId;

    public int categoryId;

    public double costPrice;

    public double margin;

    public double price;

    public boolean selected;

    /**
     * -1 means not yet placed in a list or table.
     */
    public int index = -1;

    public int position = -1;

    public int multiplier = 1;

    /**
     * Synchronized and insertion-ordered, keyed by price tag name.
     */
    public Map<String, PriceQtyBean> qtyPrices = Collections.synchronizedMap(new LinkedHashMap<String, PriceQtyBean>());
}
