/*
 * Builds one SAGA DBF file of supplier-invoice lines for a period. The spec chooses the columns,
 * the file prefix and which invoices qualify. Each qualifying invoice's NIR lines become rows
 * filled from the invoice, the caches and the VAT rules, with extra handling for reverse-charge
 * lines at a zero rate. Validation problems and rejected rows are collected as warnings instead of
 * stopping the export. createSagaTable and toRowValues both follow the spec's field list, so
 * column order and values line up.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lombok.SneakyThrows;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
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

public final class SagaIntrariExporter {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static SagaIntrariExporter instance;

    private SagaIntrariExporter() {
    }

    public synchronized static SagaIntrariExporter getInstance() {
        if (instance == null) {
            instance = new SagaIntrariExporter();
        }
        return instance;
    }

    /**
     * Writes the supplier invoices of the period to a SAGA DBF file and returns the warnings found.
     */
    @SneakyThrows
    public final Vector<String> exportSagaIntrari(Date fromDate, final Date toDate,
                                            final String exportDir,
                                            final Map<Integer, Client> clientCache,
                                            final Map<Integer, Stock> stocksCache,
                                            final SagaClientFactory clientFactory,
                                            final SagaExportSpec spec,
                                            final String fileLabel)  {
        final Vector<?> productionClients;
        final Vector<Invoice3> invoices;
        // Clients of the internal partner group; their invoices are skipped below, as they are
        // exported as production.
        productionClients = ClientManager.getInstance().searchClientsByGroup("group_partner_intern", 1);
        invoices = UipathExporter.getInstance().getFacturiFurnizor(fromDate, toDate);

        Logger.logDebugVerbose(this, "Export SAGA INTRARI -- START");
        final Vector<String> warnings;
        final Vector<String> reverseChargeWarnings;
        reverseChargeWarnings = new Vector<String>();
        warnings = new Vector<String>();
        final String exportSequenceClassName = "sagaexport_filename_id";
        final int fileSeq;
        // The sequence number names the file, and is passed back to allocateNumber only after the
        // file has been written.
        fileSeq = RegistryNumberService.getInstance().nextNumberChecked(exportSequenceClassName, exportSequenceClassName, false);
        final String prefix = spec.getName();

        final String filename;
        // For example, prefix IN and sequence 7 give IN_<from>_<to>_7.DBF, with both dates in
        // DATE_FORMAT_RO.
        filename = AlephFormatter.str("#{prefix}_#{start}_#{stop}_#{unique}.DBF")
                .arg("start", Formatters.DATE_FORMAT_RO.format(fromDate))
                .arg("stop", Formatters.DATE_FORMAT_RO.format(toDate))
                .arg("unique", fileSeq).args("prefix", prefix)
                .fmt();

        final File parent = new File(exportDir);
        // The result of mkdirs is ignored; a directory that cannot be created shows up as an
        // exception when the file is opened.
        parent.mkdirs();
        final String filePrefix = exportDir + File.separator + filename;
        // Rows are buffered in the writer and reach the disk only after all invoices have been
        // processed.
        final SagaWriter writer = createSagaTable(spec);

        for (final Invoice3 invoice : invoices) {
            // Invoices the spec rejects are logged and skipped.
            if (!spec.matches(invoice)) {
                Logger.logDebug(this, "Factura " + invoice + " is not allowed for file prefix " + prefix);
                continue;
            }
            Logger.logDebugVerbose(this, "Exporting " + fileLabel + " factura " +
                    invoice.nrFactura + " / " + invoice.dataEmiteriiString +
                    " Furnizor " + invoice.furnizor);
            Logger.logDebugVerbose(this, "FilePrefix " + filePrefix);
            final Nir header;
            header = NirService.getInstance().getNirRaw(invoice.getIdFactura());

            final Client bean = clientCache.get(invoice.idFurnizor);
            if (productionClients.contains(bean)) {
                Logger.logDebug(this, "Ignor factura " + invoice.toString() + " pentru ca va fi exportata ca productie");
                continue;
            }
            String cod = null;
            // Legal entities use their cleaned CUI. Any other client is cast to a natural person,
            // whose CNP is read from the object cache, so another Client subtype would throw
            // ClassCastException.
            if (bean instanceof ro.ixsanix.clienti.ClientPersJuridica) {
                final ClientPersJuridica pj = (ClientPersJuridica) bean;
                cod = UipathExporter.cleanCui(pj);
            } else {
                cod = (String) ObjectCache.getInstance()
                        .loadObject(CacheKeys.CLIENT_CNP, (ClientPersFizica) bean);
            }
            if (cod == null) {
                cod = "";
            }
            final boolean tvaIncasare = invoice.reverseCharge;
            String tipFact = "";
            final InvoiceType tip = invoice.tipFactura;
            // Only these three cases set a code. Factura, and FacturaImport without reverse
            // charge, leave TIP empty. A null tipFactura throws NullPointerException in the
            // switch.
            switch (tip) {
            case BorderouAchizitii:
                tipFact = "O";
                break;
            case BonFiscal:
                tipFact = "B";
                break;
            case FacturaImport:
                if (tvaIncasare) {
                    tipFact = "T";
                    Logger.logDebug(this, "Factura " + invoice.toString()
                            + " va fi exportata ca factura cu taxare inversa !");
                }
            }
            for (final NirEntryFull vals : NirService.getInstance().loadNirEntries(header.getId())) {
                final Map<SAGA_INTRARI_FIELDS, Object> rowValues;
                rowValues = new HashMap<SAGA_INTRARI_FIELDS, Object>();
                final int idMagazie = vals.getIdMagazie();
                // The warehouse supplies the account suffix and the GRUPA value below.
                final StockItem3 magazie = (StockItem3) ObjectCache.getInstance().loadObject(CacheKeys.MAGAZIE, idMagazie);
                rowValues.put(SAGA_INTRARI_FIELDS.NR_NIR, header.getNumarNir() + "");
                rowValues.put(SAGA_INTRARI_FIELDS.NR_INTRARE, AppSettings2.getInstance().entryNumberPrefix + invoice.nrFactura);
                cod = StringUtils.cleanCode(cod);
                final SagaImportClient client;
                // The client is rebuilt for each line; a null result writes -MISSING- as the code.
                client = clientFactory.createClientFromBean(cod, bean);
                rowValues.put(SAGA_INTRARI_FIELDS.COD, client != null ? client.code : "-MISSING-");
                rowValues.put(SAGA_INTRARI_FIELDS.DATA, invoice.dataEmiterii);
                rowValues.put(SAGA_INTRARI_FIELDS.SCADENT, invoice.dataScadenta);
                rowValues.put(SAGA_INTRARI_FIELDS.TIP, tipFact);
                // TVAI is 1 only when the company uses VAT on collection and the invoice is not
                // reverse charge.
                rowValues.put(SAGA_INTRARI_FIELDS.TVAI, AppSettings2.getInstance().vatOnCollection && !tvaIncasare ? 1.0D : 0.0D);
                rowValues.put(SAGA_INTRARI_FIELDS.DEN_TIP, "Nedefinit");
                rowValues.put(SAGA_INTRARI_FIELDS.UM, vals.getUm());
                rowValues.put(SAGA_INTRARI_FIELDS.CANTITATE, vals.getCant());
                rowValues.put(SAGA_INTRARI_FIELDS.DEN_ART, vals.getDenumireProdus());
                final Integer stockId = Integer.valueOf(vals.getIngredientId());
                final Stock stockp = stocksCache.get(stockId);
                final int idTva = vals.getIdTva();
                final TvaRate novaCat;
                novaCat = (TvaRate) ObjectCache.getInstance()
                        .loadObject(CacheKeys.TVA_BY_ID_TVA, idTva);
                // The cached rate is a fraction and becomes a whole percent, e.g. 0.09 gives 9.0.
                double tvaVal = MathUtils.round(MathUtils.toDouble(novaCat.value) * 100, 0);
                final Currency curr = (Currency) ObjectCache.getInstance().loadObject(CacheKeys.VALUTA_ID, invoice.idValuta);
                rowValues.put(SAGA_INTRARI_FIELDS.COD_VALUTA, curr.name);
                rowValues.put(SAGA_INTRARI_FIELDS.CURS, invoice.curs);
                // Normal invoices, and reverse-charge lines with a nonzero rate, keep the NIR's
                // VAT and purchase value; only reverse-charge lines at a zero rate are recomputed.
                if (!tvaIncasare) {
                    rowValues.put(SAGA_INTRARI_FIELDS.TVA, vals.getTvaFurnizorTotal());
                    rowValues.put(SAGA_INTRARI_FIELDS.VALOARE, vals.getValoareCumparare());
                } else if (StringUtils.isZero(tvaVal)) {
                    final Product product;
                    // With no product for the stock, the rate falls back to 19 and a warning asks
                    // for the file to be corrected by hand.
                    product = (Product) ObjectCache.getInstance().loadObject(CacheKeys.PRODUCT_BY_STOCK_ID, stockp.getId());

                    double dbfValue;
                    double dbfTva;

                    if (product == null) {
                        reverseChargeWarnings.add(new StringBuilder().append("Produsul ").append(stockp.getLabel()).append(" din factura ").append(invoice.nrFactura)
                                .append(" / ").append(invoice.dataEmiteriiString).append(" / Furnizor ").append(invoice.furnizor)
                                .append(" ESTE MATERIE PRIMA DESI AICI REVERSE CHARGE ne cere o marfa ! Cota TVA va fi completata cu 19% . Corectati dupa caz, in fisierul dbf !! ")
                                .toString());
                        tvaVal = 19.0;
                    } else {

                        final ColoredItem categProduct;
                        // The product's category priority is used as the TVA id that gives the
                        // replacement rate.
                        categProduct = (ColoredItem) ObjectCache.getInstance().loadObject(CacheKeys.CATEGORY_BY_ID,
                                product.getIdCategorie());
                        final TvaRate newTvaCat;
                        newTvaCat = (TvaRate) ObjectCache.getInstance()
                                .loadObject(CacheKeys.TVA_BY_ID_TVA, Integer.valueOf(categProduct.priority));
                        final double newTvaVal = MathUtils.round(MathUtils.toDouble(newTvaCat.value) * 100, 0);
                        tvaVal = newTvaVal;
                    }

                    // The value is divided by the exchange rate and the VAT is recomputed on it:
                    // value 500 at curs 5 gives 100.00, and 19 % of that gives 19.00. A curs of 0
                    // gives Infinity.
                    dbfValue = vals.getValoareCumparare() / invoice.curs;
                    dbfValue = MathUtils.round(dbfValue, 2);
                    dbfTva = MathUtils.round(tvaVal * dbfValue / 100D, 2); // calculeaza tva integral
                    // fara  aposibilitatea de a avea discount !
                    rowValues.put(SAGA_INTRARI_FIELDS.TVA, dbfTva);
                    rowValues.put(SAGA_INTRARI_FIELDS.VALOARE, dbfValue);
                } else {
                    rowValues.put(SAGA_INTRARI_FIELDS.TVA, vals.getTvaFurnizorTotal());
                    rowValues.put(SAGA_INTRARI_FIELDS.VALOARE, vals.getValoareCumparare());
                }
                // TVA_ART carries the rate after any replacement above, and the goods account
                // below uses the same rate.
                rowValues.put(SAGA_INTRARI_FIELDS.TVA_ART, tvaVal);
                final Integer typeId = Integer.valueOf(stockp.getIdTipArticol());
                final StockKey tipArticol = (StockKey) ObjectCache.getInstance().loadObject(CacheKeys.TIP_ARTICOL, typeId);
                final String code2 = tipArticol.name;
                // The validation helpers only add warnings; the row is still written.
                ValidationHelper.checkCreditAccount(warnings, tipArticol);
                // The account is the article type name plus a suffix. For goods the suffix is the
                // warehouse unit and the whole VAT rate, e.g. type T, unit U and rate 19 give
                // T.U.19. Otherwise it is the warehouse code.
                String account = code2 + ".";
                if (StockLogic.getInstance().isGoods(stockId.intValue())) {
                    ValidationHelper.checkGoodsAccount(warnings, magazie);
                    account += magazie.unit + "." + (int) tvaVal;
                    ValidationHelper.checkStockTypes(warnings, tipArticol, new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MARFA}, stockp.getLabel());
                } else {
                    ValidationHelper.checkRawMaterialAccount(warnings, magazie);
                    account += magazie.code;
                    ValidationHelper.checkStockTypes(warnings, tipArticol, new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MATERIE_PRIMA}, stockp.getLabel());
                }
                rowValues.put(SAGA_INTRARI_FIELDS.CONT, account);

                rowValues.put(SAGA_INTRARI_FIELDS.PRET_VANZ, vals.getPpuvtva());
                rowValues.put(SAGA_INTRARI_FIELDS.GRUPA, magazie.barcode);
                rowValues.put(SAGA_INTRARI_FIELDS.TAXA, 0D);
                rowValues.put(SAGA_INTRARI_FIELDS.ACCIZE, 0D);
                rowValues.put(SAGA_INTRARI_FIELDS.COMISION, 0D);
                rowValues.put(SAGA_INTRARI_FIELDS.TEXT_SUPL, "");
                // Values are ordered by the spec's field list, which also set the columns in
                // createSagaTable.
                final Object[] newRow = toRowValues(rowValues, spec.getFields());
                try {
                    writer.writeRow(newRow);
                } catch (final DbfException e) {
                    // A row the writer rejects becomes a warning and is skipped; the export goes
                    // on with the next line.
                    e.printStackTrace();
                    warnings.add("Linia " + vals.getDenumireProdus() + " din factura " + invoice.nrFactura
                            + " / " + invoice.dataEmiteriiString + " / Furnizor " + invoice.furnizor
                            + " nu a putut fi scrisa in fisierul dbf: " + e.getMessage());
                }
            }
        }
        // An I/O failure here propagates unchecked through @SneakyThrows, before the sequence
        // number is allocated.
        final FileOutputStream fos = new FileOutputStream(filePrefix);
        writer.writeTo(fos);
        fos.close();
        RegistryNumberService.getInstance().allocateNumber(exportSequenceClassName, exportSequenceClassName, true, fileSeq);
        Logger.logDebugVerbose(this, "Export SAGA INTRARI -- END");
        // Reverse-charge warnings come after the validation and write warnings.
        warnings.addAll(reverseChargeWarnings);
        return warnings;
    }

    /**
     * Creates one DBF column per spec field, in list order. Character fields get a length, numeric
     * fields a length and a decimal count, and any other type, such as dates, keeps DbfField's
     * defaults.
     */
    public static SagaWriter createSagaTable(final SagaExportSpec spec) {
        DbfField field;
        DbfField[] fields;
        final List<DbfField> newDbField;
        newDbField = new ArrayList<DbfField>();
        for (final SAGA_INTRARI_FIELDS fld : spec.getFields()) {
            field = new DbfField();
            field.setType(fld.fieldType);
            field.setName(fld.name());
            switch (fld.fieldType) {
            case 67: // 'C'
                field.setLength(fld.fieldLength);
                break;
            case 78: // 'N'
                field.setLength(fld.fieldLength);
                field.setDecimalCount(fld.decimalsCount);
                break;
            }
            newDbField.add(field);
        }
        fields = ValidationHelper.listToArray(newDbField);
        final SagaWriter gui;
        gui = new SagaWriter();
        gui.setFields(fields);
        return gui;
    }

    /**
     * Builds a row in the order of fieldValues. A missing or null value becomes an empty string
     * for a character field and null for a numeric or date field. A field of any other type adds
     * nothing, so the row is then shorter than the field list.
     */
    public static Object[] toRowValues(
            final Map<SAGA_INTRARI_FIELDS, Object> rowValues,
            final List<SAGA_INTRARI_FIELDS> fieldValues) {
        final List<Object> values;
        values = new ArrayList<Object>();
        for (final SAGA_INTRARI_FIELDS fvalue : fieldValues) {
            if (rowValues.get(fvalue) != null) {
                values.add(rowValues.get(fvalue));
            } else {
                switch (fvalue.getFieldType()) {
                case 67: // 'C'
                    values.add("");
                    break;
                case 78: // 'N'
                    values.add(null);
                    break;
                case 68: // 'D'
                    values.add(null);
                    break;
                }
            }
        }
        return values.toArray();
    }
}
