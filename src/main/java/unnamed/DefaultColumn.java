/*
 * An Indexed column whose index is read from each entry's multiplier field and whose name is
 * empty.
 */
package unnamed;

final class DefaultColumn implements Indexed {
    @Override
    public final int findIndex(final PriceEntry path) {
        return path.multiplier;
    }

    @Override
    public final String getName() {
        return "";
    }
}
