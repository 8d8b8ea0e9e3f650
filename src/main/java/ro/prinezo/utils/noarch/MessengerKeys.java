package ro.prinezo.utils.noarch;

/**
 * The keys of a production status message sent through the messenger (the key/value pairs are
 * joined into the message text and parsed back by the reader).
 */
public enum MessengerKeys {
    PRODUCTIE_STATION_NAME,
    PRODUCT_NAME,
    PRODUCT_QTY,
    STATUS,
    OPTIUNI_PREPARARE,
    EVENT_DATE,
    TABLE_NAME,
    LOCATION_NAME,
    ORDER_ID,
    SECTIE_NAME,
    SERVIRE
}
