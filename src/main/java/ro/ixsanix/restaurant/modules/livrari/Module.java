/*
 * Supplies one launcher entry and pushes startup options into static fields of LivrariMainPanel.
 * getItems pairs the panel's class name with the label Livrari. setParameters reads each flag from
 * args through AppUtils.lookupOrDefault, falling back to the given default, and writes the result
 * into static fields, so every use of the panel sees the same settings.
 */
package ro.ixsanix.restaurant.modules.livrari;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.StringUtils;

public class Module implements DataProvider {

    public Module() {
    }

    @Override
    public final Collection getItems() {
        // A fresh Vector is built on each call, so each caller gets its own one-entry collection.
        Vector v = new Vector();
        v.add(new KeyValue("ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel", "Livrari"));
        return v;
    }

    @Override
    public final void setParameters(String[] args, Hashtable h) {
        String defaultLocationsString = AppUtils.lookupOrDefault("-livrarilocations", args, "");
        String orderOptionsString = AppUtils.lookupOrDefault("-livrarisectii", args, "");
        Vector<String> defaultLocationsVector = StringUtils.splitSorted(defaultLocationsString, ',');
        Vector<String> orderOptionsVector = StringUtils.splitSorted(orderOptionsString, ',');
        LivrariMainPanel.defaultLocations = defaultLocationsVector;
        LivrariMainPanel.orderOptions = orderOptionsVector;
        // The value is inverted. With -controller absent, the default "true" gives false here, and
        // any value other than a case-insensitive "true" makes showLoginPrompt true.
        LivrariMainPanel.showLoginPrompt = !Boolean.valueOf(AppUtils.lookupOrDefault("-controller", args, "true"));
        LivrariMainPanel.readOnly = Boolean.valueOf(AppUtils.lookupOrDefault("-marcajonly", args, "false"));
        LivrariMainPanel.autoRefresh = Boolean.valueOf(AppUtils.lookupOrDefault("-livrarirefresh", args, "false"));
        // The -livrarihidebuttons value is stored into hiddenButtons as is.
        LivrariMainPanel.hiddenButtons = AppUtils.lookupOrDefault("-livrarihidebuttons", args, "");
        LivrariMainPanel.allowPreorders = Boolean.valueOf(AppUtils.lookupOrDefault("-automarcaj", args, "false"));
    }

}
