/*
 * Writes one SAGA entries DBF covering every stock transfer in a date range. Each transferred item
 * gets two rows: a negative one on the source warehouse and a positive one on the destination.
 * exportTransfers walks the transfers and their items. addTransferRows fills one row's field map,
 * derives VAT and account from the article type and the given warehouse, and writes the row into
 * the shared in-memory SagaWriter. Validation helpers and write failures share one results vector,
 * which is returned.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import lombok.SneakyThrows;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.contabilitate.export.saganew.SAGA_INTRARI_FIELDS;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockTransferItem;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class SagaTransferExporter {
    /**
     * Created lazily and guarded by the synchronized getInstance.
     */
    private static SagaTransferExporter instance;
    
    private SagaTransferExporter() {
    }
    
    public static synchronized SagaTransferExporter getInstance() {
        if (instance == null) {
            instance = new SagaTransferExporter();
        }
        return instance;
    }
    
    @SneakyThrows
    public final Vector<String> exportTransfers(Date startDate, Date stopDate, String outputDir, Map<Integer, Stock> stockById, String companyCode) {
        Logger.logDebugVerbose(this, "Export SAGA TRANSFERURI -- START");
        Vector<String> results = new Vector<>();
        // Same IN_ naming as the production export, but with TRANSFER as the unique part, so the
        // two files get different names.
        String customFilename = AlephFormatter.str("IN_#{start}_#{stop}_#{unique}.DBF")
                .arg("start", Formatters.DATE_FORMAT_RO.format(startDate))
                .arg("stop", Formatters.DATE_FORMAT_RO.format(stopDate))
                .arg("unique", "TRANSFER")
                .fmt();
        File outDir = new File(outputDir);
        outDir.mkdirs();
        String outputFile = outputDir + File.separator + customFilename;
        SagaExportSpec saget = new RomaniaInvoiceFormat();
        SagaWriter sagaTable = SagaIntrariExporter.createSagaTable(saget);
        // Filter for StockLogic.getTransfers: the date range plus -1 for source, destination and
        // transfer type.
        Hashtable<String, Object> filter = new Hashtable<>();
        filter.put(DisplayKeys.startKey, startDate);
        filter.put(DisplayKeys.stopKey, stopDate);
        filter.put("id_magazie", -1);
        filter.put("id_magazie_destinatie", -1);
        filter.put("Tip transfer", -1);
        for (StockMovement2 transfer : StockLogic.getInstance().getTransfers(filter)) {
            Vector<StockTransferItem> items = StockLogic.getInstance().getTransferItems(transfer.stockId);
            // The source warehouse id is read from the transfer's type field and the destination
            // id from its productId field.
            int stockId1 = transfer.type;
            StockItem3 stock1 = (StockItem3) ObjectCache.getInstance().loadObject(CacheKeys.MAGAZIE, stockId1);
            int stockId2 = transfer.productId;
            StockItem3 stock2 = (StockItem3) ObjectCache.getInstance().loadObject(CacheKeys.MAGAZIE, stockId2);
            for (StockTransferItem stockTransferItem : items) {
                // The item's stock id comes from its multiplier field. The same id decides goods
                // versus raw material for both rows.
                int i = stockTransferItem.multiplier;
                Stock stock = stockById.get(i);
                boolean stockLogic = StockLogic.getInstance().isMarfa(i);
                // outgoing row for the source warehouse, incoming row for the destination
                addTransferRows(companyCode, results, sagaTable, transfer, stock1, stockTransferItem, stock, stockLogic, -1, saget);
                addTransferRows(companyCode, results, sagaTable, transfer, stock2, stockTransferItem, stock, stockLogic, 1, saget);
            }
        }
        // the file is written only when no validation messages were collected
        if (results.size() == 0) {
            FileOutputStream fos = new FileOutputStream(outputFile);
            sagaTable.writeTo(fos);
            fos.close();
        }
        Logger.logDebugVerbose(this, "Export SAGA TRANSFERURI -- END");
        return results;
    }
    
    /**
     * Builds and writes one row of an item for the given warehouse. i is the sign, -1 or 1,
     * applied to quantity and value. Because the VAT amount follows the signed value, value 100 at
     * 19% gives 19.0 on the destination row and -19.0 on the source row.
     */
    private static void addTransferRows(String companyCode, Vector<String> results, SagaWriter sagaTable, StockMovement2 transfer, StockItem3 stock1, StockTransferItem stockTransferItem, Stock stock, boolean stockLogic, int i, SagaExportSpec saget) {
        Map<SAGA_INTRARI_FIELDS, Object> hashtable = new HashMap<>();
        // The entry number is "D_TR_" plus the batch id, e.g. batch 42 gives "D_TR_42", so both
        // rows of a transfer share it.
        hashtable.put(SAGA_INTRARI_FIELDS.NR_NIR, String.valueOf(transfer.batchId));
        hashtable.put(SAGA_INTRARI_FIELDS.NR_INTRARE, StringUtils.fitToLength(SAGA_INTRARI_FIELDS.NR_INTRARE.fieldLength, "D_TR_" + transfer.batchId, null, false));
        hashtable.put(SAGA_INTRARI_FIELDS.COD, companyCode);
        // The document date and the due date both take the transfer date.
        hashtable.put(SAGA_INTRARI_FIELDS.DATA, transfer.date);
        hashtable.put(SAGA_INTRARI_FIELDS.SCADENT, transfer.date);
        hashtable.put(SAGA_INTRARI_FIELDS.TIP, "A");
        hashtable.put(SAGA_INTRARI_FIELDS.TVAI, 0.0D);
        hashtable.put(SAGA_INTRARI_FIELDS.DEN_TIP, "Nedefinit");
        double tva = 0.0D;
        // Only goods get a VAT rate, found through the product, the category priority and the VAT
        // entry, and rounded to a whole percent. Raw materials keep 0.
        if (stockLogic) {
            Product product = (Product) ObjectCache.getInstance().loadObject(CacheKeys.PRODUCT_BY_STOCK_ID, stock.getId());
            int idCategorie = product.getIdCategorie();
            ColoredItem category = (ColoredItem) ObjectCache.getInstance().loadObject(CacheKeys.CATEGORY_BY_ID, idCategorie);
            int idTva = category.priority;
            TvaRate tvaRate = (TvaRate) ObjectCache.getInstance().loadObject(CacheKeys.TVA_BY_ID_TVA, Integer.valueOf(idTva));
            tva = MathUtils.round(MathUtils.toDouble(tvaRate.value) * 100.0D, 0);
        }
        hashtable.put(SAGA_INTRARI_FIELDS.TVA_ART, tva);
        hashtable.put(SAGA_INTRARI_FIELDS.UM, stockTransferItem.unitName);
        hashtable.put(SAGA_INTRARI_FIELDS.CANTITATE, i * stockTransferItem.quantity);
        double fv = i * stockTransferItem.getTotalBase();
        hashtable.put(SAGA_INTRARI_FIELDS.VALOARE, fv);
        // The VAT amount is the signed value times the percent, rounded to two decimals.
        double v = MathUtils.round(fv * tva / 100.0D, 2);
        hashtable.put(SAGA_INTRARI_FIELDS.TVA, v);
        // GRUPA and the account suffix come from the warehouse passed in, so the two rows of an
        // item land on different warehouses.
        hashtable.put(SAGA_INTRARI_FIELDS.GRUPA, stock1.barcode);
        hashtable.put(SAGA_INTRARI_FIELDS.DEN_ART, stockTransferItem.name);
        int idTipArticol = stock.getIdTipArticol();
        StockKey stockTag = (StockKey) ObjectCache.getInstance().loadObject(CacheKeys.TIP_ARTICOL, idTipArticol);
        String tag = stockTag.name;
        ValidationHelper.checkCreditAccount(results, stockTag);
        // For goods, the account is the article type name, ".", the warehouse unit, "." and the
        // whole VAT percent. For raw materials it is the type name, "." and the warehouse code.
        String acctCumparari = tag + ".";
        String acctMagazie;
        if (stockLogic) {
            ValidationHelper.checkGoodsAccount(results, stock1);
            acctMagazie = acctCumparari + stock1.unit + "." + (int) tva;
            ValidationHelper.checkStockTypes(results, stockTag, new TIP_STOCK_DEVER[] { TIP_STOCK_DEVER.MARFA }, stock.getLabel());
        } else {
            ValidationHelper.checkRawMaterialAccount(results, stock1);
            acctMagazie = acctCumparari + stock1.code;
            ValidationHelper.checkStockTypes(results, stockTag, new TIP_STOCK_DEVER[] { TIP_STOCK_DEVER.MATERIE_PRIMA }, stock.getLabel());
        }
        hashtable.put(SAGA_INTRARI_FIELDS.CONT, acctMagazie);
        // The sale price is the unit price, unsigned, on both rows.
        hashtable.put(SAGA_INTRARI_FIELDS.PRET_VANZ, stockTransferItem.unitPrice);
        Object[] row = SagaIntrariExporter.toRowValues(hashtable, saget.getFields());
        // A failed write adds a message with the batch id and item name to results, which keeps
        // the file from being saved. Nothing goes to Logger here.
        try {
            sagaTable.writeRecord(row);
        } catch (DbfException e) {
            e.printStackTrace();
            results.add("Transfer " + transfer.batchId + " (" + stockTransferItem.name + "): " + e.getMessage());
        }
    }
}
