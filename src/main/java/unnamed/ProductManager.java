package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;

import ro.ixsanix.nomenclatura.PowerSearchProduct;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.db.CategoriesImpl;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.stocks.SYNC_DATA_TYPE;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProductRole;
import ro.prinezo.utils.noarch.Validators;

/**
 * Singleton that fronts the category, subcategory, product, barcode and attribute statements of
 * the pooled connection. It keeps in-memory product caches: entries, entriesById, productCache and
 * powerSearchCache. Methods named "...Safe" and most non-throwing variants commit and release the
 * connection themselves and log SQLException instead of throwing. Throwing variants leave commit,
 * rollback and release to the caller.
 */
public final class ProductManager extends ListenerRegistry implements VectorSource, ConfigStore
{
	private static ProductManager instance = null;
	
	/**
	 * Sorted list of cached products (see loadProducts). It must stay in step with entriesById:
	 * every add or remove here is paired with one there.
	 */
	private Vector<ProductValue> entries = new Vector<ProductValue>();
	
	/**
	 * Cached entries by product id.
	 */
	private Hashtable<Integer, ProductValue> entriesById = new Hashtable<>();
	
	/**
	 * Raw Hashtable keyed by product id (Integer) with Product values. It is filled by
	 * loadProducts and getCachedProduct and is not cleared by loadProducts, so stale products
	 * survive a reload until removeProductFromCache.
	 */
	private Hashtable productCache = new Hashtable();
	/**
	 * Products offered to power search, keyed by product id. Inactive products are removed by
	 * updatePowerSearchProduct.
	 */
	private Hashtable<Integer,PowerSearchProduct> powerSearchCache = new Hashtable<Integer,PowerSearchProduct>();
	
	/**
	 * Starts true so the first refreshPowerSearchProducts call builds the power search cache. It
	 * is set true again after every reload of entries.
	 */
	private boolean needsRefresh = true;
	
	public ConnectionPool database;
	public ConnectionPool dbSession;
	
	// Role visibility cached per product id
	private Map<Integer, Map<ProductRole, Boolean>> roleVisibilityCache = Collections.synchronizedMap(new LinkedHashMap<>());
	
	/**
	 * Lazily creates the single instance. The constructor already queries the database through
	 * loadProducts, so the first call is not cheap.
	 */
	public static synchronized ProductManager getInstance()
	{
		if (instance == null)
			instance = new ProductManager();
		
		return instance;
	}
	
	private ProductManager()
	{
		// The pool must already exist when the manager is first requested; peekInstance is used
		// rather than creating one.
		database = ConnectionPool.peekInstance();
		dbSession = database;
		loadProducts();
	}

	/**
	 * Returns the CategoriesImpl statement holder bound to the current pooled connection. It
	 * registers the statements on first use and loops until getStatement returns them. If
	 * registration never makes getStatement succeed, this loops forever.
	 */
	public final CategoriesImpl getCategoriesImpl()
	{
		return getCategories();
	}

	public final synchronized CategoriesImpl getCategories()
	{
		PooledConnection connection = database.getConnection();
		
		boolean initialized = false;
		
		CategoriesImpl categories = null;
		
		while (!initialized)
		{
			categories = (CategoriesImpl) database.getStatement(CategoriesImpl.class, connection);
			if (categories == null)
				database.registerStatements(CategoriesImpl.class.getName(), connection);
			else
				initialized = true;
		}
		
		return categories;
	}
	
	/**
	 * Same lookup-or-register loop as getCategories, but for the ClDaoImpl statements.
	 */
	private synchronized ClDaoImpl getClDao()
	{
		PooledConnection connection = database.getConnection();
		
		boolean initialized = false;
		
		ClDaoImpl clDao = null;
		
		while (!initialized)
		{
			clDao = (ClDaoImpl) database.getStatement(ClDaoImpl.class, connection);
			if (clDao == null)
				database.registerStatements(ClDaoImpl.class.getName(), connection);
			else
				initialized = true;
		}
		
		return clDao;
	}
	
	/**
	 * Loads categories that are children of the passed parent ID.
	 * 
	 * @param parentId Parent category ID.
	 * @return All loaded categories or empty vector in case of errors.
	 */
	public final Vector<CategoryItem> loadCategories(int parentId)
	{
		// Stays empty when the query throws, so callers always get a non-null vector.
		Vector<CategoryItem> categories = new Vector<CategoryItem>();
		
		try
		{
			categories = queryCategories(parentId);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			// The commit runs even after a failed read, so the connection is ended and released on
			// every path.
			try
			{
				database.commitConnection();
			}
			catch (SQLException e) {
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return categories;
	}
	
	/**
	 * Queries the database for categories that are children of the passed parent ID.
	 * 
	 * @param parentId Parent category ID.
	 * @return All loaded categories.
	 * @throws SQLException If an exception occurs.
	 */
	public final Vector<CategoryItem> queryCategories(int parentId) throws SQLException {
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findCategories(parentId);
	}
	
	/**
	 * Reads only the first matching row; any further rows with the same name are ignored. The
	 * caller owns commit and release.
	 */
	public final CategoryItem findCategoryByName(String name) throws SQLException {
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.categoryByLabel.setString(1, name);
		ResultSet set = categoriesImpl.categoryByLabel.executeQuery();
		CategoryItem category = null;
		if (set.next())
			category = CategoriesImpl.mapCategory(set);
		set.close();
		return category;
	}
	
	/**
	 * Finds the category with the passed name.
	 * 
	 * @param name Category name.
	 * @return Category or null in case of errors or of no matches.
	 */
	public final CategoryItem findCategoryByNameSafe(String name) {
		CategoryItem category = null;
		
		try {
			category = findCategoryByName(name);
		}
		catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally
		{
			try {
				database.commitConnection();
			}
			catch (SQLException e) {
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return category;
	}
	
	/**
	 * Finds a category by ID.
	 * 
	 * @param id Category ID.
	 * @return Category or null if no matches occurred.
	 * @throws SQLException If an exception occurs.
	 */
	public final CategoryItem findCategoryById(Integer id) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.categoryById.setInt(1, id);
		ResultSet set = categoriesImpl.categoryById.executeQuery();
		CategoryItem category = null;
		// Only the first row is used. The result set is closed only on the success path.
		if (set.next())
			category = CategoriesImpl.mapCategory(set);
		set.close();
		return category;
	}
	
	/**
	 * Finds a category by ID.
	 * 
	 * @param id Category ID.
	 * @return Cached category or null if no matches occurred.
	 */
	public final CategoryItem getCachedCategory(Integer id)
	{
		CategoryItem category = null;
		
		try {
			// Goes through the shared ObjectCache under the SECTIE_BY_ID key, so a cached value
			// may predate recent changes. updateCategory invalidates it.
			category = (CategoryItem) ObjectCache.getInstance().loadObject(CacheKeys.SECTIE_BY_ID, id);
		}
		catch (Exception e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try {
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return category;
	}
	
	/**
	 * Same as getCachedCategory, but looks the category up by number under the SECTIE_BY_COD key.
	 */
	public final CategoryItem getCachedCategoryByNumber(int number)
	{
		CategoryItem category = null;
		
		try
		{
			category = (CategoryItem) ObjectCache.getInstance().loadObject(CacheKeys.SECTIE_BY_COD, number);
		}
		catch (Exception e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try {
				database.commitConnection();
			}
			catch (SQLException e) {
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return category;
	}
	
	/**
	 * Inserts a category and sets its cod to the passed rank id.
	 * 
	 * @param name Category name.
	 * @param rankId Cod to set on the new category.
	 * @param code Category code.
	 * @param disc Category description.
	 * @return Category id or -1 if the insert failed.
	 */
	public final int insertCategoryWithParent(String name, int rankId, String code, String disc)
	{
		int categoryId = -1;
		
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			categoriesImpl.insertCategory(name, code, disc);
			
			PooledConnection connection = database.getConnection();
			
			// lastInsertId must be read on the same connection right after the insert, before any
			// other insert; otherwise the wrong id would be stored.
			categoryId = connection.lastInsertId();
			
			// The cod comes from the caller here, unlike insertCategory, which sets cod to the new
			// id. Both the insert and this update fall in one transaction committed below.
			categoriesImpl.updateCategoryCod(categoryId, rankId);
			
			database.commitConnection();
			
			// Listener code 0 is sent for category changes. Subcategories use 1 and products 2.
			notifyListeners(0);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			try
			{
				// Rolls back the insert as well as the cod update, so there is never a category
				// left without its cod.
				database.rollbackConnection();
			}
			catch (SQLException e2)
			{
				Logger.logException(this, e2);
			}
		}
		finally
		{
			database.releaseConnection();
		}
		
		return categoryId;
	}

	/**
	 * Inserts a category whose cod is set to its own id.
	 * 
	 * @param name Category name.
	 * @param code Category code.
	 * @param disc Category description.
	 * @return Category id.
	 * @throws SQLException If an error occurs.
	 */
	public final int insertCategory(String name, String code, String disc) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.insertCategory(name, code, disc);
		
		PooledConnection connection = database.getConnection();
		
		int categoryId = connection.lastInsertId();
		
		categoriesImpl.updateCategoryCod(categoryId, categoryId);
		
		return categoryId;
	}
	
	/**
	 * Inserts a category whose cod is set to its own id and commits.
	 * 
	 * @param name Category name.
	 * @param code Category code.
	 * @param disc Category description.
	 * @return Category Id or -1 in case of errors.
	 */
	public final int insertCategorySafe(String name, String code, String disc)
	{
		int categoryId = -1;
		
		try
		{
			categoryId = insertCategory(name, code, disc);
			
			database.commitConnection();
			
			notifyListeners(0);
		}
		catch (SQLException e)
		{
			// Reset in case insertCategory succeeded but the commit failed. -1 then means nothing
			// was persisted.
			categoryId = -1;
			Logger.logException(this, e);
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e1)
			{
				Logger.logException(this, e1);
			}
		}
		finally
		{
			database.releaseConnection();
		}
		
		return categoryId;
	}
	
	/**
	 * Loads all active subcategories for a category.
	 * 
	 * @return Vector of subcategories.
	 * @throws SQLException If an error occurs.
	 */
	public final Vector<ColoredItem> getSubCategories(int sectieId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		// Status 1 is passed here; getSubCategoriesSorted takes the status as an argument.
		return categoriesImpl.findSubcategories(sectieId, 1);
	}
	
	/**
	 * Gets the subcategories of a category with the given status, sorted by the passed comparator.
	 * 
	 * @param sectieId Category ID.
	 * @return Sorted subcategories (empty vector if an exception occurs).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final Vector  getSubCategoriesSorted(Integer sectieId, Comparator comparator, int status) 
	{
		Vector subcategories = new Vector();
		
		try {
			CategoriesImpl categoriesImpl = getCategories();
			subcategories = categoriesImpl.findSubcategories(sectieId, status);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				database.commitConnection();
			}
			catch (SQLException e) {
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		// Sorting happens after release, so a slow comparator does not hold the connection.
		Collections.sort(subcategories, comparator);
		
		return subcategories;
	}
	
	/**
	 * Extracts the subcategories of the categories with the given names.
	 * 
	 * @param sectieIds The category names.
	 * @return The subcategories found or empty vector if no matches or in case of errors.
	 */
	public final Vector<ColoredItem> findSubCategoriesByNames(Vector<String> sectieIds) {
		// Uses defaultComparator and status 1.
		return findSubCategoriesByNamesSorted(sectieIds, defaultComparator, 1);
	}
	
	/**
	 * Extracts the subcategories of the categories with the given names and sorts them.
	 * 
	 * @param sectieIds The category names.
	 * @return The subcategories found or empty vector if no matches or in case of errors.
	 */
	public final Vector<ColoredItem> findSubCategoriesByNamesSorted(Vector<String> sectieIds, Comparator comparator, int status)
	{
		Vector<ColoredItem> subcategories = new Vector<ColoredItem>();
		
		try
		{
			for (String categoryName : sectieIds)
			{
				CategoryItem category = findCategoryByName(categoryName);

				if (category != null) 
				{
					// Fetched again inside the loop because findCategoryByName may have registered
					// or replaced the statement holder.
					CategoriesImpl categoriesImpl = getCategories();
					subcategories.addAll(categoriesImpl.findSubcategories(category.id, status));
				}
			}
		}
		catch (SQLException e) 
		{
			Logger.logException(this, e);
		}
		finally
		{
			try {
				database.commitConnection();
			}
			catch (SQLException e) {
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		Collections.sort(subcategories, comparator);
		return subcategories;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final Vector getSubCategoriesByName(Integer sectieId) {
		return getSubCategoriesSorted(sectieId, new SecondKeyComparator(), 1);
	}
	
	/**
	 * Compares two subcategories by name.
	 * 
	 * @param o1 First item (subcategory).
	 * @param o2 Second item (subcategory).
	 * @return Name comparation result.
	 */
	public static int compareByName(Object o1, Object o2)
	{
		if (o1 == null)
			return -1;
		if (o2 == null)
			return 1;
		
		ColoredItem i1 = (ColoredItem) o1;
		ColoredItem i2 = (ColoredItem) o2;
		return i1.label.compareTo(i2.label);
	}
	
	/**
	 * Loads the active subcategories of the given category sorted with the default comparator.
	 * 
	 * @param sectieId Category.
	 * @return Vector with sorted subcategories.
	 */
	public final Vector getSubCategoriesDefault(Integer sectieId) {
		return getSubCategoriesSorted(sectieId, defaultComparator, 1);
	}
	
	/**
	 * Shared comparator for the default subcategory ordering. It is public and mutable, so
	 * reassigning it changes every caller that relies on the default.
	 */
	public static Comparator defaultComparator = new ValueComparator3();
	
	/**
	 * Compares two subcategories by their order.
	 * 
	 * @param o1 First subcategory.
	 * @param o2 Second subcategory.
	 * @return Order comparison result.
	 */
	public static int compareByOrder(Object o1, Object o2)
	{
		if (o1 == null)
			return -1;
		if (o2 == null)
			return 1;
		
		ColoredItem i1 = (ColoredItem) o1;
		ColoredItem i2 = (ColoredItem) o2;
		return i1.count - i2.count;
	}
	
	/**
	 * Loads all active subcategories.
	 * 
	 * @return Vector of subcategories or empty vector in case of errors.
	 */
	public final Vector getAllSubCategories()
	{
		Vector<ColoredItem> subcategories = new Vector<ColoredItem>();
		
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			subcategories = categoriesImpl.findActiveSubcategories();
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e1) {
				Logger.logException(this, e1);
			}
			
			database.releaseConnection();
		}
		
		return subcategories;
	}
	
	/**
	 * Loads all active subcategories that are not compressed into another one.
	 * 
	 * @return Vector of uncompressed subcategories.
	 */
	public final Vector getUncompressedSubCategories()
	{
		Vector<ColoredItem> subcategories = new Vector<ColoredItem>();
		
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			Vector allSubcategories = categoriesImpl.findActiveSubcategories();
			
			for (int i = 0; i < allSubcategories.size(); i ++)
			{
				ColoredItem subcategory = (ColoredItem) allSubcategories.elementAt(i);
				if (getCompressedName(subcategory) == null)
					subcategories.add(subcategory);
			}
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return subcategories;
	}
	
	/**
	 * financiarCompressCategoriesList is a comma-separated list of "source=target" pairs, for
	 * example "A=B,C=B". For a subcategory named A (ignoring case) this returns "B". It returns
	 * null when the setting is empty or there is no match. An entry without '=' makes
	 * categories.get(1) throw.
	 */
	private static String getCompressedName(ColoredItem subcategory)
	{
		String compressedCategories = ConfigManager.getInstance().getStringOrDefault("financiarCompressCategoriesList", null);
		if (Validators.correctString(compressedCategories))
		{
			Vector compressedCategoriesList = StringUtils.split(compressedCategories, ',');
			
			for (int i = 0; i < compressedCategoriesList.size(); i ++)
			{
				String entry = (String) compressedCategoriesList.elementAt(i);
				
				Vector categories = StringUtils.split(entry, '=');
				
				String name = (String) categories.get(0);
				String compressedCategory = (String) categories.get(1);
				
				if (subcategory.label.equalsIgnoreCase(name))
					return compressedCategory;
			}
			
			return null;
		}
		
		return null;
	}
	
	/**
	 * Reverse of getCompressedName: for target B it returns the subcategories named on the left of
	 * every "x=B" pair, skipping names that no longer exist. It reads the setting with
	 * resolveString, while getCompressedName uses getStringOrDefault.
	 */
	public final Vector getCompressedCategories(ColoredItem subcategory) throws SQLException
	{
		Vector compressedSubcategories = new Vector();
		
		String compressedCategories = ConfigManager.getInstance().resolveString("financiarCompressCategoriesList", null);
		if (Validators.correctString(compressedCategories))
		{
			Vector compressedCategoriesList = StringUtils.split(compressedCategories, ',');
			
			for (int i = 0; i < compressedCategoriesList.size(); i ++)
			{
				String entry = (String) compressedCategoriesList.elementAt(i);
				
				Vector categories = StringUtils.split(entry, '=');
				
				String name = (String) categories.get(0);
				String compressedCategory = (String) categories.get(1);
				
				if (subcategory.label.equalsIgnoreCase(compressedCategory))
				{
					ColoredItem compressedSubcategory = findSubCategoryByCodes(name, null);
					if (compressedSubcategory != null)
						compressedSubcategories.add(compressedSubcategory);
				}
			}
		}
		
		return compressedSubcategories;
	}
	
	/**
	 * Sorts a copy fetched freshly each call with ThirdKeyComparator. An empty vector is returned
	 * on errors.
	 */
	public final Vector getSortedSubCategories()
	{
		Vector sortedSubcategories = getAllSubCategories();
		Collections.sort(sortedSubcategories, new ThirdKeyComparator());
		return sortedSubcategories;
	}
	
	/**
	 * Creates a subcategory with the provided details. Its order and cod are set to its new id.
	 * 
	 * @param parentId Category id.
	 * @param categoryLabel Subcategory name.
	 * @param color Color.
	 * @param subcategoryCode Subcategory code.
	 * @param price Subcategory price.
	 * @param active Whether or not this subcategory is active.
	 * @return The created subcategory.
	 * @throws SQLException If an exception occurs.
	 */
	public final ColoredItem createSubCategory(int parentId, String categoryLabel, int color, String subcategoryCode, int price, boolean active, double cod_extern) throws SQLException
	{
		// Order and cod start as -1 placeholders and are replaced by the generated id after the
		// insert. The caller owns the transaction.
		ColoredItem subcategory = new ColoredItem(-1, parentId, categoryLabel, -1, -1, subcategoryCode, price, active, cod_extern);
		subcategory.colorRgb = color;
		
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.insertSubcategory(subcategory);
		
		PooledConnection connection = database.getConnection();
		
		// retrieve the id
		int subcategoryId = connection.lastInsertId();
		
		categoriesImpl.updateSubcategoryOrder(subcategoryId, subcategoryId);
		categoriesImpl.updateSubcategoryCod(subcategoryId, subcategoryId);
		
		subcategory.count = subcategoryId;
		subcategory.position = subcategoryId;
		subcategory.id = subcategoryId;
		
		return subcategory;
	}
	
	/**
	 * Saves to database a new subcategory.
	 * 
	 * @param categoryId The category id.
	 * @param name The subcategory name.
	 * @param color The subcategory color.
	 * @param code The subcategory code.
	 * @param price Subcategory price.
	 * @param active Whether or not this category is active.
	 * @return Subcategory id or -1 if database insertion is unsuccessful.
	 */
	public final int saveSubCategory(int categoryId, String name, int color, String code, int price, boolean active, double cod_extern)
	{
		int subcategoryId = -1;
		
		try
		{
			ColoredItem subcategory = createSubCategory(categoryId, name, color, code, price, active, cod_extern);
			database.commitConnection();
			
			notifyListeners(1);
			// Object event 102 carries the new subcategory to listeners. It is fired only after
			// the commit.
			notifyObjectListeners(102, subcategory);
			
			subcategoryId = subcategory.id;
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e2)
			{
				Logger.logException(this, e2);
			}
		}
		finally
		{
			database.releaseConnection();
		}
		
		return subcategoryId;
	}
	
	/**
	 * Adds a new subcategory.
	 * 
	 * @param parentId The category to which this subcategory belongs.
	 * @param name The subcategory name.
	 * @param cod Value stored in the subcategory's color field.
	 * @param price Value stored as the subcategory cod.
	 * @param order The subcategory order.
	 * @param subcategoryCode The subcategory code.
	 * @param color The color to be assigned.
	 * @param active The state (while creating).
	 * @return Subcategory id or -1 if database insertion is unsuccessful.
	 */
	public final int addSubCategory(int parentId, String name, int cod, int price, int order, String subcategoryCode, int color, boolean active)
	{
		// Holds the id, not an item. It stays -1 unless the commit succeeds.
		int subcategory = -1;
		
		try
		{
			// The argument mapping is deliberate: price goes into the fourth slot, color into the
			// price slot, and cod into the color field. It matches the javadoc of this method, not
			// the parameter names.
			ColoredItem category = new ColoredItem(-1, parentId, name, -1, price, subcategoryCode, color, active, 0.0);
			category.colorRgb = cod;
			
			CategoriesImpl categoriesImpl = getCategories();
			categoriesImpl.insertSubcategory(category);
			
			PooledConnection connection = database.getConnection();
			
			int subcategoryId = connection.lastInsertId();
			
			categoriesImpl.updateSubcategoryOrder(subcategoryId, order);
			// The cod column receives price, as the javadoc states.
			categoriesImpl.updateSubcategoryCod(subcategoryId, price);
			
			database.commitConnection();
			
			subcategory = subcategoryId;
			
			notifyListeners(1);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e2)
			{
				Logger.logException(this, e2);
			}
		}
		finally
		{
			database.releaseConnection();
		}
		
		return subcategory;
	}
	
	/**
	 * Updates a category.
	 * 
	 * @param category The exact category details.
	 */
	public final void updateCategory(CategoryItem category)
	{
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			categoriesImpl.updateCategory.setString(1, category.name);
			categoriesImpl.updateCategory.setString(2, category.analitic);
			categoriesImpl.updateCategory.setString(3, category.analiticTva);
			categoriesImpl.updateCategory.setInt(4, category.id);
			categoriesImpl.updateCategory.execute();
			
			database.commitConnection();
			
			// Cache invalidation happens only after a successful commit, so a rollback keeps the
			// old cached value.
			ObjectCache.getInstance().invalidate(category.getUniqueKey());
			notifyListeners(0);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e2)
			{
				Logger.logException(this, e2);
			}
		}
		finally
		{
			database.releaseConnection();
		}
	}
	
	/**
	 * Saves the changed fields of an existing subcategory.
	 * 
	 * @param subcategory The subcategory with its new details.
	 */
	public final void saveSubCategory(ColoredItem subcategory)
	{
		try
		{
			getCategories().updateSubcategory(subcategory);
			
			database.commitConnection();
			
			ObjectCache.getInstance().invalidate(subcategory.getUniqueKey());
			notifyListeners(1);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e2)
			{
				Logger.logException(this, e2);
			}
		}
		finally
		{
			database.releaseConnection();
		}
	}
	
	/**
	 * Swaps two subcategories orders.
	 * 
	 * @param s1 Subcategory to swap.
	 * @param s2 Other subcategory to swap.
	 */
	public final void swapSubCategoryOrder(ColoredItem s1, ColoredItem s2)
	{
		if ((s1 == null) || (s2 == null))
			return;
		
		int order = s1.count;
		s1.count = s2.count;
		s2.count = order;
		
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			categoriesImpl.updateSubcategory(s1);
			categoriesImpl.updateSubcategory(s2);
			
			database.commitConnection();
			
			notifyListeners(1);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e2)
			{
				Logger.logException(this, e2);
			}
		}
		finally
		{
			database.releaseConnection();
		}
	}
	
	/**
	 * Finds a subcategory by the label or code criteria.
	 * 
	 * @param categoryLabel The label to search for.
	 * @param categoryCode The code to search for.
	 * @return ColoredItem or null if nothing found.
	 * @throws SQLException If an exception occurs.
	 */
	public final ColoredItem findSubCategoryByCodes(String categoryLabel, String categoryCode) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findSubcategoryByLabel(categoryLabel, categoryCode);
	}
	
	/**
	 * Finds a subcategory by the label or code criteria.
	 * 
	 * @param categoryLabel The label to search for.
	 * @param categoryCode The code to search for.
	 * @return ColoredItem or null if exception occurs.
	 */
	public final ColoredItem findSubCategoryByCodesSafe(String categoryLabel, String categoryCode)
	{
		try
		{
			return findSubCategoryByCodes(categoryLabel, categoryCode);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			return null;
		}
		finally
		{
			try {
				database.commitConnection();
			}
			catch (SQLException e) {
				Logger.logException(this, e);
			}
			database.releaseConnection();
		}
	}
	
	/**
	 * Finds a subcategory by name.
	 * 
	 * @param name The subcategory name.
	 * @return The subcategory or null if exception occurs or no matches are found.
	 */
	public final ColoredItem findSubCategoryByName(String name)
	{
		ColoredItem subcategory = null;
		
		try
		{
			subcategory = findSubCategoryByCodes(name, null);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try {
				database.commitConnection();
			}
			catch (SQLException e) {
				Logger.logException(this, e);
			}
			database.releaseConnection();
		}
		
		return subcategory;
	}
	
	/**
	 * Gets a subcategory by its id.
	 * 
	 * @param subcategoryId The subcategory id.
	 * @return ColoredItem or null if no matches found or in case of errors.
	 */
	public final ColoredItem fetchSubCategoryById(int subcategoryId) {
		ColoredItem subcategory = null;
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			categoriesImpl.subcategoryById.setInt(1, subcategoryId);
			ResultSet set = categoriesImpl.subcategoryById.executeQuery();
			ColoredItem found = null;
			if (set.next())
				found = CategoriesImpl.mapSubcategory(set);
			set.close();
			// Returning inside try still runs finally. The subcategory local only serves the
			// exception path, which yields null.
			return found;
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e) {
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return subcategory;
	}
	
	/**
	 * Retrieves the subcategory with the passed subcategory id.
	 *
	 * @param subcategoryId Subcategory id.
	 * @return Subcategory or null if no match is found.
	 * @throws SQLException If an exception occurs.
	 */
	public final ColoredItem getSubCategoryById(int subcategoryId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findSubcategoryById(subcategoryId);
	}
	
	/**
	 * Retrieves the subcategory with the passed subcategory id (catching exceptions).
	 * 
	 * @param subcategoryId Subcategory id.
	 * @return Subcategory or null if exception occurs or no matches are found.
	 */
	public final ColoredItem getSubCategoryByIdSafe(int subcategoryId)
	{
		ColoredItem sc = null;
		
		try
		{
			sc = getSubCategoryById(subcategoryId);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e) {
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return sc;
	}
	
	/**
	 * Retrieves child ids of a category.
	 *
	 * @param parentId The parent id.
	 * @return Vector of ids or empty vector if no matches found.
	 * @throws SQLException If an exception occurs.
	 */
	public final Vector<Integer> getChildIds(int parentId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		Vector<Integer> ids = new Vector<Integer>();
		categoriesImpl.childIdsStatement.setInt(1, parentId);
		ResultSet set = categoriesImpl.childIdsStatement.executeQuery();
		while (set.next())
			ids.add(Integer.valueOf(set.getInt(1)));
		set.close();
		return ids;
	}
	
	/**
	 * Fetches the parent category of the provided category.
	 * 
	 * @param categoryId The category id.
	 * @return The parent category or null no matches are found.
	 * @throws SQLException If an exception occurs.
	 */
	public final CategoryItem findParentCategory(Integer categoryId) throws SQLException {
		CategoriesImpl categoriesImpl = getCategories();
		CategoryItem category = null;
		categoriesImpl.categoryBySubcategory.setInt(1, categoryId);
		ResultSet set = categoriesImpl.categoryBySubcategory.executeQuery();
		if (set.next())
			category = CategoriesImpl.mapCategory(set);
		set.close();
		return category;
	}
	
	/**
	 * Wrapper that commits and releases, returning null on error or when there is no parent.
	 */
	public final CategoryItem findParentCategorySafe(Integer categoryId)
	{
		CategoryItem category = null;
		
		try
		{
			category = findParentCategory(categoryId);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}

		return category;
	}
	
	/**
	 * Implements VectorSource - returns the categories of parent 1 as name/id pairs.
	 */
	/**
	 * Implements ConfigStore - the order types printers are assigned to are the categories of
	 * parent 1.
	 */
	@Override
	public final Vector getOrderTypes()
	{
		return getItems();
	}

	@Override
	public final Vector<KeyValuePair> getItems()
	{
		Vector<KeyValuePair> categories = new Vector<KeyValuePair>();
		
		// Parent id 1 is hard-coded as the root whose children are offered as name/id pairs.
		for (CategoryItem category : loadCategories(1))
		{
			categories.add(new KeyValuePair(category.name, category.id));
		}
		
		return categories;
	}
	
	/**
	 * Retrieves the next {@link Product} id.
	 * 
	 * @return The next product id.
	 * @throws SQLException If an exception occurs.
	 */
	public final int getNextId() throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		// Derived as max product cod + 1, for example 41 when the highest cod is 40. This is not
		// reserved, so two callers can get the same value before either inserts.
		return categoriesImpl.maxProductCod() + 1;
	}

	public final int getNextIdSafe() {
		// -1 means the query failed.
		int productId = -1;
		
		try
		{
			productId = getNextId();
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return productId;
	}
	
	/**
	 * Loads a product name.
	 * 
	 * @param productId Product id.
	 * @return Product name or null if no matches occur or in case of exceptions.
	 */
	public final String getProductName(Integer productId)
	{
		String productName = null;
		
		try
		{
			Product product = loadProduct(productId);
			if (product != null)
				productName = product.getName();
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return productName;
	}
	
	/**
	 * The products of a subcategory.
	 */
	public final Vector<Product> getProducts(ColoredItem subcategory)
	{
		return getProductsInSubCategory(subcategory);
	}

	/**
	 * Retrieves products that match a category and subcategory.
	 * 
	 * @param categoryId Category ID.
	 * @param subcategoryId Subcategory ID.
	 * @return All products matching the criteria or empty vector if an error occurs.
	 */
	public final Vector<Product> getProducts(int categoryId, int subcategoryId)
	{
		Vector<Product> products = new Vector<Product>();
		
		try
		{
			products = queryProducts(categoryId, subcategoryId);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return products;
	}
	
	/**
	 * Queries products of a category and subcategory.
	 * 
	 * @param categoryId The category ID.
	 * @param subcategoryId The subcategory ID.
	 * @return The products queried.
	 * @throws SQLException If an exception occurs.
	 */
	public final Vector<Product> queryProducts(int categoryId, int subcategoryId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findProductsByStatus(categoryId, subcategoryId);
	}
	
	/**
	 * Returns the power search products, loading them if needed.
	 * 
	 * @return PowerSearch elements representing products.
	 */
	public final Vector<PowerSearchProduct> getPowerSearchProducts()
	{
		return refreshPowerSearchProducts(false);
	}
	
	/**
	 * Updates a product in the power search cache.
	 * 
	 * @param id Product id.
	 * @param barcodes Product barcodes.
	 */
	public final void updatePowerSearchProduct(int id, Vector<String> barcodes) 
	{
		Product product = getCachedProductSafe(id);
		// Only status 1 products stay searchable. Any other status, or a missing product, drops
		// the id from the cache.
		if (product != null && product.getStatus() == 1)
		{
			PowerSearchProduct pProduct = new PowerSearchProduct(product, barcodes);
			
			powerSearchCache.put(product.getId(), pProduct);
		}
		else
			powerSearchCache.remove(id);
		
		notifyListeners(2);
	}
	
	/**
	 * Refreshes the power search cache.
	 * 
	 * @param forceRefresh Whether or not to force reloading the products.
	 * @return A vector of {@link PowerSearchProduct}s containing barcodes related to the products.
	 */
	public final Vector<PowerSearchProduct> refreshPowerSearchProducts(boolean forceRefresh)
	{
		// An empty entries list also triggers a reload, so an empty product table is queried again
		// on every call.
		if ((entries.size() == 0) || forceRefresh)
		{
			loadProducts();
			needsRefresh = true;
		}
		
		if (needsRefresh)
		{
			powerSearchCache.clear();
			Hashtable<Integer,Vector<String>> barcodes = getBarcodesByProduct();
			for (int i = 0; i < entries.size(); i ++)
			{
				ProductValue pv = entries.elementAt(i);
				Vector<String> pbarcodes = barcodes.get(pv.product.getId());
				// Products with no barcodes are included only when allowProductsWithoutBarcodes is
				// set; otherwise they never enter the cache.
				if (((pbarcodes == null) || (pbarcodes.size() == 0)) && AppSettings3.getInstance().allowProductsWithoutBarcodes)
					pbarcodes = new Vector<String>();
				
				if (pbarcodes != null)
				{
					PowerSearchProduct pProduct = new PowerSearchProduct(pv.product, pbarcodes);
					powerSearchCache.put(pv.product.getId(), pProduct);
				}
			}
			
			// The cache is cleared before the rebuild, so entries gone from entries are dropped.
			needsRefresh = false;
		}
		
		// Returns a copy, so callers can change it without touching the cache. The order follows
		// the Hashtable, not entries.
		return new Vector<PowerSearchProduct>(powerSearchCache.values());
	}
	
	/**
	 * Loads all products of subcategory 1 into the internal caches and sorts them.
	 */
	private void loadProducts()
	{
		entries.clear();
		entriesById.clear();
		
		try
		{
			Vector<Product> products = queryProducts(-1, 1);
			for (int i = 0; i < products.size(); i ++)
			{
				Product product = products.elementAt(i);
				ProductValue pv = new ProductValue();
				pv.product = product;
				
				entries.add(pv);
				entriesById.put(product.getId(), pv);
				
				productCache.put(product.getId(), product);
			}
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		// Sorted after the connection has been released.
		Collections.sort(entries, new CaseInsensitiveComparator());
	}

	/**
	 * The same flag is written to parameters 3 and 4. The statement is assumed to set both from
	 * one value.
	 */
	public final void setProductSyncFlags(int productId, boolean newProductInfo) throws SQLException
	{
		ClDaoImpl clDaoImpl = getClDao();
		clDaoImpl.syncTriggerStatement.setInt(1, productId);
		clDaoImpl.syncTriggerStatement.setString(2, SYNC_DATA_TYPE.PRODUCT.name());
		clDaoImpl.syncTriggerStatement.setBoolean(3, newProductInfo);
		clDaoImpl.syncTriggerStatement.setBoolean(4, newProductInfo);
		clDaoImpl.syncTriggerStatement.execute();
	}
	
	public final void addProductEntry(int productId, double price)
	{
		try
		{
			insertProductEntry(productId, price);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
	}
	
	/**
	 * Throws a NullPointerException when the product id does not exist, because getCachedProduct
	 * returns null. Adding a product already in entries creates a duplicate in entries, while
	 * entriesById keeps only the last one.
	 */
	public final void insertProductEntry(int productId, double price) throws SQLException
	{
		Product product = getCachedProduct(productId);
		
		ProductValue pv = new ProductValue();
		pv.product = product;
		pv.value = price;
		
		entries.add(pv);
		entriesById.put(product.getId(), pv);
		
		Vector<String> barcodes = getBarcodes(productId);
		PowerSearchProduct pProduct = new PowerSearchProduct(product, barcodes);
		powerSearchCache.put(productId, pProduct);
		
		// Marks the product as changed for sync after the caches have been updated.
		setProductSyncFlags(productId, true);
	}
	
	/**
	 * Removes a product from the internal caches.
	 * 
	 * @param productId Product id.
	 */
	public final void removeProductFromCache(int productId)
	{
		// The lambda runs through SqlUtils.executeAction, which is expected to handle commit,
		// release and exceptions for the sync flag write.
		SqlUtils.executeAction(() -> 
		{
			ProductValue pv = entriesById.get(productId);

			// pv may be null when the id is not cached; Vector.remove(null) then simply returns
			// false.
			entries.remove(pv);
			entriesById.remove(productId);

			productCache.remove(productId);
			powerSearchCache.remove(productId);

			setProductSyncFlags(productId, true);
		});
	}
	
	/**
	 * Fetches a product from the database.
	 * 
	 * @param productId Product id.
	 * @return Product or null if no matches are found.
	 * @throws SQLException If an exception occurs.
	 */
	public final Product fetchProduct(int productId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findProductById(productId);
	}

	/**
	 * Fetches a product from the database.
	 * 
	 * @param productId Product id.
	 * @return Product or null if an exception occurs or no matches are found.
	 */
	public final Product getProductSafe(int productId)
	{
		Product product = null;
		
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			product = categoriesImpl.findProductById(productId);
		}
		catch (Exception e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return product;
	}
	
	/**
	 * Loads a product by code.
	 * 
	 * @param productCode The product code.
	 * @return Product or null if no matches occur.
	 * @throws SQLException If an exception occurs.
	 */
	public final Product findProductByCode(String productCode) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findProductByBarcode(productCode);
	}
	
	/**
	 * Fetches a product by sync code.
	 * 
	 * @param cod The product code.
	 * @return Product or null if no matches are found.
	 * @throws SQLException if an exception occurs.
	 */
	public final Product fetchProductByCode(String cod) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findProductBySyncCode(cod);
	}
	
	/**
	 * Fetches a product by sync code.
	 * 
	 * @param cod The product code.
	 * @return Product or null if an exception occurs or no matches are found.
	 */
	public final Product findProductByCodeSafe(String cod)
	{
		Product product = null;
		
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			product = categoriesImpl.findProductBySyncCode(cod);
		}
		catch (Exception e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return product;
	}
	
	/**
	 * Loads a product given its barcode. If nothing is found and the setting is enabled, a leading zero
	 * is stripped and the search is repeated.
	 * 
	 * @param barcode The barcode to look for.
	 * @return Product or null if no matches are found.
	 */
	public final Product findProductByBarcode(String barcode)
	{
		Product product = null;
		
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			product = categoriesImpl.findProductByBarcode(barcode);
			
			// Fallback for scanners that add a leading zero, for example "0590" is retried as
			// "590". Only one zero is stripped.
			if ((product == null) && barcode.startsWith("0") && AppSettings3.getInstance().stripLeadingZeroBarcodes)
			{
				barcode = barcode.substring(1);
				product = getCategories().findProductByBarcode(barcode);
			}
		}
		catch (Exception e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return product;
	}
	
	/**
	 * Finds a product matching the criteria. Only active products are found.
	 *  
	 * @param search The search criteria.
	 * @return First matching product or null if no product is found.
	 */
	public final Product findFirstProduct(String search)
	{
		Product product = null;
	
		try
		{
			product = findFirstProductMatching(search, 1);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return product;
	}
	
	/**
	 * Similar to {@link ProductManager#findFirstProduct(String)} with the status passed in.
	 * 
	 * @param search The search criteria.
	 * @return First matching product or null if no product is found.
	 * @throws SQLException If an exception occurs.
	 */
	public final Product findFirstProductMatching(String search, int status) throws SQLException 
	{
		CategoriesImpl categoriesImpl = getCategories();
		// Only the first result is used; the order is whatever findProductsMatching returns.
		Vector<Product> products = categoriesImpl.findProductsByLabel(search, status);

		if (products.size() > 0)
			return products.get(0);

		return null;
	}
	
	/**
	 * Searches for all active products matching the search term anywhere.
	 * 
	 * @param search Search term.
	 * @return The matches found.
	 */
	public final Vector<Product> searchProducts(String search) {
		try {
			CategoriesImpl categoriesImpl = getCategories();
			// Wraps the term in SQL LIKE wildcards, so "ap" matches "grape". Percent or underscore
			// characters in the search are not escaped.
			return categoriesImpl.findProductsByLabel("%" + search + "%", 1);
		} 
		catch (Exception e) 
		{
			Logger.logException(this, e);
			return new Vector<>();
		} 
		finally 
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
	}
	
	/**
	 * Loads products from a subcategory.
	 * 
	 * @param subcategory The subcategory.
	 * @return The products found or empty vector if an exception occurs.
	 */
	public final Vector<Product> getProductsInSubCategory(ColoredItem subcategory)
	{
		Vector<Product> products = new Vector<Product>();
		
		try
		{
			products = fetchProductsInSubCategory(subcategory);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return products;
	}
	
	/**
	 * Fetches products from a subcategory.
	 * 
	 * @param subcategory The subcategory.
	 * @return The matching products.
	 * @throws SQLException If an exception occurs.
	 */
	public final Vector<Product> fetchProductsInSubCategory(ColoredItem subcategory) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findProductsBySubcategory(subcategory.id);
	}
	
	/**
	 * Loads products in a certain category.
	 * 
	 * @param cod Category.
	 * @return Products in category or empty vector if an exception occurs.
	 */
	public final Vector getProductsInCategory(CategoryItem cod)
	{
		Vector products = new Vector();
		
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			products = categoriesImpl.findProductsByCategory(cod.id);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return products;
	}

	/**
	 * Retrieves a product from the cache, loading it if it is missing.
	 * 
	 * @param productId Product id.
	 * @return Product or null.
	 * @throws SQLException If an exception occurs.
	 */
	public final Product getCachedProduct(Integer productId) throws SQLException
	{
		Product product = (Product) productCache.get(productId);
		if (product != null)
			return product;
		
		Product entry = loadProduct(productId);
		if (entry != null)
			productCache.put(productId, entry);

		return entry;
	}

	public final Product loadProduct(Integer productId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findProductById(productId);
	}
	
	public final Product getCachedProductSafe(Integer productId)
	{
		Product product = null;
		
		try {
			product = getCachedProduct(productId);
		}
		catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return product;
	}
	
	/**
	 * Adds a new product.
	 * 
	 * @param product The product.
	 * @param storeNeeded Category id of the new product.
	 * @param barcodes Product barcodes.
	 * @return The added product id.
	 * @throws SQLException In case an exception occurs.
	 */
	public final int addProduct(Product product, int storeNeeded, Vector<String> barcodes) throws SQLException {
		
		return insertProduct(product.getName(), product.getNumeCasa(), product.getNumeSectie(),
				product.getLiber1(), product.getLiber2(), product.getCod(), storeNeeded, 
				product.isUzIntern(), product.isExportCantar(), product.getPictureFile(),
				product.getCodSync(), barcodes, product.isRequireLot());
	}
	
	/**
	 * Sets product visibility.
	 * 
	 * @param visible Product visibility.
	 * @param ids Product ids to set the property on.
	 * @throws SQLException In case an exception occurs.
	 */
	public final void setProductsVisibility(boolean visible, List<Integer> ids) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.updateProductInternUse.setInt(1, visible ? 1 : 0);
		// Binds the ids as an SQL array of type "int". This needs a driver that supports
		// createArray; the visibility is written as 1 or 0.
		categoriesImpl.updateProductInternUse.setArray(2, categoriesImpl.database.createArrayOf("int", ids.toArray(new Integer[ids.size()])));
		categoriesImpl.updateProductInternUse.execute();
	}
	
	/**
	 * Adds a new product with its barcodes and picture.
	 * 
	 * @param name Product name.
	 * @param name2 Additional name.
	 * @param name3 Another additional name.
	 * @param unit Free field 1.
	 * @param price Free field 2.
	 * @param cod Product cod.
	 * @param categoryId The category the product falls in.
	 * @param internalUse Whether or not this product is for internal use.
	 * @param export If we export this product to the scale.
	 * @param picture The picture path.
	 * @param productCode The sync code.
	 * @param barcodes list with the barcodes.
	 * @param storeNeeded Whether or not this product requires a lot.
	 * @return The newly inserted product id.
	 * @throws SQLException If an exception occurs.
	 */
	public final int insertProduct(String name, String name2, String name3, String unit, String price, int cod, 
			int categoryId, boolean internalUse, boolean export, String picture, String productCode, 
			Vector<String> barcodes, boolean storeNeeded) throws SQLException
	{
		// All steps run in the caller's transaction: the product row, barcodes, picture and flag.
		// A failure in any of them leaves the rest uncommitted.
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.insertProduct(name, name2, name3, unit, price, cod, categoryId, internalUse, export, productCode, storeNeeded);

		PooledConnection connection = database.getConnection();

		// Must be read right after the product insert, before insertBarcode adds rows of its own.
		int productId = connection.lastInsertId();
		
		// An empty barcode list is allowed and inserts none.
		for (String barcode : barcodes)
			insertBarcode(productId, barcode);

		savePictureFile(picture, productId);

		setProductFlag(true, productId);
		
		return productId;
	}

	/**
	 * Loads all barcodes in the database.
	 * 
	 * @return Barcode for product map. The keys are product ids, and the values are vector of barcodes.
	 */
	public final Hashtable<Integer,Vector<String>> getBarcodesByProduct()
	{
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			Hashtable<Integer,Vector<String>> barcodes = new Hashtable<Integer,Vector<String>>();
			ResultSet set = categoriesImpl.allBarcodes.executeQuery();
			while (set.next())
			{
				int productId = set.getInt("id_product");
				String barcode = set.getString("barcode");
				// Groups the rows by product id. Duplicate barcode rows are kept as duplicates.
				Vector<String> productBarcodes = barcodes.get(productId);
				if (productBarcodes == null)
				{
					productBarcodes = new Vector<String>();
					barcodes.put(productId, productBarcodes);
				}
				productBarcodes.add(barcode);
			}
			set.close();
			return barcodes;
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			return new Hashtable<>();
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
	}
	
	public final String getBarcodesText(int productId) throws SQLException
	{
		Vector<String> barcodes = getBarcodes(productId);
		// Duplicates are removed through a Set, so the joined order is not guaranteed.
		Set<String> barcodeSet = barcodes.stream().collect(Collectors.toSet());
		return barcodeSet.stream().collect(Collectors.joining(", "));
	}
	
	/**
	 * Gets barcodes linked to the product.
	 * 
	 * @param productId the product id
	 * @return barcodes as Vector of String objects.
	 * @throws SQLException In case an exception occurs.
	 */
	public final Vector<String> getBarcodes(int productId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findBarcodes(productId);
	}
	
	/**
	 * Gets barcodes linked to the product.
	 * 
	 * @param productId the product id
	 * @return barcodes with the date of the last modification of the row.
	 * @throws SQLException In case an exception occurs.
	 */
	public final Vector<DatedName> getBarcodeRecords(int productId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		Vector<DatedName> records = new Vector<DatedName>();
		categoriesImpl.barcodesByProduct.setInt(1, productId);
		ResultSet set = categoriesImpl.barcodesByProduct.executeQuery();
		while (set.next())
		{
			String barcode = set.getString("barcode");
			DatedName barcodeRecord = new DatedName();
			barcodeRecord.name = barcode;
			barcodeRecord.date = set.getTimestamp("last_updated");
			records.add(barcodeRecord);
		}
		set.close();
		return records;
	}
	
	/**
	 * Gets the barcodes related to a Product.
	 * 
	 * @param productId Product.
	 * @return All product's barcodes.
	 */
	public final Vector<String> getBarcodesSafe(int productId)
	{
		// On error this returns an empty vector, never null.
		Vector<String> barcodes = null;
		
		try
		{
			barcodes = getBarcodes(productId);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			barcodes = new Vector<String>();
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return barcodes;
	}
	
	/**
	 * Joins with ", ", then trims the trailing separator. For ["a","b"] this builds "a, b, ", and
	 * cutting 2 characters gives "a, b".
	 */
	public static String getBarcodesJoined(int productId)
	{
		Vector<String> barcodes = getInstance().getBarcodesSafe(productId);
		String b = "";
		for (String string : barcodes)
			b += string + ", ";
		
		if (b.length() >= 2)
			b = b.substring(0, b.length() - 2);
		
		return b;
	}
	
	public final String getFirstBarcodeSafe(int productId)
	{
		Vector<String> barcodes = getBarcodesSafe(productId);
		String barcode = "";
		
		if (barcodes.size() > 0)
		{
			barcode = barcodes.get(0);
			if (barcode == null)
				barcode = "";
		}
		
		return barcode;
	}
	
	public final String getFirstBarcode(int productId) throws SQLException
	{
		Vector<String> barcodes = getBarcodes(productId);
		String barcode = "";
		
		if (barcodes.size() > 0)
		{
			barcode = barcodes.get(0);
			if (barcode == null)
				barcode = "";
		}
		
		return barcode;
	}
	
	/**
	 * Returns the barcode that is of one of the configured lengths for this product.
	 * 
	 * @param productId Product id.
	 * @return Barcode in required length or empty string if nothing could be found.
	 */
	public final String getBarcodeMatchingLength(int productId) {
		String availableLengths = AppSettings3.getInstance().barcodeLengths;
		// barcodeLengths must be a non-null comma list of integers such as "8,13".
		String[] lengths = availableLengths.split(",");
	
		Vector<String> barcodes = getBarcodesSafe(productId);

		return findBarcodeOfLength(lengths, barcodes);
	}
	
	/**
	 * Returns the first barcode in list order whose length is one of the configured ones, for
	 * example lengths "8,13" with "12345678" gives that barcode. A non-numeric length throws
	 * NumberFormatException.
	 */
	public static String findBarcodeOfLength(String[] lengths, Vector<String> barcodes) {
		if (barcodes.size() > 0) {
			for (String barcode : barcodes)
			for (int i = 0; i < lengths.length; i++)
				if (barcode.length() == Integer.parseInt(lengths[i]))
					return barcode;
		}

		return "";
	}
	
	/**
	 * Inserts a barcode and commits.
	 * 
	 * @param productId Product id.
	 * @param barcode The barcode to insert.
	 */
	public final void addBarcodeSafe(int productId, String barcode)
	{
		try
		{
			insertBarcode(productId, barcode);
			database.commitConnection();
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e2)
			{
				Logger.logException(this, e);
			}
		}
		finally
		{
			database.releaseConnection();
		}
	}
	
	/**
	 * Inserts a barcode.
	 * 
	 * @param productId Product id.
	 * @param barcode The barcode to insert.
	 * @throws SQLException In case an exception occurs.
	 */
	public final void insertBarcode(int productId, String barcode) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.addBarcode(productId, barcode);
	}
	
	/**
	 * Deletes barcodes of a product.
	 * 
	 * @throws SQLException If an exception occurs.
	 */
	public final void deleteBarcodes(int productId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.deleteBarcodesByProduct.setInt(1, productId);
		categoriesImpl.deleteBarcodesByProduct.execute();
	}
	
	/**
	 * Replaces barcodes of a product.
	 * 
	 * @param productId The product id.
	 * @param barcodes The new list of barcodes.
	 * @throws SQLException In case an exception occurs.
	 */
	public final void replaceBarcodes(int productId, List<String> barcodes) throws SQLException
	{
		// Runs delete and insert in the caller's transaction, so a rollback restores the old
		// barcodes.
		deleteBarcodes(productId);
		for (String barcode : barcodes)
			insertBarcode(productId, barcode);
	}
	
	/**
	 * Inserts the barcode if the product does not have it yet.
	 * 
	 * @param productId Product id.
	 * @param barcode Barcode.
	 * @return True if the barcode has been inserted.
	 */
	public final boolean addBarcodeIfAbsent(int productId, String barcode) throws SQLException
	{
		Vector<String> barcodes = getBarcodes(productId);
		
		boolean exists = false;
		
		// Exact, case-sensitive comparison. A null barcode stored in the database would throw
		// here.
		for (String string : barcodes)
			if (string.equals(barcode))
			{
				exists = true;
				break;
			}
		
		if (!exists)
		{
			insertBarcode(productId, barcode);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Empty or invalid paths are ignored. A missing file is only logged and leaves the product
	 * without a picture.
	 */
	private void savePictureFile(String picPath, int product) throws SQLException
	{
		if (Validators.correctString(picPath))
		{
			// The size is truncated to int; files of 2 GiB or more would give a wrong size.
			int fileSize = (int) new File(picPath).length();
			try
			{
				FileInputStream image = new FileInputStream(picPath);
				int fileId = DocumentGenerator.getInstance().saveStream(picPath, "", picPath, "", image, fileSize);

				CategoriesImpl categoriesImpl = getCategories();
				categoriesImpl.replaceProductPicture(product, fileId);
			}
			catch (FileNotFoundException e)
			{
				Logger.logException(this, e);
			}
		}
	}
	
	/**
	 * Saves a product with its attributes and picture.
	 * 
	 * @param product The product to save.
	 * @param attributes The product attributes.
	 * @throws SQLException If an exception occurs.
	 */
	public final void saveProductWithAttributes(Product product, Vector attributes) throws SQLException
	{
		insertProductRecord(product);
		replaceAttributes(product.getId(), attributes);
		savePictureFile(product.getPictureFile(), product.getId());
		
		setProductFlag(true, product.getId());
	}
	
	/**
	 * Checks if a product is visible for a given product role.
	 * 
	 * @param productId Product id.
	 * @param productRole Product role to use.
	 * @return Visibility.
	 */
	public final boolean isRoleVisible(int productId, ProductRole productRole)
	{
		// Check the cache first, then load the roles from the product's attributes.
		Map<ProductRole, Boolean> cachedFieldsMap = roleVisibilityCache.get(productId);
		if (cachedFieldsMap != null)
		{
			Boolean visible = cachedFieldsMap.get(productRole);
			if (visible != null)
				return visible;
		}
		
		cachedFieldsMap = loadRoleVisibility(productId);
		// Replaces the whole cached map for this product, including entries loaded earlier.
		roleVisibilityCache.put(productId, cachedFieldsMap);
		Boolean visible = cachedFieldsMap.get(productRole);
		if (visible != null)
			return visible;
		
		// A role not listed in the attribute counts as hidden.
		return false;
	}
	
	/**
	 * Filters out products that are not visible for the product role.
	 * 
	 * @param products The products to be filtered.
	 * @param productRole The role.
	 * @return The filtered products.
	 */
	/**
	 * The ids of the subcategories that share categoryId's parent category (categoryId included);
	 * empty when the parent is unknown or cannot be read.
	 */
	public final Vector<Integer> getRelatedCategories(int categoryId)
	{
		Vector<Integer> ids = new Vector<Integer>();
		try {
			CategoryItem parent = findParentCategory(Integer.valueOf(categoryId));
			if (parent != null) {
				for (ColoredItem sub : getSubCategories(parent.id.intValue())) {
					ids.add(Integer.valueOf(sub.id));
				}
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		return ids;
	}

	public final Vector<Product> filterByRole(Vector<Product> products, ProductRole productRole)
	{
		Vector<Product> filteredProducts = new Vector<Product>();
		
		for (Product entry : products)
		{
			boolean visible = isRoleVisible(entry.getId(), productRole);
			if (visible)
				filteredProducts.add(entry);
			else
				System.out.println("Filter down product " + entry);
		}
		
		return filteredProducts;
	}
	
	private Map<ProductRole, Boolean> loadRoleVisibility(int productId)
	{
		try {
			return parseRoleVisibility(productId);
		}
		catch (SQLException e) {
			Logger.logException(this, e);
			return new Hashtable<>();
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
	}
	
	/**
	 * This method parses the "Afisat la" attribute.
	 * 
	 * @param productId Product id.
	 * @return A map with role visibilities.
	 * @throws SQLException In case an exception occurs.
	 */
	public final Map<ProductRole, Boolean> parseRoleVisibility(int productId) throws SQLException
	{
		Hashtable<String,String> attributes = getAttributesByName(productId);
		
		Map<ProductRole, Boolean> cachedRoles = Collections.synchronizedMap(new LinkedHashMap<>());
		
		String[] availableRoles;
		
		// When the attribute is missing, all roles are used.
		String afisat = attributes.get("Afisat la");
		if (Validators.correctString(afisat))
			availableRoles = afisat.split(",");
		else
		{
			ProductRole[] allRoles = ProductRole.values();
			availableRoles = new String[allRoles.length];
			for (int i = 0; i < allRoles.length; i ++)
				availableRoles[i] = allRoles[i].name();
		}

		for (int i = 0; i < availableRoles.length; i++)
		{
			String[] tokens = availableRoles[i].split("=");

			// Set a default value as false and make sure it is overwritten.
			boolean visible = false;

			String productRole = availableRoles[i];

			// A bare role name with no "=" means visible.
			if (tokens.length == 1)
				visible = true;
			else if (tokens.length == 2)
			{
				String value = tokens[1];
				
				productRole = tokens[0];
				if (Validators.correctBoolean(value))
					visible = Boolean.parseBoolean(value);
				else
					Logger.logWarning(this, "Incorrect values for product attribute Afisat la for product " + productId+ ". Using false ");
			}
			else
				Logger.logWarning(this, "Incorrect values for product attribute Afisat la for product " + productId+ ". Using false ");
			
			try {
				// valueOf is case-sensitive and does not trim, so " A" with a space is rejected
				// and the role is left out of the map.
				cachedRoles.put(ProductRole.valueOf(productRole), visible);
			}
			catch (IllegalArgumentException e) {
				Logger.logException(this, e);
				Logger.logWarning(this, "Incorrect KEY for product attribute Afisat la for product " + productId+ ". This will trigger a performance penalty ");
			}
		}
		
		return cachedRoles;
	}
	
	/**
	 * Resets and inserts a batch of attributes for a product id.
	 * 
	 * @param productId Product id.
	 * @param attributes Attributes.
	 * @throws SQLException In case an exception occurs.
	 */
	public final void replaceAttributes(int productId, Vector<ProductInfo> attributes) throws SQLException {
		// rewriteAttributes deletes again itself; the delete here is redundant but harmless inside
		// the same transaction.
		deleteAttributes(productId);
		rewriteAttributes(productId, attributes);
		
		// expire cache
		roleVisibilityCache.remove(productId);
	}
	
	private void deleteAttributes(int productId) throws SQLException {
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.deleteProductAttributes(productId);
		
		// always expire cache
		roleVisibilityCache.remove(productId);
	}
	
	/**
	 * Sets a product flag.
	 * 
	 * @param value The new value for the flag.
	 * @param productId Product id.
	 * @throws SQLException In case an exception occurs.
	 */
	public final void setProductFlag(boolean value, int productId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.updatePrinted(value, productId);
	}
	
	public final void setProductFlagSafe(boolean value, int productId) {
		try
		{
			setProductFlag(value, productId);
			database.commitConnection();
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e2)
			{
				Logger.logException(this, e2);
			}
		}
		finally
		{
			database.releaseConnection();
		}
	}
	
	/**
	 * Saves and commits first, then rebuilds the cache entry. removeProductFromCache sets sync
	 * flags through its own action, and addProductEntry commits and releases a connection of its
	 * own.
	 */
	public final void addProductAndPictureFlags(Product product, double price, Vector attributes)
	{
		try
		{
			saveProductWithAttributes(product, attributes);
			database.commitConnection();
			
			notifyListeners(2);
			// Object event 100 announces the saved product.
			notifyObjectListeners(100, product);
			
			removeProductFromCache(product.getId());
			addProductEntry(product.getId(), price);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e1)
			{
				Logger.logException(this, e1);
			}
		}
		finally
		{
			database.releaseConnection();
		}
	}
	
	public final void saveProductWithWeight(Product product, double price, Vector attributes)
	{
		addProductAndPictureFlags(product, price, attributes);
	}
	
	/**
	 * Saves barcodes for a product.
	 * 
	 * @param productId Product id.
	 * @param barcodes Product barcodes.
	 */
	public final void replaceBarcodesSafe(int productId, Vector<String> barcodes)
	{
		try
		{
			deleteBarcodes(productId);
			for (String barcode : barcodes)
				insertBarcode(productId, barcode);
			
			database.commitConnection();
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e1)
			{
				Logger.logException(this, e);
			}
		}
		finally
		{
			database.releaseConnection();
		}
	}
	
	/**
	 * Saves a product and its picture, if it has one.
	 * 
	 * @param product The product to save.
	 * @throws SQLException In case an exception occurs.
	 */
	public final void saveProductAndPicture(Product product) throws SQLException
	{
		insertProductRecord(product);
		
		if (Validators.correctString(product.getPictureFile()))
			savePictureFile(product.getPictureFile(), product.getId());
		
		setProductFlag(true, product.getId());
	}
	
	/**
	 * Despite the name, this updates an existing product row through updateProduct.
	 */
	public final void insertProductRecord(Product product)
			throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.updateProduct(product);
	}

	/**
	 * Deletes a product by id.
	 * 
	 * @param product The product to delete by id.
	 * @throws SQLException In case an exception occurs.
	 */
	public final void deleteProduct(Product product) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		categoriesImpl.deactivateProduct.setInt(1, product.getId());
		categoriesImpl.deactivateProduct.execute();
	}
	
	/**
	 * Retrieves the cantar order of a product.
	 * 
	 * @param productId
	 * @return The cantar order or -1 if not defined.
	 * @throws SQLException On exceptions.
	 */
	public final int getCantarOrder(int productId) throws SQLException
	{
		// Returns -1 when the product has no row.
		CategoriesImpl categoriesImpl = getCategories();
		int order = -1;
		categoriesImpl.cantarOrderByProduct.setInt(1, productId);
		ResultSet set = categoriesImpl.cantarOrderByProduct.executeQuery();
		if (set.next())
			order = set.getInt("cantar_order");
		set.close();
		return order;
	}
	
	/**
	 * Retrieves all products in the database.
	 * 
	 * @return Products in the database.
	 */
	/**
	 * The products in the given status (-1: any); exceptInternUse other than -1 leaves out the
	 * products for internal use. Empty on a database error.
	 */
	public final Vector<Product> getAllProducts(int exceptInternUse, int status)
	{
		try
		{
			return getCategories().findProductsByStatus(exceptInternUse, status);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			return new Vector<Product>();
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			database.releaseConnection();
		}
	}

	public final Vector<Product> getAllProducts()
	{
		Vector<Product> products = new Vector<Product>();
		
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			return categoriesImpl.findProductsByStatus(-1, -1);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}

			database.releaseConnection();
		}
		
		return products;
	}
	
	/**
	 * Checks whether or not a product will be exported to the scale.
	 * 
	 * @param productId The product id.
	 * @return Whether or not the product will be exported.
	 */
	public final boolean isCantarExport(int productId)
	{
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			boolean export = false;
			categoriesImpl.cantarExportStatement.setInt(1, productId);
			ResultSet set = categoriesImpl.cantarExportStatement.executeQuery();
			if (set.next())
				export = set.getInt(1) == 1;
			set.close();
			return export;
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}

			database.releaseConnection();
		}
		
		return false;
	}
	
	/**
	 * Imports a barcode file.
	 * 
	 * @param path Barcode file.
	 * @return True if the file has been imported.
	 */
	public final boolean importBarcodeFile(String path)
	{
		ConnectionPool connectionPool = null;
		
		try
		{
			LineNumberReader br = new LineNumberReader(new FileReader(path));
			connectionPool = ConnectionPool.peekInstance();
	        Connection conn = connectionPool.getConnection().connection;
			String line = br.readLine();
	        while (line != null)
	        {
	        	Vector tokens = StringUtils.splitByDelimiters(line, '|', ' ');
	        	String code = (String) tokens.get(0);
	        	String barcode = (String) tokens.get(1);
	        	if (Validators.correctInteger(code) && Validators.correctString(barcode))
	        	{
	        		// code has already passed correctInteger, which is the only guard for
	        		// concatenating it into the SQL.
	        		PreparedStatement statement = conn.prepareStatement("update products set cod_bare = ? where cod = " + code);
	        		statement.setString(1, barcode);
	        		statement.executeUpdate();
	        		statement.close();
	        	}
	        	
	        	line = br.readLine();
	        }
	        
	        // Commits once at the end, so the file is applied all-or-nothing.
	        conn.commit();
		}
		catch (Exception e)
		{
			Logger.logException(this, e);
		
			try
			{
				if (connectionPool != null)
					connectionPool.rollbackConnection();
			}
			catch (SQLException e1)
			{
				Logger.logException(this, e1);
			}
			
			return false;
		}
		finally
		{
			if (connectionPool != null)
				connectionPool.releaseConnection();
		}
		return true;
	}
	
	/**
	 * Returns the product attributes, or all attributes if the product has none.
	 * 
	 * @param productId Product id.
	 * @return Attributes or an empty vector in case of exceptions.
	 */
	public final Vector<ProductInfo> getAttributes(int productId)
	{
		try
		{
			// Ids of 0 or less, and products without attributes, fall through to the full
			// attribute list.
			if (productId > 0)
			{
				CategoriesImpl categoriesImpl = getCategories();
				Vector<ProductInfo> attributes = categoriesImpl.productAttributes(productId);
				if (attributes.size() > 0)
				{					
					return attributes;
				}
			}
			
			// These rows describe every attribute. Callers such as setAttribute then write all of
			// them to the product.
			CategoriesImpl categoriesImpl = getCategories();
			Vector<ProductInfo> allAttributes = new Vector<ProductInfo>();
			ResultSet set = categoriesImpl.productAttributes.executeQuery();
			while (set.next())
				allAttributes.add(CategoriesImpl.mapAttribute(set));
			set.close();
			return allAttributes;
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return new Vector<ProductInfo>();
	}
	
	/**
	 * Returns actual product attributes in a Hashtable of attribute name to value.
	 * 
	 * @param productId Product id.
	 * @return Product's attributes.
	 */
	public final Hashtable<String,String> getAttributeMap(int productId)
	{
		try
		{
			return getAttributesByName(productId);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			return new Hashtable<String,String>();
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
	}
	
	/**
	 * Adds or replaces an attribute value.
	 * 
	 * @param productId Product to work on.
	 * @param attributeName Attribute name.
	 * @param attributeValue Attribute value.
	 * @throws SQLException If an exception occurs.
	 */
	public final void setAttribute(int productId, String attributeName, String attributeValue) throws SQLException
	{
		Vector<ProductInfo> attributes = getAttributes(productId);
		
		// after setting the new value, replace all the attributes we have
		boolean found = false;
		// Here description holds the attribute name and name holds the value. Every match,
		// case-insensitive, is overwritten.
		for (ProductInfo attribute : attributes)
			if (attribute.description.equalsIgnoreCase(attributeName))
			{
				attribute.name = attributeValue;
				found = true;
			}
		
		if (!found)
		{
			// Returns null for an unknown attribute name, which makes the next line throw a
			// NullPointerException.
			ProductInfo attribute = getAttributeByName(attributeName);
			attribute.name = attributeValue;
			attributes.add(attribute);
		}
		
		replaceAttributes(productId, attributes);
	}
	
	/**
	 * Returns product attributes in a Hashtable keyed by attribute name.
	 * 
	 * @param productId Product id.
	 * @return Product's map of attribute names to attribute values.
	 * @throws SQLException In case an exception occurs.
	 */
	public final Hashtable<String,String> getAttributesByName(int productId) throws SQLException
	{
		Hashtable<String,String> attributes = new Hashtable<String,String>();
		
		CategoriesImpl categoriesImpl = getCategories();
		Vector<ProductInfo> productAttributes =	categoriesImpl.productAttributes(productId);
		
		for (int i = 0; i < productAttributes.size(); i ++)
		{
			ProductInfo attribute = productAttributes.get(i);
			String attributeValue = attribute.name;
			// When descriptions repeat, the last value wins.
			attributes.put(attribute.description, attributeValue);
		}
		
		return attributes;
	}
	
	/**
	 * Returns product attributes in a Hashtable keyed by attribute code.
	 * 
	 * @param productId Product id.
	 * @return Product's map of attribute codes to attribute values.
	 * @throws SQLException In case an exception occurs.
	 */
	public final Hashtable<String,String> getAttributesByCode(int productId) throws SQLException
	{
		Hashtable<String,String> attributes = new Hashtable<String,String>();
		CategoriesImpl categoriesImpl = getCategories();
		Vector<ProductInfo> productAttributes = categoriesImpl.productAttributes(productId);
		for (int i = 0; i < productAttributes.size(); i ++)
		{
			ProductInfo attribute = productAttributes.get(i);
			attributes.put(attribute.code, attribute.name);
		}
		
		return attributes;
	}
	
	/**
	 * Deletes the attributes of a product and inserts the given ones.
	 * 
	 * @param productId The product id.
	 * @param attrs The attributes to add.
	 * @throws SQLException In case an exception occurs.
	 */
	@SuppressWarnings("unchecked")
	public final void rewriteAttributes(int productId, Vector<ProductInfo> attrs) throws SQLException
	{
		deleteAttributes(productId);
		
		for (int i = 0; i < attrs.size(); i ++)
		{
			ProductInfo attr = attrs.elementAt(i);

			CategoriesImpl categoriesImpl = getCategories();
			categoriesImpl.addProductAttribute(productId, attr.id, attr.name);
		}
		
		// always expire cache
		roleVisibilityCache.remove(productId);
	}
	
	/**
	 * Retrieves a product attribute with the given attribute name.
	 * 
	 * @param attributeName Attribute name.
	 * @return The product attribute row, if it exists.
	 */
	public final ProductInfo getAttributeByName(String attributeName) {
		try {
			CategoriesImpl categoriesImpl = getCategories();
			ProductInfo attribute = null;
			categoriesImpl.productAttributesByLabel.setString(1, attributeName);
			ResultSet set = categoriesImpl.productAttributesByLabel.executeQuery();
			// When several attributes share a name, the last row wins.
			while (set.next())
				attribute = CategoriesImpl.mapAttribute(set);
			set.close();
			return attribute;
		}
		catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
	}
	
	/**
	 * Gets the image of a product.
	 * 
	 * @param productId Product id.
	 * @param filePath Path where the image should be saved.
	 * @param width Desired image width in case it should be resized.
	 * @return Product IconEntry containing the image or the nobody icon.
	 */
	public final IconEntry getProductImage(int productId, String filePath, int width)
	{
		IconEntry productIcon = loadProductImage(productId, filePath);
		
		// A width of 0 or less keeps the original size. If loadProductImage returned an entry
		// without a usable icon, this throws.
		if (width > 0)
			productIcon.icon = AppUtils.scaleImageIcon(productIcon.icon.getImage(), UiUtils.mainFrame, width);
		
		return productIcon;
	}
	
	private IconEntry loadProductImage(int productId, String picturesDir)
	{
		IconEntry icon = new IconEntry();
		ImageIcon productIcon = null;
		
		try
		{
			// -1 means no product, and the placeholder icon is used.
			if (productId != -1)
			{
				int fileId = -1;
				
				try
				{
					CategoriesImpl categoriesImpl = getCategories();
					int pictureId = -1;
					categoriesImpl.picturesByProduct.setInt(1, productId);
					ResultSet set = categoriesImpl.picturesByProduct.executeQuery();
					if (set.next())
						pictureId = set.getInt("id_file");
					set.close();
					fileId = pictureId;
				}
				catch (SQLException e)
				{
					Logger.logException(this, e);
				}
				finally
				{
					try
					{
						database.commitConnection();
					}
					catch (SQLException e) {
						Logger.logException(this, e);
					}
					
					database.releaseConnection();
				}
				
				if (fileId != -1)
				{
					// The file is extracted to picturesDir as Product_<productId>_<fileId>.jpg,
					// for example Product_7_15.jpg, and then loaded from disk.
					String imagePath = picturesDir + File.separator + "Product_" + productId + "_" + fileId + ".jpg";
					DocumentGenerator.getInstance().storeFile(new File(imagePath), fileId);
					productIcon = AppUtils.loadAbsoluteIcon(imagePath);
					icon.label = imagePath;
				}
			}
		}
		catch (Exception e)
		{
			Logger.logException(this, e);
			// A fresh entry is used here, so the placeholder icon is set below on this path.
			icon = new IconEntry();
		}
		
		if (productIcon == null) {
			productIcon = AppUtils.loadResourceIcon("nobody.gif");
		}
		
		icon.icon = productIcon;
		
		return icon;
	}
	
	/**
	 * Clears the flag on every product in one transaction.
	 */
	public final void setProductFlags(Set<Integer> products) 
	{
		try
		{
			for (Integer productId : products)
			{
				setProductFlag(false, productId);
			}
			
			database.commitConnection();
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e1)
			{
				Logger.logException(this, e1);
			}
		}
		finally
		{
			database.releaseConnection();
		}
	}
	
	/**
	 * Returns the products linked to another product.
	 * 
	 * @param referenceProduct Reference product.
	 * @return The linked products or empty Vector if an error occurs.
	 */
	public final Vector<Product> getLinkedProducts(Product referenceProduct) {
		Vector<Product> products = new Vector<Product>();
		
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			Vector<Integer> productsListIds = categoriesImpl.findRelatedProductIds(referenceProduct.getId());
			
			for (Integer productsListId : productsListIds)
			{
				Product p = getCachedProduct(productsListId);
				products.add(p);
			}
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return products;
	}
	
	/**
	 * Returns the products related to another product.
	 * 
	 * @param referenceProduct Reference product.
	 * @return The related products or empty Vector if an error occurs.
	 */
	public final Vector<Product> getLinkedProductsSafe(Product referenceProduct)
	{
		Vector<Product> products = new Vector<>();
		
		try
		{
			products = fetchLinkedProducts(referenceProduct);
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
		}
		finally
		{
			try
			{
				database.commitConnection();
			}
			catch (SQLException e)
			{
				Logger.logException(this, e);
			}
			
			database.releaseConnection();
		}
		
		return products;
	}
	
	/**
	 * Returns the products related to another product.
	 * 
	 * @param referenceProduct Reference product.
	 * @return The related products.
	 * @throws SQLException In case an exception occurs.
	 */
	public final Vector<Product> fetchLinkedProducts(Product referenceProduct) throws SQLException 
	{
		return getProductsForId(referenceProduct.getId());
	}
	
	public final Vector<Product> getProductsForId(int productId) throws SQLException 
	{
		Map<Integer, Vector<Integer>> groupMap = fetchRelatedIds(StringUtils.toList(new Integer[] { productId }));
		// Throws a NullPointerException when the map holds no entry for productId. Ids whose
		// product is missing are skipped.
		Vector<Integer> particularProductsIds = groupMap.get(productId);

		Vector<Product> products = new Vector<>();
		for (Integer particularProduct : particularProductsIds) {
			Product p = getCachedProduct(particularProduct);
			if (p != null)
				products.add(p);
		}

		return products;
	}
	
	/**
	 * Retrieves the ids of the products related to each of the passed product ids.
	 * 
	 * @param productIds Ids of the products to compute relationships.
	 * @return Ids of related products keyed by the passed ids.
	 * @throws SQLException In case an exception occurs.
	 */
	public final Map<Integer, Vector<Integer>> fetchRelatedIds(List<Integer> productIds) throws SQLException
	{	
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findWarrantyMap(productIds);
	}
	
	public final void setLinkedOrder(int productId, int order)
	{
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			categoriesImpl.insertWarrantyProduct.setInt(1, productId);
			categoriesImpl.insertWarrantyProduct.setInt(2, order);
			categoriesImpl.insertWarrantyProduct.execute();
			
			database.commitConnection();
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e1)
			{
				Logger.logException(this, e);
			}
		}
		finally
		{
			database.releaseConnection();
		}
	}
	
	public final void setLinkedRank(int productId, int rank)
	{
		try
		{
			CategoriesImpl categoriesImpl = getCategories();
			categoriesImpl.deleteWarrantyProduct.setInt(1, productId);
			categoriesImpl.deleteWarrantyProduct.setInt(2, rank);
			categoriesImpl.deleteWarrantyProduct.execute();
			
			database.commitConnection();
		}
		catch (SQLException e)
		{
			Logger.logException(this, e);
			
			try
			{
				database.rollbackConnection();
			}
			catch (SQLException e1)
			{
				Logger.logException(this, e);
			}
		}
		finally
		{
			database.releaseConnection();
		}
	}
	
	/**
	 * Splits the passed string into words and looks each one up as a barcode.
	 * 
	 * @param rawInput Raw string to pull apart.
	 * @return The first product found or null.
	 */
	public final Product findFirstProductByWords(String rawInput) {
		try {
			String[] words = rawInput.split(" ");
			for (String word : words) {
				Product product = getCategories().findProductByBarcode(word);
				if (product != null)
					return product;
			}
		} catch (Exception e) {
			Logger.logException(this, e);
		} finally {
			try {
				database.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}

			database.releaseConnection();
		}

		return null;
	}
	
	/**
	 * Returns the currency for the subcategory with that id.
	 * 
	 * @param categoryId the subcategory to look for.
	 * @return Currency id, or -1 if no row has been matched.
	 * @throws SQLException Thrown in case an exception occurs.
	 */
	public final Integer getCurrencyId(int categoryId) throws SQLException
	{
		CategoriesImpl categoriesImpl = getCategories();
		Integer currencyId = -1;
		// The int id is concatenated directly into the SQL. The result set is not closed here.
		ResultSet set = SqlUtils.executeQuery("select id_valuta from subcategories where id = " + categoryId, categoriesImpl.database);
		if (set.next())
			currencyId = set.getInt("id_valuta");
		return currencyId;
	}
	
	/**
	 * Finds a product with matching name and price. If only one product matches the name, it is returned
	 * regardless of its price.
	 * 
	 * @param name Name to look for.
	 * @param price Price to look for.
	 * @return The product or null if nothing matches.
	 * @throws SQLException If an exception occurs.
	 */
	public final Product findProductByNameAndPrice(String name, Double price) throws SQLException {
		CategoriesImpl categoriesImpl = getCategories();
		Hashtable<Product, Double> prices = new Hashtable<Product, Double>();
		categoriesImpl.productWithPriceByLabel.setString(1, name);
		categoriesImpl.productWithPriceByLabel.setInt(2, -1);
		categoriesImpl.productWithPriceByLabel.setInt(3, -1);
		ResultSet set = categoriesImpl.productWithPriceByLabel.executeQuery();
		while (set.next())
			prices.put(CategoriesImpl.mapProduct(set), set.getDouble("sell_price"));
		
		if (prices.size() > 0)
		{
			if (prices.size() == 1)
			{
				Iterator<Product> iterator = prices.keySet().iterator();
				if (iterator.hasNext())
					return iterator.next();
			}
			else
			{
				for (Product product : prices.keySet())
				{
					Double productPrice = prices.get(product);
					if (StringUtils.isZero(price.doubleValue() - productPrice.doubleValue()))
						return product;
				}
			}
		}
		
		return null;
	}
	
	public final Integer getMappedId(int productId)
	{
		Map<Integer, Integer> idMappings = mapIds(productId);
		Integer newId = idMappings.get(productId);
		// -1 means no mapping exists for the id.
		return (newId != null) ? newId : -1;
	}
	
	public final Map<Integer,Integer> mapIds(Integer... productIds) {
		CategoriesImpl categoriesImpl = getCategories();
		return categoriesImpl.findSubcategoryIdsByProducts(productIds);
	}
	
	/**
	 * Sorts products in relation to the passed search term.
	 * 
	 * @param products Products to sort.
	 * @param searchTerm Search term.
	 */
	public static void sortByRelevance(Vector<Product> products, String searchTerm) {
		searchTerm = searchTerm.trim().toLowerCase();
		Map<Product, Double> priceMap = Collections.synchronizedMap(new LinkedHashMap<>());
		for (Product product : products) {
			// Exact name match scores highest.
			String name = product.getName().toLowerCase().trim();
			if (name.length() == searchTerm.length() && name.equals(searchTerm))
				priceMap.put(product, 1000.);
			// Match starting with the search term.
			else if (name.startsWith(searchTerm))
				priceMap.put(product, 100.);
			else {
				Vector<String> productWords = StringUtils.split(name, ' ');
				// Match the start of any word.
				boolean foundWordStart = false;
				for (String productWord : productWords)
					if (productWord.startsWith(searchTerm)) {
						priceMap.put(product, 10.);
						foundWordStart = true;
						break;
					}
				if (!foundWordStart)
					priceMap.put(product, 0.);
			}
		}

		Collections.sort(products, new ProductPriceComparator(priceMap));
	}
}
