/*
 * Couples an event definition with one event record and has no behaviour of its own.
 */
package unnamed;

public final class EventPair {
   public EventDefinition definition;
   public EventRecord2    record;
}
