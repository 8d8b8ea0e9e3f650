/*
 * Keeps an in-memory map from barcode to sale item and starts a serial reader for each configured
 * source. The fields transactions, logic and configuration must be set before use. reloadProducts
 * rebuilds the map from the DAO unless lazy mode is on, pricing each item through logic. In lazy
 * mode, SaleSession fetches missing barcodes on demand. loadSources parses configuration into
 * SerialReader instances, each driving a SaleSession bound to a user id, and refresh closes and
 * rebuilds those readers. Listeners get code-501 messages about codes containing spaces, duplicate
 * barcodes and reload results.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.nativeonline.db.NativeOnlineDao;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class ProductCatalog extends ListenerRegistry {

	public ConnectionPool transactions;

	/**
	 * Maps barcode to SaleItem4. It is read and changed by SaleSession and the product handlers. A
	 * later item with the same barcode replaces the earlier one after a duplicate warning.
	 */
	Hashtable productsByBarcode = new Hashtable();

	private static ProductCatalog instance = null;

	public RestLogic logic = null;
	/**
	 * Set by loadSources when a source's fifth field equals "lasy", ignoring case. Once set,
	 * reloadProducts skips the bulk load and SaleSession falls back to the DAO on a miss.
	 */
	boolean lazy = false;
	private Vector sources = new Vector();

	/**
	 * SaleSession holds this lock while it looks up a missing barcode through the DAO, so those
	 * lookups run one at a time.
	 */
	static Object LOCK = new Object();

	/**
	 * Comma-separated source entries, each with five '='-separated fields. The first is used as
	 * the serial port name, the second as the integer baud rate, the third as the integer Z number
	 * of the session, the fourth as a user name and the fifth as the mode.
	 */
	public String configuration;

	private ProductCatalog() {
	}

	public synchronized static  ProductCatalog getInstance() {
		if (null == instance) {
			instance = new ProductCatalog();
		}
		return instance;
	}

	final synchronized NativeOnlineDao getDao() {
		PooledConnection connection;
		NativeOnlineDao retVal;

		connection = transactions.getConnection();
		retVal = null;
		// Registers NativeOnlineDao statements on the connection and retries until the pool yields
		// them.
		while (null == retVal) {
			retVal = (NativeOnlineDao) transactions.getStatement(NativeOnlineDao.class, connection);
			if (null == retVal)
				transactions.registerStatements(NativeOnlineDao.class.getName(), connection);
		}
		return retVal;
	}

	void storeProducts(final Vector items) {
		DateUtils.nowTimestamp();
		for (int i = 0; i < items.size(); i++) {
			storeProduct((SaleItem4) items.elementAt(i));
		}
	}

	void storeProduct(final SaleItem4 item) {
		SaleItem4 oldItem;
		double price;
		String code = item.code;
		// A trimmed length that differs means leading or trailing whitespace. Such a code is
		// reported but still stored under the untrimmed code, while SaleSession looks up trimmed
		// codes.
		if (code.trim().length() != code.length())
			notifyObjectListeners(501, "!! Cod de bare : \"" + code + "\" contine spatii.");
		price = logic.getPriceSafe(item.productId);
		// price holds the two-decimal formatted value, while discount keeps the raw price, which
		// SaleSession multiplies by weight for weighed items.
		item.price = AppUtils.formatTwoDecimalsNoTrunc(price);
		item.discount = price;
		// The VAT group defaults to "1" when Validators.correctString rejects it.
		if (!Validators.correctString(item.tvaGroup))
			item.tvaGroup = "1";
		oldItem = (SaleItem4) productsByBarcode.get(code);
		if (null != oldItem)
			notifyObjectListeners(501, "!! Cod de bare dublat : \"" + code + "\" produsele : \"" + item.name + "\", \""
			                      + oldItem.name + "\"");
		productsByBarcode.put(code, item);
	}

	public final synchronized void reloadProducts() {
		String message;

		// The map is cleared before loading, so it stays empty in lazy mode or after a failed
		// load.
		productsByBarcode.clear();
		try {
			if (!lazy) {
				storeProducts(getDao().findProducts(-1));
				message = "Rebuild products completed : " + productsByBarcode.size() + " items.";
				Logger.logDebug(this, message);
				notifyObjectListeners(501, message);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactions.releaseConnection();
		}
	}

	public final void loadSources() {
		Vector all;
		Vector parts;
		String sourceType;
		String portText;
		String rateText;
		String user;
		String language;
		int portNumber;
		int speed;
		StockRecord userRecord;
		SerialReader source;
		// Each entry needs at least five fields. A non-numeric port or rate field throws
		// NumberFormatException out of this method, leaving earlier entries already added.
		all = StringUtils.split(configuration, ',');
		for (int i = 0; i < all.size(); i++) {
			parts = StringUtils.split((String) all.elementAt(i), '=');
			sourceType = (String) parts.elementAt(0);
			portText = (String) parts.elementAt(1);
			rateText = (String) parts.elementAt(2);
			user = (String) parts.elementAt(3);
			language = (String) parts.elementAt(4);
			if (Validators.correctString(language) && language.equalsIgnoreCase("lasy"))
				lazy = true;
			portNumber = Integer.parseInt(portText);
			speed = Integer.parseInt(rateText);
			userRecord = AccessManager.getInstance().findByName(user);
			// An unknown user gets an error dialog and that source is skipped. A reader that fails
			// to open is skipped as well.
			if (null != userRecord) {
				source = createSource(userRecord.id, sourceType, portNumber, speed);
				if (null != source)
					sources.add(source);
			} else
				DialogUtils.showNimbusMessage(null, "Utilizatorul \"" + user + "\" nu este introdus in sistem",
				                              "NativeOnline eroare initializare");
		}
	}

	/**
	 * The user id becomes the session's orderId, and the last argument becomes its Z number.
	 */
	private SerialReader createSource(final int orderId, final String portName, final int baudRate, final int z) {
		SerialReader reader = null;

		try {
			// On failure this returns null, and the caller does not add it to sources.
			reader = new SerialReader(portName, baudRate, new SaleSession(this, orderId, z));
		} catch (Exception e) {
			Logger.logException(this, e);
		}
		return reader;
	}

	/**
	 * Closes every current reader before rebuilding from the configuration. lazy stays true once
	 * set, because loadSources never resets it.
	 */
	public final synchronized void refresh() {
		for (int i = 0; i < sources.size(); i++) {
			((SerialReader) sources.elementAt(i)).close();
		}
		sources.clear();
		loadSources();
	}
}
