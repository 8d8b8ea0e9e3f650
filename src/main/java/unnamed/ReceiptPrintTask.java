package unnamed;

import java.util.Map;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;

/**
 * Formats the kitchen ticket of one order's table: the ticket identifier as the settings ask, and
 * the order's id with the time the order was opened as the summary. Lines are not exported.
 */
public final class ReceiptPrintTask implements ExportRecordWriter {

	private final RestLogic logic;
	private final ItemKey table;
	private final Order order;
	private final String startTime;

	public ReceiptPrintTask(final RestLogic logic, final ItemKey table, final Order order, final String startTime) {
		this.logic = logic;
		this.table = table;
		this.order = order;
		this.startTime = startTime;
	}

	@Override
	public final void writeRecord(final OrderLine line, final String rowNumber, final Client client, final String number,
			final int documentType, final StockRecord stockRecord, final int quantity,
			final Map<Integer, Integer> auxAccounts) {
		// nothing to export for a kitchen ticket
	}

	@Override
	public final String formatLine(final ItemPrintSettings printSettings) {
		RestLogic.BonIdentifierType type = RestLogic.BonIdentifierType.NORMAL;
		if (AppSettings2.getInstance().deliveryBarcodePrinter) {
			type = RestLogic.BonIdentifierType.LIVRARI_BARCODE_PRINTER;
		} else if (AppSettings2.getInstance().orderIdAsReceiptId) {
			type = RestLogic.BonIdentifierType.ORDERID_AS_RECEIPTID;
		}
		return logic.formatReceiptText(order, printSettings, table, type);
	}

	@Override
	public final String formatSummary(final ItemPrintSettings printSettings) {
		return order.getId() + " " + startTime;
	}
}
