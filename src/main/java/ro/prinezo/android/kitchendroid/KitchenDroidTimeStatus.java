package ro.prinezo.android.kitchendroid;

/**
 * How late a sale is on the kitchen display: on time, past the device's alert minutes, or past
 * its critical minutes.
 */
public enum KitchenDroidTimeStatus {
    NORMAL,
    ALERT,
    CRITICAL
}
