package unnamed;

/**
 * Base of the database managers and services that raise events: a ListenerRegistry under the name
 * its subclasses and callers use (listeners with an event type, object listeners such as the card
 * reader's event 701).
 */
public class AbstractDbManager extends ListenerRegistry {
}
