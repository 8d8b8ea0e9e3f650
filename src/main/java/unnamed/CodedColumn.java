/*
 * An Indexed column bound to one stock item: it returns the index given at construction for every
 * entry, and its name is the item's name.
 */
package unnamed;

final class CodedColumn implements Indexed {
    private int stockIndex;
    private StockItem3 stockEntry;

    CodedColumn(final int id, final StockItem3 entry) {
        stockIndex = id;
        stockEntry = entry;
    }

    @Override
    public final int findIndex(final PriceEntry path) {
        return this.stockIndex;
    }

    @Override
    public final String getName() {
        return stockEntry.name;
    }
}
