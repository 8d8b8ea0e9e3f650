/*
 * Offers one menu entry, a KeyValue pairing the panel class name with the label Livrari.
 * setParameters copies command-line options into static fields of LivrariMainPanel.
 */
package ro.ixsanix.restaurant.modules.erpsales;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.StringUtils;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        Vector v = new Vector();
        v.add(new KeyValue("ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel", "Livrari"));
        return v;
    }

    @Override
    public final void setParameters(String args[], Hashtable settings) {

        String defaultLocations = AppUtils.lookupOrDefault("-livrarilocations", args, "");
        String orderOptionsParam = AppUtils.lookupOrDefault("-livrarisectii", args, "");
        Vector locations = StringUtils.splitSorted(defaultLocations, ',');
        Vector orderOptions = StringUtils.splitSorted(orderOptionsParam, ',');

        LivrariMainPanel.defaultLocations = locations;
        LivrariMainPanel.orderOptions = orderOptions;
        // This value is inverted, so the login prompt is shown only when -controller is set to
        // something other than true. With the default of true, the prompt is off.
        LivrariMainPanel.showLoginPrompt = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", args, "true"));
        // Boolean.valueOf yields true only for the text true in any letter case, so any other
        // value of -marcajonly or -livrarirefresh leaves these flags off.
        LivrariMainPanel.readOnly = (Boolean.valueOf(AppUtils.lookupOrDefault("-marcajonly", args, "false")));
        LivrariMainPanel.autoRefresh = (Boolean.valueOf(AppUtils.lookupOrDefault("-livrarirefresh", args, "false")));

    }
}
