package unnamed;

/**
 * Matches entries that were added or edited.
 */
public final class ChangedAddressFilter implements ItemMatcher2 {
    @Override
    public final boolean matches(AddressEntry entry) {
        return (entry.isNew) || (entry.modified);
    }
}
