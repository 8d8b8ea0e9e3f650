/*
 * Export writer for a single order that only produces text. Its record callback is a no-op, while
 * line formatting builds the receipt text for the order, choosing the receipt identifier type from
 * the application settings.
 */
package unnamed;

import java.util.Map;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.logic.RestLogic.BonIdentifierType;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;

final class OrderContext implements ExportRecordWriter {
	
	private Order order;
	private PriceInfo receiptSettings;

	OrderContext(Order order, PriceInfo receiptSettings) {
		this.order = order;
		this.receiptSettings = receiptSettings;
	}

	/**
	 * Rows are not exported through this writer, so the record data is ignored.
	 */
	@Override
	public final void writeRecord(OrderLine orderLine, String status,
			Client client, String promo, int orderLineQuantity,
			StockRecord record, int orderLineValue, Map<Integer, Integer> integers) {
		// do nothing
	}

	@Override
	public final String formatLine(ItemPrintSettings printSettings) {
		// If the delivery barcode printer setting is on, that identifier type wins. Otherwise,
		// when both normal and order-id settings are on, the order-id text is built last and
		// replaces the normal one. When none of the settings is on, the result is an empty string.
		String result = "";
		if (AppSettings2.getInstance().deliveryBarcodePrinter)
			result = RestLogic.counter().formatReceiptText(order,
					printSettings, receiptSettings,
					RestLogic.BonIdentifierType.LIVRARI_BARCODE_PRINTER);
		else {
			if (AppSettings2.getInstance().normalBonIdentifier)
				result = RestLogic.counter().formatReceiptText(order,
						printSettings, receiptSettings,
						RestLogic.BonIdentifierType.NORMAL);
			if (AppSettings2.getInstance().orderIdAsReceiptId)
				result = RestLogic.counter().formatReceiptText(order,
						printSettings, receiptSettings,
						RestLogic.BonIdentifierType.ORDERID_AS_RECEIPTID);
		}
		return result;
	}

	/**
	 * The summary is just the order id turned into text.
	 */
	@Override
	public final String formatSummary(ItemPrintSettings printSettings) {
		return order.getId() + "";
	}

}
