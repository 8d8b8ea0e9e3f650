/*
 * Offers one menu entry that opens the touch9 screen class under the label FastSale, and copies
 * start-up parameters into static fields of TouchMain2 shared with the other touch modules. It
 * sets the same subset of fields as the touch7 module and leaves the others untouched.
 */
package ro.ixsanix.restaurant.modules.touch9;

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
    items.add(new KeyValue("ro.ixsanix.restaurant.gui.touch9.TouchMain9", "FastSale"));
    return items;
  }

  @Override
  public final void setParameters(String[] params, Hashtable settings) {
    Vector locations = StringUtils.splitToVector(AppUtils.lookupOrDefault("-locations", params, ""), ',');
    Vector sectii = StringUtils.splitToVector(AppUtils.lookupOrDefault("-sectii", params, ""), ',');

    // Assigning the static fields replaces whatever another module stored there before.
    TouchMain2.locations = locations;
    TouchMain2.orderTypes = sectii;
    TouchMain2.waitersEnabled = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", params, "true")).booleanValue();
    // Both flags default to "false", so these fields become true only when given "true" in any
    // case.
    TouchMain2.showPrices = Boolean.valueOf(AppUtils.lookupOrDefault("-automarcaj", params, "false")).booleanValue();

    TouchMain2.allowCards = Boolean.valueOf(AppUtils.lookupOrDefault("-deleteallplateau", params, "false")).booleanValue();
	}
}
