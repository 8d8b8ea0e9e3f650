/*
 * Exports the stock consumptions of a date range to a DBF file of SAGA_INTRARI_FIELDS columns in
 * the given directory. For each consumption and each of its items it adds four rows that differ
 * only in quantity sign and account builder: negative with this class's credit account, positive
 * then negative with the warehouse pattern, and positive with the consumption account. Every check
 * adds to one error vector, the file is written only if that vector stays empty, and the vector is
 * returned.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.contabilitate.export.saganew.SAGA_INTRARI_FIELDS;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class SagaConsumptionExporter implements DescriptionBuilder {

    /**
     * Created on the first getInstance call; the synchronized accessor keeps concurrent first
     * calls from building two instances.
     */
    private static SagaConsumptionExporter instance = null;

    private SagaConsumptionExporter() {
    }

    public static synchronized SagaConsumptionExporter getInstance() {
        if (instance == null)
            instance = new SagaConsumptionExporter();

        return instance;
    }

    /**
     * An item whose stock id is absent from stockList yields a null stock, which addRow and the
     * builders dereference, so a NullPointerException reaches the caller; checked exceptions also
     * escape unwrapped.
     */
    public Vector<String> exportConsumption(Date startDate,
                                            Date stopDate,
                                            String dir,
                                            Map<Integer, Stock> stockList,
                                            String cod) {
        try {
            Logger.logDebugVerbose(this, "Export SAGA CONSUMURI -- START");

            Vector<String> errors = new Vector<>();
            SagaExportSpec sagaExportSpec = new RomaniaInvoiceFormat();

            // The name joins both dates in DATE_FORMAT_RO with the fixed part CONSUM, as
            // IN_<start>_<stop>_CONSUM.DBF, so exporting the same range again targets the same
            // path.
            String fileName = AlephFormatter.str("IN_#{start}_#{stop}_#{unique}.DBF")
                    .arg("start", Formatters.DATE_FORMAT_RO.format(startDate))
                    .arg("stop", Formatters.DATE_FORMAT_RO.format(stopDate))
                    .arg("unique", "CONSUM")
                    .fmt();

            // If the directory cannot be created, opening the output stream later throws and that
            // exception escapes.
            new File(dir).mkdirs();
            String fullPath = dir + File.separator + fileName;

            // Rows collect in this in-memory table and reach disk only at the end.
            SagaWriter dbfWriter = SagaIntrariExporter.createSagaTable(sagaExportSpec);

            // Filter for getConsumptions: the two range bounds plus id_magazie set to -1.
            Hashtable tParams = new Hashtable();
            tParams.put(DisplayKeys.startKey, startDate);
            tParams.put(DisplayKeys.stopKey, stopDate);
            tParams.put("id_magazie", -1);

            for (StockMovement rec : StockLogic.getInstance().getConsumptions(tParams)) {
                // Items are fetched by the record's quantity field, and its type field is the
                // warehouse id, so one ArticleInfo serves every item of a consumption.
                Vector<StockItem> invItems = StockLogic.getInstance().getConsumptionItems(rec.quantity);
                int idMagazie = rec.type;
                ArticleInfo articleInfo =
                        (ArticleInfo) HandlerRegistry.getInstance().loadObject(RegistryKey.MAGAZIE, idMagazie);
                for (StockItem crrItem : invItems) {
                    // The item's count field is the stock id; it selects the stock and decides
                    // whether the item counts as goods.
                    int idStock = crrItem.count;
                    Stock stock = stockList.get(idStock);
                    boolean goods = StockLogic.getInstance().isGoods(idStock);
                    // First row: negative quantity, with the account from this class's
                    // buildDescription, which starts with the article type's name.
                    addRow(cod, errors,
                            dbfWriter,
                            rec,
                            articleInfo,
                            crrItem,
                            stock,
                            goods,
                            -1,
                            this,
                            sagaExportSpec.getFields());

                    // adauga si cantitatea cu semn pozitiv
                    addRow(cod, errors,
                            dbfWriter,
                            rec,
                            articleInfo,
                            crrItem,
                            stock,
                            goods,
                            1,
                            new WarehouseCodeBuilder(this),
                            sagaExportSpec.getFields());
                    // Third row repeats the negative quantity with the alternate warehouse
                    // builder, which yields the same pattern text as the second row.
                    addRow(cod, errors, dbfWriter,
                            rec,
                            articleInfo,
                            crrItem,
                            stock,
                            goods,
                            -1,
                            new WarehouseCodeBuilderAlt(this),
                            sagaExportSpec.getFields());
                    // Fourth row: positive quantity with the account starting from the article
                    // type's category.
                    addRow(cod, errors, dbfWriter,
                            rec,
                            articleInfo,
                            crrItem,
                            stock,
                            goods,
                            1,
                            new ConsumeAccountBuilder(this),
                            sagaExportSpec.getFields());
                }
            }

            // errors also holds DBF records rejected by addRow, so a single rejected row or
            // first-time validation message stops the whole file.
            if (errors.size() == 0) {
                // salvez tabela in DBF
                FileOutputStream fos = new FileOutputStream(fullPath);
                dbfWriter.write(fos);
                fos.close();
            }
            Logger.logDebugVerbose(this, "Export SAGA CONSUMURI -- END");

            return errors;
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, checked ones included; sneakyThrow never
            // returns, and the throw only ends this path.
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds one row as a map from field to value, orders it by fields and appends it to the
     * writer; the declared SQLException propagates to the caller.
     */
    private static void addRow(final String cod,
                               Vector<String> errors,
                               final SagaWriter dbfWriter,
                               final StockMovement rec,
                               final ArticleInfo p,
                               final StockItem crrItem,
                               final Stock stock,
                               final boolean goods,
                               final int amountSign,
                               final DescriptionBuilder accountBuilder,
                               final List<SAGA_INTRARI_FIELDS> fields) throws SQLException {
        Map<SAGA_INTRARI_FIELDS, Object> fieldResolvers = new HashMap<>();
        fieldResolvers.put(SAGA_INTRARI_FIELDS.NR_NIR, Integer.valueOf(rec.unitId).toString());
        int idConsum = rec.unitId;
        SAGA_INTRARI_FIELDS intrare = SAGA_INTRARI_FIELDS.NR_INTRARE;
        // Example: unitId 42 gives D_CN_42, passed through fitToLength with the NR_INTRARE field
        // length.
        String stringResult = NumberParser.fitToLength(intrare.fieldLength, "D_CN_" + idConsum, null, false);
        fieldResolvers.put(intrare, stringResult);
        fieldResolvers.put(SAGA_INTRARI_FIELDS.COD, cod);
        fieldResolvers.put(SAGA_INTRARI_FIELDS.DATA, rec.date);
        fieldResolvers.put(SAGA_INTRARI_FIELDS.SCADENT, rec.date);
        // Fixed for every row: type A, zero TVAI and the type name Nedefinit.
        fieldResolvers.put(SAGA_INTRARI_FIELDS.TIP, "A");
        fieldResolvers.put(SAGA_INTRARI_FIELDS.TVAI, 0.0);
        fieldResolvers.put(SAGA_INTRARI_FIELDS.DEN_TIP, "Nedefinit");

        Product product = null;
        // article VAT
        double tvaPercent = 0.0;
        // Only goods carry VAT. The chain runs from product to its category, whose priority field
        // is used as the VAT id, then to the rate, whose value times 100 rounded to whole units
        // gives the percent; for example, 0.09 becomes 9.0.
        if (goods) {
            product = (Product) HandlerRegistry.getInstance().loadObject(RegistryKey.PRODUCT, stock.getId());
            ColoredItem productCategory = (ColoredItem) HandlerRegistry.getInstance().loadObject(RegistryKey.CATEGORY_BY_ID, product.getIdCategorie());
            int idTvaIntrare = productCategory.priority;
            TvaRate vatRateInfo = (TvaRate) HandlerRegistry.getInstance().loadObject(RegistryKey.TVA_BY_ID_TVA, idTvaIntrare);
            tvaPercent = MathUtils.toDouble(vatRateInfo.value);
            tvaPercent *= 100.0;
            tvaPercent = MathUtils.round(tvaPercent, 0);
        }
        fieldResolvers.put(SAGA_INTRARI_FIELDS.TVA_ART, tvaPercent);
        fieldResolvers.put(SAGA_INTRARI_FIELDS.UM, crrItem.description);
        // Quantity is the item's cost field and value its maximum field, each multiplied by the
        // sign.
        fieldResolvers.put(SAGA_INTRARI_FIELDS.CANTITATE, amountSign * crrItem.cost);
        double valoareCrr = amountSign * crrItem.maximum;
        fieldResolvers.put(SAGA_INTRARI_FIELDS.VALOARE, valoareCrr);

        // - the VAT value for each row is computed from VAT rate (which is
        // actually an integer value) and actual value
        double tva_value = valoareCrr * tvaPercent / 100.0;
        tva_value = MathUtils.round(tva_value, 2);
        fieldResolvers.put(SAGA_INTRARI_FIELDS.TVA, tva_value);

        // setez cod (cu care apar in saga)
        fieldResolvers.put(SAGA_INTRARI_FIELDS.GRUPA, p.barcode);
        // setez denumirea
        fieldResolvers.put(SAGA_INTRARI_FIELDS.DEN_ART, crrItem.name);
        // setez contul
        String contCrr = accountBuilder.buildDescription(errors, p, stock, goods, (int) tvaPercent);
        fieldResolvers.put(SAGA_INTRARI_FIELDS.CONT, contCrr);
        // set Pret vanzare
        double pretVanzare = 0.0;
        // product is set only for goods, so other items keep a zero selling price; the price is
        // read at the consumption date.
        if (product != null)
            pretVanzare = StockLogic.getInstance().getSellingPrice(stock.getId(), rec.date);
        fieldResolvers.put(SAGA_INTRARI_FIELDS.PRET_VANZ, pretVanzare);

        // Values follow the field order of the export spec.
        Object[] rowValues = SagaIntrariExporter.toRowValues(fieldResolvers, fields);
        try {
            dbfWriter.addRecord(rowValues);
        } catch (DbfException e) {
            // A rejected record is printed and added to the error list, so no file is written.
            e.printStackTrace();
            errors.add("DBF record rejected for consumption " + rec.unitId + ": " + e.getMessage());
        }
    }

    /**
     * Credit-account builder for the first row: the type name and a dot, then the warehouse goods
     * account and the int argument, or else the warehouse raw-material account. Example: name N,
     * unit U and 9 give N.U.9, while name N and code C give N.C.
     */
    @Override
    public String buildDescription(Vector<String> errors,
                                   ArticleInfo p,
                                   Stock stock,
                                   boolean goods,
                                   int amountSign) {
        int idTipArticol = stock.getIdTipArticol();
        ArticleType articleType =
                (ArticleType) HandlerRegistry.getInstance().loadObject(RegistryKey.TIP_ARTICOL, idTipArticol);
        final String tipArticolCrr = articleType.name;
        ValidationHelper.checkCreditAccount(errors, articleType);
        String result = tipArticolCrr + ".";

        if (goods) {
            ValidationHelper.checkGoodsAccount(errors, p);
            result += p.unit + "." + amountSign;
            ValidationHelper.checkStockTypes(errors,
                    articleType,
                    new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MARFA},
                    stock.getLabel());
        } else {
            ValidationHelper.checkRawMaterialAccount(errors, p);
            result += p.code;
            ValidationHelper.checkStockTypes(errors,
                    articleType,
                    new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MATERIE_PRIMA},
                    stock.getLabel());
        }

        return result;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, so the cast is unchecked and the original
        // throwable is thrown as is.
        throw (T) thrown;
    }

}
