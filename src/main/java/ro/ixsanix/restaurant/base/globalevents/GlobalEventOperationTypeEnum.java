package ro.ixsanix.restaurant.base.globalevents;

/**
 * Operation type of a global_event row (stored by name in global_event.operation_type); a
 * SETTLEMENT row marks the point up to which a topic's events were processed.
 */
public enum GlobalEventOperationTypeEnum {
    SETTLEMENT
}
