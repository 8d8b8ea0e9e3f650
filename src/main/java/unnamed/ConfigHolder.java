package unnamed;

/**
 * Settings of the loyalty events, read once from the configuration: the prefix of the sync codes
 * given to event instances and credits ("eventCodePrefix", default "EV"), and whether a credit's
 * label also names the location it came from ("eventShowSourceLabel").
 */
public final class ConfigHolder {
    private static ConfigHolder instance;

    public String codePrefix;
    public boolean showSourceLabel;

    private ConfigHolder() {
        ConfigManager config = ConfigManager.getInstance();
        codePrefix = config.getStringOrDefault("eventCodePrefix", "EV");
        showSourceLabel = config.getBooleanQuiet("eventShowSourceLabel");
    }

    public static synchronized ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }
}
