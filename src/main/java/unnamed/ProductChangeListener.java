/*
 * Forwards each received object to its ProductSyncThread as a tag 1 job, which handleEvent applies
 * as an update of existing rows.
 */
package unnamed;

final class ProductChangeListener
        implements Handler {
    private ProductSyncThread owner;

    ProductChangeListener(ProductSyncThread sync) {
        this.owner = sync;
    }

    /**
     * Only appends to the shared queue; the database work happens later on the sync thread.
     */
    @Override
    public final void handle(Object value) {
        TaggedValue event = new TaggedValue(1, value);
        owner.queue.add(event);
    }
}
