/*
 * Stock key identified by its id. Two keys are equal when both are StockKey objects with the same
 * id, toString shows label, and the unique key joins the canonical class name and the id.
 */
package unnamed;

public final class StockKey extends ArticleType implements Identifiable2 {

    @Override
    public final String toString() {
        return label;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof StockKey && ((StockKey) o).id == id) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final String getUniqueKey() {
        // Example: id 42 gives "unnamed.StockKey_42".
        return getClass().getCanonicalName() + "_" + id;
    }
}
