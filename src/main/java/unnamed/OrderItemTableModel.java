package unnamed;

/**
 * Order lines of a delivery order: product, quantity and value.
 */
final class OrderItemTableModel extends SalesTableModel {
	OrderItemTableModel() {
		super();
	}
}
