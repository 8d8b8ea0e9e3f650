package ro.ixsanix.restaurant.base.globalevents;

/**
 * Topic of a global_event row (stored by name in global_event.topic).
 */
public enum GlobalEventTopicEnum {
    ORDER,
    PRODUCT,
    STOCK_QUANTITY
}
