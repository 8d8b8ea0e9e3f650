/*
 * Exports stock price changes for a date range into one SAGA DBF file named
 * IN_start_stop_MODIFICARIPRET.DBF. exportPriceChanges loads the movements and the physical stock
 * items. For each movement with a nonnegative old price, and for each item holding stock rows at
 * the change date, it calls addPriceChangeLine twice when the price difference is nonzero.
 * addPriceChangeLine maps the fields, runs account checks that report into exportErrors, and adds
 * the row to the in-memory table. The file is saved only when no error was collected.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lombok.SneakyThrows;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.contabilitate.export.saganew.SAGA_INTRARI_FIELDS;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class SagaPriceChangeExporter {

    /**
     * Singleton instance
     */
    private static SagaPriceChangeExporter instance;

    /**
     * Constructor
     */
    private SagaPriceChangeExporter() {
    }

    /**
     * Lazily creates the single instance. The method is synchronized so concurrent first calls
     * create only one.
     */
    public static synchronized SagaPriceChangeExporter getInstance() {
        if (instance == null) {
            instance = new SagaPriceChangeExporter();
        }
        return (instance);
    }

    /**
     * SneakyThrows lets the checked exceptions from FileOutputStream and writeTo leave the method
     * without a throws clause.
     */
    @SneakyThrows
    public final Vector<String> exportPriceChanges(Date dateStart, Date dateStop, String exportFolder, Map<Integer, Stock> stocksById, String exportCodFurnizorDecontSubunitati) {
        Logger.logDebugVerbose(this, "Export SAGA MODIFICARI PRET -- START");
        Vector<String> exportErrors = new Vector<String>();
        // NAMING PATTERN: IN_#{start}_#{stop}_#{unique}.DBF
        String fileName = AlephFormatter.str("IN_#{start}_#{stop}_#{unique}.DBF").
                arg("start", Formatters.DATE_FORMAT_RO.format(dateStart)).
                arg("stop", Formatters.DATE_FORMAT_RO.format(dateStop)).
                arg("unique", "MODIFICARIPRET").
                fmt();
        (new File(exportFolder)).
                mkdirs();
        String fullPath = exportFolder + File.separator + fileName;
        RomaniaInvoiceFormat exportFormat = new RomaniaInvoiceFormat();
        // Rows are only collected in this table. Nothing reaches the disk until the final write.
        SagaWriter f = SagaIntrariExporter.createSagaTable(exportFormat);

        // write PRICE changes
        Hashtable<Object, Object> searchHash = new Hashtable<Object, Object>();
        searchHash.put(NirChange.DATE_START_KEY, dateStart);
        searchHash.put(NirChange.DATE_STOP_KEY, dateStop);
        // The movement search uses the two date keys plus an id_stock_key entry of -1.
        searchHash.put("id_stock_key", -1);
        Vector<DatedAmount> modificari = StockLogic.getInstance().getMovements(searchHash);
        Vector<StockItem3> gestiuniFizice = StockLogic.getInstance().getStockItems();

        //
        // Print changes
        //
        for (DatedAmount change : modificari) {
            // The DatedAmount fields are read as follows: rank is the NIR number, count is the
            // stock id, value is the new price and extra is the old price.
            int nrNir = change.rank;
            int idStock = change.count;
            Timestamp date = change.date;
            double newPrice = change.value;
            double oldPrice = change.extra;
            // we must have a NONNEGATIVE old price to process; if negative, skip this change
            if (oldPrice < 0.0) {
                // Only a warning is logged. exportErrors is not touched, so skipping this change
                // does not stop the file from being written.
                String line1 = "SAGA Procesez modificare pret " + nrNir + " dar pretul vechi este " + oldPrice + " . Nu continui procesarea acestei modificari de pret !!";
                Logger.logWarning(this, line1);
                continue;
            }
            // Every physical stock item is checked for each change, so one change can produce a
            // pair of lines in several items.
            for (StockItem3 sf : gestiuniFizice) {
                int idGestiune = sf.getId();
                List<Integer> fixedStockId = StringUtils.singletonIdList(idStock);
                // Fetches the rows for this item and this single stock id at the change timestamp.
                // Only the first row is used.
                Vector<StockRow2> stockRows = StockLogic.getInstance().getStockRows(idGestiune, fixedStockId, -1, -1, true, 2, 2, "", new Timestamp(date.getTime()));
                if (stockRows.size() > 0) {
                    StockRow2 first = stockRows.get(0);
                    double unitPriceBeforePriceChange = first.unitPrice2;
                    double total = first.purchaseTotal;
                    // The difference is the pre-change unit price times (new price minus old
                    // price), rounded to 2 decimals. For example, 3 × (12.50 − 10.00) = 7.50, so
                    // lines are written. Equal prices give 0, and no line is written.
                    double difference = MathUtils.round(unitPriceBeforePriceChange * (newPrice - oldPrice), 2);
                    if (difference != 0.0) {
                        Stock stock = stocksById.get(idStock);
                        // The old-price line has multiplier -1 and the new-price line has
                        // multiplier +1, so CANTITATE and VALOARE appear first negated and then
                        // positive, always in this order.
                        addPriceChangeLine(exportCodFurnizorDecontSubunitati, exportErrors, f, nrNir, sf, oldPrice, stock, -1, unitPriceBeforePriceChange, total, date, exportFormat);
                        addPriceChangeLine(exportCodFurnizorDecontSubunitati, exportErrors, f, nrNir, sf, newPrice, stock, 1, unitPriceBeforePriceChange, total, date, exportFormat);
                    }
                }
            }
        }
        // If anything was added to exportErrors, either by a failed row write or by the checks
        // that receive that vector, no file is written and the errors go back to the caller.
        if (exportErrors.size() == 0) {
            FileOutputStream fos = new FileOutputStream(fullPath);
            f.writeTo(fos);
            fos.close();
        }
        Logger.logDebugVerbose(this, "Export SAGA MODIFICARI PRET -- END");
        return exportErrors;
    }

    /**
     * Builds one DBF row as a map from field to value and then writes it. NR_INTRARE holds "D_MP_"
     * plus the NIR number, formatted to the field length; NIR 57, for example, gives D_MP_57. DATA
     * and SCADENT both take the change date.
     */
    private void addPriceChangeLine(String exportCodFurnizorDecontSubunitati, Vector<String> exportErrors, SagaWriter sagaWriter, int nrNir, StockItem3 sf, double pretMargine, Stock stock, int multiplier, double unitPriceBeforePriceChange, double total, Date date, SagaExportSpec intrariSpec) {
        HashMap<SAGA_INTRARI_FIELDS, Object> linieSagaHash = new HashMap<SAGA_INTRARI_FIELDS, Object>();
        linieSagaHash.put(SAGA_INTRARI_FIELDS.NR_NIR, String.valueOf(nrNir));
        SAGA_INTRARI_FIELDS factura = SAGA_INTRARI_FIELDS.NR_INTRARE;
        linieSagaHash.put(factura, StringUtils.formatField(factura.fieldLength, "D_MP_" + nrNir, null, false));
        linieSagaHash.put(SAGA_INTRARI_FIELDS.COD, exportCodFurnizorDecontSubunitati);
        linieSagaHash.put(SAGA_INTRARI_FIELDS.DATA, date);
        linieSagaHash.put(SAGA_INTRARI_FIELDS.SCADENT, date);
        linieSagaHash.put(SAGA_INTRARI_FIELDS.TIP, "A");
        linieSagaHash.put(SAGA_INTRARI_FIELDS.TVAI, 0.0);

        linieSagaHash.put(SAGA_INTRARI_FIELDS.DEN_TIP, "Nedefinit");
        linieSagaHash.put(SAGA_INTRARI_FIELDS.DEN_ART, stock.getLabel());
        // The VAT rate is found through the cache in three steps: product by stock id, then its
        // category, then the TVA entry whose id is the category's priority value. If normalizeRate
        // returns 0.09, tvaProcent is 9.
        Product product = (Product) ObjectCache.getInstance().loadObject(CacheKeys.PRODUCT_BY_STOCK_ID, stock.getId());
        ColoredItem category = (ColoredItem) ObjectCache.getInstance().loadObject(CacheKeys.CATEGORY_BY_ID, product.getIdCategorie());
        TvaRate tvaRate = (TvaRate) ObjectCache.getInstance().loadObject(CacheKeys.TVA_BY_ID_TVA, Integer.valueOf(category.priority));
        double tvaProcent = MathUtils.round(MathUtils.normalizeRate(tvaRate.value) * 100.0d, 0);
        linieSagaHash.put(SAGA_INTRARI_FIELDS.TVA_ART, tvaProcent);
        KeyedItem unit = (KeyedItem) ObjectCache.getInstance().loadObject(CacheKeys.UNITS, stock.getIdUnit());
        linieSagaHash.put(SAGA_INTRARI_FIELDS.UM, unit.name);
        // CANTITATE is the signed pre-change unit price, and VALOARE is the signed purchase total.
        // TVA is VALOARE × percent / 100, rounded to 2 decimals; -200 at 19, for example, gives
        // -38.00.
        linieSagaHash.put(SAGA_INTRARI_FIELDS.CANTITATE, multiplier * unitPriceBeforePriceChange);
        double price = multiplier * total;
        linieSagaHash.put(SAGA_INTRARI_FIELDS.VALOARE, price);
        linieSagaHash.put(SAGA_INTRARI_FIELDS.TVA, MathUtils.round(price * tvaProcent / 100.0d, 2));// TVA calculated from tvaProcent

        int idTipArticol = stock.getIdTipArticol();
        StockKey stockKey = (StockKey) ObjectCache.getInstance().loadObject(CacheKeys.TIP_ARTICOL, idTipArticol);
        String gestiune = stockKey.name;
        ValidationHelper.checkCreditAccount(exportErrors, stockKey);
        // CONT is built as the article-type name, a dot, the item's unit, a dot and the whole VAT
        // percent; for example, A, B and 19 give A.B.19. The checks placed between these steps
        // only report to exportErrors and do not change the string.
        String contDinSetari = gestiune + ".";
        ValidationHelper.checkGoodsAccount(exportErrors, sf);
        contDinSetari += sf.unit; // include UNIT inside account
        contDinSetari += "." + (int) tvaProcent;
        // Only the MARFA stock type is passed as allowed for this line's article type.
        ValidationHelper.checkStockTypes(exportErrors, stockKey, new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MARFA}, stock.getLabel());
        linieSagaHash.put(SAGA_INTRARI_FIELDS.CONT, contDinSetari);
        linieSagaHash.put(SAGA_INTRARI_FIELDS.PRET_VANZ, pretMargine);
        linieSagaHash.put(SAGA_INTRARI_FIELDS.GRUPA, sf.barcode);

        Logger.logDebugVerbose(this, "Line fields : " + linieSagaHash.toString());
        // Orders the map values by the spec's field list. The caller passes its
        // RomaniaInvoiceFormat as the spec.
        Object[] fallbackRow = SagaIntrariExporter.toRowValues(linieSagaHash, intrariSpec.getFields());

        // A write failure is logged and added to the errors, so the file is not written.
        try {
            sagaWriter.writeRow(fallbackRow);
        } catch (DbfException e) {
            e.printStackTrace();
            Logger.logError(this, e);
            exportErrors.add("NIR " + nrNir + ", " + stock.getLabel() + ": " + e.getMessage());
        }
    }
}
