/*
 * Implements a stock update that passes each stock change to the stock logic taken from its
 * RestLogic, tagged with the command type and command id fixed at construction.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;

public final class CommandStockUpdate implements StockUpdate {
    private COMANDA_TYPE commandType;
    private int commandId;
    private RestLogic restLogic;

    public CommandStockUpdate(RestLogic restLogic, COMANDA_TYPE commandType, int commandId) {
        this.restLogic = restLogic;
        this.commandType = commandType;
        this.commandId = commandId;
    }

    /**
     * Returns whatever updateStock returns. The records vector is ignored, and any SQLException
     * from updateStock reaches the caller unchanged.
     */
    @Override
    public final double apply(int categoryId, int id, double val, int categItemId, Timestamp timestamp, String name, Vector records, boolean prod, boolean bestSupplier) throws SQLException {
        return RestLogic.getStockLogic(restLogic).updateStock(categoryId, id, val, categItemId, timestamp, name, prod, bestSupplier,
                commandType, commandId);
    }
}
