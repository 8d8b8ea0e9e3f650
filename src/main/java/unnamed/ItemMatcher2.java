package unnamed;

/**
 * Chooses which address entries a filter keeps.
 */
public interface ItemMatcher2 {

    boolean matches(AddressEntry entry);
}
