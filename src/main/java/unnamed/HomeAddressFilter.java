package unnamed;

/**
 * Matches the client's home address entries: those known only as text (no structured address),
 * not deleted.
 */
public final class HomeAddressFilter implements ItemMatcher2 {
    @Override
    public final boolean matches(AddressEntry entry) {
        return !entry.deleted && entry.getStructured() == null;
    }
}
