package unnamed;

/**
 * Outcome codes of a client card settlement. Codes 1 to 4 clear the loaded transactions; codes
 * 1, 2, 5 and 6 skip the settlement of orders; FAILED rolls everything back.
 */
public final class ResultCode {
    /** Nothing sold: the card is closed. */
    public static final int CLOSED = 1;
    /** Nothing sold on a forced close: the card is closed and the balance is not returned. */
    public static final int CLOSED_WITH_BALANCE = 2;
    /** The sales are settled with a receipt. */
    public static final int SETTLED = 3;
    /** The sales are settled with a receipt on a forced close. */
    public static final int SETTLED_WITH_BALANCE = 4;
    /** Nothing to settle. */
    public static final int NOTHING_TO_DO = 5;
    /** The settlement failed. */
    public static final int FAILED = 6;

    private ResultCode() {
    }
}
