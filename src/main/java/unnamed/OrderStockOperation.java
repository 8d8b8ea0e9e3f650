package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;

/**
 * Books the whole quantity of an order's line out of the warehouse, with the order's kind
 * (temporary, firm order or done); the stock may go below zero. Always returns 0, except in a
 * preview, which books nothing and returns the whole quantity.
 */
public final class OrderStockOperation implements StockOperation {

	private final RestLogic logic;
	private final StockLogic.COMANDA_TYPE type;
	private final int documentId;

	public OrderStockOperation(final RestLogic logic, final StockLogic.COMANDA_TYPE type, final int documentId) {
		this.logic = logic;
		this.type = type;
		this.documentId = documentId;
	}

	@Override
	public final double apply(final int warehouseId, final int stockId, final double quantity, final int courseId,
			final Timestamp at, final String who, final Vector recipeInfo, final boolean addLine,
			final boolean previewOnly) throws SQLException {
		if (addLine) {
			// a recipe line: the stock in id, the quantity in price
			final StockEntry line = new StockEntry();
			line.id = stockId;
			line.price = quantity;
			recipeInfo.add(line);
		}
		if (previewOnly) {
			return quantity;
		}
		logic.stockLogic.updateStock(stockId, warehouseId, quantity, courseId, at, who, true, false, type, documentId);
		return 0.0;
	}
}
