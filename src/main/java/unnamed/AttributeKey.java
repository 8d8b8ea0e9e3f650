package unnamed;

/**
 * Attribute keys tracked by request context.
 */
public enum AttributeKey {
    /**
     * These keys index the per-role maps in RequestContext.
     */
    PRICES,

    WEIGHT_MODIFIER,

    AVAILABLE_IN_THIS_ROLE
}
