/*
 * Forwards each received object to its ProductSyncThread as a tag 3 job, which marks the matching
 * product and recipe rows with status 2.
 */
package unnamed;

final class ProductDeleteListener
        implements Handler {
    private ProductSyncThread owner;

    ProductDeleteListener(ProductSyncThread sync) {
        this.owner = sync;
    }

    /**
     * Only appends to the shared queue; the sync thread does the status updates later.
     */
    @Override
    public final void handle(Object value) {
        TaggedValue event = new TaggedValue(3, value);
        owner.queue.add(event);
    }
}
