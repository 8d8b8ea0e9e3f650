package unnamed;

import java.util.Vector;

import ro.ixsanix.utils.Order;

/**
 * The payments recorded for one part (client index) of an order; -1 stands for the whole order.
 */
public final class OrderSaleSource implements SaleItemsProvider {

	private final Order order;
	private final int clientIndex;

	public OrderSaleSource(final Order order, final int clientIndex) {
		this.order = order;
		this.clientIndex = clientIndex;
	}

	@Override
	public final Vector<Payment2> getItems() {
		return PaymentRepository.getInstance().findItemsSafely(order.getId(), clientIndex);
	}
}
