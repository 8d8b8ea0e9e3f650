/*
 * Builds one SAGA entries DBF for a date range from the NIR receptions on supplier invoices whose
 * supplier is in the internal-partner client group. Each NIR line becomes a row. Its account is
 * derived from the line's article type and warehouse, and only goods get a VAT rate and a sale
 * price. Validation helpers receive the same results vector while rows go into an in-memory
 * SagaWriter. The vector is returned to the caller, and an empty one means the file was saved.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import lombok.SneakyThrows;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.export.saganew.SAGA_INTRARI_FIELDS;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

// Exports the NIR entries of internal partners as SAGA production entries
public final class SagaProductieExporter {
    /**
     * Created lazily. getInstance is synchronized, so concurrent first calls share one instance.
     */
    private static SagaProductieExporter instance;
    
    private SagaProductieExporter() {}
    
    public static synchronized SagaProductieExporter getInstance() {
        if (instance == null) {
            instance = new SagaProductieExporter();
        }
        return instance;
    }
    
    @SneakyThrows
    public final Vector<String> exportProductieNir(Date startDate, Date stopDate, String outputDir, Map<Integer, Client> clientById, Map<Integer, Stock> stockById, String companyCode) {
        Logger.logDebugVerbose(this, "Export SAGA PRODUCTIE PE BAZA NIR INTERN -- START");
        Vector<String> results = new Vector<>();
        // Partner membership is later tested with Vector.contains, so it depends on Client.equals.
        Vector internalPartners = ClientManager.getInstance().searchClientsByGroup("group_partner_intern", 1);
        Vector<Invoice3> facturiFurnizori = UipathExporter.getInstance().getFacturiFurnizor(startDate, stopDate);
        // The name has the form IN_<start>_<stop>_PRODUCTIENIR.DBF, with both dates formatted by
        // Formatters.DATE_FORMAT_RO. The transfer export uses the same IN_ prefix and differs only
        // in the unique part.
        String customFilename = AlephFormatter.str("IN_#{start}_#{stop}_#{unique}.DBF")
                .arg("start", Formatters.DATE_FORMAT_RO.format(startDate))
                .arg("stop", Formatters.DATE_FORMAT_RO.format(stopDate))
                .arg("unique", "PRODUCTIENIR")
                .fmt();
        File outDir = new File(outputDir);
        // The result of mkdirs is ignored. A folder that cannot be created only shows up when the
        // output stream is opened.
        outDir.mkdirs();
        String outputFile = outputDir + File.separator + customFilename;
        SagaExportSpec saget = new RomaniaInvoiceFormat();
        // Rows build up in memory in this table and reach disk only at the end.
        SagaWriter sagaTable = SagaIntrariExporter.createSagaTable(saget);
        for (Invoice3 invoice : facturiFurnizori) {
            Nir nir = NirService.getInstance().getNirRaw(invoice.getIdFactura());
            Client client = clientById.get(invoice.idFurnizor);
            // Invoices from suppliers outside the internal group add no rows.
            if (!internalPartners.contains(client)) continue;
            for (NirEntryFull nirItem : NirService.getInstance().loadNirEntries(nir.getId())) {
                Map<SAGA_INTRARI_FIELDS, Object> hashtable = new HashMap<>();
                int stockId = nirItem.getIdMagazie();
                // The line's warehouse supplies the account suffix and the GRUPA value.
                StockItem3 stock = (StockItem3) ObjectCache.getInstance().loadObject(CacheKeys.MAGAZIE, stockId);
                hashtable.put(SAGA_INTRARI_FIELDS.NR_NIR, String.valueOf(nir.getNumarNir()));
                // The entry number is "D_PN_" plus the NIR number, e.g. NIR 15 gives "D_PN_15". It
                // is fitted to the NR_INTRARE column width.
                hashtable.put(SAGA_INTRARI_FIELDS.NR_INTRARE, StringUtils.fitToLength(SAGA_INTRARI_FIELDS.NR_INTRARE.fieldLength, "D_PN_" + nir.getNumarNir(), null, false));
                hashtable.put(SAGA_INTRARI_FIELDS.COD, companyCode);
                // The document date and the due date both take the invoice's issue date.
                hashtable.put(SAGA_INTRARI_FIELDS.DATA, invoice.dataEmiterii);
                hashtable.put(SAGA_INTRARI_FIELDS.SCADENT, invoice.dataEmiterii);
                hashtable.put(SAGA_INTRARI_FIELDS.TIP, "A");
                hashtable.put(SAGA_INTRARI_FIELDS.TVAI, 0.0D);
                hashtable.put(SAGA_INTRARI_FIELDS.DEN_TIP, "Nedefinit");
                hashtable.put(SAGA_INTRARI_FIELDS.UM, nirItem.getUm());
                hashtable.put(SAGA_INTRARI_FIELDS.CANTITATE, nirItem.getCant());
                hashtable.put(SAGA_INTRARI_FIELDS.VALOARE, nirItem.getValoareCumparare());
                hashtable.put(SAGA_INTRARI_FIELDS.TVA, nirItem.getTvaFurnizorTotal());
                hashtable.put(SAGA_INTRARI_FIELDS.DEN_ART, nirItem.getDenumireProdus());
                Stock pojoStock = stockById.get(nirItem.getIngredientId());
                int idTipArticol = pojoStock.getIdTipArticol();
                StockKey stockTag = (StockKey) ObjectCache.getInstance().loadObject(CacheKeys.TIP_ARTICOL, idTipArticol);
                // The article type's name becomes the first part of the account.
                String tag = stockTag.name;
                ValidationHelper.checkCreditAccount(results, stockTag);
                double rate = 0.0D; // TVA= 0
                double pret = 0.0D;
                String acctCumparari = tag + ".";
                String acctMagazie;
                StockLogic stockLogic = StockLogic.getInstance();
                // For goods, the VAT id is the priority of the product's category. That VAT
                // entry's value times 100 is rounded to a whole percent, e.g. 0.19 gives 19. The
                // account becomes prefix, warehouse unit, "." and the percent, e.g. "X." with unit
                // "U1" and 19 gives "X.U1.19".
                if (stockLogic.isMarfa(nirItem.getIngredientId())) {
                    Product product = (Product) ObjectCache.getInstance().loadObject(CacheKeys.PRODUCT_BY_STOCK_ID, pojoStock.getId());
                    int idPalier = product.getIdCategorie();
                    ColoredItem paliere = (ColoredItem) ObjectCache.getInstance().loadObject(CacheKeys.CATEGORY_BY_ID, idPalier);
                    int id = paliere.priority;
                    TvaRate kind = (TvaRate) ObjectCache.getInstance().loadObject(CacheKeys.TVA_BY_ID_TVA, Integer.valueOf(id));
                    rate = MathUtils.round(MathUtils.toDouble(kind.value) * 100.0D, 0);
                    ValidationHelper.checkGoodsAccount(results, stock);
                    acctMagazie = acctCumparari + stock.unit + "." + (int) rate;
                    ValidationHelper.checkStockTypes(results, stockTag, new TIP_STOCK_DEVER[] { TIP_STOCK_DEVER.MARFA }, pojoStock.getLabel());
                    // The sale price is taken only for goods. Other lines keep 0.
                    pret = nirItem.getPpuvtva();
                } else {
                    ValidationHelper.checkRawMaterialAccount(results, stock);
                    // For raw materials, the account is the prefix plus the warehouse code, e.g.
                    // "X." with code "M2" gives "X.M2", and the VAT rate stays 0.
                    acctMagazie = acctCumparari + stock.code;
                    ValidationHelper.checkStockTypes(results, stockTag, new TIP_STOCK_DEVER[] { TIP_STOCK_DEVER.MATERIE_PRIMA }, pojoStock.getLabel());
                }
                hashtable.put(SAGA_INTRARI_FIELDS.TVA_ART, rate);
                hashtable.put(SAGA_INTRARI_FIELDS.CONT, acctMagazie);
                hashtable.put(SAGA_INTRARI_FIELDS.PRET_VANZ, pret);
                // GRUPA takes the warehouse's barcode field.
                hashtable.put(SAGA_INTRARI_FIELDS.GRUPA, stock.barcode);
                // Values are ordered by the spec's field list. The table was built from the same
                // spec, so values line up with columns.
                Object[] row = SagaIntrariExporter.toRowValues(hashtable, saget.getFields());
                // A failed record write is logged and added to results, so the file is not written.
                try {
                    sagaTable.writeRecord(row);
                } catch (DbfException e) {
                    e.printStackTrace();
                    Logger.logError(this, e);
                    results.add("NIR " + nir.getNumarNir() + ", " + nirItem.getDenumireProdus() + ": " + e.getMessage());
                }
            }
        }
        // the file is written only when no validation messages were collected
        if (results.size() == 0) {
            FileOutputStream fos = new FileOutputStream(outputFile);
            sagaTable.writeTo(fos);
            fos.close();
        }
        Logger.logDebugVerbose(this, "Export SAGA PRODUCTIE PE BAZA NIR INTERN -- END");
        return results;
    }
}
