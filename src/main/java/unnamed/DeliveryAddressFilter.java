package unnamed;

/**
 * Matches the delivery addresses to store for a client: structured entries added or changed in the
 * form and not deleted. Entries known only as text are the client's home address.
 */
public final class DeliveryAddressFilter implements ItemMatcher2 {
    @Override
    public final boolean matches(AddressEntry entry) {
        return !entry.deleted && (entry.isNew || entry.modified) && entry.getStructured() != null;
    }
}
