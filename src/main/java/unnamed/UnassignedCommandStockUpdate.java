/*
 * Implements a stock update like the command-bound one, but always passes command id -1 along with
 * the command type fixed at construction.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;

public final class UnassignedCommandStockUpdate implements StockUpdate {
    private COMANDA_TYPE commandType;
    private int commandId;
    private RestLogic restLogic;

    public UnassignedCommandStockUpdate(RestLogic restLogic, COMANDA_TYPE commandType) {
        this.restLogic = restLogic;
        this.commandType = commandType;
        this.commandId = -1;
    }

    /**
     * Returns updateStock's result. The records vector is not used here.
     */
    @Override
    public final double apply(int categoryId, int id, double val, int categItemId, Timestamp timestamp, String name, Vector records, boolean prod, boolean bestSupplier) throws SQLException {
        return RestLogic.getStockLogic(restLogic).updateStock(categoryId, id, val, categItemId, timestamp, name, prod, bestSupplier,
                commandType, commandId);
    }
}
