/*
 * Registers the RestaurantMain screen under the label "Restaurant" and copies location, section
 * and three boolean options into static fields of TouchMain2. The hashtable argument is not read.
 */
package ro.ixsanix.restaurant.modules.restaurant;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.StringUtils;

public class Module implements DataProvider {

    public Module() {
    }

    @Override
    public final Collection getItems() {
        final Vector items = new Vector();
        items.add(new KeyValue("ro.ixsanix.restaurant.gui.restaurant.RestaurantMain", "Restaurant"));
        return items;
    }

    @Override
    public final void setParameters(String[] strings, Hashtable hashtable) {
        // An absent option becomes the empty string before splitting; the result is still stored,
        // so earlier values in TouchMain2 are always replaced.
        final Vector locations = StringUtils.splitSorted(AppUtils.lookupOrDefault("-locations", strings, ""), ',');
        final Vector orderTypes = StringUtils.splitSorted(AppUtils.lookupOrDefault("-sectii", strings, ""), ',');
        TouchMain2.locations = locations;
        TouchMain2.orderTypes = orderTypes;
        // Inverted: the default "true" gives waitersEnabled = false, and any value other than
        // "true" (ignoring case) gives true.
        TouchMain2.waitersEnabled = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", strings, "true"));
        // Both flags default to "false" and become true only for "true" ignoring case.
        TouchMain2.showPrices = Boolean.valueOf(AppUtils.lookupOrDefault("-automarcaj", strings, "false"));
        TouchMain2.allowCards = Boolean.valueOf(AppUtils.lookupOrDefault("-deleteallplateau", strings, "false"));
    }
}
