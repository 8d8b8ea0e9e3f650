package unnamed;

import java.sql.SQLException;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Writes each recomputed order line back to its sale: quantity, promotion, value and price.
 */
public final class RestLogicUpdater implements ValueUpdater {
	private RestLogic logic;

	public RestLogicUpdater(RestLogic logic) {
		this.logic = logic;
	}

	@Override
	public final void update(OrderLine ol, double value, int from, double euro, double loss) throws SQLException {
		logic.insertSale(ol.firstModifierId(), value, from, euro, loss, ol.isLegacy);
	}
}
