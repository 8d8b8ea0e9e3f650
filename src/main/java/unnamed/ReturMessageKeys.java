package unnamed;

/**
 * The keys of a returned-sale (retur) message put on a kitchen display's channel; RETUR_HEADER
 * marks the message as a return.
 */
public enum ReturMessageKeys {
    RETUR_HEADER,
    ID_ORDER,
    PRODUCT_QTY,
    PRODUCT_NAME,
    OPTIUNI_PREPARARE,
    ORDER_DATE,
    SALE_DATE,
    SERVIRE
}
