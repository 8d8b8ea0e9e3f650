package ro.prinezo.integrations.erp.api.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An order (a closed sale of the program) as it is sent to the ERP: its sale lines and payments,
 * the customer (none for a plain receipt), the local order id, the kind of fiscal document, the
 * values the ERP groups the orders by (Z closure number and date, order type, customer ...) and
 * the revenue code (location) it is booked under. Built with builder().
 */
public class Order {
	private List<Sale> sales = new ArrayList<>();
	private List<Payment> payments = new ArrayList<>();
	private Customer customer;
	private int localOrderId;
	private OrderType orderType;
	private Map<String, Object> groupingKeyValues = new HashMap<>();
	private String revenueCode;

	public static Builder builder() {
		return new Builder();
	}

	public List<Sale> getSales() {
		return sales;
	}

	public List<Payment> getPayments() {
		return payments;
	}

	public Customer getCustomer() {
		return customer;
	}

	public int getLocalOrderId() {
		return localOrderId;
	}

	public OrderType getOrderType() {
		return orderType;
	}

	public Map<String, Object> getGroupingKeyValues() {
		return groupingKeyValues;
	}

	public String getRevenueCode() {
		return revenueCode;
	}

	public void setRevenueCode(String revenueCode) {
		this.revenueCode = revenueCode;
	}

	public static class Builder {
		private final Order order = new Order();

		public Builder setSales(List<Sale> sales) {
			order.sales = sales;
			return this;
		}

		public Builder setPayments(List<Payment> payments) {
			order.payments = payments;
			return this;
		}

		public Builder setCustomer(Customer customer) {
			order.customer = customer;
			return this;
		}

		public Builder setLocalOrderId(int localOrderId) {
			order.localOrderId = localOrderId;
			return this;
		}

		public Builder setOrderType(OrderType orderType) {
			order.orderType = orderType;
			return this;
		}

		public Builder setGroupingKeyValues(Map<String, Object> groupingKeyValues) {
			order.groupingKeyValues = groupingKeyValues;
			return this;
		}

		public Order build() {
			return order;
		}
	}
}
