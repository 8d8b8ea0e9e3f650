package unnamed;

/**
 * The order monitor RestLogic keeps in its orderMonitor field.
 */
public interface OrderMonitor {
}
