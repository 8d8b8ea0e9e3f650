package unnamed;

/**
 * The cache categories under the names the exports use; they are the categories CacheKeys registers
 * its loaders under, so both names reach the same cached objects.
 */
public final class RegistryKey {
	public static final String TIP_ARTICOL = CacheKeys.TIP_ARTICOL;
	public static final String MAGAZIE = CacheKeys.MAGAZIE;
	public static final String CLIENT_CNP = CacheKeys.CLIENT_CNP;
	public static final String CLIENT_ID = CacheKeys.CLIENT_ID;
	public static final String TVA_BY_ID_TVA = CacheKeys.TVA_BY_ID_TVA;
	public static final String TABLE = CacheKeys.TABLE;
	public static final String LOCATION = CacheKeys.LOCATION;
	public static final String SECTIE_BY_CATEGORY_ID = CacheKeys.SECTIE_BY_CATEGORY_ID;
	public static final String CATEGORY_BY_ID = CacheKeys.CATEGORY_BY_ID;
	public static final String UNITS = CacheKeys.UNITS;
	public static final String PRODUCTS_NAME = CacheKeys.PRODUCTS_NAME;
	/** The products by id (the category CacheKeys keeps as PRODUCTS). */
	public static final String PRODUCT = CacheKeys.class.getName() + "products";

	private RegistryKey() {
	}
}
