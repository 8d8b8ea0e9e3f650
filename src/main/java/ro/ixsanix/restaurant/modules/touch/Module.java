/*
 * Offers a Touch item keyed by the TouchMain class name and copies command-line options into its
 * static settings. -locations and -sectii become comma-split lists.
 */
package ro.ixsanix.restaurant.modules.touch;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.touch.TouchMain;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.StringUtils;

public class Module implements DataProvider {
    @Override
    public final Collection getItems() {
        Vector ret = new Vector();
        ret.addElement(new KeyValue("ro.ixsanix.restaurant.gui.touch.TouchMain","Touch"));
        return ret;
    }

    @Override
    public final void setParameters(String[] args, Hashtable _props) {
        String section=AppUtils.lookupOrDefault("-locations",args,"");
        String onlySections=AppUtils.lookupOrDefault("-sectii",args,"");
        TouchMain.locations = StringUtils.split(section,',');
        TouchMain.orders = StringUtils.split(onlySections,',');

        // Waiters are the inverse of -controller: the default true disables them, and any value
        // other than case-insensitive true enables them.
        TouchMain.waitersEnabled=!Boolean.valueOf(AppUtils.lookupOrDefault("-controller",args,"true")).booleanValue();
    }
}
