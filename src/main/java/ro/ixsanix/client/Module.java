package ro.ixsanix.client;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.DataProvider;

public class Module implements DataProvider {
    @Override
    public final Collection getData() {
        // Always returns null and loadData ignores its input, so this provider supplies no data.
        return null;
    }

    @Override
    public final void loadData(String[] args, Hashtable params) {
    }
}
