package unnamed;

/**
 * Told when the logic layer has finished closing an order; the order panel passes none.
 */
public interface OrderCloseListener {
}
