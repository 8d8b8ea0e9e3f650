/*
 * Contributes no items and, when given parameters, starts a DataRefreshThread over the
 * SubscriptionService instance with DateUtils.MINUTE as its second argument.
 */
package ro.ixsanix.restaurant.modules.accesthread;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.DataRefreshThread;
import unnamed.DateUtils;
import unnamed.SubscriptionService;

public class Module implements DataProvider {

	@Override
	public final Collection getItems() {
		// An empty Vector rather than null, so callers can iterate it without a null check.
		return new Vector();
	}

	@Override
	public final void setParameters(final String args[], final Hashtable params) {
		final long minute = DateUtils.MINUTE;
		new DataRefreshThread(SubscriptionService.getInstance(), minute).start();
	}

}
