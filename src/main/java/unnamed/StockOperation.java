package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * One way of taking a quantity of a stock out of a warehouse when a product is sold. Returns the
 * quantity that could not be taken (0 when all of it was booked).
 */
public interface StockOperation {

	double apply(int warehouseId, int stockId, double quantity, int courseId, Timestamp at, String who,
			Vector recipeInfo, boolean addLine, boolean previewOnly) throws SQLException;
}
