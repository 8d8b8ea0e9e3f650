/*
 * Configures the fast sale touch screen from command-line arguments by writing static fields of
 * TouchMain2, and offers one menu entry that names a screen class by its fully qualified name.
 * getItems builds a new vector on each call holding a single KeyValue of class name and label.
 * setParameters splits the comma-separated -locations and -sectii values into vectors and converts
 * the remaining flags with Boolean.valueOf. Because the values land in static fields, every reader
 * of TouchMain2 shares them.
 */
package ro.ixsanix.restaurant.modules.fastsalenou;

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
        final Vector result;
        result = new Vector();
        final String className;
        className = "ro.ixsanix.restaurant.gui.fastsalenou.TouchMain10";
        result.add(new KeyValue(className, "FastSale"));
        return result;
    }

    @Override
    public final void setParameters(String[] args, Hashtable tokens) {
        // split the -locations and -sectii parameters by comma
        final String locations;
        final String orderTypes;
        locations = AppUtils.lookupOrDefault("-locations", args, "");
        orderTypes = AppUtils.lookupOrDefault("-sectii", args, "");
        final Vector shortLocations;
        shortLocations = StringUtils.split(locations, ',');
        final Vector shortOrders;
        shortOrders = StringUtils.split(orderTypes, ',');
        TouchMain2.locations = shortLocations;
        TouchMain2.orderTypes = shortOrders;
        // Boolean.valueOf is true only for "true" in any letter case, so any other text counts as
        // false. With -controller absent, the default "true" is negated and waitersEnabled becomes
        // false; passing -controller false turns it on.
        TouchMain2.waitersEnabled = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", args, "true")).booleanValue();
        // Each flag below reads the parameter named in its own call, not one matching the field
        // name, and falls back to the default shown when that parameter is absent.
        TouchMain2.showPrices = Boolean.valueOf(AppUtils.lookupOrDefault("-automarcaj", args, "false")).booleanValue();
        TouchMain2.allowCards = Boolean.valueOf(AppUtils.lookupOrDefault("-deleteallplateau", args, "false")).booleanValue();
        TouchMain2.allowCash = Boolean.valueOf(AppUtils.lookupOrDefault("-showActiuniPanel", args, "true")).booleanValue();
        TouchMain2.showTotals = Boolean.valueOf(AppUtils.lookupOrDefault("-showNotaBottomRight", args, "false")).booleanValue();
        TouchMain2.allowRefunds = Boolean.valueOf(AppUtils.lookupOrDefault("-showDetaliiPanel", args, "true")).booleanValue();
        TouchMain2.allowSplit = Boolean.valueOf(AppUtils.lookupOrDefault("-showCodBareField", args, "true")).booleanValue();
        TouchMain2.printOnClose = Boolean.valueOf(AppUtils.lookupOrDefault("-showTransferIntreMagaziiButton", args, "false")).booleanValue();
        TouchMain2.requireLogin = Boolean.valueOf(AppUtils.lookupOrDefault("-cumulateSales", args, "true")).booleanValue();
        // defaultWaiter keeps the raw string, which is empty when the parameter is missing.
        TouchMain2.defaultWaiter = AppUtils.lookupOrDefault("-fastsaleSelectorLevels", args, "");
    }
}
