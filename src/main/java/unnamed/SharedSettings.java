/*
 * Lazily built singleton without state. getInstance is synchronized, creates the instance on the
 * first call only, and returns that object from then on. The private constructor prevents other
 * instances.
 */
package unnamed;

public final class SharedSettings {
    private static SharedSettings instance;

    public static synchronized SharedSettings getInstance() {
        SharedSettings sharedSettings;
        SharedSettings sharedSettings2 = instance;
        if (sharedSettings2 == null) {
            sharedSettings = new SharedSettings();
            instance = sharedSettings;
        } else {
            sharedSettings = sharedSettings2;
        }
        return sharedSettings;
    }

    private SharedSettings() {
    }
}
