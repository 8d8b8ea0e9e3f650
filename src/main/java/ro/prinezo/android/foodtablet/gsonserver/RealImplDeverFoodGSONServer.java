/*
 * Exposes a restaurant back-office to remote tablet clients as Gson RMI methods, each taking an
 * API key that is first resolved to a database schema. setSchemaForApiKey looks the key up,
 * switches the pooled connection's search_path and records the schema for the calling thread, and
 * every later cache lookup on that thread uses that recorded schema as its key. reloadCaches
 * builds per-schema caches of VAT rates, sections, categories, products, barcodes, menus and
 * promotions from the back-office managers, and the getters serve those caches. Incoming orders,
 * receipts, clients, products and categories are written through RestLogic and the managers, then
 * committed or rolled back on the shared pool.
 */
package ro.prinezo.android.foodtablet.gsonserver;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Color;
import java.net.URISyntaxException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.android.foodtablet.DeverFood.utils.gson.beans.Payment;
import ro.prinezo.android.foodtablet.DeverFood.utils.gson.beans.SaleUpper;
import ro.prinezo.android.foodtablet.Enums;
import ro.prinezo.android.foodtablet.JsonExport;
import ro.prinezo.android.foodtablet.JsonExportBean;
import ro.prinezo.android.foodtablet.dao.Categorie;
import ro.prinezo.android.foodtablet.dao.Clients;
import ro.prinezo.android.foodtablet.dao.Cod_de_bare_produse;
import ro.prinezo.android.foodtablet.dao.Groups;
import ro.prinezo.android.foodtablet.dao.Location;
import ro.prinezo.android.foodtablet.dao.Menu_choice;
import ro.prinezo.android.foodtablet.dao.Menu_products;
import ro.prinezo.android.foodtablet.dao.Menus;
import ro.prinezo.android.foodtablet.dao.Orders;
import ro.prinezo.android.foodtablet.dao.Produs;
import ro.prinezo.android.foodtablet.dao.Promotion_items;
import ro.prinezo.android.foodtablet.dao.Promotions;
import ro.prinezo.android.foodtablet.dao.Sales;
import ro.prinezo.android.foodtablet.dao.Sectie;
import ro.prinezo.android.foodtablet.dao.Servire;
import ro.prinezo.android.foodtablet.dao.Table;
import ro.prinezo.android.foodtablet.dao.Tip_Plata;
import ro.prinezo.android.foodtablet.dao.Tva;
import ro.prinezo.android.foodtablet.dao.User;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.Validators;

import unnamed.LocationsPanel2;
import unnamed.ClientManager;
import unnamed.StockRecord;
import unnamed.AccessManager;
import unnamed.ListItem2;
import unnamed.DatedAmount2;
import unnamed.ComboItem;
import unnamed.DateUtils;
import unnamed.ConfigManager;
import unnamed.ConnectionPool;
import unnamed.PooledConnection;
import unnamed.Payment2;
import unnamed.PaymentType;
import unnamed.PaymentTypeService;
import unnamed.Translations;
import unnamed.SqlUtils;
import unnamed.TvaRate;
import unnamed.TvaService;
import unnamed.EmptyDiscountRuleA;
import unnamed.MathUtils;
import unnamed.StringUtils;
import unnamed.CategoryItem;
import unnamed.DatedName;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.FirstKeyComparator;
import unnamed.ClientCard;
import unnamed.Promotion;
import unnamed.PromotionRule;
import unnamed.PromotionManager;
import unnamed.Validity;
import unnamed.ProductRecord2;
import unnamed.NamedOption;
import unnamed.OrderLine2;
import unnamed.DatedItem;
import unnamed.OrderLine;
import unnamed.AppSettings2;
import unnamed.AppSettings3;

/**
 * Singleton server: the constructor is private and instances come only from getFirstInstance.
 * Almost every RMI method must call setSchemaForApiKey before touching the caches, because the
 * caches are looked up by the schema recorded for the current thread.
 */
public class RealImplDeverFoodGSONServer extends GSONEntity implements ProguardKeepMethods {

	/**
	 * Optional list of section names; when it is null or empty, reloadCaches loads every
	 * subcategory, otherwise only the subcategories found by these names.
	 */
	public static Vector<String> sectii;

	/**
	 * Key used when the caller passes no usable key, and the one whose schema is loaded at
	 * construction.
	 */
	public static String defaultApiKey = "YOUR_API_KEY";
	/**
	 * Location beans keyed first by schema name and then by location code, which is the location's
	 * note text; processOrder uses it to turn a location code into a table.
	 */
	private Hashtable<String, Hashtable<String, LocatieTableBean>> clientiTableHash = new Hashtable<>();

	/**
	 * Last instance built by getFirstInstance; getInstance returns it, and it is null until the
	 * first successful build.
	 */
	private static RealImplDeverFoodGSONServer	deverFoodGsonServer		= null;

	/**
	 * Per-schema caches keyed by schema name, with entries keyed by the back-office record id so
	 * that categories, products, menus and promotion rules can be linked to already-loaded
	 * objects.
	 */
	private Hashtable<String, Hashtable<Integer, Tva>> tvaHash = new Hashtable<>();
	private Hashtable<String, Hashtable<Integer, Categorie>> categoriiHash = new Hashtable<>();
	private Hashtable<String, Hashtable<Integer, Sectie>> sectiiHash = new Hashtable<>();
	private Hashtable<String, Hashtable<Integer, Produs>> productsHash = new Hashtable<>();

	/**
	 * Barcodes for all products of a schema, rebuilt alongside productsHash.
	 */
	private Hashtable<String, ArrayList<Cod_de_bare_produse>> coduriList = new Hashtable<>();

	/**
	 * Menu structures per schema; menuChoices and menuProducts point back to the Menus objects
	 * held here.
	 */
	private Hashtable<String, Vector<Menus>> menus = new Hashtable<>();
	private Hashtable<String, Vector<Menu_choice>> menuChoices = new Hashtable<>();
	private Hashtable<String, Vector<Menu_products>> menuProducts = new Hashtable<>();

	/**
	 * Active promotions and their rule items per schema, built from PromotionManager on each
	 * reload.
	 */
	private Hashtable<String, Vector<Promotions>> promotii = new Hashtable<>();
	private Hashtable<String, Vector<Promotion_items>> promotion_items = new Hashtable<>();

	private Hashtable<String, String> builtDataForSchema = new Hashtable<>();
	/**
	 * Schema chosen by the most recent setSchemaForApiKey call on each thread; a thread's entry is
	 * overwritten on every call, so it always reflects that thread's latest key.
	 */
	private static Map<Thread, String> schemasForThread = Collections.synchronizedMap(new LinkedHashMap<Thread, String>());

	private ConnectionPool	pool;

	/**
	 * Loads the caches only when the default key resolves to a schema; otherwise every cache stays
	 * empty until reloadData succeeds.
	 */
	private RealImplDeverFoodGSONServer(String urlServer, String username, String password, Integer gsonVersion) throws URISyntaxException {
		super(urlServer, username, password, gsonVersion);
		pool = ConnectionPool.peekInstance();
		if (setSchemaForApiKey(defaultApiKey)) {
			reloadCaches();
		}
	}

	@Override
	protected final Gson buildGson() {
		final GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(Exception.class, new ExceptionSerializer())
				.registerTypeAdapter(Parameter.class, new ParameterSerializer()).setDateFormat(AppSettings2.getInstance().gsonServerDateFormat);
		return gsonBuilder.create();
	}

	/**
	 * Resolves the key to a schema name from public.mobilepos_schema_apikeys and returns false
	 * when there is no row, the name is empty, or a SQL error occurs. On success the pooled
	 * connection is pointed at that schema and the thread is mapped to it. The finally block
	 * releases the pool connection on every path, including the early return.
	 */
	private boolean setSchemaForApiKey(String apiKey) {
		// An empty or invalid key falls back to the default key rather than failing.
		if (!Validators.correctString(apiKey)) {
			apiKey = defaultApiKey;
		}
		boolean ret = true;
		try {
			String schemaName = "";
			// quotes in the key are doubled so it stays inside the SQL literal
			ResultSet rs = SqlUtils.executeQueryOn("select schema_name from public.mobilepos_schema_apikeys where apikey = '" + apiKey.replace("'", "''") + "'", pool.getConnection().connection);
			// Only the first matching row is read; any further rows for the same key are ignored.
			boolean found = rs.next();
			if (found) {
				schemaName = rs.getString(1);
			}
			rs.close();
			if (!found || !Validators.correctString(schemaName)) {
				return false;
			}
			PooledConnection connection = pool.getConnection();
			// The pooled connection remembers its schema, so search_path is issued only when the
			// schema changes, for example when two tablets with different keys share a connection.
			if (!connection.schema.equals(schemaName)) {
				SqlUtils.executeUpdateOn("set search_path to '" + schemaName + "'", connection.connection);
				connection.schema = schemaName;
			}
			// Recorded only after the connection is switched, so cache lookups on this thread
			// always match the connection's current schema.
			schemasForThread.put(Thread.currentThread(), schemaName);
		} catch (SQLException e) {
			e.printStackTrace();
			ret = false;
			try {
				pool.rollbackConnection();
			} catch (SQLException e1) {
				ret = false;
				e1.printStackTrace();
			}
		} finally {
			pool.releaseConnection();
		}
		return ret;
	}

	@RMI
	public synchronized boolean reloadData(String apiKey) {
		if (setSchemaForApiKey(apiKey)) {
			return reloadCaches();
		}
		return false;
	}

	/**
	 * Rebuilds every cache for the schema recorded for this thread, so it must run after a
	 * successful setSchemaForApiKey on the same thread. Each collection is created or cleared
	 * first, then filled in dependency order: VAT and sections before categories, categories
	 * before products and barcodes, and all of them before menus and promotions, which link to the
	 * loaded objects by id. It returns true even when loading products fails part way.
	 */
	private synchronized boolean reloadCaches() {
		String dataKey = schemasForThread.get(Thread.currentThread());
		if (menuChoices.get(dataKey) == null) {
			menuChoices.put(dataKey, new Vector<Menu_choice>());
		} else {
			menuChoices.get(dataKey).clear();
		}
		if (menuProducts.get(dataKey) == null) {
			menuProducts.put(dataKey, new Vector<Menu_products>());
		} else {
			menuProducts.get(dataKey).clear();
		}
		if (menus.get(dataKey) == null) {
			menus.put(dataKey, new Vector<Menus>());
		} else {
			menus.get(dataKey).clear();
		}
		if (promotii.get(dataKey) == null) {
			promotii.put(dataKey, new Vector<Promotions>());
		} else {
			promotii.get(dataKey).clear();
		}
		if (promotion_items.get(dataKey) == null) {
			promotion_items.put(dataKey, new Vector<Promotion_items>());
		} else {
			promotion_items.get(dataKey).clear();
		}
		if (coduriList.get(dataKey) == null) {
			coduriList.put(dataKey, new ArrayList<Cod_de_bare_produse>());
		} else {
			coduriList.get(dataKey).clear();
		}
		if (tvaHash.get(dataKey) == null) {
			tvaHash.put(dataKey, new Hashtable<Integer, Tva>());
		} else {
			tvaHash.get(dataKey).clear();
		}
		// VAT values are rounded through MathUtils before being stored; the rate id becomes both
		// the entity id and the map key that categories reference.
		Vector<TvaRate> vTVA = TvaService.getInstance().getAll();
		for (TvaRate tva : vTVA) {
			Tva aTva = new Tva(MathUtils.roundValue(tva.value), false, tva.name);
			aTva.setId(tva.id);
			aTva.setLastModified(tva.date);
			tvaHash.get(dataKey).put(tva.id, aTva);
		}
		if (clientiTableHash.get(dataKey) == null) {
			clientiTableHash.put(dataKey, new Hashtable<String, LocatieTableBean>());
		} else {
			clientiTableHash.get(dataKey).clear();
		}
		// The map was just created or cleared above, so loadLocationTables can fill it directly.
		loadLocationTables(dataKey);
		if (sectiiHash.get(dataKey) == null) {
			sectiiHash.put(dataKey, new Hashtable<Integer, Sectie>());
		} else {
			sectiiHash.get(dataKey).clear();
		}
		// Top-level categories become sections; a section is active only when its position field
		// equals 1.
		Collection<CategoryItem> vCategTerminal = ProductManager.getInstance().loadCategories(-1);
		for (CategoryItem categoryItem : vCategTerminal) {
			Sectie aSectie = new Sectie(categoryItem.name, true, null);
			aSectie.setId(categoryItem.id);
			aSectie.setLastModified(categoryItem.createdDate);
			aSectie.setStatus(categoryItem.position == 1);
			sectiiHash.get(dataKey).put(categoryItem.id, aSectie);
		}
		if (categoriiHash.get(dataKey) == null) {
			categoriiHash.put(dataKey, new Hashtable<Integer, Categorie>());
		} else {
			categoriiHash.get(dataKey).clear();
		}
		if (productsHash.get(dataKey) == null) {
			productsHash.put(dataKey, new Hashtable<Integer, Produs>());
		} else {
			productsHash.get(dataKey).clear();
		}
		Vector<ColoredItem> subcategorii;
		if (sectii == null || sectii.size() <= 0) {
			subcategorii = ProductManager.getInstance().getSubCategoriesSorted(-1, ProductManager.defaultComparator, -1);
		} else {
			// Subcategories found by name are first ordered by FirstKeyComparator and then
			// re-sorted with the default comparator, so both branches end in the same order.
			subcategorii = ProductManager.getInstance().findSubCategoriesByNamesSorted(sectii, new FirstKeyComparator(), -1);
			Collections.sort(subcategorii, ProductManager.defaultComparator);
		}
		for (ColoredItem coloredItem : subcategorii) {
			// sortKey holds the parent section id and priority holds the VAT id; either lookup
			// yields null when no matching entry was loaded.
			final Sectie sectie = sectiiHash.get(dataKey).get(coloredItem.sortKey);
			Categorie aCategorie = new Categorie(coloredItem.label,
					true, coloredItem.description, coloredItem.count, sectie, null, tvaHash.get(dataKey).get(coloredItem.priority));
			aCategorie.setId(coloredItem.id);
			aCategorie.setLastModified(coloredItem.createdDate);
			aCategorie.setStatus(coloredItem.extraTwo == 1);
			// Labels starting with "-" mark categories that are left out of the cache; products in
			// them then get a null category.
			if (coloredItem.label.startsWith("-")) {
				Logger.logDebug(this, "Categorie IGNORED : " + coloredItem.label);
				continue;
			}
			Logger.logDebug(this, "Categorie ADDED : " + coloredItem.label);
			categoriiHash.get(dataKey).put(coloredItem.id, aCategorie);
		}
		try {
			// For each product the price and its date come from the HTTP server's amount when
			// lookupCode returns a positive code; otherwise they come from the stock DAO via the
			// cached count.
			final Vector<Product> vProduse = ProductManager.getInstance().getProducts(1, -1);
			for (Product product : vProduse) {
				final Categorie cat = categoriiHash.get(dataKey).get(product.getIdCategorie());
				double lastPrice = 0;
				Date lastUpdated = null;
				RestLogic rl = RestLogic.getInstance();
				int prodId = product.getId();
				int stockItemId = rl.getHttpServer().lookupCode(prodId);
				if (stockItemId > 0) {
					DatedAmount2 datedAmount = rl.getHttpServer().getAmountByCode(stockItemId);
					lastPrice = datedAmount.value;
					lastUpdated = datedAmount.date;
				} else {
					int stockLevel = rl.getCachedCount(prodId);
					DatedAmount2 datedAmount = rl.stockLogic.getDao().getStockPriceInfo(stockLevel);
					lastPrice = datedAmount.value;
					lastUpdated = datedAmount.date;
				}

				Produs appProd = new Produs(lastPrice,
						product.getName(), product.getStatus() == 1, product.getNumeSectie(), product.getNumeCasa(), product.getCod() + "", "0", cat, null);
				appProd.setId(product.getId());
				// The last-modified date is the later of the product's own update and the price
				// date; for example, a product updated at 10:00 with a price dated 11:00 reports
				// 11:00. With no product date, the price date is used even if it is null.
				if (product.getLastUpdated() == null) {
					appProd.setLastModified(lastUpdated);
				} else {
					Date stupid = product.getLastUpdated();
					if (lastUpdated != null && stupid.before(lastUpdated)) {
						stupid = lastUpdated;
					}
					appProd.setLastModified(stupid);
				}
				// Each barcode record becomes a separate entry pointing at the product just built,
				// keeping its own date.
				final Vector<DatedName> vBareCodes = ProductManager.getInstance().getBarcodeRecords(product.getId());
				for (DatedName codeRecord : vBareCodes) {
					Cod_de_bare_produse barCode = new Cod_de_bare_produse(codeRecord.name, appProd);
					barCode.setLastModified(codeRecord.date);
					coduriList.get(dataKey).add(barCode);
				}
				productsHash.get(dataKey).put(product.getId(), appProd);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			// Commits and releases whether or not the product load failed, so the pool connection
			// is returned before the menu and promotion queries run.
			try {
				pool.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			pool.releaseConnection();
		}
		// ------------- menu products---------------------------------
		Vector<ProductRecord2> vMenuProducts = RestLogic.getInstance().getAllMenus();
		// Menus get positions 1, 2, 3 and so on through the pre-increment, and choice ids run from
		// 1 across all menus; both restart on every reload, so choice ids are only stable while
		// the menu data is unchanged.
		int currIndexMenu = 0;
		int currIndexMenuChoices = 1;
		for (ProductRecord2 mp : vMenuProducts) {
			Menus newMenu = new Menus(mp.name, mp.code, mp.active, ++currIndexMenu, null);
			// The menu id comes from stockLevel, which is also the key passed to getAuxLines and
			// findStockLines below.
			newMenu.setId(mp.stockLevel);
			Vector<NamedOption> vOptiuni = RestLogic.getInstance().getAuxLines(mp.stockLevel);
			for (NamedOption optionLabel : vOptiuni) {
				Menu_choice mChoice = new Menu_choice(optionLabel.label, true, 1, newMenu);
				mChoice.setId(currIndexMenuChoices++);
				Vector<OrderLine2> vOrderItems = RestLogic.getInstance().findStockLines(mp.stockLevel, optionLabel.id);
				for (OrderLine2 orderItem : vOrderItems) {
					double pret = orderItem.unitPrice;
					double quantity = orderItem.quantity;
					// orderId carries the product id and lineId the category id; a value of zero
					// or less leaves that link null, so a menu line can point at a product, a
					// category or both.
					final int idProdus = orderItem.orderId;
					final int idCateg = orderItem.lineId;
					Categorie id_categorie_temp = null;
					Produs id_produs_temp = null;
					if (idProdus > 0) {
						id_produs_temp = productsHash.get(dataKey).get(idProdus);
					}
					if (idCateg > 0) {
						id_categorie_temp = categoriiHash.get(dataKey).get(idCateg);
					}
					Menu_products mProd = new Menu_products(true, pret, quantity, mChoice, null, id_categorie_temp, id_produs_temp);
					// The line's status value is used as the menu product id.
					mProd.setId(orderItem.status);
					menuProducts.get(dataKey).add(mProd);
				}
				menuChoices.get(dataKey).add(mChoice);
			}
			menus.get(dataKey).add(newMenu);
		}

		// Each active promotion becomes one Promotions entry plus one Promotion_items entry per
		// rule; the validity code joins the formatted start and end dates with "-".
		Vector<Promotion> vPromotions = PromotionManager.getInstance().listActivePromotions();
		for (Promotion promotion : vPromotions) {
			Validity validity = promotion.period;
			Vector<PromotionRule> vRules = promotion.rules;
			String validityCode = validity.formatStartDate() + "-" + validity.formatEndDate();
			Enums.tipDiscountPromo discountType;
			// Types 0 and 2 both map to Procent, 1 to PretFix and 3 to ValFixa; any other value
			// also falls back to Procent.
			switch (promotion.type) {
			case 0: {
				discountType = Enums.tipDiscountPromo.Procent;
				break;
			}
			case 1: {
				discountType = Enums.tipDiscountPromo.PretFix;
				break;
			}
			case 2: {
				discountType = Enums.tipDiscountPromo.Procent;
				break;
			}
			case 3: {
				discountType = Enums.tipDiscountPromo.ValFixa;
				break;
			}
			default: {
				discountType = Enums.tipDiscountPromo.Procent;
				break;
			}
			}
			Enums.tipPerioadaPromo periodaType;
			// Validity type 1 maps to IntreZile and 2 to IntreOre; 0 and any unknown value map to
			// Permanent.
			switch (validity.type) {
			case 0: {
				periodaType = Enums.tipPerioadaPromo.Permanent;
				break;
			}
			case 1: {
				periodaType = Enums.tipPerioadaPromo.IntreZile;
				break;
			}
			case 2: {
				periodaType = Enums.tipPerioadaPromo.IntreOre;
				break;
			}
			default: {
				periodaType = Enums.tipPerioadaPromo.Permanent;
				break;
			}
			}
			Promotions tmpPromo = new Promotions(promotion.id, promotion.getName(), true, discountType, periodaType, validityCode, validity.label, promotion.active, false, 0.0, 0.0);
			tmpPromo.setId(promotion.id);
			promotii.get(dataKey).add(tmpPromo);
			for (PromotionRule rule : vRules) {
				Produs tmpParentProd = null;
				Categorie tmpParentCateg = null;
				Sectie tmpParentSectie = null;
				// brandCode is looked up among products, categoryCode among categories and
				// productCode among sections; a code of zero or less, or an id missing from the
				// cache, leaves that link null.
				if (rule.brandCode > 0) {
					tmpParentProd = productsHash.get(dataKey).get(rule.brandCode);
				}
				if (rule.categoryCode > 0) {
					tmpParentCateg = categoriiHash.get(dataKey).get(rule.categoryCode);
				}
				if (rule.productCode > 0) {
					tmpParentSectie = sectiiHash.get(dataKey).get(rule.productCode);
				}
				Promotion_items promoItem = new Promotion_items(rule.value, tmpPromo, tmpParentProd, tmpParentCateg, tmpParentSectie);
				promotion_items.get(dataKey).add(promoItem);
			}
		}
		return true;
	}

	/**
	 * Adds one bean per location, keyed by the location note, into the map already stored for
	 * dataKey, so callers must create that map first; both callers do. Returns that same map.
	 */
	private Hashtable<String, LocatieTableBean> loadLocationTables(String dataKey) {
		Hashtable<String, LocatieTableBean> tableBeans = clientiTableHash.get(dataKey);
		Vector<ListItem2> vLoc = RestLogic.getInstance().getOrderItems(-1);
		for (ListItem2 loc : vLoc) {
			LocatieTableBean locatie = new LocatieTableBean();
			locatie.setCodLocatie(loc.note);
			tableBeans.put(locatie.getCodLocatie(), locatie);
		}
		return tableBeans;
	}

	/**
	 * Every call builds a new instance and replaces the singleton, reloading the default schema's
	 * caches each time. If the URL is rejected, the previous instance, or null, is returned.
	 */
	public static synchronized RealImplDeverFoodGSONServer getFirstInstance(final String urlServer, final String username, final String password, final Integer gsonVersion) {
		try {
			deverFoodGsonServer = new RealImplDeverFoodGSONServer(urlServer, username, password, gsonVersion);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return deverFoodGsonServer;
	}

	public static synchronized RealImplDeverFoodGSONServer getInstance() {
		return deverFoodGsonServer;
	}

	@RMI
	public List<Servire> getServiri(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		List<Servire> vServiri = new LinkedList<>();
		Vector<DatedItem> serv = RestLogic.getInstance().getDays(-1);
		for (DatedItem servire : serv) {
			Servire aservire = new Servire(servire.name);
			aservire.setId(servire.id);
			aservire.setLastModified(servire.date);
			vServiri.add(aservire);
		}
		return vServiri;
	}

	@RMI
	public List<User> getUsers(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		List<User> vUsers = new LinkedList<>();
		Vector<StockRecord> useri = AccessManager.getInstance().getUsersInGroup("group_fo_users");
		for (StockRecord stockRecord : useri) {
			Color colorUser = LocationsPanel2.colorForWaiter(stockRecord);
			boolean isbo = AccessManager.getInstance().isInGroup(stockRecord.id, "group_bo_users");
			User user = new User(stockRecord.displayName, colorUser.getRGB(), stockRecord.code, stockRecord.name, isbo, stockRecord.unit, "", stockRecord.description);
			user.setId(stockRecord.id);
			user.setLastModified(((unnamed.User2) stockRecord).lastUpdated);
			vUsers.add(user);
		}
		return vUsers;
	}

	@RMI
	public List<Groups> getGroups(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		List<Groups> vGroups = new LinkedList<>();
		Groups adminGroup = new Groups("Admin");
		vGroups.add(adminGroup);
		Groups waiterGroup = new Groups("Waiter");
		vGroups.add(waiterGroup);
		Groups returnGroup = new Groups("Retur");
		vGroups.add(returnGroup);
		Groups promoGroup = new Groups("Promo");
		vGroups.add(promoGroup);
		return vGroups;
	}

	@RMI
	public List<Sectie> getSectii(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		Hashtable<Integer, Sectie> ret = sectiiHash.get(dataKey);
		return ret == null ? null : new ArrayList<Sectie>(ret.values());
	}

	@RMI
	public List<Tva> getTVA(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		Hashtable<Integer, Tva> ret = tvaHash.get(dataKey);
		return ret == null ? null : new ArrayList<Tva>(ret.values());
	}

	@RMI
	public List<Categorie> getCategorii(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		Hashtable<Integer, Categorie> ret = categoriiHash.get(dataKey);
		return ret == null ? null : new ArrayList<Categorie>(ret.values());
	}

	@RMI
	public List<Produs> getProduse(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		Hashtable<Integer, Produs> ret = productsHash.get(dataKey);
		return ret == null ? null : new ArrayList<Produs>(ret.values());
	}

	@RMI
	public List<Cod_de_bare_produse> getCoduriBare(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		return coduriList.get(dataKey);
	}

	@RMI
	public List<Tip_Plata> getPaymentTypes(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		List<Tip_Plata> vTipplati = new LinkedList<>();
		Vector<PaymentType> vPTypes = PaymentTypeService.getInstance().findAll();
		for (PaymentType paymentType : vPTypes) {
			boolean pos_operation = Validators.correctString(paymentType.ecrMapping);

			Tip_Plata tip = new Tip_Plata(paymentType.id, paymentType.label, pos_operation, paymentType.ecrMapping);
			vTipplati.add(tip);
		}
		return vTipplati;
	}

	@RMI
	public List<Location> getLocations(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		Vector<ListItem2> locs = RestLogic.getInstance().getOrderItems(-1);
		List<Location> vLocations = new ArrayList<>();
		for (ListItem2 loc : locs) {
			boolean active = loc.enabled;
			if (!active) {// nu trimit pe cele dezactivate
				continue;
			}
			Location deverLocation = new Location(loc.note, loc.enabled, loc.createdDate, null);
			deverLocation.setId(loc.getId());
			vLocations.add(deverLocation);
		}
		return vLocations;
	}

	@RMI
	public List<Clients> getClients(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		List<Clients> vClienti = new LinkedList<>();
		Vector<ClientCard> vCartiClientiCopy = PromotionManager.getInstance().listCoupons();
		for (ClientCard clientCard : vCartiClientiCopy) {
			Clients aClient = new Clients();
			aClient.setId(clientCard.id);
			aClient.setNume(clientCard.nume);
			aClient.setCard(clientCard.card);
			aClient.setNrZileScadenta(clientCard.nrZileScadenta);
			aClient.setCui(clientCard.cui);
			aClient.setJ(clientCard.j);
			aClient.setSocietate(clientCard.societate);
			Logger.logDebug(this, "Trimit client : " + aClient.toString());
			vClienti.add(aClient);
		}
		return vClienti;
	}

	/**
	 * Maps a company record to the transfer bean with an empty card. The VAT-payer flag comes from
	 * membership in the pers_juridice_groups_platitor_tva group.
	 */
	private static Clients toClients(ClientPersJuridica cpj) {
		Clients aClient = new Clients();
		aClient.setId(cpj.getId());
		aClient.setNume(cpj.getCompanyName());
		aClient.setCard("");
		aClient.setNrZileScadenta(cpj.getNrZileScadenta());
		aClient.setCui(cpj.getCui());
		aClient.setIban(cpj.getBankIban());
		aClient.setJ(cpj.getJ());
		aClient.setTelefon(cpj.getTelefonMobil());
		aClient.setAdresa(cpj.getAddressAsString());
		aClient.setCod_unic(cpj.getCodSyncClient());
		aClient.setAlias(cpj.getAlias());
		aClient.setCity(cpj.getCity());
		aClient.setAlias(cpj.getAlias());
		boolean platitorTva = ClientManager.getInstance().isInGroup(cpj.getId(), "pers_juridice_groups_platitor_tva");
		if (platitorTva) {
			aClient.setPlatitorTVA(Boolean.TRUE);
		} else {
			aClient.setPlatitorTVA(Boolean.FALSE);
		}

		return aClient;
	}

	@RMI
	public List<Clients> getSocietatiProprii(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		List<Clients> vClienti = new LinkedList<>();

		Vector<ClientPersJuridica> vClienti2 = ClientManager.getInstance().getAllPersJuridice();
		for (ClientPersJuridica juridica : vClienti2) {
			Clients aClient = toClients(juridica);

			aClient.setSocietate(Boolean.TRUE);
			Logger.logDebug(this, "Trimit societate proprie : " + aClient.toString());
			vClienti.add(aClient);
		}

		return vClienti;
	}

	@RMI
	public List<Promotions> getPromotions(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		return promotii.get(dataKey);
	}

	@RMI
	public List<Promotion_items> getPromotionsItems(
			String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		return promotion_items.get(dataKey);
	}

	@RMI
	public List<Menus> getMeniuri(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		return menus.get(dataKey);
	}

	@RMI
	public List<Menu_choice> getMenuChoices(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		return menuChoices.get(dataKey);
	}

	@RMI
	public List<Menu_products> getMenuProducts(String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		return menuProducts.get(dataKey);
	}

	@RMI
	public String printBonFiscal(Vector<SaleUpper> salesUpper, Vector<Payment> payments, Vector<String> customerInputs, String locationCode, String partnerFiscalCode, Integer clientId, Double approximateTotal, String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		try {
			Vector<OrderLine> orderItem2s = new Vector<>();
			for (SaleUpper salesUpper1 : salesUpper) {
				Product product = ProductManager.getInstance().getCachedProduct(salesUpper1.getIdProduct());
				OrderLine orderItem2 = RestLogic.getInstance().createOrderLine(product, salesUpper1.getQuantity().doubleValue(), 0, "", -1, -1, -1, -1, -1, System.currentTimeMillis(), salesUpper1.getPrice(), "",
						0);
				orderItem2s.add(orderItem2);
			}
			Vector<Payment2> vPayments = new Vector<>();
			for (Payment payment : payments) {
				String payMode = payment.getPayMode();
				// A payment is matched by ECR mapping first and then by name; payments matching
				// neither are logged and left out of the receipt.
				PaymentType paymentType = PaymentTypeService.getInstance().findByEcrMapping(payMode);
				if (paymentType == null) {
					paymentType = PaymentTypeService.getInstance().loadByName(payMode);
				}
				if (paymentType != null) {
					double sumAmount = payment.getSumAmount();
					Payment2 payment2 = new Payment2(paymentType.id, sumAmount, payment.getPayMode(), payment.getProductLine1(), payment.getProductLine2(), 0, sumAmount);
					vPayments.add(payment2);
				} else {
					Logger.logWarning(this, "Am primit un payment " + payMode + " suma " + payment.getSumAmount() + " dar nu l-am gasit in server !!");
				}
			}
			String printInfo = "";
			String printExtra = "";
			
			EmptyDiscountRuleA discountList = new EmptyDiscountRuleA();
			RestLogic.getInstance().printReceipt(orderItem2s, vPayments, partnerFiscalCode, customerInputs, "",  "", discountList, printInfo, printExtra);
			pool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				pool.rollbackConnection();
			} catch (SQLException e1) {
			}
			throw new RuntimeException(e);
		} finally {
			pool.releaseConnection();
		}
		return "";
	}

	@RMI
	public String getServerDate(String apiKey) {
		return Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(new Date());
	}

	@RMI
	public Clients addPersoanaJuridica(Clients client, String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String adresa = client.getAdresa();
		String j = client.getJ();
		String cui = client.getCui();
		String nume = client.getNume();
		String telefon = client.getTelefon();
		String alias = client.getAlias();
		String city = client.getCity();

		ClientPersJuridica cpj = new ClientPersJuridica();

		cpj.setAlias("");
		cpj.setCui(cui);
		cpj.setJ(j);
		cpj.setAddress1(adresa);
		cpj.setCompanyName(nume);
		cpj.setObservatii("");
		cpj.setCodFurnizor("");
		cpj.setCodClient("");
		cpj.setAnaliticClient("");
		cpj.setAnaliticFurnizor("");
		cpj.setBank("");
		cpj.setBankIban("");
		cpj.setCity(city);
		cpj.setCredit(0);
		cpj.setGarantie(0);
		cpj.setPersoanaContact("");
		cpj.setPunctDeLucru("");
		cpj.setLegalReprezentativeId(-1);
		cpj.setIdAgent(-1);
		cpj.setNrZileScadenta(0);
		cpj.setTelefonMobil(telefon);
		cpj.setAlias(alias);

		ComboItem romania = Translations.getInstance().getTranslationByKey("Romania");
		// If no "Romania" translation exists, the first translation entry is used as the country.
		if (romania == null) {
			Object translation = Translations.getInstance().getTranslationList().elementAt(0);
			romania = (ComboItem) translation;
		}
		cpj.setIdCountry(romania.code);

		// The group code list always starts with "2"; a VAT payer also gets the converted group
		// code appended, for example "2,5" when the conversion returns "5".
		String codeList = "2";
		if (client.getPlatitorTVA()) {
			String cod = ClientManager.getInstance().convertCodeList("pers_juridice_groups_platitor_tva");
			codeList += "," + cod;
		}
		int insertClient = ClientManager.getInstance().addPersJuridicaWithCode(cpj, codeList);

		if (insertClient > 0) {
			ClientPersJuridica loadClient = (ClientPersJuridica) ClientManager.getInstance().loadClient(insertClient);
			Clients aClient = toClients(loadClient);
			aClient.setAlias(alias);
			aClient.setSocietate(Boolean.TRUE);
			aClient.setSocietateaNoastra(Boolean.FALSE);
			return aClient;
		}

		return null;
	}

	@RMI
	public Boolean loadMultipleOrders(JsonExport jsonExport, String nameUserFallback, String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		return loadOrders(jsonExport, nameUserFallback);
	}

	public Boolean loadMultipleOrdersInternal(JsonExport jsonExport, String nameUserFallback, String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		return loadOrders(jsonExport, nameUserFallback);
	}

	/**
	 * Uses the order's user login name when present, otherwise the fallback name. Everything is
	 * committed once after the loop, so a SQL error rolls back the whole batch and returns false.
	 */
	private Boolean loadOrders(JsonExport jsonExport, String nameUserFallback) {
		try {

			Vector<JsonExportBean> beansForGson = jsonExport.getOrders();
			for (JsonExportBean jsonExportBean : beansForGson) {

				User id_user = jsonExportBean.getOrder().getId_user();
				String username = nameUserFallback;
				if (id_user != null) {
					username = id_user.getLogin_name();
				}
				processOrder(jsonExportBean.getOrder(), jsonExportBean.getSales(), jsonExportBean.getCodLocatie(), username, jsonExportBean.getPlati(), jsonExportBean.getUniqueOrderIdentifier(),
						jsonExportBean.getOrder().getCodFiscalClient());
			}
			pool.commitConnection();
			return true;
		} catch (SQLException e) {
			Logger.logError(this, e);
			try {
				pool.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logError(this, e);
			}
		} finally {
			pool.releaseConnection();
		}
		return false;
	}

	@RMI
	public Boolean printOrder(Orders remoteOrder, List<Sales> saleses, String codLocatie, String nameUser, Map<String, Double> hashMap, String orderId, String codFiscal) {
		return printOrder(remoteOrder, saleses, codLocatie, nameUser, hashMap, orderId, codFiscal, null);
	}

	@RMI
	public Boolean printOrdersBulk(List<OrderParamsWrapper> orders, String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		try {
			for (OrderParamsWrapper order : orders) {
				processOrder(order.getRemoteOrder(), order.getSaleses(), order.getCodLocatie(), order.getUser(), order.getHashMap(), order.getOrderId(), order.getCodFiscal());
			}
			ConnectionPool.peekInstance().commitConnection();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				ConnectionPool.peekInstance().rollbackConnection();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			ConnectionPool.peekInstance().releaseConnection();
		}
		return false;
	}

	@RMI
	public synchronized Boolean commitSyncOnServer(String remoteDevice, String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		String currKey = "remoteDevice_nextSyncTime_" + remoteDevice;
		String nextTime = ConfigManager.getInstance().getStringOrDefault(currKey, null);
		if (Validators.correctDate(nextTime, Formatters.FULL_TIMESTAMP)) {
			String lastKey = "remoteDevice_lastSyncTime_" + remoteDevice;
			if (ConfigManager.getInstance().upsertConfig(lastKey, nextTime)) {
				ConfigManager.getInstance().upsertConfig(currKey, "");
			}
		}
		return true;
	}

	@RMI
	public synchronized Date startSyncOnServer(String remoteDevice, String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		final Date now = new Date();
		Date nextSync = DateUtils.addYears(new Date(), -10); 
		String lastKey  = "remoteDevice_lastSyncTime_" + remoteDevice;
		String value = ConfigManager.getInstance().getStringOrDefault(lastKey, null);
		if (Validators.correctDate(value, Formatters.FULL_TIMESTAMP)) {
			try {
				nextSync = Formatters.FULL_TIMESTAMP.parse(value);
			} catch (ParseException e) {
			}
		}
		String currKey = "remoteDevice_nextSyncTime_" + remoteDevice;
		String saveTime = ConfigManager.getInstance().getStringOrDefault(currKey, null);
		if (!Validators.correctDate(saveTime, Formatters.FULL_TIMESTAMP)) {
			ConfigManager.getInstance().upsertConfig(currKey, Formatters.FULL_TIMESTAMP.format(now));
		}
		return nextSync;
	}

	@RMI
	public Boolean printOrder(Orders remoteOrder, List<Sales> saleses, String codLocatie, String nameUser, Map<String, Double> hashMap, String orderId, String printInfo, String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		try {
			processOrder(remoteOrder, saleses, codLocatie, nameUser, hashMap, orderId, printInfo);
			pool.commitConnection();
			return true;
		} catch (SQLException e) {
			Logger.logError(this, e);
			try {
				pool.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logError(this, e);
			}
		} finally {
			pool.releaseConnection();
		}
		return false;
	}

	/**
	 * Imports one closed tablet order as a fiscal order. It resolves the location, finds or
	 * creates its table, skips duplicates by external id, adds the lines, client, promotion and
	 * protocol flag, closes the order at the tablet's close time and records the payments. It
	 * returns false only when the location code is unknown.
	 */
	private boolean processOrder(Orders remoteOrder, List<Sales> saleses, String codLocatie, String nameUser, Map<String, Double> hashMap, String orderId, String printInfo) throws SQLException {
		Logger.logDebug(this, "PROCESEZ Comanda " + orderId + " cod locatie : " + codLocatie + " user : " + nameUser + " , remote Order: " + remoteOrder);
		for (Sales salese : saleses) {
			Logger.logDebug(this, salese.getId_produs().getNume() + " ---- " + salese.getPret_redus());
		}
		String codNeg = codLocatie;
		Table id_table = remoteOrder.getId_table();
		Location remoteLoc = null;
		if (id_table != null) {
			remoteLoc = id_table.getId_location();
		}
		// The location name on the remote table takes priority over codLocatie when it matches a
		// local location, whose note is then used as the code.
		if (remoteLoc != null) {
			String entityName = remoteLoc.getNume();
			ListItem2 localLoc = RestLogic.getInstance().loadLocationByName(entityName);
			if (localLoc != null) {
				codNeg = localLoc.note;
			}
		}
		String dataKey = schemasForThread.get(Thread.currentThread());
		// Creates and fills the location map when no reload has run for this schema yet.
		Hashtable<String, LocatieTableBean> invDBL = clientiTableHash.get(dataKey);
		if (invDBL == null) {
			clientiTableHash.put(dataKey, new Hashtable<String, LocatieTableBean>());
			invDBL = loadLocationTables(dataKey);
		}
		LocatieTableBean neg = invDBL.get(codNeg);
		if (neg == null) {
			Logger.logError(this, "Cod locatie incorect : " + codNeg + " . IGNOR COMANDA !!");
			return false;
		}
		int tableId = neg.getIdMasa();
		// A bean with no table id gets its table by looking the location up by its code and
		// calling findOrCreateOrder.
		if (tableId <= 0) {
			String locNote = neg.getCodLocatie();

			Vector<ListItem2> vLoc = new Vector<ListItem2>();
			ListItem2 loc = RestLogic.getInstance().loadLocationByName(locNote);
			vLoc.add(loc);
			tableId = RestLogic.getInstance().findOrCreateOrder(vLoc).id;
		}
		final StockRecord stockRecord = AccessManager.getInstance().findUser(nameUser);
		// An order whose external id is already stored is treated as imported, returning true so
		// that tablet retries do not create duplicates.
		final int orderCode = RestLogic.getInstance().getOrderIdByCode(orderId);
		if (orderCode > 0) {
			Logger.logDebug(this, "Ignor order dublat cu id extern " + orderId);
			return true;
		}
		Order orderID = RestLogic.getInstance().createOrder(tableId, stockRecord.id, remoteOrder.isProtocol());
		orderID.setExternalId(orderId);
		RestLogic.getInstance().saveOrderNote(orderID.getId(), orderId);
		double valTotala = 0;
		Vector<OrderLine> vOrderItemsTotal = new Vector<OrderLine>();
		// Sales whose product is missing from the server are skipped with a warning so that the
		// rest of the order still imports. Each line stores the original price in vat and the
		// discount in tip; for example, an original price of 10 reduced to 9.5 gives a tip of 0.5,
		// and a quantity of 2 adds 19.0 to the total.
		for (Sales sales : saleses) {
			Produs id_produs = sales.getId_produs();
			Product prodByCode = ProductManager.getInstance().getCachedProduct(id_produs.getId());
			if (prodByCode == null) {
				String mesaj = "Produsul " + id_produs + " nu a fost gasit in baza dupa id-ul " + id_produs.getId() + " . Tableta trebuie resincronizata. Aceasta vanzare va fi ignorata pt ca tableta sa poata continua !! ";
				Logger.logWarning(this, mesaj);
				System.out.println(mesaj);
				continue;
			}
			OrderLine orderItem = RestLogic.getInstance().addOrderLine(prodByCode, sales.getQuantity(), "", -1, -1, -1, -1, remoteOrder.getClose_date().getTime(), sales.getPret_redus().floatValue(), 0);
			orderItem.vat = sales.getPret_original();
			orderItem.tip = (sales.getPret_original() - sales.getPret_redus());
			valTotala += (sales.getPret_redus().floatValue() * sales.getQuantity());
			vOrderItemsTotal.add(orderItem);
		}
		// Lines are attached to the new order only after all of them have been built.
		for (OrderLine os : vOrderItemsTotal) {
			os.tableId = orderID.getId();
			RestLogic.getInstance().addOrderItem(os, stockRecord.id, -1);
		}

		if (remoteOrder.getId_client() != null) {
			Clients againNewClient = remoteOrder.getId_client();
			Logger.logDebug(this, "Primit client : " + againNewClient.toString());
			RestLogic.getInstance().assignClientAndPromotionSafe(orderID, againNewClient.getId(), -1);
		}
		Promotions mpr = remoteOrder.getId_promoO();
		if (mpr != null) {
			RestLogic.getInstance().applyPromotion(orderID, mpr.getId());
		}

		if (orderID.isProtocol()) {
			RestLogic.getInstance().setProtocolSafe(orderID, true);
		}

		Timestamp realCloseTime = new Timestamp(remoteOrder.getClose_date().getTime());
		RestLogic.getInstance().closeOrder(orderID, realCloseTime);
		RestLogic.getInstance().setOrderFiscal(orderID, true);
		double valPayed = 0;
		// Payments are matched by payment type name; unknown names are logged and null amounts are
		// skipped, and both leave part of the total unpaid.
		for (String aKey : hashMap.keySet()) {
			Logger.logDebug(this, "tipplata: " + aKey + " valoare " + hashMap.get(aKey));
			PaymentType paymentType = PaymentTypeService.getInstance().loadByName(aKey);
			if (paymentType != null) {
				Double doubValue = hashMap.get(aKey);
				if (doubValue != null) {
					double dvf = doubValue.doubleValue();
					Payment2 payment = new Payment2(paymentType.id, dvf, paymentType.ecrMapping, paymentType.label, "", 0, dvf);
					RestLogic.getInstance().addPayment(orderID, payment, realCloseTime);
					valPayed += dvf;
				}
			} else {
				Logger.logError(this, "TIp plata negasit : " + aKey);
			}
		}
		System.out.println("Total Order : " + valTotala + " achitat = " + valPayed);
		// Any unpaid remainder goes to the first payment type; for example, a total of 50 with 40
		// paid adds a payment of 10. Overpayment adds nothing.
		double ramas = valTotala - valPayed;
		if (StringUtils.isPositive(ramas)) {// the unpaid rest goes to the first payment type
			PaymentType defaultPaymentType = PaymentTypeService.getInstance().getDao().findFirst();
			if (defaultPaymentType != null) {
				Payment2 payment2 = new Payment2(defaultPaymentType.id, ramas, defaultPaymentType.ecrMapping, defaultPaymentType.label, "", 0, ramas);
				RestLogic.getInstance().addPayment(orderID, payment2, realCloseTime);
			}
		}
		if (Validators.correctString(printInfo)) {
			RestLogic.getInstance().setOrderNote2(orderID.getId(), printInfo);
		}
		return true;
	}

	@RMI
	public Map<Integer, Integer> uploadProductsAndGetIndexes(List<Produs> remoteProdsa, String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		try {
			Map<Integer, Integer> idServerToIdCurrent = Collections.synchronizedMap(new LinkedHashMap<Integer, Integer>());
			for (Produs produs : remoteProdsa) {
				final String nume = produs.getNume();
				int index = ProductManager.getInstance().insertProduct(nume, nume, nume, "", "", ProductManager.getInstance().getNextId(), produs.getId_categorie().getId(), false, false, null, null,
						null, false);
				idServerToIdCurrent.put(produs.getId(), index);
			}
			pool.commitConnection();
			return idServerToIdCurrent;
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				pool.rollbackConnection();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			pool.releaseConnection();
		}
		return null;
	}

	@RMI
	public Map<Integer, Integer> uploadCategoriesAndGetIndexes(List<Categorie> remoteProdsa, String apiKey) {
		if (!setSchemaForApiKey(apiKey)) {
			return null;
		}
		try {
			Map<Integer, Integer> idServerToIdCurrent = Collections.synchronizedMap(new LinkedHashMap<Integer, Integer>());
			for (Categorie categorie : remoteProdsa) {
				ColoredItem coloredItem = ProductManager.getInstance().createSubCategory(categorie.getId_sectie().getId(), categorie.getNume(), Color.WHITE.getRGB(), "1", categorie.getId_tva().getId(), false, 0);
				idServerToIdCurrent.put(categorie.getId(), coloredItem.id);
			}
			pool.commitConnection();
			return idServerToIdCurrent;
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				pool.rollbackConnection();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			pool.releaseConnection();
		}
		return null;
	}
}
