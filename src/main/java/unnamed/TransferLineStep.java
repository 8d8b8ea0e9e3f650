/*
 * Order-line step that records a fisa entry of kind 4 for the configured stock and links it to the
 * line through a consumption row. It then adds the line value to a shared counter and adds the
 * same value to the target item in the database. The value is the amount times the line quantity.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.stocks.db.StocksDao;

public final class TransferLineStep implements OrderLineConsumer {
    private int stockId;
    private int kind;
    private StockLogic.COMANDA_TYPE comandaType;
    private int warehouseId;
    private Counter2 counter;
    private StockLogic logic;

    public TransferLineStep(StockLogic logic, int stockId, StockLogic.COMANDA_TYPE comandaType, int warehouseId, Counter2 counter) {
        this.logic = logic;
        this.stockId = stockId;
        // The kind is fixed at 4 for every entry this step writes.
        this.kind = 4;
        this.comandaType = comandaType;
        this.warehouseId = warehouseId;
        this.counter = counter;
    }

    @Override
    public final void accept(OrderLine line, double amount, int documentId, String description, Timestamp date, int targetId, int itemId, boolean flag, boolean useStockPrice) throws SQLException {
        double previousPrice = logic.getPriceBefore(line.orderId, date);
        int fisaId = logic.recordFisa(stockId, documentId, kind, description, date, amount, line.quantity, previousPrice, line.productName, line.unitName, flag, targetId, comandaType, warehouseId);
        StockLogic.getDao(logic).insertStockConsum(line.lineNo, amount, date, fisaId);
        // Example: amount 3 and line quantity 4.5 give value 13.5, which is added both to the
        // counter and, through addItemValueStmt, to item targetId.
        double value = amount * line.quantity;
        counter.value += value;
        StocksDao dao = StockLogic.getDao(logic);
        // Parameter 1 is the value and parameter 2 is the target id.
        dao.addItemValueStmt.setDouble(1, value);
        dao.addItemValueStmt.setInt(2, targetId);
        dao.addItemValueStmt.execute();
    }
}
