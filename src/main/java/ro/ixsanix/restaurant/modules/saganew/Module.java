/*
 * Enables Saga export by setting the static SagaExportService.enabled flag when parameters are
 * applied; getItems supplies no items and returns null.
 */
package ro.ixsanix.restaurant.modules.saganew;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.DataProvider;
import unnamed.SagaExportService;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(final String[] params, final Hashtable namedParams) {

        SagaExportService.enabled = true;
    }
}
