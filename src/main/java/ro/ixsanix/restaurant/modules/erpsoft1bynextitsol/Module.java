/*
 * Module hook whose setParameters only calls Soft1Exporter.getInstance(), so the exporter
 * singleton is created during module setup; getItems contributes no items and returns null.
 */
package ro.ixsanix.restaurant.modules.erpsoft1bynextitsol;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.DataProvider;
import unnamed.Soft1Exporter;

// erpsoft module
public class Module implements DataProvider {
    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable tokens) {
        // create the export procedure
        Soft1Exporter.getInstance();
    }
}
