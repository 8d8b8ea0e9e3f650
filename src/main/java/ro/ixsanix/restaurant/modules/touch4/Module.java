/*
 * Offers one menu entry that opens the touch4 screen class under the label Touch, and writes
 * start-up parameters into the static fields of TouchMain2 that the other touch modules also
 * write, so the last call wins.
 */
package ro.ixsanix.restaurant.modules.touch4;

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
    items.add(new KeyValue("ro.ixsanix.restaurant.gui.touch4.TouchMain4", "Touch"));
    return items;
  }

  @Override
  public final void setParameters(String[] params, Hashtable settings) {
    // A missing "-locations" or "-sectii" flag is looked up as an empty string before splitting on
    // commas.
    Vector locations = StringUtils.splitToVector(AppUtils.lookupOrDefault("-locations", params, ""), ',');
    Vector sectii = StringUtils.splitToVector(AppUtils.lookupOrDefault("-sectii", params, ""), ',');

    TouchMain2.locations = locations;
    TouchMain2.orderTypes = sectii;
    // Negated flag: leaving "-controller" out gives "true", so waiters stay off; any value other
    // than "true" in any case enables them.
    TouchMain2.waitersEnabled = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", params, "true")).booleanValue();
  }
}
