/*
 * Defines the string keys for ObjectCache entries, and its static block registers one loader per
 * key, so a lookup under a key is filled by that loader. Each key is the class's fully qualified
 * name plus a suffix. The short aliases hold the same strings as their targets, so they share
 * those targets' cache entries and loaders. Every value is computed at run time rather than being
 * a compile-time constant. Reading any of these fields from another class therefore initializes
 * this class and performs the registration once.
 */
package unnamed;

/**
 * 
 * Contains cache keys defined within this restaurant assembly.
 *
 */
public class CacheKeys
{
	/**
	 * The key is the class name and the suffix with no separator, for example "unnamed.CacheKeys"
	 * + "table" gives "unnamed.CacheKeystable".
	 */
	public static final String TABLE = CacheKeys.class.getName() + "table";
	
	/**
	 * Private keys are still registered below, but code outside this class cannot name them.
	 */
	private static String ID_CATEGORY_BY_PRODUCT_ID = CacheKeys.class.getName() + "idCategoryByProductId";
	public static final String SECTIE_BY_CATEGORY_ID = CacheKeys.class.getName() + "sectieByCategoryId";
	
	public static final String SECTIE_BY_ID = CacheKeys.class.getName() + "sectieById";
	public static final String SECTIE_BY_COD = CacheKeys.class.getName() + "sectieByCod";
	private static String SECTIE_BY_NAME = CacheKeys.class.getName() + "sectieByName";
	public static final String CATEGORY_BY_ID = CacheKeys.class.getName() + "categoryById";
	private static String STOCKS = CacheKeys.class.getName() + "stocks";
	public static final String UNITS = CacheKeys.class.getName() + "units";
	public static final String UNITS_BY_NAME = CacheKeys.class.getName() + "unitsByName";
	public static final String TIP_ARTICOL = CacheKeys.class.getName() + "tipArticol";
	public static final String MAGAZIE = CacheKeys.class.getName() + "magazie";
	public static final String MAGAZIE_BY_NAME = CacheKeys.class.getName() + "magazieByName";

	private static String ID_TIP_ARTICOL = CacheKeys.class.getName() + "idTipArticol";

	public static final String LOCATION = CacheKeys.class.getName() + "location";


	private static String PRODUCTS = CacheKeys.class.getName() + "products";
	public static final String PRODUCTS_NAME = CacheKeys.class.getName() + "productsName";
	public static final String PRODUCTS_BY_CODE = CacheKeys.class.getName() + "productsByCode";
	public static final String PRODUCTS_BY_BARCODE = CacheKeys.class.getName() + "productsByBarcode";

	public static final String STOCKS_BY_ID_PRODUCT = CacheKeys.class.getName() + "stocksByIdProduct";
	public static final String STOCKS_BY_ID = CacheKeys.class.getName() + "stocksById";
	public static final String PRODUCT_BY_STOCK_ID = CacheKeys.class.getName() + "productByStockId";
	
	private static String DOCUMENT_ID_VANZARE = CacheKeys.class.getName() + "documentIdVanzare";

	private static String DOCUMENT_ID_FACTURA_EMISA = CacheKeys.class.getName() + "documentIdFacturaEmisa";


	public static final String CLIENT_ID = CacheKeys.class.getName() + "clientId";
	private static String CLIENT_CPJ_COD_FISCAL = CacheKeys.class.getName() + "clientCpjCodFiscal";
	public static final String CLIENT_CNP = CacheKeys.class.getName() + "clientCNP";
	public static final String CLIENT_GROUPS = CacheKeys.class.getName() + "clientGroups";
	
	public static final String TVA_BY_ID_TVA = CacheKeys.class.getName() + "tvaByIdTva";
	public static final String TVA_BY_QUOTA = CacheKeys.class.getName() + "tvaByQuota";
	public static final String VALUTA_ID = CacheKeys.class.getName() + "valutaId";
	/** Shorter names used by the NIR screens and exports for the keys above. */
	public static final String VALUTA = VALUTA_ID;
	/**
	 * Each alias carries exactly the string of its target, so it reaches the loader registered for
	 * that target without a separate registration.
	 */
	public static final String UNIT = UNITS;
	public static final String UNIT_BY_NAME = UNITS_BY_NAME;
	public static final String STOCK = STOCKS_BY_ID;
	public static final String PRODUCT = PRODUCT_BY_STOCK_ID;
	public static final String TVA_BY_VALUE = TVA_BY_QUOTA;
	
	private static String COUNTRY_CODE_BY_CLIENT_OBJ = CacheKeys.class.getName() + "countryCodeByClientObj";
	
	public static final String COUNTRY_CODE_BY_ID = CacheKeys.class.getName() + "countryCodeById";




	 /**
	  * Static initializers run in textual order, so every key above is already set when this block
	  * runs. Moving the block above the declarations would register loaders under null keys.
	  */
	 static 
	 {
		
		 

		// Each key must be queried with the key type its loader casts to. For example,
		// TvaByIdLoader expects an Integer, and anything else fails with ClassCastException.
		ObjectCache.getInstance().registerLoader(TVA_BY_ID_TVA, new TvaByIdLoader());
		ObjectCache.getInstance().registerLoader(TVA_BY_QUOTA, new AmountConversionFunction());
		ObjectCache.getInstance().registerLoader(TABLE, new RestOrderByIdFunction());
		ObjectCache.getInstance().registerLoader(LOCATION, new RestLocationByIdFunction());
		ObjectCache.getInstance().registerLoader(ID_CATEGORY_BY_PRODUCT_ID, new CategoryIdByProductIdFunction());
		ObjectCache.getInstance().registerLoader(SECTIE_BY_CATEGORY_ID, new SectieByCategoryIdFunction());
		ObjectCache.getInstance().registerLoader(SECTIE_BY_ID, new IdObjectLookup());
		ObjectCache.getInstance().registerLoader(SECTIE_BY_COD, new CategoryByIdLoader2());
		ObjectCache.getInstance().registerLoader(SECTIE_BY_NAME, new ObjectByNameLookup());
		// CATEGORY_BY_ID resolves through CategoryByIdLoader, which calls
		// ProductManager.getSubCategoryById.
		ObjectCache.getInstance().registerLoader(CATEGORY_BY_ID, new CategoryByIdLoader());
		// UnitByIdLoader takes an Integer id, while UnitByNameLoader on the next line takes a
		// String name.
		ObjectCache.getInstance().registerLoader(UNITS, new UnitByIdLoader());
		ObjectCache.getInstance().registerLoader(UNITS_BY_NAME, new UnitByNameLoader());
		ObjectCache.getInstance().registerLoader(STOCKS, new StockBalanceFunction());
		ObjectCache.getInstance().registerLoader(TIP_ARTICOL, new StockQuantityFunction());
		ObjectCache.getInstance().registerLoader(MAGAZIE, new StockByIdFunction());
		ObjectCache.getInstance().registerLoader(MAGAZIE_BY_NAME, new StockByNameFunction());
		ObjectCache.getInstance().registerLoader(ID_TIP_ARTICOL, new RestaurantLookupFunction());
		ObjectCache.getInstance().registerLoader(PRODUCTS, new ProductLookupFunction());
		ObjectCache.getInstance().registerLoader(PRODUCTS_NAME, new ProductByNameFunction());
		ObjectCache.getInstance().registerLoader(PRODUCTS_BY_CODE, new RestaurantByIdFunction());
		ObjectCache.getInstance().registerLoader(PRODUCTS_BY_BARCODE, new RestaurantByNameFunction());
		ObjectCache.getInstance().registerLoader(STOCKS_BY_ID_PRODUCT, new RestTableByIdFunction());
		ObjectCache.getInstance().registerLoader(STOCKS_BY_ID, new StockItemByIdFunction());
		ObjectCache.getInstance().registerLoader(PRODUCT_BY_STOCK_ID, new StockEntryByIdFunction());
		ObjectCache.getInstance().registerLoader(DOCUMENT_ID_VANZARE, new RestItemKindThreeFunction());
		ObjectCache.getInstance().registerLoader(DOCUMENT_ID_FACTURA_EMISA, new RestItemKindEightFunction());
		ObjectCache.getInstance().registerLoader(CLIENT_ID, new ClientByIdFunction());
		ObjectCache.getInstance().registerLoader(CLIENT_CPJ_COD_FISCAL, new ClientByNameFunction());
		ObjectCache.getInstance().registerLoader(CLIENT_CNP, new ClientPersFizicaSaveFunction());
		ObjectCache.getInstance().registerLoader(CLIENT_GROUPS, new ClientByNameDefaultFunction());
		ObjectCache.getInstance().registerLoader(VALUTA_ID, new CurrencyByIdFunction());
		ObjectCache.getInstance().registerLoader(COUNTRY_CODE_BY_CLIENT_OBJ, new ClientsByCountryFunction());
		ObjectCache.getInstance().registerLoader(COUNTRY_CODE_BY_ID, new ClientsByIdFunction());


	 }

}
