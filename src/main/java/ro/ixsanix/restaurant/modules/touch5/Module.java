/*
 * Offers one menu entry that opens the touch5 screen class under the label Comenzi, and stores
 * start-up parameters in static fields of TouchMain2, the same fields the other touch modules
 * overwrite.
 */
package ro.ixsanix.restaurant.modules.touch5;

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
    items.add(new KeyValue("ro.ixsanix.restaurant.gui.touch5.TouchMain5", "Comenzi"));
    return items;
  }

  @Override
  public final void setParameters(String[] params, Hashtable settings) {
    // Each list flag is comma-separated, and a missing flag is looked up as an empty string.
    Vector locations = StringUtils.splitToVector(AppUtils.lookupOrDefault("-locations", params, ""), ',');
    Vector sectii = StringUtils.splitToVector(AppUtils.lookupOrDefault("-sectii", params, ""), ',');

    TouchMain2.locations = locations;
    TouchMain2.orderTypes = sectii;
    // With the default "true" waiters are disabled; for example "-controller no" parses to false
    // and so enables them.
    TouchMain2.waitersEnabled = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", params, "true")).booleanValue();
  }
}
