package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Copies the program-wide switches of the configuration into their static flags: number
 * formatting with thousands separators and the automatic creation of categories, sections and
 * products when documents are imported.
 */
public final class ConfigLoader {
    private ConfigLoader() {
    }

    public static void init(ConfigManager config) {
        StringUtils.useThousands = config.getBooleanQuiet("useThousands");
        RestLogic.autoCreateCategories = config.getBooleanQuiet("autoCreateCategories");
        RestLogic.autoCreateSections = config.getBooleanQuiet("autoCreateSections");
        RestLogic.autoAddProducts = config.getBooleanQuiet("autoAddProducts");
    }
}
