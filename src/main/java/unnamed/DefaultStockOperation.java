package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.stocks.StockLogic;

/**
 * Takes out of the warehouse only what it holds: at most the available quantity is booked and the
 * rest is returned to the caller (who then makes it from the recipe's ingredients). A preview
 * books nothing but still reports what would be left.
 */
public final class DefaultStockOperation implements StockOperation {

	@Override
	public final double apply(final int warehouseId, final int stockId, final double quantity, final int courseId,
			final Timestamp at, final String who, final Vector recipeInfo, final boolean addLine,
			final boolean previewOnly) throws SQLException {
		final StockLogic stocks = StockLogic.getInstance();
		final double available = Math.max(0.0, stocks.getStockQuantity(stockId, warehouseId));
		final double taken = Math.min(quantity, available);
		if (taken > 0.0) {
			if (!previewOnly) {
				stocks.updateStock(stockId, warehouseId, taken, courseId, at, who, true, false,
						StockLogic.COMANDA_TYPE.EFECTUAT, -1);
			}
			if (addLine) {
				// a recipe line: the stock in id, the quantity in price
				final StockEntry line = new StockEntry();
				line.id = stockId;
				line.price = taken;
				recipeInfo.add(line);
			}
		}
		return quantity - taken;
	}
}
