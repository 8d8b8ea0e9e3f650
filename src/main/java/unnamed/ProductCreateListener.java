/*
 * Forwards each received object to its ProductSyncThread as a tag 2 job, which inserts new product
 * and recipe rows.
 */
package unnamed;

final class ProductCreateListener
        implements Handler {
    private ProductSyncThread owner;

    ProductCreateListener(ProductSyncThread sync) {
        this.owner = sync;
    }

    /**
     * Only appends to the shared queue; the sync thread does the inserts later.
     */
    @Override
    public final void handle(Object value) {
        TaggedValue event = new TaggedValue(2, value);
        owner.queue.add(event);
    }
}
