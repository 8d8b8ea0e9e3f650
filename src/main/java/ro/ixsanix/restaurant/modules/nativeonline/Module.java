/*
 * Prepares the shared ProductCatalog for the NativeOnline panel and offers that panel as the
 * single menu entry. setParameters first gives the catalog its logic, its connection pool and its
 * configuration string. It then subscribes the catalog to product-manager and stock events, so
 * later product changes reach it. Only after that does it call loadSources and reloadProducts. It
 * also sets the static display name that NativeOnlineMain later puts in the window title.
 */
package ro.ixsanix.restaurant.modules.nativeonline;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.nativeonline.gui.NativeOnlineMain;
import ro.ixsanix.stocks.StockLogic;

import unnamed.ConnectionPool;
import unnamed.DataProvider;
import unnamed.KeyValue;
import unnamed.ListenerRegistry;
import unnamed.AppUtils;
import unnamed.ProductAddedHandler;
import unnamed.ProductCatalog;
import unnamed.ProductCatalogRefresher;
import unnamed.ProductManager;
import unnamed.ProductUpdateHandler;

public class Module extends ListenerRegistry implements DataProvider
{
	@Override
	public final Collection getItems()
	{
		final Vector result = new Vector();
		result.add(new KeyValue("ro.ixsanix.restaurant.modules.nativeonline.gui.NativeOnlineMain", "NativeOnline"));
		return result;
	}


	@Override
	public final void setParameters(final String[] launchArgs, final Hashtable table)
	{
		// Every "/dev/" is removed, so the default "/dev/ttyS0=4800=1=casier1=eager" becomes
		// "ttyS0=4800=1=casier1=eager".
		final String nativeOnlineParams = AppUtils.lookupOrDefault("-nativeonlineParams", launchArgs, "/dev/ttyS0=4800=1=casier1=eager").replace("/dev/", "");
		// Without -name, the label is the stripped parameter string itself.
		final String nativeOnlineLabel = AppUtils.lookupOrDefault("-name", launchArgs, nativeOnlineParams);
		final ProductCatalog productCatalog = ProductCatalog.getInstance();
		productCatalog.logic = RestLogic.copyCount();
		productCatalog.transactions = ConnectionPool.peekInstance();
		// NativeOnlineMain.doStuff reads this static to prefix the main window title.
		NativeOnlineMain.displayName = nativeOnlineLabel;

		ProductManager.getInstance().addListener(new ProductCatalogRefresher(productCatalog), 2);
		// Stock updates and additions each get their own handler, so both kinds of change reach
		// the catalog.
		StockLogic.getInstance().addObjectListener(new ProductUpdateHandler(productCatalog), StockLogic.PRODUCT_UPDATED);
		StockLogic.getInstance().addObjectListener(new ProductAddedHandler(productCatalog), StockLogic.PRODUCT_ADDED);

		// Assigned before loadSources and reloadProducts run.
		productCatalog.configuration = nativeOnlineParams;

		productCatalog.loadSources();

		productCatalog.reloadProducts();
	}
}
