package ro.ixsanix.restaurant.modules.companydirectory;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.CompanyDirectoryClient;
import unnamed.DataProvider;

/**
 * Module with no items; its setup only forces CompanyDirectoryClient to be created.
 */
public class Module implements DataProvider {

    /**
     * Returneaza obiectele continute (sub forma unor perechi cheie-valoare) de acest package
     */
    @Override
    public final Collection getItems() {
        return null;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
        // The returned instance is discarded; the call is kept only so the singleton is created at
        // setup.
        CompanyDirectoryClient.getInstance();
    }
}
