/*
 * When the license manager reports simplestocks as licensed, registers a day-close listener and
 * two object listeners (order-note printing and sale records) on RestLogic.copyCount(). Each
 * listener gets a fixed priority. It also points NirService's order check at the
 * SimpleStocksManager singleton; without the license it does nothing.
 */
package ro.ixsanix.restaurant.modules.simplestocks;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.DataProvider;
import unnamed.LicenseManager;
import unnamed.NirService;
import unnamed.PrintOrderNoteTask;
import unnamed.SaleRecordHandler;
import unnamed.SimpleStocksManager;
import unnamed.StockDayCloseTask;

public class Module implements DataProvider {

	public Module() {
	}

	@Override
	public final Collection getItems() {
		return null;
	}

	@Override
	public final void setParameters(String[] args, Hashtable globParams) {
		if (LicenseManager.getInstance().isLicensedApp("simplestocks")) {
			// The priorities 6, 104 and 105 are passed as given, and the two object listeners get
			// the adjacent values 104 and 105.
			int priority = 6;
			RestLogic.copyCount().addListener(new StockDayCloseTask(), priority);

			priority = 104;
			RestLogic.copyCount().addObjectListener(new PrintOrderNoteTask(), priority);

			priority = 105;
			RestLogic.copyCount().addObjectListener(new SaleRecordHandler(), priority);

			NirService.getInstance().classToCheckOreders = SimpleStocksManager.getInstance();
		}
	}

}
