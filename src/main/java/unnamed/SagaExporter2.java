/*
 * Exports the sales of a date range as one DBF table of output records and returns the problems it
 * finds as text lines. exportSagaIesiri reserves a numbered file name and loads the period's sale
 * lines indexed by order id. It then groups the given headers into invoices by a composite key,
 * and for each invoice works out the external document number, the VAT-on-collection flag and the
 * client code. Next it gathers the sale lines of the invoice's orders and adds one record per
 * line, built from account, warehouse and VAT parts. The file is written only after every invoice
 * is processed, and the file-name number is committed last.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.contabilitate.export.saganew.SAGA_IESIRE_FIELDS;
import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

@SuppressWarnings("ALL")
public final class SagaExporter2 {
    //
    // Singleton
    //
    private static SagaExporter2 instance;

    private SagaExporter2() {
    }

    /**
     * Creates the single instance on first use; the method is synchronized so that two first calls
     * cannot build two instances.
     */
    public static synchronized SagaExporter2 getInstance(){
         if( instance==null) {
             instance = new SagaExporter2();
         }
         return instance;
    }
    //
    // Service
    //

    private static Map<Integer, List<ProductDocument>> indexSalesByOrderId(Date dateMin, Date dateMax) {
        // Loads the sale lines between dateMin and dateMax and puts each one in a bucket by the
        // order id parsed from its reference. All lines whose reference yields no integer share
        // key -1, and the LinkedHashMap keeps the order in which ids were first seen.
        Map<Integer, List<ProductDocument>> hashMap = Collections.synchronizedMap(new LinkedHashMap<>());

        Hashtable<String, Object> searchParms = new Hashtable<>();
        searchParms.put(DisplayKeys.startKey, dateMin);
        searchParms.put(DisplayKeys.stopKey, dateMax);
        searchParms.put(DisplayKeys.groupingKey, "Dupa comanda");

        // Extrage id-ul comenzii din referinta liniei de vanzare ( -1 daca nu se poate )
        Function<ProductDocument, Integer> indexer = (ProductDocument productDocument) -> {
            // Example: reference "123" gives 123; "123: extra" is split at ':' and its trimmed
            // first piece gives 123; "abc" stays -1.
            int idOrder = -1;
            String reference = productDocument.reference;

            if (Validators.correctInteger(reference)) {
                idOrder = Integer.parseInt(reference);
            } else {
                String break1 = StringUtils.split(reference, ':').get(0).trim();
                if (Validators.correctInteger(break1)) {
                    idOrder = Integer.parseInt(break1);
                }
            }

            return idOrder;
        };

        List<ProductDocument> saleLines = RestLogic.copyCount().loadSaleLines(searchParms, 2);
        for (ProductDocument saleLine : saleLines) {
            Integer idOrder = indexer.apply(saleLine);

            // For the first line of an order, put stores the new list; later lines of that order
            // reuse the stored list.
            List<ProductDocument> list = hashMap.getOrDefault(idOrder, new ArrayList<>());
            list.add(saleLine);
            hashMap.put(idOrder, list);
        }

        return hashMap;
    }

    @SneakyThrows
    public final Vector<String> exportSagaIesiri(List<ExportSagaHeader> exportSagaHeaders,
                                                 Date dateFrom,
                                                 Date dateTo,
                                                 String targetPathName,
                                                 Map<Integer, Client> editableClientsMap,
                                                 Map<Integer, Stock> editableStocksMap,
                                                 Map<Integer, Integer> idProductToIdStockTipArtDevers,
                                                 Map<Integer, Product> productsMap,
                                                 Map<Integer, Integer> idProductToIdStock,
                                                 SagaClientFactory sagaClientFactory,
                                                 Map<Integer, String> documentNameById) {
        Logger.logDebugVerbose(this, "Export SAGA IESIRI -- START");
        Vector<String> errorsAsText = new Vector<>();

        // 1) Recuperam numarul de inregistrare
        RegistryNumberService registryNumberService = RegistryNumberService.getInstance();
        // The number is only read here. It is passed to allocateNumber only after the file has
        // been written, so an export that throws earlier never reaches that call.
        int saga_FILENAME_registry_id_newValueInt = registryNumberService.nextNumberChecked("sagaexport_filename_id", "sagaexport_filename_id", false);
        // Example: with the two dates formatted by DATE_FORMAT_RO as D1 and D2 and number 42, the
        // name is IE_D1_D2_42.DBF.
        String filename = AlephFormatter.str("IE_#{start}_#{stop}_#{unique}.DBF")
                .arg("start", Formatters.DATE_FORMAT_RO.format(dateFrom))
                .arg("stop", Formatters.DATE_FORMAT_RO.format(dateTo))
                .arg("unique", saga_FILENAME_registry_id_newValueInt)
                .fmt();

        // 2) Cream DIRECTORUL
        new File(targetPathName).mkdirs();
        String filenameAndPathname = targetPathName + File.separator + filename;

        // Cu sau fara tva
        Vector tvaGroupVector = ClientManager.getInstance().searchClientsByGroup("pers_juridice_groups_tvaincasare", -1);

        // Sales grouped
        Map<Integer, List<ProductDocument>> indexedSalesByOrderId = SagaExporter2.indexSalesByOrderId(dateFrom, dateTo);
        // Reassigned to a new list for each invoice and filled from indexedSalesByOrderId.
        List<ProductDocument> saleLines;

        // One table collects the records of every invoice and is written once at the end.
        SagaWriter sagaTable = buildSagaTable();

        // Headers that agree on all nine values fall into one invoice, whatever their order ids
        // are; the client part uses the merged getIdClient value.
        String linieDocument = "#{idfactura}_#{idclient}_#{data}_#{seriefactura}_#{codlocatie}_#{codfiscal}_#{numar}_#{idlocatie}_#{datatext}";

        // 3) Scriem toate liniile din tabelul de IESIRI.
        // Map cheie unica factura -> toate headerele facturii
        Map<String, List<ExportSagaHeader>> listUniqueInvoices = Collections.synchronizedMap(new LinkedHashMap<>());
        for (ExportSagaHeader eiNewIesiriHeader : exportSagaHeaders) {
            String factura_uniqueKey = AlephFormatter.str(linieDocument)
                    .arg("idfactura", eiNewIesiriHeader.idFactura)
                    .arg("idclient", eiNewIesiriHeader.getIdClient())
                    .arg("data", eiNewIesiriHeader.dataEmitere)
                    .arg("seriefactura", eiNewIesiriHeader.serieFactura)
                    .arg("codlocatie", eiNewIesiriHeader.codLocatie)
                    .arg("codfiscal", eiNewIesiriHeader.codFiscal)
                    .arg("numar", eiNewIesiriHeader.numar)
                    .arg("idlocatie", eiNewIesiriHeader.idLocatie)
                    .arg("datatext", eiNewIesiriHeader.dataText)
                    .fmt();

            // Same get-or-create pattern as in indexSalesByOrderId, so headers keep their input
            // order within a group.
            List<ExportSagaHeader> eiNewIesiriHeaderList = listUniqueInvoices.getOrDefault(factura_uniqueKey, new ArrayList<>());
            eiNewIesiriHeaderList.add(eiNewIesiriHeader);
            listUniqueInvoices.put(factura_uniqueKey, eiNewIesiriHeaderList);
        }

        // 4) Pentru fiecare factura unica
        Set<String> eiNewIesiriHeaders_ItemValues_uknownToast_dakKey = listUniqueInvoices.keySet();
        // Invoices are visited in the order in which their first header appeared in
        // exportSagaHeaders.
        for (String idFactura : eiNewIesiriHeaders_ItemValues_uknownToast_dakKey) {

            // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx 0
            List<ExportSagaHeader> exportSagaHeaders2 = listUniqueInvoices.get(idFactura);
            // The TreeSet drops duplicate order ids and sorts them: headers with [7, 3] and [3, 5]
            // give [3, 5, 7], so index 0 holds the smallest id.
            SortedSet<Integer> idOrders_sortedUnique = new TreeSet<>();
            exportSagaHeaders2.stream().map(ExportSagaHeader::getOrderIds).forEach(orderIdOfCurrentInvoice -> {
                        idOrders_sortedUnique.addAll(orderIdOfCurrentInvoice);
                    }
            );
            ArrayList<Integer> orderIdsOfCurrentInvoice = new ArrayList<>();
            orderIdsOfCurrentInvoice.addAll(idOrders_sortedUnique);

            // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx 1
            // Numele extern al documentului, inregistrat pentru fiecare comanda in documentNameById
            ExportSagaHeader byUsageType = exportSagaHeaders2.get(0);
            FacturaEmisaTipDocument tipDocument = byUsageType.facturaEmisaTipDocument;

            Date issueDate = byUsageType.dataEmitere;
            // The external number is the configured invoice prefix plus a suffix chosen by
            // document type. Example: prefix P with series AB and number 12 gives PAB12. For
            // BON_FISCAL_CU_CUI with orders [3, 5, 7] it gives POID3, or PNO_ORDERID when there
            // are no orders.
            String documentNumberExternal = AppSettings3.getInstance().invoicePrefix;
            boolean orderIds_arent_unique;

            // facturaEmisaTipDocument must be set on the first header, because a switch on a null
            // enum throws NullPointerException.
            switch (tipDocument) {
                case FACTURA_CU_BON_FISCAL:
                    String serieFacturaA2 = byUsageType.serieFactura;
                    Integer nrFiscal = byUsageType.numar;

                    documentNumberExternal = documentNumberExternal + serieFacturaA2 + nrFiscal;
                    orderIds_arent_unique = true;
                    break;

                case BON_FISCAL_FARA_CUI:
                    String dataFiscal = byUsageType.dataText;
                    String fiscalCode = byUsageType.codLocatie;
                    documentNumberExternal = documentNumberExternal + dataFiscal + fiscalCode;
                    orderIds_arent_unique = true;
                    break;

                case BON_FISCAL_CU_CUI:
                    documentNumberExternal = documentNumberExternal + (orderIdsOfCurrentInvoice.size() > 0 ? "OID" + orderIdsOfCurrentInvoice.get(0) : "NO_ORDERID");
                    orderIds_arent_unique = true;
                    break;

                default:
                    // FACTURA_FARA_BON_FISCAL: numbered by its series and number, as an invoice with a receipt
                    documentNumberExternal = documentNumberExternal + byUsageType.serieFactura + byUsageType.numar;
                    // For the types that reach default, the order ids are not entered in
                    // documentNameById; only a warning is logged.
                    orderIds_arent_unique = false;
                    Logger.logWarning(this, "CASE IS " + tipDocument.name() + " Don't add " + orderIdsOfCurrentInvoice + " to documentNameById");
                    break;
            }

            final String finalDocumentNumberExt = documentNumberExternal;
            // Each order id of the invoice is mapped to this number. put overwrites any mapping
            // left by an earlier invoice, or by an earlier call with the same map.
            if (orderIds_arent_unique) {
                orderIdsOfCurrentInvoice.stream().forEach(orderId -> {
                    documentNameById.put(orderId, finalDocumentNumberExt);
                });
            }

            // Stays false for receipt types; only the invoice branch below can set it.
            Boolean clientHasVAT = false;

            // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx 2
            // Aici idClient poate fi obtinut in 2 moduri
            switch (tipDocument) {
                case FACTURA_FARA_BON_FISCAL:
                case FACTURA_CU_BON_FISCAL: {
                    // getIdClient never returns null, so this check only guards the unboxing. Any
                    // id that is not positive, such as -1, counts as no client and records an
                    // error.
                    int idClient = byUsageType.getIdClient() != null ? byUsageType.getIdClient() : -1;
                    if (idClient > 0) {
                        // Only clients present in editableClientsMap are checked against the VAT
                        // group. A missing client adds a message, but the invoice is still
                        // processed, with TVAI 0.
                        Client client = editableClientsMap.get(idClient);
                        if (client != null) {
                            // contains relies on Client equality against the group loaded before
                            // the loop.
                            if (tvaGroupVector.contains(client)) {
                                // Clientul este in grupa de TVA la incasare
                                clientHasVAT = true;
                            }
                        } else {
                            Client client2 = ClientManager.getInstance().getClient(idClient);
                            if (client2 != null) {
                                errorsAsText.add("ExportSagaNew: Pentru factura " + documentNumberExternal + " exista clientul asociat : " + client2 + " Dar factura va fi ignorata ( persoana fizica ? ) ");
                            } else {
                                errorsAsText.add("ExportSagaNew: Nu am gasit clientul cu id-ul " + idClient);
                            }
                        }
                    } else {
                        errorsAsText.add("ExportSagaNew: tipDocument = " + tipDocument.name() + " : Pentru factura " + documentNumberExternal + " nu exista un client asociat : " + "FacturaEmisaSauBfBean: " + byUsageType.toString());
                    }
                    break;
                }
            }

            Map<SAGA_IESIRE_FIELDS, Object> cells;

            (cells = new HashMap<>()).put(SAGA_IESIRE_FIELDS.TVAI, clientHasVAT ? 1.0 : 0.0);

            cells.put(SAGA_IESIRE_FIELDS.NR_IESIRE, documentNumberExternal);

            cells.put(SAGA_IESIRE_FIELDS.DATA, issueDate);

            // Only FACTURA_CU_BON_FISCAL uses its own due date; other types use the issue date as
            // the due date.
            cells.put(SAGA_IESIRE_FIELDS.SCADENT, (tipDocument == FacturaEmisaTipDocument.FACTURA_CU_BON_FISCAL ? byUsageType.dataScadenta : issueDate));

            cells.put(SAGA_IESIRE_FIELDS.TIP, tipDocument.getCod());

            // Example: a BON_FISCAL_FARA_CUI grouping three orders gets NrBonuri=3; other types
            // get an empty string.
            cells.put(SAGA_IESIRE_FIELDS.INF_SUPLM, (tipDocument == FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI) ? "NrBonuri=" + orderIdsOfCurrentInvoice.size() : "");

            // Codul clientului in SAGA
            switch (tipDocument) {
                // FACTURA_FARA_BON_FISCAL has no case here, so its COD cell stays unset and
                // toRecordValues fills in the default.
                case FACTURA_CU_BON_FISCAL: {
                    // A null codFiscal becomes the text null through string concatenation.
                    String tryCui = byUsageType.codFiscal + "";
                    SagaImportClient sagaClient = null;
                    int idClient = byUsageType.getIdClient() != null ? byUsageType.getIdClient() : -1;

                    if (idClient > 0) {
                        Client client = editableClientsMap.get(idClient);
                        if (client != null) {
                            sagaClient = sagaClientFactory.createClientFromBean(tryCui, client);
                        }
                    }
                    // Without a client bean, a person name is built instead. The literal NULL
                    // marks a missing part and is stripped out, so prenumePF Ana with numePF NULL
                    // gives "Ana ". Both name fields must be non-null here, because equals is
                    // called on them. If both are NULL, COD stays unset and only an error is
                    // recorded.
                    if (sagaClient != null) {
                        cells.put(SAGA_IESIRE_FIELDS.COD, sagaClient.code);

                    } else {
                        if (!byUsageType.prenumePF.equals("NULL") || !byUsageType.numePF.equals("NULL")) {
                            String duplu_nume = (byUsageType.prenumePF + " " + byUsageType.numePF).replace("NULL", "");
                            sagaClient = sagaClientFactory.createClientFromIds(duplu_nume, idClient, "TODO JUDET", "TODO ORAS");
                            cells.put(SAGA_IESIRE_FIELDS.COD, sagaClient.code);

                        } else {
                            errorsAsText.add("ExportSagaNew: FACTURA_CU_BON_FISCAL" + " Pentru factura " + documentNumberExternal + " nu exista un client asociat. CUI = " + byUsageType.codFiscal + " , orderIds " + byUsageType.getOrderIds().stream().map(s -> String.valueOf(s)).collect(Collectors.joining(",")) + " . REPORNITI PROGRAMUL / FIXATI , SI REPETATI OPERATIA ! Am ignorat linia !!");
                        }
                    }
                    break;
                }

                case BON_FISCAL_CU_CUI: { // Bon fiscal cu CUI
                    String tryCui = byUsageType.codFiscal + "";
                    // The fiscal code string is passed to the factory twice; COD is always set for
                    // this type.
                    SagaImportClient sagaClient = sagaClientFactory.createClientFromFields(tryCui, tryCui, "RO", true);
                    cells.put(SAGA_IESIRE_FIELDS.COD, sagaClient.code);

                    break;
                }

                case BON_FISCAL_FARA_CUI: {
                    String clientCodeSaga = byUsageType.codCasaConta;
                    // The location's codCasaConta is used first, then the global generic code. If
                    // neither is a valid string, an error is added and the original value is still
                    // written as COD.
                    if (!Validators.correctString(clientCodeSaga)) {
                        String genericClientCode = AppSettings3.getInstance().genericClientCode;
                        if (!Validators.correctString(genericClientCode)) {
                            errorsAsText.add("ExportSagaNew : Cod client generic neconfigurat nici pe cod casa conta locatie ( " + byUsageType.codLocatie + " ) nici global . vezi config " + "contaSagaExportIesiriCodClientGeneric");
                        } else {
                            clientCodeSaga = genericClientCode;
                        }
                    }
                    cells.put(SAGA_IESIRE_FIELDS.COD, clientCodeSaga);
                    break;
                }
            }

            // 5 ) for each Order ID in
            saleLines = new ArrayList<>();
            // Sale lines are added order by order, in ascending id. An order with no lines in the
            // period adds an error and contributes nothing.
            for (Integer idOrder : orderIdsOfCurrentInvoice) {
                List<ProductDocument> productDocuments;
                if ((productDocuments = indexedSalesByOrderId.get(idOrder)) != null) {
                    saleLines.addAll(productDocuments);
                } else {
                    errorsAsText.add("Nu am gasit vanzarile pentru orderIdByHeader " + idOrder);
                }
            }

            // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx 3 ( DETALII )
            List<FacturaEmisaItem> facturaEmisaItems = new ArrayList<>();
            // The product ids of all lines, duplicates included, are passed to loadIdMap to build
            // the lookup that gives each line's warehouse id.
            List<Integer> copy3 = saleLines.stream().map(saleLine -> saleLine.productId).collect(Collectors.toList());
            // idLocatie este obligatoriu aici
            byUsageType.idLocatie.intValue();
            Map productHeaders = RestLogic.copyCount().loadIdMap(StringUtils.toIntegerArray(copy3));
            IdListProvider idCopyMap = RestLogic.toIdListProvider(productHeaders);

            //
            // Prima data convertiti lista de sale intr-o lista de facturiEmiseItems
            //

            for (ProductDocument productDocument : saleLines) {
                FacturaEmisaItem facturaEmisaItem = new FacturaEmisaItem();
                // The sale line gives the quantity, the gross value (total) and the VAT rate (volume,
                // where RestLogic.loadSaleLines puts it).
                facturaEmisaItem.cantitate = productDocument.quantity;
                // Stays -1 when the lookup lists no id for this product and location, which later
                // selects the default warehouse code.
                int idMarfa = -1;

                List<Integer> products = idCopyMap.listIds(productDocument.productId, byUsageType.idLocatie);
                if (products != null && products.size() > 0) {
                    idMarfa = products.get(0);
                }

                facturaEmisaItem.idMagazie = idMarfa;
                facturaEmisaItem.idProdus = productDocument.productId;
                facturaEmisaItem.valoareCuTva = productDocument.total;
                facturaEmisaItem.cotaTva = productDocument.volume;
                Product product = productsMap.get(productDocument.productId);
                // productsMap must contain the product, and the cache must return a category item,
                // because both are dereferenced.
                CategoryItem categoryItem = (CategoryItem) ObjectCache.getInstance().loadObject(CacheKeys.SECTIE_BY_CATEGORY_ID, product.getIdCategorie());
                facturaEmisaItem.departament = categoryItem.name;
                facturaEmisaItems.add(facturaEmisaItem);
            }

            // Apoi scriem cate un rand pentru fiecare linie
            for (FacturaEmisaItem facturaEmisaItem : facturaEmisaItems) {
                // Three-part account template filled in for each line. Example: account ACC,
                // warehouse W1 and VAT 19 give ACC.W1.19.
                String code = "%%cont%%.%%codmagazie%%.%%cotatva%%";
                int idProduct = facturaEmisaItem.idProdus;
                Product product = productsMap.get(idProduct);
                // Converts the rate to a whole percent: 0.19 stays 0.19 at two decimals and times
                // 100 gives 19; 0.0899 rounds to 0.09 and gives 9.
                double vatPercent = MathUtils.round(MathUtils.round(facturaEmisaItem.cotaTva.doubleValue(), 2) * 100, 0);
                String description = StringUtils.formatWithPrecision(vatPercent, 0);
                String unitCode = "buc";
                Integer idStock = null;
                idStock = idProductToIdStock.get(product.getId());
                Stock stock;
                // A missing stock mapping becomes -1 and, like any id that is not positive,
                // selects the non-stock branch.
                int idStock2 = idStock != null ? idStock : -1;
                if (idStock2 > 0) {
                    // ( Este articol de stoc )
                    stock = editableStocksMap.get(idStock);
                    int idTipArticol = stock.getIdTipArticol();
                    StockKey stockType = (StockKey) ObjectCache.getInstance().loadObject(CacheKeys.TIP_ARTICOL, idTipArticol);

                    code = code.replace("%%cotatva%%", description);
                    String contDebitInChestie = stockType.unit;
                    ValidationHelper.checkDebitAccount(errorsAsText, stockType);
                    ValidationHelper.checkStockTypes(errorsAsText, stockType, new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MARFA}, stock.getLabel());
                    if (contDebitInChestie == null) {
                        Logger.logError(this, "Cont debit null pt produsul " + stock + " tip articol " + stockType.label);
                        // A null account becomes an empty string, giving a code such as .W1.19.
                        contDebitInChestie = "";
                    }
                    code = code.replace("%%cont%%", contDebitInChestie);
                    int idunitate = stock.getIdUnit();
                    KeyedItem objectCache = (KeyedItem) ObjectCache.getInstance().loadObject(CacheKeys.UNIT, idunitate);
                    unitCode = objectCache.name;
                } else {
                    // ( Produs fara articol de stoc )
                    code = "%%cont%%.%%codmagazie%%";
                    // Non-stock products drop the VAT part of the template, giving for example
                    // ACC.W1, and they need an article type. Without one, the line is logged,
                    // reported and skipped by continue.
                    Integer idTip = idProductToIdStockTipArtDevers.get(idProduct);
                    if (idTip != null) {
                        StockKey stockType = (StockKey) ObjectCache.getInstance().loadObject(CacheKeys.TIP_ARTICOL, idTip);
                        String contCont = stockType.unit;
                        ValidationHelper.checkDebitAccount(errorsAsText, stockType);
                        ValidationHelper.checkStockTypes(errorsAsText, stockType, new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.SERVICIU, TIP_STOCK_DEVER.PRODUS_FINIT}, product.getName());
                        if (contCont == null) {
                            Logger.logError(this, "Cont debit null pt produsul " + product.getName() + " tip articol " + stockType.label);
                            contCont = "";
                        }
                        code = code.replace("%%cont%%", contCont);
                    } else {
                        String message = "Tip articol lipsa pt produsul/id-ul |" + product.getName() + "|" + product.getId() + "| . Linie de vanzare ignorata!";
                        Logger.logError(this, message);
                        errorsAsText.add(message);
                        continue;
                    }
                }

                String profitGroup;
                String codMagazie;
                // When a warehouse is resolved, stock lines use its unit field as the warehouse
                // part and other lines use its code field, and its note becomes GRUPA. A blank
                // note only logs a warning.
                if (facturaEmisaItem.idMagazie > 0) {

                    int idGoods = facturaEmisaItem.idMagazie;
                    ArticleInfo articleInfoGoods = (ArticleInfo) ObjectCache.getInstance().loadObject(CacheKeys.MAGAZIE, idGoods);

                    if (idStock2 > 0) {
                        ValidationHelper.checkGoodsAccount(errorsAsText, articleInfoGoods);
                        codMagazie = articleInfoGoods.unit;
                    } else {
                        ValidationHelper.checkRawMaterialAccount(errorsAsText, articleInfoGoods);
                        codMagazie = articleInfoGoods.code;
                    }

                    profitGroup = articleInfoGoods.note;
                    if (!Validators.correctString(profitGroup)) {
                        Logger.logWarning(this, "SAGA - CENTRU PROFIT (GRUPA) Necompletat pt magazia " + articleInfoGoods.name + " si document " + documentNumberExternal + " , LINIE document " + facturaEmisaItem);
                    }

                    // GRUPA is taken from the resolved warehouse; otherwise it is cleared below so
                    // no value from an earlier line of the same invoice is reused.
                    cells.put(SAGA_IESIRE_FIELDS.GRUPA, profitGroup);
                } else {
                    cells.put(SAGA_IESIRE_FIELDS.GRUPA, null);
                    // With no resolved warehouse, the configured default warehouse code is used.
                    codMagazie = AppSettings3.getInstance().defaultWarehouseCode;
                }
                // Aici este cont
                code = code.replace("%%codmagazie%%", codMagazie);
                cells.put(SAGA_IESIRE_FIELDS.CONT, code);
                // The product name is upper-cased before it is escaped; the unit code is escaped
                // too.
                cells.put(SAGA_IESIRE_FIELDS.DEN_ART, AppUtils2.escapeXml(product.getName().toUpperCase()));
                cells.put(SAGA_IESIRE_FIELDS.UM, AppUtils2.escapeXml(unitCode));
                cells.put(SAGA_IESIRE_FIELDS.CANTITATE, facturaEmisaItem.cantitate);
                cells.put(SAGA_IESIRE_FIELDS.DEN_TIP, "Nedefinit");
                cells.put(SAGA_IESIRE_FIELDS.TVA_ART, vatPercent);
                // VALOARE is the net value from TvaService.removeTax, and TVA is gross minus net,
                // rounded to two decimals: gross 119.00 with net 100.00 gives 19.00.
                double netValue = TvaService.removeTax(facturaEmisaItem.valoareCuTva.doubleValue(), facturaEmisaItem.cotaTva.doubleValue());
                cells.put(SAGA_IESIRE_FIELDS.VALOARE, netValue);
                cells.put(SAGA_IESIRE_FIELDS.TVA, MathUtils.round(facturaEmisaItem.valoareCuTva - netValue, 2));

                // Each row copies the current values of the shared cells map into an array ordered
                // like the table fields.
                sagaTable.addRecord(toRecordValues(cells));
            }
        }

        // 4
        FileOutputStream fileOutputStream = new FileOutputStream(filenameAndPathname);
        // All records reach the disk here in one write, after every invoice has been processed.
        sagaTable.write(fileOutputStream);

        fileOutputStream.close();

        // Commits the file-name number read at the start, only once the file has been written and
        // closed.
        registryNumberService.allocateNumber("sagaexport_filename_id", "sagaexport_filename_id", true, saga_FILENAME_registry_id_newValueInt);

        Logger.logDebugVerbose(this, "Export SAGA IESIRI -- END");
        return errorsAsText;
    }


    /**
     * Declares one field per SAGA_IESIRE_FIELDS constant, in enum order and named after the
     * constant. Character fields get a length, and numeric fields get a length and a decimal
     * count.
     */
    private static SagaWriter buildSagaTable() {
        List<DbfField> fields = new ArrayList<>();

        for (SAGA_IESIRE_FIELDS saga_iesire_fields : SAGA_IESIRE_FIELDS.values()) {
            DbfField field = new DbfField();
            field.setType(saga_iesire_fields.fieldType);
            field.setName(saga_iesire_fields.name());
            switch (saga_iesire_fields.fieldType) {
                case 'C': {
                    field.setLength(saga_iesire_fields.fieldLength);
                    break;
                }
                case 'N': {
                    field.setLength(saga_iesire_fields.fieldLength);
                    field.setDecimals(saga_iesire_fields.decimalsCount);
                    break;
                }
            }

            fields.add(field);
        }

        SagaWriter sagaTable;
        (sagaTable = new SagaWriter()).setFields(ValidationHelper.listToArray(fields));
        return sagaTable;
    }

    private static Object[] toRecordValues(Map<SAGA_IESIRE_FIELDS, Object> cells1) {
        List<Object> values = new ArrayList<>();
        // Walks the same enum order as buildSagaTable, so each value lines up with its field. Null
        // cells become 0.00 for numeric fields and an empty string for character fields.
        for (SAGA_IESIRE_FIELDS saga_iesire_field : SAGA_IESIRE_FIELDS.values()) {
            if (cells1.get(saga_iesire_field) != null) {
                values.add(cells1.get(saga_iesire_field));
            } else {
                switch (saga_iesire_field.getFieldType()) {
                    case 'N' -> values.add(0.00);
                    case 'C' -> values.add("");

                }
            }
        }
        return values.toArray();
    }
}
