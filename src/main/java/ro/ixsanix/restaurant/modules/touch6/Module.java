/*
 * Offers one menu entry that opens the touch6 screen class under the label FastSale, and writes
 * start-up parameters into static fields of TouchMain2. Besides the lists and waiter switch the
 * other touch modules set, it fills eight more fields, each read from the parameter named in its
 * own line, so a later setParameters call from another module overwrites whichever fields both
 * set.
 */
package ro.ixsanix.restaurant.modules.touch6;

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
    items.add(new KeyValue("ro.ixsanix.restaurant.gui.touch6.TouchMain6", "FastSale"));
    return items;
  }

  @Override
  public final void setParameters(String[] params, Hashtable settings) {
    Vector locations = StringUtils.splitToVector(AppUtils.lookupOrDefault("-locations", params, ""), ',');
    Vector sectii = StringUtils.splitToVector(AppUtils.lookupOrDefault("-sectii", params, ""), ',');

    TouchMain2.locations = locations;
    TouchMain2.orderTypes = sectii;
    TouchMain2.waitersEnabled = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", params, "true")).booleanValue();
    // Boolean.valueOf is true only for "true" in any case, so a missing flag or a value like "yes"
    // leaves showPrices false.
    TouchMain2.showPrices = Boolean.valueOf(AppUtils.lookupOrDefault("-automarcaj", params, "false")).booleanValue();

    // Each field below takes the flag shown on its line, not one named after the field; flags
    // defaulting to "true" stay true unless given a value other than "true", and those defaulting
    // to "false" need an explicit "true".
    TouchMain2.allowCards = Boolean.valueOf(AppUtils.lookupOrDefault("-deleteallplateau", params, "false")).booleanValue();
    TouchMain2.allowCash = Boolean.valueOf(AppUtils.lookupOrDefault("-showActiuniPanel", params, "true")).booleanValue();
    TouchMain2.showTotals = Boolean.valueOf(AppUtils.lookupOrDefault("-showNotaBottomRight", params, "false")).booleanValue();
    TouchMain2.allowRefunds = Boolean.valueOf(AppUtils.lookupOrDefault("-showDetaliiPanel", params, "true")).booleanValue();
    TouchMain2.allowSplit = Boolean.valueOf(AppUtils.lookupOrDefault("-showCodBareField", params, "true")).booleanValue();
    TouchMain2.printOnClose = Boolean.valueOf(AppUtils.lookupOrDefault("-showTransferIntreMagaziiButton", params, "false")).booleanValue();
    TouchMain2.requireLogin = Boolean.valueOf(AppUtils.lookupOrDefault("-cumulateSales", params, "true")).booleanValue();
    // Kept as one unsplit string, unlike the locations and order types; without the flag it is
    // "CATEGORIE,PRODUS".
    TouchMain2.defaultWaiter = AppUtils.lookupOrDefault("-touch6SelectorLevels", params, "CATEGORIE,PRODUS");

  }
}
