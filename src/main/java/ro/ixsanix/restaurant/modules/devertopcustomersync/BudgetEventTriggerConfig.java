package ro.ixsanix.restaurant.modules.devertopcustomersync;

import java.util.ArrayList;
import java.util.List;

import ro.prinezo.odf.gearbox.common.domain.promotion.PromotionBudgetSettlementDDD;

/**
 * One budget trigger of the customer sync: the settlement events it sends and how many minutes
 * must pass between two sendings.
 */
public class BudgetEventTriggerConfig {
    private int minutesBetweenExecutions = 1440;
    private List<PromotionBudgetSettlementDDD> promotionBudgetSettlementEvents = new ArrayList<>();

    public int getMinutesBetweenExecutions() {
        return minutesBetweenExecutions;
    }

    public List<PromotionBudgetSettlementDDD> getPromotionBudgetSettlementEvents() {
        return promotionBudgetSettlementEvents;
    }
}
