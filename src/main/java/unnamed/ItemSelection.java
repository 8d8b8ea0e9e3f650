/*
 * An item chosen together with an optional comment, where withComment affects only how the
 * selection is displayed.
 */
package unnamed;

public final class ItemSelection {
    public StockItem3 item ;
    public String comment = "";
    public boolean withComment ;
    /**
     * Equality and hash use item and comment but ignore withComment, so two selections that differ
     * only in that flag count as the same, for example in a set.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemSelection that = (ItemSelection) o;

        if (comment != null ? !comment.equals(that.comment) : that.comment != null) return false;
        return !(item != null ? !item.equals(that.item) : that.item != null);

    }
    @Override
    public final int hashCode() {
        int result = item != null ? item.hashCode() : 0;
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        return result;
    }
    @Override
    public final String toString(){
        // Shows the item, then a colon and the comment only when withComment is set; item must not
        // be null here.
        return item.toString() + (withComment?(": " +comment ):"");
    }
}
