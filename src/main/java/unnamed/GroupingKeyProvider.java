/*
 * Maps an order summary to its grouping key; a null key drops that summary.
 */
package unnamed;

interface GroupingKeyProvider {
	ContabilEntry getGroupingKey(OrderSummary o);
}
