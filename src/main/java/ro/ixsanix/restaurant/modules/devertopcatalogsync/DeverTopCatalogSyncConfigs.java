package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of the catalog sync, read from devertop_catalog_sync.json in the launch directory. The
 * url maps and the exclusion lists are keyed by endpoint alias.
 */
public class DeverTopCatalogSyncConfigs {
    private Map<String, String> pushProductsUrls = new HashMap<>();
    private Map<String, String> pushRawMaterialsUrls = new HashMap<>();
    private Map<String, String> pushStockQuantitiesUrls = new HashMap<>();
    private Map<String, String> measurementUnitsExplicitMappings = new HashMap<>();
    private Map<String, Boolean> askForCleanupBeforeExporting = new HashMap<>();
    private Map<String, List<String>> excludedSections = new HashMap<>();
    private Map<String, List<String>> excludedCategories = new HashMap<>();
    private String gsonDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private String basePriceTagName = "base";

    public Map<String, String> getPushProductsUrls() {
        return pushProductsUrls;
    }

    public Map<String, String> getPushRawMaterialsUrls() {
        return pushRawMaterialsUrls;
    }

    public Map<String, String> getPushStockQuantitiesUrls() {
        return pushStockQuantitiesUrls;
    }

    public Map<String, String> getMeasurementUnitsExplicitMappings() {
        return measurementUnitsExplicitMappings;
    }

    public String getGsonDateFormat() {
        return gsonDateFormat;
    }

    public String getBasePriceTagName() {
        return basePriceTagName;
    }

    /**
     * True when the remote codes of this alias must be offered for cleanup before an export.
     */
    public boolean isAskForCleanupBeforeExporting(String alias) {
        Boolean ask = askForCleanupBeforeExporting == null ? null : askForCleanupBeforeExporting.get(alias);
        return ask != null && ask.booleanValue();
    }

    /**
     * True when the section or the category is on the exclusion list of this alias; names are
     * compared ignoring case.
     */
    public boolean isCategoryExcluded(String sectionName, String categoryName, String alias) {
        return listed(excludedSections, alias, sectionName) || listed(excludedCategories, alias, categoryName);
    }

    private static boolean listed(Map<String, List<String>> lists, String alias, String name) {
        if (lists == null || name == null) {
            return false;
        }
        List<String> names = lists.getOrDefault(alias, new ArrayList<>());
        for (String n : names) {
            if (name.equalsIgnoreCase(n)) {
                return true;
            }
        }
        return false;
    }
}
