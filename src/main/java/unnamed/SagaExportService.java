/*
 * Runs a complete export of accounting data to SAGA files for a date range, inside a task started
 * through TaskRunner.executeAsUser. The task returns the output folder path, or null. It first
 * gets the date range, creates a timestamped output folder, and asks for the client and supplier
 * XLS files, which it loads into two partner maps with their counters. It then runs each module
 * enabled in settings in a fixed order: INTRARI, IESIRI with MONETAR nested inside it, and then
 * TRANSFER, CONSUM, MODIFICARI_PRET and PRODUCTIE, which run only when a supplier code is
 * configured. Messages from all modules collect in the caller's exportErrors vector, which is
 * written to a file at the end.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

import ro.ixsanix.contabilitate.export.saganew.SagaExportModules;
import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class SagaExportService {

    public static boolean enabled = false;

    /**
     * Singleton instance, created on the first call to getInstance()
     */
    private static SagaExportService instance;

    /**
     * Private constructor - use getInstance()
     */
    private SagaExportService() {
    }

    /**
     * Creates the single instance lazily. The method is synchronized, so concurrent first calls
     * still create only one instance.
     */
    public static synchronized SagaExportService getInstance() {
        if (instance == null) {
            instance = new SagaExportService();
        }
        return (instance);
    }

    /**
     * Returns null when a file path is invalid, when either partner import fails, or when any
     * exception is thrown. exportErrors is appended to and never cleared, so lines already in it
     * from the caller also end up in the error file.
     */
    public final String exportAllSaga(final Component parent, final Vector<String> exportErrors) {
        return (String) TaskRunner.executeAsUser(() -> {
            try {
                // Each module block below runs only if this list contains that module.
                List<SagaExportModules> exportModules = AppSettings3.getInstance().sagaExportModules;

                // Gets the start and end dates from exportDateConta, passing it the parent
                // component. Every module uses these same two bounds.
                DateRange4 r = LoggerFactory$1.exportDateConta(parent);
                Date dateStart = r.startDate;
                Date dateStop = r.endDate;

                // The subfolder name comes from the current date and time down to the second, so
                // runs started in different seconds write to separate folders under
                // exportFolder/saganew.
                String folder = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date());
                String currentDir = FileUtils.getCurrentDir() + File.separator + AppSettings3.getInstance().exportFolder + File.separator + "saganew" + File.separator + folder;
                (new File(currentDir)).mkdirs();

                // Both choosers are shown before either path is checked, so the user is asked for
                // the second file even if the first choice is empty.
                String pathClient = FileChooserUtils.chooseOpenFileWithFilter(parent, "Alegeti fisierul de CLIENTI exportat din saga, in format XLS (nu XLSX, nu DBF !!) ", "xls");
                String pathSupplier = FileChooserUtils.chooseOpenFileWithFilter(parent, "Alegeti fisierul de FURNIZORI exportat din saga, in format XLS (nu XLSX, nu DBF !!) ", "xls");
                // If either path fails correctString, a message is shown and the task returns null
                // before any module runs. The folder created above stays on disk.
                if (!Validators.correctString(pathClient) || !Validators.correctString(pathSupplier)) {
                    DialogUtils.showNimbusMessage(parent, "Alegeti corect fisierele clienti si furnizori !!", UiStrings.nuPotContinua);
                    return null;
                }

                // Synchronized, insertion-ordered map. It is filled from the file chosen at the
                // supplier prompt, with account 401, and is later the source of the supplier file
                // written in the INTRARI block.
                final Map<LookupKey, SagaImportClient> clientMap = Collections.synchronizedMap(new LinkedHashMap<LookupKey, SagaImportClient>());
                // importXls fills these two counters. They are then passed, together with
                // clientMap, to createPartnerResolver for the INTRARI exports.
                Counter2 clientCounter1 = new Counter2();
                Counter2 clientCounter2 = new Counter2();
                if (!SagaSupplierExport.getInstance().importXls(pathSupplier, "401", clientMap, clientCounter1, clientCounter2)) {
                    exportErrors.add("Fisier furnizori inexistent, anulez operatia");
                    // On failure, the errors collected so far are written to tmp/erori.txt and the
                    // task returns null.
                    UiUtils.writeLinesToFile(exportErrors, "tmp" + File.separator + "erori.txt", "ALL OK");
                    return null;
                }

                // This map is filled from the file chosen at the client prompt, with account 4111.
                // It serves the IESIRI and MONETAR exports and the client file written in the
                // MONETAR block.
                final Map<LookupKey, SagaImportClient> supplierMap = Collections.synchronizedMap(new LinkedHashMap<LookupKey, SagaImportClient>());
                Counter2 counter1 = new Counter2();
                Counter2 counter2 = new Counter2();
                if (!SagaSupplierExport.getInstance().importXls(pathClient, "4111", supplierMap, counter1, counter2)) {
                    exportErrors.add("Fisier furnizori inexistent, anulez operatia");
                    UiUtils.writeLinesToFile(exportErrors, "tmp" + File.separator + "erori.txt", "ALL OK");
                    return null;
                }

                Logger.logDebugVerbose(this, "Export ALL SAGA -- START in folder " + currentDir);

                // Stocks keyed by id, with the first one kept when ids repeat. Every module that
                // takes stocksById receives this same map.
                Map<Integer, Stock> stocksById = StockLogic.getInstance().getStocks(true).stream().collect(Collectors.toMap(Stock::getId, Function.identity(), (s1, s2) -> s1));

                // This resolver shares clientMap and its counters. The supplier file written after
                // INTRARI is therefore built from clientMap as it stands after both INTRARI runs.
                SagaClientFactory supplierClientFactory = SagaSupplierExport.createPartnerResolver(clientMap, clientCounter1, clientCounter2);

                // Clients returned by getClientsSortedSafe(1, 1), keyed by id with the first kept
                // on duplicates. Used by INTRARI and PRODUCTIE.
                Map<Integer, Client> allClientsById = ClientManager.getInstance().getClientsSortedSafe(1, 1).stream().collect(Collectors.toMap(Client::getId, Function.identity(), (c1, c2) -> c1));

                Vector<String> exportedPartnerCodes = new Vector<>();

                //
                // EXPORT INTRARI
                //
                if (exportModules.contains(SagaExportModules.INTRARI)) {
                    // INTRARI runs twice with the same resolver. The Romania spec matches every
                    // invoice type except FacturaImport, and the import spec matches only
                    // FacturaImport, so the two matches tests never select the same invoice.
                    // Errors from both runs are merged into one vector.
                    Vector<String> intrariErrors = SagaIntrariExporter.getInstance().exportSagaIntrari(dateStart, dateStop, currentDir, allClientsById, stocksById, supplierClientFactory, new SagaRomaniaIntrariSpec(), "Romania");
                    intrariErrors.addAll(SagaIntrariExporter.getInstance().exportSagaIntrari(dateStart, dateStop, currentDir, allClientsById, stocksById, supplierClientFactory, new SagaImportIntrariSpec(), "Import"));
                    ArrayList<SagaImportClient> sagaEntries = new ArrayList<>(clientMap.values());
                    // The supplier file is written from a copy of clientMap's values taken after
                    // both runs.
                    SagaSupplierExport.getInstance().exportSupplierFile(currentDir, dateStart, dateStop, new SagaSupplierRows(), sagaEntries);
                    // Module errors are copied to the caller, followed by a single summary line.
                    if (intrariErrors.size() > 0) {
                        exportErrors.addAll(intrariErrors);
                        exportErrors.add("Export Intrari DBF cu erori !!");
                    }
                }

                //
                // EXPORT IESIRI
                //
                if (exportModules.contains(SagaExportModules.IESIRI)) {
                    // IESIRI uses its own resolver over supplierMap with counter1 and counter2.
                    // sagaMap is created empty here and is passed to both IESIRI and MONETAR.
                    SagaClientFactory sagaClientFactory = SagaSupplierExport.createPartnerResolver(supplierMap, counter1, counter2);
                    Map<Integer, String> sagaMap = Collections.synchronizedMap(new LinkedHashMap<Integer, String>());
                    // Products from queryProducts(-1, -1) are keyed by id and also turned into an
                    // id array. That array is used to fetch the stock ids and the item counts for
                    // those products.
                    Vector<Product> products = ProductManager.getInstance().queryProducts(-1, -1);
                    Map<Integer, Product> productsById = products.stream().collect(Collectors.toMap(Product::getId, Function.identity(), (p1, p2) -> p1));
                    Integer[] productIdsFromImporter = StringUtils.toIdArray(products.stream().map(Product::getId).collect(Collectors.toList()));
                    Map<Integer, Integer> stockMapByIds = StockLogic.getInstance().getStockIdsForProducts(productIdsFromImporter);

                    Map<Integer, Integer> itemCounts = RestLogic.counter().getItemCountMap(productIdsFromImporter);

                    Map<Integer, Client> sagaClientsById = ClientManager.getInstance().getAllClients().stream().collect(Collectors.toMap(Client::getId, Function.identity(), (c1, c2) -> c1));
                    List<ExportSagaHeader> orders = NirService.getInstance().findOrdersForInvoicing(new Timestamp(dateStart.getTime()), new Timestamp(dateStop.getTime()));
                    // collect the order ids of documents that are invoices issued with a fiscal receipt
                    Set<Integer> invoiceOrderIds = new HashSet<>();
                    // The set keeps only ids from orders whose document type is
                    // FACTURA_CU_BON_FISCAL or BON_FISCAL_CU_CUI. It is filled even when MONETAR
                    // is off, but only MONETAR reads it.
                    orders.stream().filter(o -> {
                        if (o.facturaEmisaTipDocument == FacturaEmisaTipDocument.FACTURA_CU_BON_FISCAL || o.facturaEmisaTipDocument == FacturaEmisaTipDocument.BON_FISCAL_CU_CUI) {
                            return true;
                        }
                        return false;
                    }).map(p -> p.getOrderIds()).forEach(ids -> {
                        invoiceOrderIds.addAll(ids);
                    });
                    Vector<String> iesiri = SagaExporter2.getInstance().exportSagaIesiri(orders, dateStart, dateStop, currentDir, sagaClientsById, stocksById, itemCounts, productsById, stockMapByIds, sagaClientFactory, sagaMap);
                    if (iesiri.size() > 0) {
                        exportErrors.addAll(iesiri);
                        exportErrors.add("Export Iesiri DBF cu erori !!");
                    }
                    // MONETAR is checked only inside the IESIRI block, so it runs only when IESIRI
                    // is enabled, and always after it. It then writes the client file from
                    // supplierMap. Its errors are added without a summary line.
                    if (exportModules.contains(SagaExportModules.MONETAR)) {
                        Vector<String> monetarErrors = SagaMonetarExport.getInstance().exportMonetar(dateStart, dateStop, currentDir, invoiceOrderIds, sagaClientsById, sagaClientFactory, sagaMap);
                        SagaSupplierExport supplierExport = SagaSupplierExport.getInstance();
                        ArrayList<SagaImportClient> sagaEntries = new ArrayList<>(supplierMap.values());
                        Logger.logDebugVerbose(supplierExport, "Export SAGA CLIENTI -- START");
                        supplierExport.exportSupplierFile(currentDir, dateStart, dateStop, new SagaClientiRowWriter(), sagaEntries);
                        Logger.logDebugVerbose(supplierExport, "Export SAGA CLIENTI -- END");
                        exportErrors.addAll(monetarErrors);
                    }
                }

                //
                // The following exports need the supplier code for unit settlements
                //
                boolean codFurnizorButton = true;
                // TRANSFER, CONSUM, MODIFICARI_PRET and PRODUCTIE all receive this code. If it
                // fails correctString, one message is recorded and all four are skipped, while
                // files from earlier modules remain.
                String exportCodFurnizorDecontSubunitati = AppSettings3.getInstance().supplierCode;
                if (!Validators.correctString(exportCodFurnizorDecontSubunitati)) {
                    String message = "setati contaExportCodFurnizorDecontSubunitati cu codul furnizorului adaugat in SAGA !!";
                    exportErrors.add(message);
                    codFurnizorButton = false;
                }
                if (codFurnizorButton) {
                    // EXPORT TRANSFER
                    if (exportModules.contains(SagaExportModules.TRANSFER)) {
                        Vector<String> transferErrors = SagaTransferExporter.getInstance().exportTransfers(dateStart, dateStop, currentDir, stocksById, exportCodFurnizorDecontSubunitati);
                        exportErrors.addAll(transferErrors);
                    }

                    //
                    // EXPORT Consum
                    //
                    if (exportModules.contains(SagaExportModules.CONSUM)) {
                        Vector<String> consumErrors = SagaConsumptionExporter.getInstance().exportConsumption(dateStart, dateStop, currentDir, stocksById, exportCodFurnizorDecontSubunitati);
                        exportErrors.addAll(consumErrors);
                    }

                    //
                    // EXPORT Modificari Pret
                    //
                    if (exportModules.contains(SagaExportModules.MODIFICARI_PRET)) {
                        Vector<String> priceErrors = SagaPriceChangeExporter.getInstance().exportPriceChanges(dateStart, dateStop, currentDir, stocksById, exportCodFurnizorDecontSubunitati);
                        exportErrors.addAll(priceErrors);
                    }

                    //
                    // EXPORT Productie
                    //
                    if (exportModules.contains(SagaExportModules.PRODUCTIE)) {
                        // PRODUCTIE is the only module in this group that also receives
                        // allClientsById.
                        Vector<String> transferErrors = SagaProductieExporter.getInstance().exportProductieNir(dateStart, dateStop, currentDir, allClientsById, stocksById, exportCodFurnizorDecontSubunitati);
                        exportErrors.addAll(transferErrors);
                    }
                }

                Logger.logDebugVerbose(this, "Export ALL SAGA -- END - folder " + currentDir);
                // The error file name carries its own timestamp and goes into the export folder,
                // next to the exported files.
                UiUtils.writeLinesToFile(exportErrors, currentDir + File.separator + "erori_export" + Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date()) + ".txt", "EXPORT FARA ERORI in folder " + currentDir + " !");
                return currentDir;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logException(this, e);
                return null;
            }
        });
    }
}
