/*
 * Order-line step that records one fisa entry for the configured stock and links it to the line
 * through a stock consumption row. It reads the price before the given date and passes it, with
 * the line quantity, to recordFisa. It then stores the returned fisa id together with the line
 * number, amount and date.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;

public final class PurchaseLineStep implements OrderLineConsumer {
    private int stockId;
    private StockLogic.COMANDA_TYPE comandaType;
    private int sourceKind;
    private StockLogic logic;

    public PurchaseLineStep(StockLogic logic, int stockId, StockLogic.COMANDA_TYPE comandaType, int sourceKind) {
        this.logic = logic;
        this.stockId = stockId;
        this.comandaType = comandaType;
        this.sourceKind = sourceKind;
    }

    @Override
    public final void accept(OrderLine line, double amount, int documentId, String description, Timestamp date, int targetId, int itemId, boolean flag, boolean useStockPrice) throws SQLException {
        double previousPrice = logic.getPriceBefore(line.orderId, date);
        // The fisa id has to be obtained here before insertStockConsum can reference it.
        int fisaId = logic.recordFisa(line.orderId, documentId, stockId, description, date, amount, line.quantity, previousPrice, line.productName, line.unitName, flag, targetId, comandaType, sourceKind);
        StockLogic.getDao(logic).insertStockConsum(line.lineNo, amount, date, fisaId);
    }
}
