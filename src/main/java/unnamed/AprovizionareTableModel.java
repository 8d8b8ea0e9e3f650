/*
 * Table data source for a supply report whose rows are StockReport objects: getValueAt turns each
 * row's ids into a stock record, unit name, item name, client name and stock label, then picks one
 * of them by column. The four hashtables passed in are kept without copying and serve as lookup
 * caches. Each cache is filled on its first miss from AccessManager, StockLogic or ClientManager.
 * Only column 3, the average cost, can be edited. An edit is saved through StockLogic and redrawn
 * through the report's table model.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.AprovizionareReport;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;

public final class AprovizionareTableModel implements TableDataSource {
    private AprovizionareReport report;
    /**
     * Holds StockRecord values under both warehouseId and unitId keys, in one table.
     */
    private Hashtable priceCache;
    /**
     * StockItem3 values keyed by item id.
     */
    private Hashtable itemCache;
    /**
     * Client values keyed by client id.
     */
    private Hashtable clientCache;
    /**
     * Stock values keyed by stock id.
     */
    private Hashtable stockCache ;
    public AprovizionareTableModel(final AprovizionareReport report, Hashtable priceCache_,
                                   Hashtable itemCache_, Hashtable clientCache_, Hashtable stockCache) {
        this.report = report;
        this.priceCache = priceCache_;
        this.itemCache = itemCache_;
        this.clientCache = clientCache_;
        this.stockCache = stockCache ;

    }
    @Override
    public final void setValueAt(Object aValue, int rowIndex, int colIndex, Vector data) {
        // The row comes from the vector passed in, not from the report. For column 3, aValue must
        // be a Double or the cast fails.
        StockReport r = (StockReport) data.elementAt(rowIndex);
        switch (colIndex) {
            case 3:{
                r.averageCost = (Double) aValue;
                // Persists the new cost through StockLogic, then tells the report's table model
                // that only this row changed, so only this row is redrawn.
                StockLogic.getInstance().updateStockReport(r);
                AprovizionareReport.getTableModel(this.report).fireTableRowsUpdated(rowIndex,rowIndex);
                break;
            }
            default: {
                // ignor
            }

        }
    }

    @Override
    public final boolean isValidCell(int rowIndex, int colIndex) {
        // Reads the row from the report's own data, not from a vector argument.
        StockReport r = (StockReport) AprovizionareReport.getData(report).elementAt(rowIndex);
        switch (colIndex) {
            case 3: {
                // Cost can be edited only while the row's state is NOUA or ALES_FURNIZOR; every
                // other state and every other column is read-only.
                if(r.state==StockLogic.APROVIZIONARE_STATUS.NOUA ||
                        r.state==StockLogic.APROVIZIONARE_STATUS.ALES_FURNIZOR){
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public final Object getValueAt(int rowIndex, int colIndex, Vector data) {
        StockReport r = (StockReport) data.elementAt(rowIndex);
        // A null row gives null for every column.
        if (r == null) {
            return null;
        }
        // Every lookup below runs before the column switch, whatever column is asked for, and the
        // caches keep repeat calls cheap. For example, the first cell read for a row with
        // warehouseId 7 fetches record 7, and every later cell reuses it.
        int c = r.warehouseId;
        StockRecord st = (StockRecord) priceCache.get(c);
        if (st == null) {
            st = AccessManager.getInstance().getRecord(c);
            priceCache.put(c, st);
        }
        String unitName = "";
        int c2 = r.unitId;
        // An id of zero or below means no unit, item or client, so the default text stays. The
        // stock id at reorderQty is looked up with no such check.
        if (c2 > 0) {
            StockRecord st3 = (StockRecord) priceCache.get(c2);
            if (st3 == null) {
                st3 = AccessManager.getInstance().getRecord(c2);
                priceCache.put(c2, st3);
            }
            unitName = st3.displayName;
        }
        String itemName = UiStrings.toate;

        int c3 = r.minStock;
        if (c3 > 0) {
            StockItem3 item = (StockItem3) itemCache.get(c3);
            if (item == null) {
                item = StockLogic.getInstance().getItemById(c3);
                // The item is cached under the id it reports itself, not under c3.
                itemCache.put(item.getId(), item);
            }

            itemName = item.name;

        }
        String clientName = "";
        int c4 = r.maxStock;
        if (c4 > 0) {
            Client client = (Client) clientCache.get(c4);
            if (client == null) {
                client = ClientManager.getInstance().loadClient(c4);
                clientCache.put(c4, client);

            }
            clientName = client.toString();
        }
        int c8 = r.reorderQty;
        Stock s = (Stock) stockCache.get(c8);
        if (s == null) {
            s = StockLogic.getInstance().getStockById(c8);
            stockCache.put(c8, s);
        }
        String stockLabel = s.getLabel();
        switch (colIndex) {
            case 0:
                return itemName;
            case 1:
                return clientName;
            case 2:
                return stockLabel;
            case 3:
                return r.averageCost;
            case 4:
                return r.target;
            case 5:
                return r.margin;
            case 6:
                return r.lastCost;
            case 7:
                return r.state.toString();
            case 8:
                return r.salePrice;
            case 9:
                return r.tax;
            case 10:
                return r.budget;
            case 11:
                return r.threshold;
            case 12:
                return st;
            case 13:
                return unitName;
            case 14:
                // Column 14 shows deletedAt in the shared date-and-time format.
                return Formatters.DATE_AND_TIME_FORMAT.format(r.deletedAt);
            default:
                return null;
        }
    }
}
