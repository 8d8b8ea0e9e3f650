package ro.ixsanix.restaurant.modules.devertopcustomersync;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the customer sync, read from devertop_customers_sync.json in the launch directory;
 * every map is keyed by trigger code.
 */
public class DeverTopCustomerSyncConfigs {
    private Map<String, BudgetEventTriggerConfig> budgetEventTriggers = new HashMap<>();
    private Map<String, String> pushCustomersUrls = new HashMap<>();
    private Map<String, String> sendDailyPromotionalBudgetEventUrls = new HashMap<>();
    private String gsonDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public Map<String, BudgetEventTriggerConfig> getBudgetEventTriggers() {
        return budgetEventTriggers;
    }

    public Map<String, String> getPushCustomersUrls() {
        return pushCustomersUrls;
    }

    public Map<String, String> getSendDailyPromotionalBudgetEventUrls() {
        return sendDailyPromotionalBudgetEventUrls;
    }

    public String getGsonDateFormat() {
        return gsonDateFormat;
    }
}
