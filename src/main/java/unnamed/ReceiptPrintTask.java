package unnamed;

import java.sql.SQLException;
import java.util.Map;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;

/**
 * Formats the kitchen ticket of one order's table: the ticket identifier as the settings ask, and
 * the order's id with the time the order was opened as the summary. Each line is queued for the kitchen.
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
			final Map<Integer, Integer> auxAccounts) throws SQLException {
		// The line goes to the kitchen's production queue as deleteItem sends a returned one:
		// rowNumber is the options text, documentType the course, quantity the section printed to;
		// a line being sent holds its quantity in extraPrice, as addSale saves it.
		KitchenProductionManager kitchen = logic.bonManager;
		if (kitchen != null && !table.virtual) {
			String label;
			if (AppSettings2.getInstance().detailedLabel) {
				label = logic.formatLongLabel(order.getId(), table.locationId, startTime, order.getAdresaLivrare(),
						RestLogic.getOrderPrintFields(order)[2]);
			} else {
				label = logic.formatLabel(table.tableName, table.locationId);
			}
			int subcategory = ProductManager.getInstance().getCachedProductSafe(line.getProductId()).getIdCategorie();
			kitchen.insertProduction(label, "", order.getUser(), quantity, subcategory, line.getProductId(), documentType,
					line.extraPrice, line.unitPrice, rowNumber, order.getId(), System.currentTimeMillis());
		}
		// and to the kitchen devices' queue (productie_new), by the sale id the line was saved under
		if (logic.productionLogic != null && !table.virtual) {
			logic.productionLogic.addSaleBeanNoCommit(line.firstModifierId());
		}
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
