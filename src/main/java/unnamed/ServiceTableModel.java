/*
 * Describes a hotel services report to a ReportModel consumer. Column 0 is the room, taken from a
 * CazariEntry's notes and name, and each further column i stands for products[i-1]. Headers come
 * from product names, and the description row shows the values map entry for each product id.
 * format fills each product cell with the amount of the matching ServiceRow. The service rows for
 * an entry are looked up in productIdToServiceRows by the entry's adults field, so that map must
 * be keyed by the same values.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Formatters;

/**
 * Hotel services report model: a room column followed by one column per product
 * 
 */
final class ServiceTableModel implements ReportModel {

    private Vector products;

    private Map values;

    private Map productIdToServiceRows;

    ServiceTableModel(Vector products, Map values, Map productIdToServiceRows) {
        this.products = products;
        this.values = values;
        this.productIdToServiceRows = productIdToServiceRows;
    }

    @Override
    public final int getCount() {
        // One room column plus one per product; example: 3 products give 4 columns.
        return products.size() + 1;
    }

    @Override
    public final int getValueCode(int index) {
        // Every column reports code 1.
        switch (index) {
        case 0:
            return 1;
        default:
            return 1;
        }
    }

    @Override
    public final String getLabel(int index) {
        if (index == 0) {
            return " Camera";
        }
        final String name = ((Product) products.get(index - 1)).getName();
        return " " + name;
    }

    @Override
    public final String getDescription(int index) {
        switch (index) {
        case 0:
            return " " + Messages.total;
        default:
            final Product product = (Product) products.get(index - 1);
            // The lookup uses the boxed product id; a missing id prints as " null".
            return " " + values.get(product.getId());
        }
    }

    @Override
    public final String getTitle() {
        return "Servicii hoteliere";
    }

    @Override
    public final Hashtable getProperties() {
        final Hashtable h = new Hashtable();
        h.put(Messages.data, Formatters.DATE_FORMAT_RO.format(new Date()));
        return h;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String format(Object value, int col) {
        String s = null;
        final CazariEntry ce = (CazariEntry) value;
        // A null row value formats as null rather than as text.
        if (ce == null) {
            return null;
        }
        switch (col) {
        case 0:
            s = " " + ce.notes + " / " + ce.name;
            break;
        default:
            final Product product = (Product) products.get(col - 1);
            // A missing key yields null and the size call below throws, so every formatted entry
            // needs a list here.
            final Vector serviceRows = (Vector) productIdToServiceRows.get(ce.adults);
            for (int j = 0; j < serviceRows.size(); j++) {
                final ServiceRow sr = (ServiceRow) serviceRows.elementAt(j);
                if (product.getId() == sr.productId) {
                    s = " " + sr.amount;
                    break;
                }
            }
            // When no service row matches this product, the cell is empty rather than null.
            // Example: rows for products 5 and 7 in a column for product 6 give "".
            if (s == null) {
                return "";
            }
        }
        return s;
    }

}
