package unnamed;

/**
 * Marker for objects that take part in a service's communication; it asks for no methods.
 */
public interface Listener {
}
