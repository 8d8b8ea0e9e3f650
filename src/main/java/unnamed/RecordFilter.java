/*
 * Decides whether a record identified by an ItemKey is accepted.
 */
package unnamed;

public interface RecordFilter {
    boolean accept(ItemKey itemKey);
}
