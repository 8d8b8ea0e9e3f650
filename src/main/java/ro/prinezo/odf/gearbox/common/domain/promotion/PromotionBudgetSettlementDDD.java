package ro.prinezo.odf.gearbox.common.domain.promotion;

import java.util.LinkedHashMap;

/**
 * One promotional budget settlement event, as configured in a budget event trigger and posted as
 * JSON to the customer sync service. The event is kept key for key as read from the configuration,
 * so it is sent back with exactly the fields the configuration gives.
 */
public class PromotionBudgetSettlementDDD extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
