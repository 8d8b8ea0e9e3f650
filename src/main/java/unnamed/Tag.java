package unnamed;

/**
 * Tag attached to menu items.
 */
public final class Tag {
}
