/*
 * Contributes an empty item list, and each setParameters call starts a new TitleUpdateThread, so
 * calling it twice runs two such threads.
 */
package ro.ixsanix.restaurant.modules.titlebar;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.TitleUpdateThread;

public class Module implements DataProvider {
    @Override
    public final Collection getItems() {
        Vector ret = new Vector();
        return ret;
    }

    @Override
    public final void setParameters(String[] args, Hashtable _props) {
        new TitleUpdateThread().start();
    }
}
