package unnamed;

/**
 * Where one cached object sits in ObjectCache: its category and its key there.
 */
final class CacheKeyRef {
	String category;

	Object key;
}
