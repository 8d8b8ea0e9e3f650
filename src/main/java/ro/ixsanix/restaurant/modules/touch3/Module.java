/*
 * Offers one menu entry that opens the touch3 screen class under the label Touch, and copies
 * start-up parameters into static fields of TouchMain2; any other module whose setParameters runs
 * later overwrites the same fields.
 */
package ro.ixsanix.restaurant.modules.touch3;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.StringUtils;

public class Module implements DataProvider {

  @Override
  public final Collection getItems() {
    Vector items = new Vector();
    items.add(new KeyValue("ro.ixsanix.restaurant.gui.touch3.TouchMain3", "Touch"));
    return items;
  }

  @Override
  public final void setParameters(String[] params, Hashtable settings) {
    // Both flags hold comma-separated lists, and a missing flag is looked up as an empty string.
    Vector locations = StringUtils.splitToVector(AppUtils.lookupOrDefault("-locations", params, ""), ',');
    Vector sectii = StringUtils.splitToVector(AppUtils.lookupOrDefault("-sectii", params, ""), ',');

    TouchMain2.locations = locations;
    TouchMain2.orderTypes = sectii;
    // The default "true" turns waiters off; Boolean.valueOf is true only for "true" in any case,
    // so "-controller false" or any other text turns them on.
    TouchMain2.waitersEnabled = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", params, "true")).booleanValue();
  }
}
