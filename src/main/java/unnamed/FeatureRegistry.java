package unnamed;

import java.util.EnumSet;
import java.util.Set;
import java.util.StringTokenizer;

import ro.prinezo.utils.noarch.Logger;

/**
 * Which optional fiscal printer features are on. A feature is on when the configuration key of
 * its name is true; a license level reported by the device (enableLicenseFeatures) turns on the
 * features listed, comma separated, under the key "<level>Features".
 */
public final class FeatureRegistry {
    private static FeatureRegistry instance = null;

    private final Set<FeatureFlag> enabled = EnumSet.noneOf(FeatureFlag.class);

    private FeatureRegistry() {
        ConfigManager config = ConfigManager.getInstance();
        for (FeatureFlag flag : FeatureFlag.values()) {
            if (config.getBooleanQuiet(flag.name())) {
                enabled.add(flag);
            }
        }
    }

    public static synchronized FeatureRegistry getInstance() {
        if (instance == null) {
            instance = new FeatureRegistry();
        }
        return instance;
    }

    public final synchronized boolean isFeatureEnabled(FeatureFlag flag) {
        return enabled.contains(flag);
    }

    public final synchronized void enableLicenseFeatures(LicenseLevel level) {
        String features = ConfigManager.getInstance().getStringOrDefault(level.name() + "Features", "");
        if (features == null) {
            return;
        }
        StringTokenizer tokens = new StringTokenizer(features, ", ");
        while (tokens.hasMoreTokens()) {
            String name = tokens.nextToken();
            try {
                enabled.add(FeatureFlag.valueOf(name));
                Logger.logInfo(this, "feature " + name + " enabled by " + level.name());
            } catch (IllegalArgumentException e) {
                Logger.logWarning(this, "unknown feature " + name + " for " + level.name());
            }
        }
    }
}
