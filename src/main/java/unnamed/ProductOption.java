/*
 * One selectable option of an ordered product, compared by value over index, label, note, active
 * and product. equals and hashCode use the same five fields, so equal options hash alike.
 */
package unnamed;

/**
 * Optiune a unui produs
 */
public final class ProductOption {
    public int index;
    public String label;
    public String note;
    public boolean active;
    public OrderLine2 product;

    @Override
    public final boolean equals(Object other) {
        // label, note and product must be non-null, both here and in hashCode, or a
        // NullPointerException is thrown.
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            ProductOption option = (ProductOption) other;
            if (this.index != option.index) {
                return false;
            } else if (this.active != option.active) {
                return false;
            } else if (!this.label.equals(option.label)) {
                return false;
            } else if (!this.product.equals(option.product)) {
                return false;
            } else {
                return this.note.equals(option.note);
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hash = this.index;
        hash = 31 * hash + this.label.hashCode();
        hash = 31 * hash + this.note.hashCode();
        hash = 31 * hash + (this.active ? 1 : 0);
        return 31 * hash + this.product.hashCode();
    }
}
