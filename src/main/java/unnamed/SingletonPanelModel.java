/*
 * Single AppSettings instance, created lazily and loaded once when first built. getInstance is
 * synchronized, so concurrent first calls still create only one instance. The config passed on any
 * later call is ignored.
 */
package unnamed;

public final class SingletonPanelModel extends AppSettings {
    private static SingletonPanelModel instance;

    public static synchronized SingletonPanelModel getInstance(ConfigManager config) {
        if (instance == null) {
            instance = new SingletonPanelModel(config);
        }

        return instance;
    }

    private SingletonPanelModel(ConfigManager config) {
        super(config);
        super.load();
    }

    @Override
    public final void load() {
        super.load();
    }
}
