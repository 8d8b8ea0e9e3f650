/*
 * Bundles a StockLogic, a StockItem3 and a LegacyNirEntrySink in public fields that the
 * constructor sets and that stay open to change afterwards.
 */
package unnamed;

import ro.ixsanix.stocks.StockLogic;

public final class ReportContext {

    public StockItem3 stockItem;

    public StockLogic stockLogic;

    public LegacyNirEntrySink entrySink;

    public ReportContext(StockLogic stockLogic, StockItem3 stockItem, LegacyNirEntrySink entrySink) {
        this.stockLogic = stockLogic;
        this.stockItem = stockItem;
        this.entrySink = entrySink;
    }

}
