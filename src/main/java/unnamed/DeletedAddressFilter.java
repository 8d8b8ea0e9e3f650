package unnamed;

/**
 * Matches entries flagged deleted, whatever their other flags.
 */
public final class DeletedAddressFilter implements ItemMatcher2 {
    @Override
    public final boolean matches(AddressEntry entry) {
        return entry.deleted;
    }
}
