/*
 * Turns rows parsed from an invoice into numbered NirEntryFull lines. At the end of each invoice
 * it saves them as one NIR, writes the totals and clears the list for the next invoice. Rows
 * accumulate between saveAndClear calls and are numbered by their position in the list. Any
 * SQLException is logged and makes the collector inactive, which isActive reports to the parser.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.prinezo.utils.noarch.Logger;

final class NirRowCollector implements StockListener {
    /**
     * Set to false on the first SQLException and never set back to true.
     */
    private boolean ok;
    /**
     * Holds a VAT rate, not a price. It starts at the default TVA percent and is replaced per
     * product by its subcategory's rate.
     */
    private double unitPrice;
    /**
     * The caller's vector is used directly, so the caller sees both the rows added and the
     * clearing.
     */
    private Vector rows;
    private NirService manager;

    NirRowCollector(NirService mgr, final Vector dest) {
        this.manager = mgr;
        rows = dest;
        ok = true;
        unitPrice = TvaService.getInstance().tvaPercent;
    }

    @Override
    public final StockItem3 getStockEntry() {
        return manager.stockLogic.getWarehouse(-1);
    }

    @Override
    public final void addRow(final int ingredientId, final String stockCode,
                               final String productName,
                               final double quantity, final double unitPrice,
                               final double vatPercent, final int unitId,
                               final int stockItemId,
                               final String stockItemName,
                               final double discountPercent, int flags) {
        try {
            String code = "";
            NirEntryFull nir;

            // When no product is found, the rate from the previous row (or the default) stays in
            // use and the barcode stays empty.
            Product p = manager.stockLogic.findProduct(ingredientId);
            if (p != null) {
                // The subcategory's priority field is used as the TVA id.
                ColoredItem it  = ProductManager.getInstance().getSubCategoryById(p.getIdCategorie());
                this.unitPrice = MathUtils.toDouble(TvaService.getInstance().getById(it.priority).value);

                code = ProductManager.getInstance().getFirstBarcode(p.getId());
            }
            // The rate held in this.unitPrice fills two positions, while the unitPrice parameter
            // is passed as the price.
            nir = new NirEntryFull(-1, -1, ingredientId, stockCode, productName, quantity, unitPrice, -1.0, -1.0, vatPercent,
                    this.unitPrice, unitId, this.unitPrice, stockItemId, stockItemName, flags, code);
            // Row numbers start at 1 and follow the order of the list.
            nir.setNrCrt(this.rows.size() + 1);
            nir.compute();
            this.rows.add(nir);
        } catch (SQLException e) {
            Logger.logException(this, e);
            this.ok = false;
        }
    }

    @Override
    public final void saveAndClear(int idClient, int idNir, String nrAuto,
            String nrNir, Timestamp date, double total, double vat, double total2, int idComanda, Timestamp dataDocument) {
        try {
            Vector v = this.rows;
            // Saves all collected rows as one NIR, then writes the totals against the returned id;
            // the first three totals are passed as zero.
            int id = NirService.getInstance().createNir(nrNir, nrAuto, date, idNir, idClient, v, false,
                    new Vector(), true, idComanda, -1, COMANDA_TYPE.EFECTUAT, dataDocument, 1, 1.0, false);
            NirService.getInstance().updateTotals(id, 0, 0, 0, total, vat, total2);
        } catch (SQLException e) {
            Logger.logException(this, e);
            this.ok = false;
        }
        // The list is cleared even when saving failed, so one invoice's lines never carry into the
        // next invoice.
        this.rows.clear();
    }

    @Override
    public final boolean isActive() {
        return this.ok;
    }
}
