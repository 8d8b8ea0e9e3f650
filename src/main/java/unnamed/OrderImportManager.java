/*
 * Singleton that loads order-import settings from a JSON file in the launch directory and starts a
 * background thread. Every second that thread rebuilds the set of imported orders and swaps it in
 * through setOrders. Readers take a copy with getOrders, and both methods hold the instance lock.
 * lastAlarmTime is shared with the thread to space out alarms, and pushFeedback reports a
 * processed order back to its origin.
 */
package unnamed;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import ro.ixsanix.restaurant.modules.livrariordersimport.LivrariImportConfigs;
import ro.ixsanix.restaurant.modules.livrariordersimport.Order;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class OrderImportManager extends ListenerRegistry
{
	private static OrderImportManager instance;
	public LivrariImportConfigs configs;
	long lastAlarmTime = 0;

	/**
	 * Two orders with equal date, origin and id compare as 0, so the set keeps only the first one
	 * added.
	 */
	static Comparator orderComparator = new OrderComparator2();
	private TreeSet<Order> orders = new TreeSet<Order>(orderComparator);

	private OrderImportManager()
	{
		try
		{
			String configsFile = XmlLauncher.launchDir + File.separator + "livrari_orders_import.json";
			// This date pattern only governs dates in the config file; imported orders are parsed
			// with configs.gsonDateFormat below.
			configs = new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").create().fromJson(new FileReader(configsFile), LivrariImportConfigs.class);
		} catch (IOException e)
		{
			e.printStackTrace();
			StringUtils.reportError();
		}

		// aici pornim thread-ul care citest comenzile din fisier periodic
		Thread t = new OrdersImportThread(this, new GsonBuilder().setDateFormat(configs.gsonDateFormat).setPrettyPrinting().create(), new SimpleDateFormat(configs.gsonDateFormat));
		t.setName("LivrariImportLogic_counter");
		t.start();
	}

	final synchronized void setOrders(TreeSet<Order> orders)
	{
		this.orders = orders;
	}

	public final synchronized List<Order> getOrders()
	{
		// Returns a copy so callers can iterate while the thread replaces the set.
		return new ArrayList(orders);
	}

	public final void pushFeedback(String origin, String orderId)
	{
		String url = AppUtils.formatWithArgs(this.configs.pushFeedbackUrls.get(origin), orderId);
		if (Validators.correctString(url))
		{

			String result = HistoryRow.fetch(url);
			// Only a reply starting with "ok", in any letter case, is logged; other replies are
			// ignored.
			if (result.toLowerCase().startsWith("ok"))
			{
				Logger.logDebug(this, "Alias " + origin + " Order " + orderId + " procesat OK !");
			}
		}
	}

	public static synchronized OrderImportManager getInstance()
	{
		if (instance == null)
		{
			instance = new OrderImportManager();
		}
		return instance;
	}
}
