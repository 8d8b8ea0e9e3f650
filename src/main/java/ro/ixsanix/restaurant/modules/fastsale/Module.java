/*
 * Fast sale module: getItems offers a single entry naming FastSaleMain by its full class name with
 * the label Fastsale, and setParameters stores the comma-split -sectii value in FastSaleMain's
 * static selectedSections.
 */
package ro.ixsanix.restaurant.modules.fastsale;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.fastsale.FastSaleMain;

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
        className = "ro.ixsanix.restaurant.gui.fastsale.FastSaleMain";
        result.add(new KeyValue(className, "Fastsale"));
        return result;
    }

    @Override
    public final void setParameters(String[] args, Hashtable tokens) {
        // split the -sectii parameter by comma
        final String sections;
        sections = AppUtils.lookupOrDefault("-sectii", args, "");
        final Vector selectedSections;
        // When -sectii is absent, the empty default is what gets split.
        selectedSections = StringUtils.split(sections, ',');
        FastSaleMain.selectedSections = selectedSections;
    }
}
