/*
 * Order-line step that records a fisa entry and a movement for one line. It uses either the
 * transfer item's base price or the line quantity as the price, adds the movement value to a
 * shared counter and links the fisa to the line through a consumption row. When the line quantity
 * is used, it is also written back as the transfer item's buy price.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.stocks.db.StocksDao;

public final class SaleLineStep implements OrderLineConsumer {
    private Timestamp timestamp;
    private StockLogic.COMANDA_TYPE type;
    private int sourceId;
    /**
     * Multiplied by the amount to give the sale value passed to recordMovement.
     */
    private double rate;
    /**
     * Shared with the caller; each accept adds its line value, so the counter sums all lines
     * processed with it.
     */
    private Counter2 counter;
    private StockLogic logic;

    public SaleLineStep(StockLogic logic, Timestamp timestamp, StockLogic.COMANDA_TYPE type, int sourceId, double rate, int targetId, Counter2 counter) {
        this.logic = logic;
        this.timestamp = timestamp;
        this.type = type;
        this.sourceId = sourceId;
        this.rate = rate;
        this.counter = counter;
    }

    @Override
    public final void accept(OrderLine line, double amount, int documentId, String description, Timestamp date, int targetId, int itemId, boolean flag, boolean useStockPrice) throws SQLException {
        double price;
        if (useStockPrice) {
            price = this.logic.getTransferItem(itemId).basePrice;
        } else {
            price = line.quantity;
        }

        // The previous price uses the timestamp fixed at construction, not the per-line date.
        double previousPrice = this.logic.getPriceBefore(line.orderId, this.timestamp);
        int fisaId = this.logic.recordFisa(line.orderId, documentId, 7, description, date, amount, price, previousPrice, line.productName, line.unitName, flag, itemId, this.type, this.sourceId);
        // Example: amount 2 and price 5.5 give value 11, and with rate 7 the sale value is 14.
        double value = amount * price;
        double saleValue = amount * this.rate;
        this.logic.recordMovement(line.orderId, targetId, 7, description, date, price, amount, value, saleValue, line.productName, line.unitName, flag, this.type, itemId, this.sourceId);
        // Only a price taken from the line is stored as the transfer item's buy price; statement
        // parameter 1 is the price and parameter 2 is the item id.
        if (!useStockPrice) {
            StocksDao dao = StockLogic.getDao(this.logic);
            dao.updateTransferItemBuyPriceStmt.setDouble(1, line.quantity);
            dao.updateTransferItemBuyPriceStmt.setInt(2, itemId);
            dao.updateTransferItemBuyPriceStmt.execute();
        }

        logic.getStocksDao().insertStockConsum(line.lineNo, amount, date, fisaId);
        counter.value += value;
    }
}
