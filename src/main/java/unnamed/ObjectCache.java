/*
 * Process-wide cache of objects split into named categories, each filled on demand by the
 * ObjectLoader registered for that category. getOrLoad creates a category's map on first use,
 * calls the loader on a miss, and stores non-null results. Results that implement Identifiable2
 * are also indexed by their unique key, so invalidate can drop them from every category that holds
 * them. Registering a loader clears that category's existing entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ro.prinezo.utils.noarch.Logger;

final public class ObjectCache  {
	
	private static ObjectCache instance;
	
	private ObjectCache() {
		
	}

	public static synchronized ObjectCache getInstance() {
		if (instance == null) {
			instance = new ObjectCache();
		}
		return instance;
	}

	private Map<String, Map<Object, Object>> objectCache = new Hashtable<String, Map<Object, Object>>();

	private Map<String, ObjectLoader> loaders = new Hashtable<String, ObjectLoader>();

	/**
	 * Maps each unique key to the category and id pairs under which that object was cached.
	 */
	private Map<String, List<CacheKeyRef>> uniqueKeyIndex = new ConcurrentHashMap<String, List<CacheKeyRef>>();

	public void invalidate(final String uniqueKey) {
		// The list is emptied but its key kept, so the next load of that object appends to the
		// same list.
		uniqueKeyIndex.computeIfPresent(uniqueKey, (key, items) -> {
			for (CacheKeyRef item : items) {
				Map<Object, Object> category = objectCache.get(item.category);
				if (category != null) {
					category.remove(item.key);
				}
			}
			items.clear();
			return items;
		});
	}

	/**
	 * Adds true to loaded only when a registered loader ran on a miss. A null result is not
	 * stored, so the next call loads again, and a category with no loader always returns null on a
	 * miss.
	 */
	public Object getOrLoad(String category, Object id, List<Boolean> loaded) {
		Object result;
		Map<Object, Object> cat;

		if ((cat = objectCache.get(category)) == null) {
			cat = new Hashtable<Object, Object>();

			objectCache.put(category, cat);
		}

		if ((result = cat.get(id)) == null) {
			Logger.logDebugVerbose(this, "Cache miss : " + category + " object " + id);

			ObjectLoader loader;

			if ((loader = loaders.get(category)) != null) {
				result = loader.load(id);
				loaded.add(true);

				if (result != null) {
					cat.put(id, result);

					// Populate uniqueKeyIndex.
					if (result instanceof Identifiable2) {
						String uniqueKey = ((Identifiable2) result).getUniqueKey();
						CacheKeyRef cacheKeyRef = new CacheKeyRef();
						cacheKeyRef.category = category;
						cacheKeyRef.key = id;
						uniqueKeyIndex.putIfAbsent(uniqueKey, new ArrayList<CacheKeyRef>());
						uniqueKeyIndex.get(uniqueKey).add(cacheKeyRef);
					}
				}
			}
		}

		return result;
	}

	public Object getQuietly(String category, Object id) {
		return SqlUtils.executeActionWithResult(() -> loadObject(category, id));
	}

	public Object getCached(String category, Object id) {
		return getQuietly(category, id);
	}

	public Object loadObject(String category, Object id) {
		// The loaded flags are collected into a throwaway list and ignored.
		return getOrLoad(category, id, new ArrayList());
	}

	public ObjectCache registerLoader(String category, ObjectLoader loader) {
		// Clearing first stops objects built by a previous loader from being served under the new
		// one.
		this.clearCategory(category);
		loaders.put(category, loader);
		return this;
	}

	public ObjectCache clearCategory(String category) {
		Map<Object, Object> cat;

		if ((cat = objectCache.get(category)) != null)
		{
			cat.clear();
		}
		return this;
	}
}
