package ro.prinezo.android.kitchendroid;

/**
 * The states of a sale on a kitchen display tablet, stored by code in productie_new.status; a
 * device's statusOrder says which state follows which. RETUR marks a returned sale, announced to
 * the kitchen but never stored.
 */
public enum KitchenDroidStatus {
    NEW(0),
    PROCESSING(1),
    READY(2),
    DELIVERED(3),
    RETUR(4);

    private final int code;

    KitchenDroidStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The status with the given code, or null when no status has it.
     */
    public static KitchenDroidStatus getByCode(int code) {
        for (KitchenDroidStatus status : values()) {
            if (status.code == code)
                return status;
        }
        return null;
    }
}
