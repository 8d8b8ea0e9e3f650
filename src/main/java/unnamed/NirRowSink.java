/*
 * Forwards each parsed row straight to an edit panel as a new line, instead of saving it. The
 * stock entry given at construction is returned for every row. saveAndClear does nothing, and the
 * sink is never made inactive, so the parser keeps sending rows until the document ends.
 */
package unnamed;

import java.sql.Timestamp;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class NirRowSink implements StockListener {
    private boolean active;
    private StockItem3 stockEntry;
    private EditNirPanel panel;

    NirRowSink(StockItem3 stockEntry, EditNirPanel panel) {
        this.stockEntry = stockEntry;
        this.panel = panel;
        this.active = true;
    }

    @Override
    public final StockItem3 getStockEntry() {
        return stockEntry;
    }

    @Override
    public final void addRow(final int ingredientId, final String stockCode,
                               final String productName,
                               final double quantity, final double unitPrice,
                               final double vatPercent, final int unitId,
                               final int stockItemId,
                               final String stockItemName,
                               final double discountPercent, int flags) {
            // The trailing empty string fills the code argument, which NirRowCollector fills from
            // the product barcode.
            panel.addLine(ingredientId, stockCode, productName, quantity, unitPrice, vatPercent,
                        unitId, stockItemId, stockItemName, discountPercent, flags, "");

    }

    @Override
    public final void saveAndClear(int idClient, int idNir, String nrAuto, String nrNir, Timestamp date, double total, double totalVat, double total2, int idComanda, Timestamp dataDocument) {

    }

    @Override
    public final boolean isActive() {
        return this.active;
    }
}
