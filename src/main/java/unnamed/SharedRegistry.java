/*
 * Singleton with no state. The synchronized getInstance creates the one instance on its first call
 * and returns it on every later call. The private constructor means nothing else can construct it.
 */
package unnamed;

public final class SharedRegistry {
    private static SharedRegistry instance = null;

    private SharedRegistry() {
    }

    public static synchronized SharedRegistry getInstance() {
        SharedRegistry sharedRegistry = instance;
        SharedRegistry sharedRegistry2 = sharedRegistry;
        if (sharedRegistry == null) {
            SharedRegistry sharedRegistry3 = new SharedRegistry();
            sharedRegistry2 = sharedRegistry3;
            instance = sharedRegistry3;
        }
        return sharedRegistry2;
    }
}
