package unnamed;

/**
 * The banknote waiting in the validator's escrow, as the controller keeps and publishes it.
 */
public final class BillAmount extends BanknoteSum {

    public BillAmount() {}
}
