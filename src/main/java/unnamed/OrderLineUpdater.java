/*
 * Makes the same assignments as OrderLineRefresher: unitPrice, tip and rowId are copied, and
 * quantity is left alone.
 */
package unnamed;

final class OrderLineUpdater implements ValueUpdater {

    @Override
    public final void update(OrderLine item, double quantity, int rowId, double tip, double unitPrice) {
        item.unitPrice = unitPrice;
        item.tip = tip;
        item.rowId = rowId;
    }
}
