/*
 * Lazily created single instance. The synchronized getInstance builds it on the first call and
 * returns that same object afterwards, and the private constructor blocks other creation. It holds
 * no state.
 */
package unnamed;

public final class SharedCache {
    private static SharedCache instance;

    public static synchronized SharedCache getInstance() {
        SharedCache sharedCache;
        SharedCache sharedCache2 = instance;
        if (sharedCache2 == null) {
            sharedCache = new SharedCache();
            instance = sharedCache;
        } else {
            sharedCache = sharedCache2;
        }
        return sharedCache;
    }

    private SharedCache() {
    }
}
