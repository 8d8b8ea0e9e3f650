package unnamed;

/**
 * An item shown on a button (its text and colour) and kept in the object cache by its unique key.
 */
public interface SelectableItem2 extends SelectableItem, Identifiable2 {
}
