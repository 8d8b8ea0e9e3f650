/*
 * Keyed item whose identity is its id alone. Equality, hash code and unique key all use id, while
 * the text form is built by RestLogic from name and quantity.
 */
package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class PriceInfo extends ItemKey implements Identifiable2 {

    public PriceInfo(final Integer id, final String name, final int quantity, final int level, final boolean active, final String label) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.level = level;
        this.active = active;
        this.label = label;
    }

    @Override
    public final String getUniqueKey() {
        // Example: id 7 gives the canonical class name followed by _7.
        return this.getClass().getCanonicalName() + "_" + id;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (!(obj instanceof PriceInfo)) {
            return false;
        }

        final PriceInfo category = (PriceInfo) obj;
        if (category == null) {
            return false;
        }

        // Compares the Integer ids by value, not by reference.
        return category.id.equals(this.id);
    }

    @Override
    public final int hashCode() {
        // Unboxes id, so id must not be null here.
        return id;
    }

    @Override
    public final String toString() {
        return RestLogic.copyCount().formatLabel(name, quantity);
    }
}
