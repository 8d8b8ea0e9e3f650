/*
 * Marks the delivery panel as enabled and obtains the OrderImportManager singleton, discarding the
 * result; it contributes no launcher items, since getItems returns null.
 */
package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

import unnamed.DataProvider;
import unnamed.OrderImportManager;

public class Module implements DataProvider {

    public Module() {
    }

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable h) {
        LivrariMainPanel.enabled = true;
        OrderImportManager.getInstance();
    }

}
