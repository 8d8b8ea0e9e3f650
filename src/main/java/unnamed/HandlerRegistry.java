package unnamed;

/**
 * The object cache (ObjectCache) under the name some services use: loaders registered by category,
 * objects loaded once per category and id until invalidated.
 */
public final class HandlerRegistry {

	private static HandlerRegistry instance = null;

	private final ObjectCache cache;

	private HandlerRegistry() {
		cache = ObjectCache.getInstance();
	}

	public static synchronized HandlerRegistry getInstance() {
		if (instance == null) {
			instance = new HandlerRegistry();
		}
		return instance;
	}

	public HandlerRegistry registerLoader(String category, ObjectLoader loader) {
		cache.registerLoader(category, loader);
		return this;
	}

	public Object loadObject(String category, Object id) {
		return cache.loadObject(category, id);
	}

	public void invalidate(String uniqueKey) {
		cache.invalidate(uniqueKey);
	}

	public HandlerRegistry clearCategory(String category) {
		cache.clearCategory(category);
		return this;
	}
}
