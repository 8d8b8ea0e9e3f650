/*
 * Offers a Touch item keyed by the TouchMain2 class name and fills its static settings from
 * command-line options. -locations and -sectii are split on commas into the locations and order
 * types.
 */
package ro.ixsanix.restaurant.modules.touch2;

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
        Vector ret = new Vector();
        ret.addElement(new KeyValue("ro.ixsanix.restaurant.gui.touch2.TouchMain2","Touch"));
        return ret;
    }

    @Override
    public final void setParameters(String[] args, Hashtable _props) {
        String section=AppUtils.lookupOrDefault("-locations",args,"");
        String onlySections=AppUtils.lookupOrDefault("-sectii",args,"");
        TouchMain2.locations = StringUtils.split(section,',');
        TouchMain2.orderTypes = StringUtils.split(onlySections,',');
        // Inverted -controller flag: waiters stay off unless the option is set to something other
        // than true.
        TouchMain2.waitersEnabled = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller",args,"true")).booleanValue();
        // showPrices is read from -automarcaj, and on the next line allowCards is read from
        // -deleteallplateau. Both default to false and become true only for case-insensitive true.
        TouchMain2.showPrices = Boolean.valueOf(AppUtils.lookupOrDefault("-automarcaj",args,"false")).booleanValue();
        TouchMain2.allowCards = Boolean.valueOf(AppUtils.lookupOrDefault("-deleteallplateau",args,"false")).booleanValue();
    }
}
