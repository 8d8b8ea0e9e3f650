/*
 * Imports remote orders, delivered as JSON batches, into the local sales, stock and invoicing
 * modules. A lazily created singleton reads per-alias settings from a JSON file in the launch
 * directory. It resolves each alias to a local location and hands that map to a background
 * OrderImportThread. importOrderList decodes a batch and routes each order by type: sales and
 * outdated goods go to importOrder, inventories to importInventory, and transfers and consumptions
 * to registerTransfer and registerConsumption inside SqlUtils.executeActionResult. External codes
 * for stores, products, invoices and consumption reasons are turned into local ids through
 * ProductSyncService, and each processed order is reported to a per-alias feedback URL.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.nomenclatura.db.ProductSyncBean;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.devertopimport.DeverTopImportConfigs;
import ro.ixsanix.restaurant.modules.livrariordersimport.CustomerInvoiceDetails;
import ro.ixsanix.restaurant.modules.livrariordersimport.DeverOrderTypeEnum;
import ro.ixsanix.restaurant.modules.livrariordersimport.FacturaByOrder;
import ro.ixsanix.restaurant.modules.livrariordersimport.Item;
import ro.ixsanix.restaurant.modules.livrariordersimport.Order;
import ro.ixsanix.restaurant.modules.livrariordersimport.OrderList;
import ro.ixsanix.restaurant.modules.livrariordersimport.OrderPayment;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductImportBean;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.ProductTypeIndication;
import ro.ixsanix.stocks.InventoryFromTerminalContainer;
import ro.ixsanix.stocks.InventoryFromTerminalItem;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockTransferItem;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Singleton reached through getInstance. The first call to getInstance loads the configuration and
 * starts the import thread, so nothing is imported until something asks for the instance. configs
 * and ignoredOrders are read by the static importOrderList through the instance it is given.
 */
public final class DeverTopImportLogic {

    /**
     * Keyed by the "deverTOP-alias-uuid" key that importOrderList builds. Any order whose key maps
     * to a non-null value is skipped for the rest of the session, before its date is parsed or its
     * type is looked at.
     */
    Map<String, String> ignoredOrders = new HashMap<>();
    /**
     * Shared pattern used by parseTimestamp for invoice and due dates. parseRetrievedAt builds its
     * own instance with the same pattern instead of using this one.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
    /**
     * Set once by the synchronized getInstance and never reset, so the constructor and its thread
     * start run at most once per class loader.
     */
    private static DeverTopImportLogic instance;
    /**
     * Cached pool whose only use here is addClientOnTheFly, which submits a StartupRunnable after
     * each company it creates. Its result is not awaited.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Filled from devertop_orders_import.json in the constructor. It stays null if reading that
     * file throws IOException, and collectPayments and importOrderList dereference it without
     * checking.
     */
    DeverTopImportConfigs configs;

    /**
     * Builds a map from each config alias to the local location named for it, then starts the
     * import thread with that map. The thread is started even after an IOException, in which case
     * the map holds only the aliases resolved before the failure.
     */
    private DeverTopImportLogic() {
        Map<String, ListItem2> locations = new HashMap<>();
        try {
            String jsonFile = XmlLauncher.launchDir + File.separator + "devertop_orders_import.json";
            // The date format given to Gson matches the pattern used by timestampFormat and
            // parseRetrievedAt, so dates inside the config file use the same underscore-separated
            // layout.
            Gson gson = new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").create();
            this.configs = gson.fromJson(new FileReader(jsonFile), DeverTopImportConfigs.class);
            // Each alias is resolved once at startup through fetchLocationByName. A location
            // renamed later is not picked up until the constructor runs again.
            for (String alias : configs.getLocationsPerAlias().keySet()) {
                String locationName = configs.getLocationsPerAlias().get(alias);
                locations.put(alias, RestLogic.copyCount().fetchLocationByName(locationName));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Runs after the stack trace is printed. The code then carries on and still starts the
            // thread below.
            StringUtils.handleInitFailure();
        }
        // The thread receives this instance and the alias-to-location map. importOrderList later
        // reads a ListItem2 out of a map keyed by alias, which is the shape of this one.
        Thread t = new OrderImportThread(this, locations);
        t.setName("DeverTopImportLogic");
        t.start();
    }

    /**
     * Parses the order's retrieved_at text with a fresh formatter on every call. If parsing fails,
     * the current time is used instead, so inventories, transfers and consumptions are then dated
     * at import time and are not rejected.
     */
    private static Date parseRetrievedAt(Order order) {
        SimpleDateFormat _timestampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        Date date;
        try {
            date = _timestampFormat.parse(order.getRetrieved_at());
        } catch (ParseException ex) {
            ex.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * Turns an inventory order into an InventoryFromTerminalContainer with one item per order
     * item, carrying the external product code, quantity and name. The order's source store UUID
     * must be mapped to a local store for the configured alias. Returns true only when
     * StockLogic.saveInventory reports success. Otherwise the error goes to the listener under the
     * order UUID, not the deverTOP key the other handlers use, and false is returned.
     */
    final boolean importInventory(String configAlias, Order order, OrderErrorListener ErrorListener) {
        InventoryFromTerminalContainer container = new InventoryFromTerminalContainer();
        for (Item item : order.getItems()) {
            String productCode = item.getProduct_code();
            double quantity = item.getQuantity();
            String productName = item.getName();
            InventoryFromTerminalItem inventoryItem = new InventoryFromTerminalItem();
            inventoryItem.setExternalCode(productCode);
            inventoryItem.setQty(quantity);
            inventoryItem.setProductName(productName);
            container.add(inventoryItem);
        }
        // The remote numeric id becomes the external inventory id. The string concatenation with
        // "" converts it to text.
        container.setExternalInventoryID(order.getId() + "");
        // Dated from retrieved_at, falling back to the current time when that text does not parse.
        final Date inventarTimestamp = parseRetrievedAt(order);
        container.setInventoryDate(inventarTimestamp);
        String storeExternalId = order.getMagazieSursaUUID();
        container.setExternalStoreId(storeExternalId);
        // A single-element list is looked up as a STORE resource. The result map is keyed by
        // external store id, which is why the lookup below uses the same id.
        Map<String, ProductSyncBean> productSyncBeans = ProductSyncService.getInstance().findProductsByCodes(configAlias, ProductSyncResourceType.STORE, StringUtils.toList(container.getExternalStoreId()));
        Integer magazieId = null;
        boolean inventarSaved = false;
        // Guards both a null result map and a store code that has no mapping. Either case leaves
        // inventarSaved false and leads to the error branch.
        ProductSyncBean productStoreSync = productSyncBeans == null ? null : productSyncBeans.get(container.getExternalStoreId());
        if (productStoreSync != null) {
            magazieId = productStoreSync.getLocalResource();
            container.setMagazieLocalaId(magazieId);
            // Reached only when a local store was found, so saveInventory always gets a container
            // whose local store id is set.
            inventarSaved = StockLogic.getInstance().saveInventory(container, configAlias);
        }
        if (inventarSaved) {
            Logger.logDebugVerbose(this, "Saved inventar container " + container);
        } else {
            String errMsg = "NOT saved inventar container " + container + " magazie for external code " + container.getExternalStoreId() + " NOT FOUND. FIX IT and restart .";
            // The message tells the operator to restart. The return value only says whether this
            // run succeeded.
            ErrorListener.onOrderError(order.getOrderUUID(), errMsg);
            return false;
        }
        return true;
    }

    /**
     * Rebuilds one remote sale as a local order on the pooled connection. It picks the location,
     * resolves the operator, deletes any earlier local order stored under the same key, resolves
     * products, adds lines and payments, links or imports invoices, attaches a customer and
     * commits. uiStatuses is the deverTOP key from importOrderList and locations holds the
     * revenue-and-zone rules. Returns true only when the order was fully built and committed. On
     * SQLException it rolls back and returns false, and the connection is released in every case.
     */
    final boolean importOrder(String configAlias, Order order, Date orderModDate, ListItem2 workingLocation, String consumerCategory, String providerCategory, String fallbackUser, ProductTypeIndication productTypeIndication, String uiStatuses, OrderErrorListener ErrorListener, Map<String, String> locations) {
        // origin is set to the alias before anything else, so every later step sees which
        // configuration the order came from.
        order.setOrigin(configAlias);
        order.setDateadded(orderModDate);
        try {
            /*
            Logic for matching orders:
            the revenue code combined with the zone name is looked up in the configured rules to get a location name,
            otherwise the revenue code alone is matched against a location
             */
            Vector<ListItem2> suggestedLocations = new Vector<>();
            // Set as soon as a revenue-and-zone rule exists, even if the named location is then
            // not found. In that case the revenue-code-only lookup is skipped and the order falls
            // back to workingLocation.
            boolean usingSuggestedLocation = false;
            if (Validators.correctString(order.getRevenueCode())) {
                String revenueCode = order.getRevenueCode();
                if (Validators.correctString(order.getZoneName()) && locations != null) {
                    String zoneName = order.getZoneName();
                    // Rule keys join revenue code and zone with an underscore. For example,
                    // revenue code R1 and zone Z2 look up "R1_Z2".
                    String locationName = locations.get(revenueCode + "_" + zoneName);
                    if (locationName != null) {
                        usingSuggestedLocation = true;
                        ListItem2 suggestedLocation = RestLogic.copyCount().loadLocationByName(locationName);
                        if (suggestedLocation != null) {
                            suggestedLocations.add(suggestedLocation);
                        }
                    }
                }
                if (!usingSuggestedLocation) {
                    // Reached when there is no zone, no rule map or no matching rule. The revenue
                    // code itself is then tried as a location name.
                    ListItem2 suggestedLocation = RestLogic.copyCount().loadLocationByName(revenueCode);
                    if (suggestedLocation != null) {
                        suggestedLocations.add(suggestedLocation);
                    }
                }
            }
            // An order with no usable revenue code, or whose lookups found nothing, is bound to
            // the location configured for its alias.
            if (suggestedLocations.size() <= 0) {
                suggestedLocations.add(workingLocation);
            }

            // The id of the PriceInfo returned here is the location id that createOrder receives
            // below.
            PriceInfo boundLocation = RestLogic.copyCount().findOrCreateOrder(suggestedLocations);
            int boundLocationId = boundLocation.id;
            // -1 marks "no operator yet". Any id at or below zero sends the code to the fallback
            // user for the alias.
            int waiterId = -1;
            if (Validators.correctEmail(order.getOperatorEmail())) {
                StockRecord user = AccessManager.getInstance().findUserByEmail(order.getOperatorEmail());
                if (user != null) {
                    waiterId = user.id;
                }
            }
            // Covers a malformed operator email, an unknown operator and a non-positive id. The
            // fallback email comes from the per-alias config and may be null.
            if (waiterId <= 0) {
                StockRecord fallbackUserRec = AccessManager.getInstance().findUserByEmail(fallbackUser);
                if (fallbackUserRec != null) {
                    waiterId = fallbackUserRec.id;
                } else {
                    Logger.logError(this, "Invalid user and fallback user . Order is ignored until fix and restart .");
                    // Returns without a commit or rollback. The finally block still releases the
                    // connection.
                    return false;
                }
            }
            int OrderIdByCode;
            // Repeats until no local order is found for this key. Each earlier copy is unlinked
            // from its documents and then deleted, so re-sending an order replaces it rather than
            // duplicating it, even if more than one copy exists.
            while ((OrderIdByCode = RestLogic.copyCount().getOrderIdByCode(uiStatuses)) > 0) {
                InvoiceService.getInstance().unlinkDocument(Integer.valueOf(OrderIdByCode), -1);
                RestLogic.copyCount().deleteOrderById(OrderIdByCode);
            }
            ro.ixsanix.utils.Order localOrder = RestLogic.copyCount().createOrder(boundLocationId, waiterId, order.isProtocol());
            // The same key is stored as the external id and as the note. getOrderIdByCode above is
            // queried with this key on the next import of the same order.
            localOrder.setExternalId(uiStatuses);
            RestLogic.copyCount().setOrderNote(localOrder.getId(), uiStatuses);

            // Keeps each product code once, in first-seen order, so the sync service is asked once
            // per distinct code and not once per line.
            List<String> productsToFetchExternalIds = new ArrayList<>();
            for (Item item : order.getItems()) {
                String productCode = item.getProduct_code();
                if (!productsToFetchExternalIds.contains(productCode)) {
                    productsToFetchExternalIds.add(productCode);
                }
            }

            Map<String, ProductSyncBean> productSyncBeans = ProductSyncService.getInstance().findProducts(configAlias, ProductSyncResourceType.PRODUCT, productsToFetchExternalIds);

            // Filled by preprocessSaleItem: for each invoice UUID, the order lines billed on it.
            // importInvoice later uses these lines as that invoice's items.
            Map<String, Vector<OrderLine>> itemsAssociatedToInvoice = new HashMap<>();
            boolean canContinueWithProductsNotFound = true;
            Counter2 totalToPay = new Counter2();
            Vector<OrderLine> allOrderItems = new Vector<>();
            // Every item is preprocessed even after an earlier one fails, because the call runs
            // before the flag is combined. All missing products are logged in one pass, while a
            // single failure still blocks the order.
            for (Item item : order.getItems()) {
                boolean successProcess = preprocessSaleItem(item, allOrderItems, totalToPay, order, consumerCategory, providerCategory, productSyncBeans, productTypeIndication, configAlias, itemsAssociatedToInvoice);
                canContinueWithProductsNotFound = successProcess && canContinueWithProductsNotFound;
            }

            boolean orderBuilt = false;
            if (canContinueWithProductsNotFound) {
                // null means some payment type could not be resolved. The order then gets no lines
                // or payments and orderBuilt stays false.
                Map<PaymentType, Double> payments = collectPayments(order);
                if (payments != null) {
                    for (OrderLine orderItem2 : allOrderItems) {
                        // Lines built in preprocessSaleItem carry tableId -1. They are bound to
                        // the new local order only now that the order will be built.
                        orderItem2.tableId = localOrder.getId();
                        RestLogic.copyCount().addOrderItem(orderItem2, waiterId, -1);
                    }
                    boolean canClosePayment = true;
                    for (PaymentType pt : payments.keySet()) {
                        Double amount = payments.get(pt);
                        if (amount != null) {
                            double payedAmount = amount.doubleValue();
                            // The payment amount is given both as the paid amount and as the final
                            // argument. Every payment is stamped with the order's modification
                            // date, not the import time.
                            Payment2 p = new Payment2(pt.id, payedAmount, pt.ecrMapping, pt.label, "", 0, payedAmount);
                            p.paidAt = new Timestamp(orderModDate.getTime());
                            RestLogic.copyCount().addOrderLine(localOrder, p, p.paidAt);
                            // A single payment type flagged documentDePlata is enough to keep the
                            // order from being closed as paid.
                            canClosePayment = canClosePayment && !pt.documentDePlata;
                        }
                    }
                    List<FacturaByOrder> associatedInvoices = order.getAssociatedInvoices();
                    if (associatedInvoices != null) {
                        // Invoice labels are series and number run together and comma-separated.
                        // For example, series AB with numbers 12 and 13 give "AB12,AB13".
                        String facturi_tag = associatedInvoices.stream().map(factura -> factura.getSerie() + factura.getNumar()).collect(Collectors.joining(","));
                        localOrder.setDetalii(facturi_tag);
                        ProductSyncBean productSyncInvoice;
                        for (FacturaByOrder invoice : associatedInvoices) {
                            Logger.logDebugVerbose(this, "Processing invoice" + " " + invoice);
                            Integer importedDocumentIdByExtId = null;
                            String invoiceUUID = invoice.getInvoiceUUID();
                            Map<String, ProductSyncBean> invoicePsb = ProductSyncService.getInstance().findProducts(configAlias, ProductSyncResourceType.INVOICE, StringUtils.toList(invoiceUUID));
                            // A non-null local resource means this invoice UUID was imported
                            // before. It is then only linked to the new local order, after its
                            // records are cancelled if the remote side has cancelled it.
                            productSyncInvoice = invoicePsb.get(invoiceUUID);
                            if (productSyncInvoice != null) {
                                importedDocumentIdByExtId = productSyncInvoice.getLocalResource();
                                if (importedDocumentIdByExtId != null) {
                                    if (invoice.isCanceled()) {
                                        deleteInvoiceRecords(importedDocumentIdByExtId);
                                    }
                                    InvoiceService.getInstance().linkDocument(importedDocumentIdByExtId, localOrder.getId());
                                    Logger.logDebugVerbose(this, "Existing invoice found, will not process it (just link it) . If required cancel the invoice and retry " + invoice);
                                    // An invoice that is only linked does not clear
                                    // canClosePayment. Only invoices imported in this pass do.
                                    continue;
                                }
                            }
                            canClosePayment = false;
                            List<Integer> linkedInvoiceRecordIds = new ArrayList<>();
                            // The items argument is null when no line named this invoice in
                            // invoicedOn, and importInvoice then inserts a document with no items
                            // and zero totals. The remote numeric order id is passed as the key
                            // used in customer log lines.
                            int invoiceIdAssociatedToOrder = importInvoice(invoice, localOrder.getId(), orderModDate, itemsAssociatedToInvoice.get(invoiceUUID), linkedInvoiceRecordIds, order.getId() + "", invoice.isVatAlreadyReportedOnFiscalReceipt());
                            if (invoiceIdAssociatedToOrder > 0) {
                                // Records the invoice UUID against its new local id. The next
                                // import of the same order then takes the link-only branch above
                                // instead of inserting the invoice again.
                                ProductSyncService.getInstance().addExternalCodeNoCommit(configAlias, ProductSyncResourceType.INVOICE, invoiceIdAssociatedToOrder, invoiceUUID, "", "DeverTopImportLogic.InvoiceADD");
                                if (linkedInvoiceRecordIds.size() > 0) {
                                    // importInvoice puts the customer id into this list, so the
                                    // order's client becomes the customer of the last invoice
                                    // imported in this loop.
                                    RestLogic.copyCount().setOrderClientNoLog(localOrder, linkedInvoiceRecordIds.get(0), "");
                                }
                            }
                        }
                    }
                    List<?> fiscalReceiptInfos = order.getFiscalReceiptInfos();
                    if (fiscalReceiptInfos != null) {
                        // an order with fiscal receipts is not closed as paid
                        for (Object receiptInfo : fiscalReceiptInfos) {
                            // Only the number of entries matters, and the loop variable is never
                            // read. A null or empty list leaves the flag as it was.
                            canClosePayment = false;
                        }
                    }
                    RestLogic.copyCount().completeOrder(localOrder, new Timestamp(orderModDate.getTime()), null);
                    // The order is flagged fiscal exactly when it could not be closed as paid:
                    // some payment type was a payment document, an invoice was imported here, or
                    // fiscal receipt info was present.
                    RestLogic.copyCount().setOrderFiscal(localOrder, !canClosePayment);

                    String cod_fiscal = order.getCod_fiscal();
                    String client_pers_fizica_cod = order.getClient_pers_fizica_cod();
                    if (Validators.correctString(cod_fiscal)) {
                        // The fiscal code goes into the order note. A company client is looked for
                        // only when no invoice has already given the order a client.
                        RestLogic.copyCount().updateOrderNote(localOrder.getId(), cod_fiscal);
                        if (localOrder.getIdClient() <= 0) {
                            Vector<ClientPersJuridica> clientsForCif = ClientManager.getInstance().loadPersJuridice(cod_fiscal);
                            int idClientPersJuridica = -1;
                            if (clientsForCif == null || clientsForCif.size() == 0) {
                                CustomerInvoiceDetails d = new CustomerInvoiceDetails();
                                d.setEmail("");
                                d.setCity("");
                                // With no other data in the order, a company created here uses the
                                // fiscal code as its name and empty strings for contact and
                                // address fields.
                                d.setCustomerName(cod_fiscal);
                                d.setPhone("");
                                d.setRegNo("");
                                d.setFiscalAddress("");
                                d.setFiscalId(cod_fiscal);
                                idClientPersJuridica = addClientOnTheFly(d);
                            } else {
                                idClientPersJuridica = clientsForCif.get(0).getId();
                            }
                            if (idClientPersJuridica > 0) {
                                RestLogic.copyCount().setOrderClientNoLog(localOrder, idClientPersJuridica, "");
                            }
                        }
                    } else {
                        if (Validators.correctString(client_pers_fizica_cod)) {
                            // For a personal code, only a search runs. Its result is not used and
                            // no client is attached.
                            ClientManager.getInstance().searchPersFizice(client_pers_fizica_cod);
                        }
                    }

                    // Commits once the order is built. The commit after the if/else below runs on
                    // every path that reaches it, including the missing-product and
                    // missing-payment-type paths.
                    ConnectionPool.peekInstance().commitConnection();
                    orderBuilt = true;
                }
            } else {
                ErrorListener.onOrderError(uiStatuses, "Missing products");
            }

            // Runs whether or not the order was built, so whatever the earlier steps wrote on this
            // connection is committed before false is returned.
            ConnectionPool.peekInstance().commitConnection();
            if (!orderBuilt) {
                return false;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                // A failing rollback is only printed. false is returned either way and the
                // connection is still released.
                ConnectionPool.peekInstance().rollbackConnection();
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
            return false;
        } finally {
            ConnectionPool.peekInstance().releaseConnection();
        }
        return true;
    }

    /**
     * Parses with the shared timestampFormat pattern and returns the fallback on ParseException.
     * importInvoice chains these calls: the invoice date falls back to the order date, and the due
     * date falls back to that invoice date.
     */
    private static Timestamp parseTimestamp(String date, Timestamp invoicemoddate_fallback) {
        try {
            Date parsed = timestampFormat.parse(date);
            return new Timestamp(parsed.getTime());
        } catch (ParseException ex) {
            return invoicemoddate_fallback;
        }
    }

    /**
     * Inserts one invoice or aviz for a local order and returns the new document id, or -1 when
     * the customer has no fiscal id. A cancelled invoice is inserted unattached to the order and
     * then cancelled straight away. The customer id is added to linkedInvoiceRecordIds for
     * importOrder to use as the order's client. Totals come from the given order lines, or stay
     * zero when items is null.
     */
    private int importInvoice(FacturaByOrder invoice, int orderId, Date orderModDate, Vector<OrderLine> items, List<Integer> linkedInvoiceRecordIds, String uiStatuses, boolean vatAlreadyReportedOnFiscalReceipt) throws SQLException {
        Vector<Integer> orderIds = new Vector<>();
        if (!invoice.isCanceled()) {
            orderIds.add(orderId);
        }
        // The invoice number is used both as the numeric argument and, as text, as a later string
        // argument of insertDocument.
        int serieFactura = invoice.getNumar();
        Timestamp invoicemoddate_fallback = new Timestamp(orderModDate.getTime());
        Timestamp invoicemoddate = parseTimestamp(invoice.getInvoiceDate(), invoicemoddate_fallback);
        Timestamp termenPlata = parseTimestamp(invoice.getDueDate(), invoicemoddate);
        double baseValue = 0.0;
        double taxValue = 0.0;
        double totalValue = 0.0;
        final int facturaLei = 2;

        CustomerInvoiceDetails customerInvoiceDetails = invoice.getCustomerInvoiceDetails();
        String customerFiscalId = customerInvoiceDetails.getFiscalId();
        if (!Validators.correctString(customerFiscalId)) {
            Logger.logError(this, (invoice.isAviz() ? "Avizul " : "Factura ") + invoice.getSerie() + invoice.getNumar() + " nu are un customer fiscalId asociat !! Nu pot adauga . Corectati si retransmiteti . ");
            return -1;
        }
        // Companies are matched or created by fiscal code. Persons go through the CNP lookup,
        // which also creates the person when none is found.
        int idClientFromDb = customerInvoiceDetails.isCompany() ? getIdClientByFacturaByCUI(customerFiscalId, customerInvoiceDetails) : getIdClientByFacturaByCNP(uiStatuses, customerFiscalId, customerInvoiceDetails);
        Vector<ro.ixsanix.utils.facturi.FacturaItemView> allItemsForInvoice = new Vector<>();
        if (items != null) {
            for (OrderLine item : items) {
                // discount holds the VAT rate set in preprocessSaleItem, so dividing by 1 + rate
                // strips VAT. For example, unit price 11.9 at rate 0.19 gives 10.0. Line total
                // 23.8 gives a net of 20.0 and VAT of 3.8.
                double gross_price = MathUtils.round(item.unitPrice / (1 + item.discount), 3);
                double net_price = MathUtils.round(item.getTotalValue() / (1 + item.discount), 2);
                double vatvalue = item.getTotalValue() - net_price;
                // Base and VAT are summed from per-line rounded values, so the totals are
                // consistent with the item views rather than recomputed from the grand total.
                baseValue += net_price;
                taxValue += vatvalue;
                totalValue += item.getTotalValue();
                ro.ixsanix.utils.facturi.FacturaItemView i = InvoiceService.getInstance().createItemView(item.basePrice + item.extraPrice, -1, item.getProductId(), UiStrings.faraDescarcare, item.unitPrice, gross_price, vatvalue, item.description, InvoiceService.getInstance().stockDao.getLabel(item.getProductId()), item.name, item.discount);
                allItemsForInvoice.add(i);
            }
        }
        int invCount = InvoiceService.getInstance().insertDocument(idClientFromDb,
                baseValue, taxValue,
                totalValue, invoice.getSerie(),
                serieFactura, invoicemoddate, allItemsForInvoice,
                -1, termenPlata, invoice.isAviz() ? 6 : 3, orderIds, String.valueOf(serieFactura), "", invoice.isAviz() ? true : false
                , facturaLei, -1
                , StockLogic.COMANDA_TYPE.EFECTUAT, "", new StructuredAddress()
                , new Delegat(), vatAlreadyReportedOnFiscalReceipt, invoice.getSupplierPaymentInstructions());
        if (invoice.isCanceled()) {
            // The document is created first and cancelled afterwards, so a remote cancellation
            // still leaves a local record with the same series and number.
            deleteInvoiceRecords(invCount);
        }
        linkedInvoiceRecordIds.add(idClientFromDb);
        return invCount;
    }

    /**
     * Finds every invoice record tied to one emitted document, searching from the epoch timestamp
     * to a future timestamp and with client, agent and status set to -1. It calls cancelInvoice on
     * each record whose status is not 5.
     */
    private static void deleteInvoiceRecords(int documentId) throws SQLException {
        Hashtable intervalParams = new Hashtable();
        intervalParams.put("Factura Emisa Id", documentId);
        intervalParams.put(SearchKeys.DATE_FROM, DateUtils.epochTimestamp());
        intervalParams.put(SearchKeys.DATE_TO, DateUtils.futureTimestamp());
        intervalParams.put(SearchKeys.CLIENT, -1);
        intervalParams.put("Agent", -1);
        intervalParams.put(SearchKeys.STATUS, -1);
        List<InvoiceRecord> invoicesToDelete = InvoiceService.getInstance().queryInvoices(intervalParams, 2);
        for (InvoiceRecord i : invoicesToDelete) {
            if (i.status != 5) {
                InvoiceService.getInstance().cancelInvoice(i, 2);
            }
        }
    }

    /**
     * Returns a local person id for an invoice customer, creating the person when no match exists.
     * A valid CNP is searched as it is. Any other id, including the dummy value, is searched as a
     * composite key of country, id, first name and last name joined by "|", and both of those
     * branches build the same key, differing only in what they log. importInvoice returns early on
     * an empty fiscal id, so keyForSearch is never null when called from there.
     */
    private int getIdClientByFacturaByCNP(String uiStatuses, String customerFiscalId, CustomerInvoiceDetails customerInvoiceDetails) throws SQLException {
        Logger.logDebugVerbose(this, "getIdClientByFacturaByOrder: #1 Received PF CustomerInvoiceDetails: " + customerInvoiceDetails.toString() + " ; cnp = " + customerFiscalId);
        String keyForSearch = null;
        if (Validators.correctString(customerFiscalId)) {
            if (!ClientManager.getInstance().isCnpValid(customerFiscalId) || customerFiscalId.equals("0000000000000")) {
                if (customerFiscalId.equals("0000000000000")) {
                    //for dummy cnps, we complete the unique key
                    keyForSearch = customerInvoiceDetails.getCountry() + "|" + customerFiscalId + "|" + customerInvoiceDetails.getPersonFirstName() + "|" + customerInvoiceDetails.getPersonLastName();
                    Logger.logDebugVerbose(this, "getIdClientByFacturaByOrder: #3 DUMMY CNP, search key is " + keyForSearch);
                } else {
                    keyForSearch = customerInvoiceDetails.getCountry() + "|" + customerFiscalId + "|" + customerInvoiceDetails.getPersonFirstName() + "|" + customerInvoiceDetails.getPersonLastName();
                    Logger.logDebugVerbose(this, "getIdClientByFacturaByOrder: #4 NOT A CNP searchkey = " + keyForSearch);
                }
            } else {
                //the cnp is real, we search by it
                keyForSearch = customerFiscalId;
                Logger.logDebugVerbose(this, "getIdClientByFacturaByOrder: #2 REAL CNP, search key is " + keyForSearch);
            }
        }
        Vector<ClientPersFizica> clientsForId = ClientManager.getInstance().loadPersFizice(keyForSearch);
        int idClientFromDb;
        // More than one match is accepted, with a warning, by taking the first. Only an empty
        // result leads to creating a new person.
        if (clientsForId.size() == 1) {
            ClientPersFizica client = clientsForId.get(0);
            idClientFromDb = client.getId();
            Logger.logDebugVerbose(this, "getIdClientByFacturaByOrder: #5 Exactly one found , GOOD , returning " + client + " resultId : " + idClientFromDb);
        } else if (clientsForId.size() > 1) {
            ClientPersFizica client = clientsForId.get(0);
            idClientFromDb = client.getId();
            Logger.logWarning(this, "getIdClientByFacturaByOrder: #6 More Results found , NOT SO GOOD , returning " + client + " resultId : " + idClientFromDb);
        } else {
            Logger.logInfo(this, "getIdClientByFacturaByOrder: #7 NO Results found , add on the fly");
            //the client is not in the db. We should add him
            int pfatId = -1;
            int pfkId = -1;
            // A valid real CNP is stored as an identity card with placeholder series and number.
            // Anything else, including composite keys, is stored as a passport whose number is the
            // search key, so the next search with the same key can find it.
            if (ClientManager.getInstance().isCnpValid(keyForSearch) && !keyForSearch.toLowerCase().startsWith("0000000000000".toLowerCase())) {
                Logger.logDebugVerbose(this, "addPersFizicaOnTheFly #1 Adding BI by real CNP : " + keyForSearch);
                pfatId = ClientManager.getInstance().addBuletin("SER", keyForSearch, "nr", "Sec", new Date(), DateUtils.futureTimestamp());
            } else {
                Logger.logDebugVerbose(this, "addPersFizicaOnTheFly #2 Adding Passport by unique KEY : " + keyForSearch);
                pfkId = ClientManager.getInstance().addPasaport(keyForSearch, new Date(), DateUtils.futureTimestamp(), "KEY");
            }
            // The lambda below needs effectively final variables, and pfatId and pfkId are
            // reassigned above. These copies carry the same values into it. The unused id stays
            // -1.
            final int identityDocumentId = pfatId;
            final int uniqueKeyId = pfkId;
            // Runs addPersFizicaOnTheFly through SqlUtils.executeActionResult and casts its Object
            // result back to the new client id.
            idClientFromDb = (Integer) SqlUtils.executeActionResult(() -> addPersFizicaOnTheFly(customerInvoiceDetails, uiStatuses, identityDocumentId, uniqueKeyId));
        }
        return idClientFromDb;
    }

    /**
     * Returns the first company stored under this fiscal code. A company is created only when the
     * lookup returns null or an empty list.
     */
    private int getIdClientByFacturaByCUI(String customerFiscalId, CustomerInvoiceDetails customerInvoiceDetails) throws SQLException {
        Vector<ClientPersJuridica> clientsForCif = ClientManager.getInstance().loadPersJuridice(customerFiscalId);
        int idClientFromDb = -1;
        if (clientsForCif == null || clientsForCif.size() == 0) {
            idClientFromDb = addClientOnTheFly(customerInvoiceDetails);
        } else {
            ClientPersJuridica pers = clientsForCif.get(0);
            idClientFromDb = pers.getId();
        }
        return idClientFromDb;
    }

    /**
     * Creates a company from the invoice customer details and returns its id. The customer name is
     * also written as the observations. After the company is created, a StartupRunnable is
     * submitted to the executor without waiting for it.
     */
    private int addClientOnTheFly(CustomerInvoiceDetails customerInvoiceDetails) throws SQLException {
        String address = customerInvoiceDetails.getFiscalAddress();
        String registrationNumber = customerInvoiceDetails.getRegNo();
        String fiscalId = customerInvoiceDetails.getFiscalId();
        String customerName = customerInvoiceDetails.getCustomerName();
        String phone = customerInvoiceDetails.getPhone();
        String observations = customerInvoiceDetails.getCustomerName();
        String city = customerInvoiceDetails.getCity();
        String email = customerInvoiceDetails.getEmail();
        String iban = customerInvoiceDetails.getIban();
        String countryCode = customerInvoiceDetails.getCountryCode();
        String countyCode = customerInvoiceDetails.getCountyCode();
        int idClient = ClientManager.getInstance().createCompany(address, registrationNumber, fiscalId, customerName, phone, observations, city, email, customerInvoiceDetails.getBank(), iban, countyCode, countryCode);
        executor.submit(new StartupRunnable());
        return idClient;
    }

    /**
     * Sums the order's payments per local payment type, rounding each running sum to two decimals.
     * For example, payments of 12.50 and 7.25 under the same type give 19.75. Without a remapping
     * config, each payment's own type text names the local type. With one, payments whose type has
     * no mapping are skipped without error. Any name that matches no local type stores an error on
     * the order and returns null.
     */
    private Map<PaymentType, Double> collectPayments(Order o) throws SQLException {
        // Insertion order follows the first appearance of each type, which is the order
        // importOrder later adds the payments in.
        Map<PaymentType, Double> uiPayments = Collections.synchronizedMap(new LinkedHashMap());
        for (OrderPayment orderPayment : o.getPayments()) {
            String payDetails = orderPayment.getPaymentType();
            Map<String, String> mapping = configs.getPaymentDetailsToPaymentTypeRemapping();
            String paymentTypeByRemote = null;
            if (mapping == null || mapping.size() <= 0) {
                PaymentType tipPlata = PaymentTypeService.getInstance().loadByName(payDetails);
                if (tipPlata == null) {
                    String errMsg = AppUtils.formatWithArgs("Tip de plata {0} negasit / neconfigurat !! Corectati tipurile de plata !", payDetails);
                    o.setTipPlataRequestedByPaymentDetailsERROR(errMsg);
                    Logger.logError(this, errMsg);
                    return null;
                }
                // Each resolved payment clears the error stored on the order by an earlier failed
                // attempt at this order.
                o.setTipPlataRequestedByPaymentDetailsERROR(null);
                // Amounts for the same type merge only when loadByName returns keys that the map
                // treats as equal.
                Double currSum = uiPayments.get(tipPlata);
                if (currSum == null) {
                    currSum = 0.0;
                }
                uiPayments.put(tipPlata, MathUtils.round(currSum + orderPayment.getValue(), 2));
            } else {
                paymentTypeByRemote = mapping.get(payDetails);
                if (paymentTypeByRemote != null) {
                    PaymentType tipPlata = PaymentTypeService.getInstance().loadByName(paymentTypeByRemote);
                    if (tipPlata == null) {
                        String errMsg = AppUtils.formatWithArgs("Tip de plata {0} negasit / neconfigurat !! Corectati tipurile de plata !", paymentTypeByRemote);
                        o.setTipPlataRequestedByPaymentDetailsERROR(errMsg);
                        Logger.logError(this, errMsg);
                        return null;
                    }
                    o.setTipPlataRequestedByPaymentDetailsERROR(null);
                    Double currSum = uiPayments.get(tipPlata);
                    if (currSum == null) {
                        currSum = 0.0;
                    }
                    uiPayments.put(tipPlata, MathUtils.round(currSum + orderPayment.getValue(), 2));
                }
            }
        }
        return uiPayments;
    }

    /**
     * Resolves one remote item to a local product, builds its order line and files the line under
     * each invoice UUID it was billed on. Resolution tries the sync mapping by code, then the
     * first product matching the name, then, when productTypeIndication is set, creating a new
     * product. The shared productSyncBeans map is updated so later items with the same code skip
     * these steps. Returns false only when no product id could be found or created.
     */
    private boolean preprocessSaleItem(Item item, Vector<OrderLine> allItems, Counter2 totalToPay, Order o, String consumerCategory, String providerCategory, Map<String, ProductSyncBean> productSyncBeans, ProductTypeIndication productTypeIndication, String configAlias, Map<String, Vector<OrderLine>> itemsAssociatedToInvoice) throws SQLException {
        String itemProductCode = item.getProduct_code();
        Double originalPrice = item.getOriginal_price();
        ProductSyncBean prd = productSyncBeans.get(itemProductCode);
        Integer productId = null;
        if (prd != null) {
            productId = prd.getLocalResource();
        } else {
            String productName = item.getName();
            Product potentiallyMatchingProduct = ProductManager.getInstance().findFirstProductMatching(productName, 1);
            if (potentiallyMatchingProduct != null) {
                productId = potentiallyMatchingProduct.getId();
                Logger.logWarning(this, "RemoteOrder " + o.getId() + " Product sync bean FOUND BY NAME for alias |" + configAlias + "| , external code |" + itemProductCode + "|, product name |" + item.getName() + "| Autoassign to local product " + productId + " !!");
                // Registers the code-to-product link for this alias, so the next import of this
                // code finds it through the sync service instead of by name.
                int prodSyncId = ProductSyncService.getInstance().addExternalCodeNoCommit(configAlias, ProductSyncResourceType.PRODUCT, productId, itemProductCode, "", "DeverTopImportLogic.preprocessSaleItem.productFoundByName.addExternalCode");
                Map<Integer, ProductSyncBean> bean = ProductSyncService.getInstance().loadBeans(StringUtils.toList(prodSyncId));
                prd = bean.get(prodSyncId);
                productSyncBeans.put(itemProductCode, prd);
            } else {
                String errMsg = "RemoteOrder " + o.getId() + " Product sync bean not found (code and name) for alias |" + configAlias + "| , external code |" + itemProductCode + "|, product name |" + item.getName() + "| .";
                Logger.logWarning(this, errMsg);
                System.err.println(errMsg);
            }
        }
        if (productId == null && productTypeIndication != null) {
            Logger.logWarning(this, "RemoteOrder " + o.getId() + " AUTOADDING Product sync bean for alias |" + configAlias + "| , external code |" + itemProductCode + "|, product name |" + item.getName() + "| productType |" + productTypeIndication + " .");
            String newNomenclatureItemName = item.getName();
            // A new product is priced at the item's original price when one is sent, otherwise at
            // the price charged.
            Double atPrice = originalPrice != null ? originalPrice : item.getPrice();
            Logger.logWarning(this, "Produsul \"" + newNomenclatureItemName + "\" nu a fost gasit in baza dupa codul \"" + itemProductCode + "\" . Introducem produsul automat !! ");
            OnlineShopProductImportBean ishop = new OnlineShopProductImportBean();
            ishop.setTypeIndication(productTypeIndication);
            ishop.setPretVzCuTva(atPrice);
            ishop.setTitle(newNomenclatureItemName);
            ArrayList<String> codes = new ArrayList<String>();
            codes.add(itemProductCode);
            ishop.setCodes(codes);
            ishop.setCodSync(itemProductCode);
            ArrayList<Integer> newProductIds = new ArrayList<>();
            RestLogic.copyCount().importOnlineShopProduct(ishop, 2, consumerCategory, providerCategory, false, true, false, productTypeIndication, newProductIds);
            // importOnlineShopProduct reports the ids it created through newProductIds, and the
            // first one is taken as this item's product.
            productId = newProductIds.get(0);
            int prodSyncId = ProductSyncService.getInstance().addExternalCodeNoCommit(configAlias, ProductSyncResourceType.PRODUCT, productId, itemProductCode, "", "DeverTopImportLogic.preprocessSaleItem.addNewProductOnTheFly");
            Map<Integer, ProductSyncBean> bean = ProductSyncService.getInstance().loadBeans(StringUtils.toList(prodSyncId));
            prd = bean.get(prodSyncId);
            productSyncBeans.put(itemProductCode, prd);
        }
        if (productId == null) {
            String errMsg = "RemoteOrder " + o.getId() + " Product not found for alias " + configAlias + " , external code " + itemProductCode + ", product name " + item.getName() + " . Ignoring this product. FIX IT !!";
            Logger.logWarning(this, errMsg);
            System.err.println(errMsg);
            return false;
        } else {
            Product product = ProductManager.getInstance().getCachedProduct(productId);
            Double price = item.getPrice();
            double quantity = item.getQuantity();
            int itemProductGroup = -1;
            int tableId = -1;
            // The line is created with the charged price. The fields set below hold different
            // meanings than their names.
            OrderLine orderItem = RestLogic.copyCount().createOrderLine(product, 0.0, quantity, item.getInstructions(), -1, itemProductGroup, tableId, -1, -1, System.currentTimeMillis(), price, "", 0);
            if (originalPrice == null) {
                // When no original price is sent, the value RestLogic.applyAsDouble gives for the
                // product id is used instead.
                originalPrice = RestLogic.copyCount().applyAsDouble(product.getId());
            }
            orderItem.vat = originalPrice;
            // vat holds the original price and tip the difference to the charged price. For
            // example, original 12 and charged 10 give vat 12 and tip 2.
            orderItem.tip = originalPrice - price;
            Integer vatPercent = item.getVatPercent();
            if (vatPercent != null) {
                // discount holds the VAT rate as a fraction. For example, 19 percent becomes 0.19,
                // the rate importInvoice divides by. Without a percentage on the item, the rate
                // comes from the product's subcategory priority via ProductRegistry.
                orderItem.discount = MathUtils.round(vatPercent / 100.0, 2);
            } else {
                ColoredItem sub = ProductManager.getInstance().getSubCategoryById(product.getIdCategorie());
                PriceEntry t = ProductRegistry.getInstance().getByValue(sub.priority);
                orderItem.discount = MathUtils.toRate(t.percent);
            }
            totalToPay.value += price * quantity;
            allItems.add(orderItem);

            // One line may be billed on several invoices. The same OrderLine object is then added
            // to each invoice's list, and getOrDefault plus put creates the list on first use.
            for (String factUUID : item.getInvoicedOn()) {
                Vector<OrderLine> associatedItems = itemsAssociatedToInvoice.getOrDefault(factUUID, new Vector<OrderLine>());
                itemsAssociatedToInvoice.put(factUUID, associatedItems);
                associatedItems.add(orderItem);
            }
        }
        return true;
    }

    /**
     * Synchronized, so concurrent first calls cannot build two instances or start two import
     * threads.
     */
    public static synchronized DeverTopImportLogic getInstance() {
        if (instance == null) {
            instance = new DeverTopImportLogic();
        }
        return instance;
    }

    /**
     * Creates a person client from invoice details, using identity-card and passport ids of which
     * one is -1. It places the client in group "2" and stores a structured address labelled
     * "E-Factura". Returns the new id as Object so it can be the result of the
     * SqlUtils.executeActionResult lambda.
     */
    private Object addPersFizicaOnTheFly(CustomerInvoiceDetails customerInvoiceDetails, String _orderId, int pfatId, int pfkId) throws SQLException {
        String customerFiscalId = customerInvoiceDetails.getFiscalId();
        customerInvoiceDetails.getCustomerName();
        String fiscalAddress = customerInvoiceDetails.getFiscalAddress();
        String city = customerInvoiceDetails.getCity();
        String remoteCountyCode = customerInvoiceDetails.getCountyCode();
        NamedCode ns = ClientManager.getInstance().findJudetByCode(remoteCountyCode);
        // A county code that is not found is only logged; the client is then added without a county.
        if (ns == null) {
            Logger.logDebugVerbose(this, "addPersFizicaOnTheFly #2.2 --UGLY-- JUDET WAS NULL BY CODE \"" + remoteCountyCode + "\" . Fix/regenerate the invoice for command " + _orderId);
        }
        String remoteCountryCode = customerInvoiceDetails.getCountryCode();
        // The translated country's code is written into the person record, while the raw remote
        // country code goes into the structured address below.
        ComboItem countryFromTranslation = Translations.getInstance().findTranslation(remoteCountryCode);
        Logger.logDebugVerbose(this, "addPersFizicaOnTheFly #2.5 Detected country " + countryFromTranslation + " and judet " + ns);
        String email = customerInvoiceDetails.getEmail();
        String phone = customerInvoiceDetails.getPhone();
        String lastName = customerInvoiceDetails.getPersonLastName();
        String firstName = customerInvoiceDetails.getPersonFirstName();
        String observations = "";

        // Phone is passed in two positions of addPersFizicaRecord. The county id is -1 when
        // findJudetByCode found nothing.
        int idClientFromDb = ClientManager.getInstance().addPersFizicaRecord(lastName,
                firstName,
                fiscalAddress,
                countryFromTranslation.code,
                city,
                pfatId,
                pfkId,
                -1,
                phone,
                observations,
                phone,
                email,
                "",
                "",
                "",
                "", new Date(), null, new Date(), "",
                ns != null ? ns.id : -1);
        Logger.logDebugVerbose(this, "addPersFizicaOnTheFly #3 Adding new PERS FIZICA to DB : id = " + idClientFromDb);
        String groupId = "2";
        ClientManager.getInstance().replaceClientGroups(idClientFromDb, groupId);
        Logger.logDebugVerbose(this, "addPersFizicaOnTheFly #4 Added client to group " + groupId);
        StructuredAddress sa = new StructuredAddress();
        sa.setField(AddressFieldType.STREET_NAME, fiscalAddress);
        sa.setField(AddressFieldType.CITY, city);
        sa.setField(AddressFieldType.COUNTRY_CODE, remoteCountryCode);
        sa.setField(AddressFieldType.COUNTY_CODE, remoteCountyCode);
        sa.setField(AddressFieldType.PF_FIRSTNAME, firstName);
        sa.setField(AddressFieldType.PF_LASTNAME, lastName);
        sa.setField(AddressFieldType.PF_CNP, customerFiscalId);
        ClientManager.getInstance().saveClientAddress(idClientFromDb, sa, "E-Factura");
        Logger.logDebugVerbose(this, "addPersFizicaOnTheFly #5 Added structured address" + sa);
        return idClientFromDb;
    }

    /**
     * Registers a consumption of stock from one source store for a given reason. The store, the
     * reason and every product must map to local ids, and every product must have a stock id. The
     * first failure is reported to the listener and returns false before anything is saved.
     * Returns a Boolean as Object for the SqlUtils.executeActionResult lambda that importOrderList
     * casts.
     */
    private Object registerConsumption(Order o, String configAlias, OrderErrorListener ErrorListener, String uiStatuses) throws SQLException {
        String magazinSursaExternal = o.getMagazieSursaUUID();
        List<String> magazineBySursaUUID = new ArrayList<>();
        magazineBySursaUUID.add(magazinSursaExternal);
        Map<String, ProductSyncBean> productSyncBeans = ProductSyncService.getInstance().findProducts(configAlias, ProductSyncResourceType.STORE, magazineBySursaUUID);
        ProductSyncBean productSyncSursa = productSyncBeans.get(magazinSursaExternal);
        if (productSyncSursa == null) {
            ErrorListener.onOrderError(uiStatuses, "Magazie sursa negasita dupa external code " + magazinSursaExternal + " , alias " + configAlias);
            return false;
        }
        int magazieSursaId = productSyncSursa.getLocalResource();

        String consumptionReason = o.getConsumptionReasonDetails();
        String motiveConsumptionReasonCode = o.getConsumptionReasonUUID();
        ProductSyncBean productReasonSyncBean = ProductSyncService.getInstance().findProducts(configAlias, ProductSyncResourceType.CONSUMPTION_REASON, StringUtils.toList(motiveConsumptionReasonCode)).get(motiveConsumptionReasonCode);
        if (productReasonSyncBean == null) {
            ErrorListener.onOrderError(uiStatuses, "Motiv Consum negasit dupa external code " + motiveConsumptionReasonCode + " , alias " + configAlias);
            return false;
        }
        int motivId = productReasonSyncBean.getLocalResource();

        List<Item> items = o.getItems();
        Vector<StockItem> localSplitedItems = new Vector<>();

        Date orderModDate = parseRetrievedAt(o);
        Timestamp consumDate = new Timestamp(orderModDate.getTime());

        for (Item item : items) {
            ProductSyncBean productSyncProdus = ProductSyncService.getInstance().findProducts(configAlias, ProductSyncResourceType.PRODUCT, StringUtils.toList(item.getProduct_code())).get(item.getProduct_code());
            if (productSyncProdus == null) {
                String errMsg = "LOCAL Product not found by external code " + item.getProduct_code();
                ErrorListener.onOrderError(uiStatuses, errMsg);
                return false;
            }
            int productLocalCode = productSyncProdus.getLocalResource();
            // The stock id comes from ObjectCache by local product id. A missing or non-positive
            // id means the product is not stockable and aborts the whole consumption.
            Integer idStoc = (Integer) ObjectCache.getInstance().loadObject(CacheKeys.STOCKS_BY_ID_PRODUCT, productLocalCode);
            if (idStoc != null && idStoc > 0) {
                StockItem si = new StockItem();
                // cost holds the quantity and count the stock id for this movement.
                si.cost = item.getQuantity();
                si.count = idStoc;
                Stock stc = (Stock) ObjectCache.getInstance().loadObject(CacheKeys.STOCKS_BY_ID, idStoc);
                si.name = stc.getLabel();
                localSplitedItems.add(si);
            } else {
                String errMsg = "NOT STOCKABLE product " + productSyncProdus;
                ErrorListener.onOrderError(uiStatuses, errMsg);
                return false;
            }
        }
        // The internal consumption registry number is taken only after every item resolved, so a
        // rejected order uses no number.
        int orderNumber = RegistryNumberService.getInstance().nextNumber(RestLogic.RegistreInterne.BON_CONSUM_INTERN.key, (RestLogic.RegistreInterne.BON_CONSUM_INTERN.nume));
        StockLogic.getInstance().saveStockMovement(magazieSursaId, consumDate, localSplitedItems, true, 0.0, orderNumber, consumptionReason, motivId);
        return true;
    }

    /**
     * Moves stock between two mapped stores, valuing each item at its stock value on the order's
     * date, with negative values counted as zero. Like registerConsumption, it stops at the first
     * unmapped store or product, or non-stockable product, and saves nothing. Returns a Boolean as
     * Object for SqlUtils.executeActionResult.
     */
    private Object registerTransfer(Order o, String configAlias, OrderErrorListener ErrorListener, String uiStatuses) throws SQLException {
        String magazinSursaExternal = o.getMagazieSursaUUID();
        String magazinDestinatieExternal = o.getMagazieDestinatieUUID();
        List<String> magazineBySursaUUID = new ArrayList<>();
        magazineBySursaUUID.add(magazinSursaExternal);
        magazineBySursaUUID.add(magazinDestinatieExternal);
        // Both store codes go in one lookup. Each is then checked on its own, so the error names
        // which side is missing.
        Map<String, ProductSyncBean> productSyncBeans = ProductSyncService.getInstance().findProducts(configAlias, ProductSyncResourceType.STORE, magazineBySursaUUID);
        ProductSyncBean productSyncSursa = productSyncBeans.get(magazinSursaExternal);
        if (productSyncSursa == null) {
            ErrorListener.onOrderError(uiStatuses, "Magazie sursa negasita dupa external code " + magazinSursaExternal + " , alias " + configAlias);
            return false;
        }
        int magazieSursaId = productSyncSursa.getLocalResource();
        ProductSyncBean productSyncDestinatie = productSyncBeans.get(magazinDestinatieExternal);
        if (productSyncDestinatie == null) {
            ErrorListener.onOrderError(uiStatuses, "Magazie destinatie negasita dupa external code " + magazinDestinatieExternal + " , alias " + configAlias);
            return false;
        }
        int magazieDestinatieId = productSyncDestinatie.getLocalResource();
        List<Item> items = o.getItems();
        Vector<StockTransferItem> localSplitedItems = new Vector<>();

        Date orderModDate = parseRetrievedAt(o);
        Timestamp transferDate = new Timestamp(orderModDate.getTime());
        double totalValueAtBasePrice = 0.0;
        for (Item item : items) {
            ProductSyncBean productSyncProdus = ProductSyncService.getInstance().findProducts(configAlias, ProductSyncResourceType.PRODUCT, StringUtils.toList(item.getProduct_code())).get(item.getProduct_code());
            if (productSyncProdus == null) {
                String errMsg = "LOCAL Product not found by external code " + item.getProduct_code();
                ErrorListener.onOrderError(uiStatuses, errMsg);
                return false;
            }
            int productLocalCode = productSyncProdus.getLocalResource();
            Integer idStoc = (Integer) ObjectCache.getInstance().loadObject(CacheKeys.STOCKS_BY_ID_PRODUCT, productLocalCode);
            if (idStoc != null && idStoc > 0) {
                StockTransferItem si = new StockTransferItem();
                si.quantity = item.getQuantity();
                si.multiplier = idStoc;
                Stock stc = (Stock) ObjectCache.getInstance().loadObject(CacheKeys.STOCKS_BY_ID, idStoc);
                si.name = stc.getLabel();
                double stockValue = StockLogic.getInstance().getStockValue(idStoc, transferDate);
                if (stockValue < 0) {
                    stockValue = 0.0;
                }
                si.unitPrice = stockValue;
                si.basePrice = 0.0;
                localSplitedItems.add(si);
                // The running total is rounded after each addition. For example, 3.5 times 2 gives
                // 7.0, and adding 1.25 times 4 gives 12.0, the value passed to saveTransfer.
                totalValueAtBasePrice = MathUtils.round(totalValueAtBasePrice + stockValue * item.getQuantity(), 2);
            } else {
                String errMsg = "NOT STOCKABLE product " + productSyncProdus;
                ErrorListener.onOrderError(uiStatuses, errMsg);
                return false;
            }
        }
        // Taken from the internal transfer registry only after every item resolved, so a rejected
        // transfer uses no number.
        int orderNumber = RegistryNumberService.getInstance().nextNumber(RestLogic.RegistreInterne.BON_TRANSFER_INTERN.key, (RestLogic.RegistreInterne.BON_TRANSFER_INTERN.nume));
        StockLogic.getInstance().saveTransfer(magazieSursaId, magazieDestinatieId, new Timestamp(orderModDate.getTime()), localSplitedItems, totalValueAtBasePrice, 0.0, 2, false, orderNumber, null);
        return true;
    }

    /**
     * Pauses ten seconds between polls. An interrupt ends the pause early and is neither rethrown
     * nor passed to the caller.
     */
    static void waitBeforeNextPoll() {
        try {
            Thread.sleep(10000L);
            return;
        } catch (InterruptedException ex) {
            return;
        }
    }

    /**
     * Decodes one JSON batch for an alias and handles each order in turn. A ParseException on an
     * order's date only logs and moves on to the next order. Dates are parsed with the dateFormat
     * argument here, while the per-type handlers reparse retrieved_at with their own fixed
     * pattern. anyOrderHandled stays false for a null or empty list, or when every order is
     * ignored, and that case is logged with the raw content.
     */
    static void importOrderList(DeverTopImportLogic logic, String configAlias, String json, String dateFormat, Map locations) {
        Gson gson = new GsonBuilder().setDateFormat(dateFormat).setPrettyPrinting().create();
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        boolean anyOrderHandled = false;
        OrderErrorListener errorListener = new LoggingOrderErrorHandler();
        OrderList orderList = gson.fromJson(json, OrderList.class);
        if (orderList != null) {
            if (orderList.getOrders().size() > 0) {
                Logger.logDebugVerbose(logic, "JSON file to import (" + configAlias + ") : " + json);
            }
            for (Order order : orderList.getOrders()) {
                // The key is "deverTOP-<origin>-<uuid>", the origin being the config alias that
                // importOrder sets on the order. It is passed down as the local order's external
                // id and note, and as the id for error reports.
                String orderKey = "deverTOP-" + configAlias + "-" + order.getOrderUUID();
                // Skips keys marked in ignoredOrders before any parsing, so these orders are
                // neither processed nor reported back.
                if (logic.ignoredOrders.get(orderKey) != null) {
                    Logger.logDebugVerbose(logic, "Ignoring in this session due to previous errors, order " + orderKey);
                    continue;
                }
                anyOrderHandled = true;
                try {
                    Date orderModDate = format.parse(order.getRetrieved_at());
                    // Raw map lookup. The location resolved for this alias at startup is the
                    // fallback when an order names no usable location.
                    ListItem2 workingLocation = (ListItem2) locations.get(configAlias);
                    boolean processed = false;
                    DeverOrderTypeEnum orderType = order.getOrderType();
                    switch (orderType) {
                        case REGULAR_ORDER:
                            // Regular orders use the fallback grandparent and parent categories,
                            // the alias's fallback user, the alias's add-on-the-fly product type
                            // and the alias's revenue-and-zone rules. A null product type turns
                            // off creation of unknown products.
                            processed = logic.importOrder(configAlias, order, orderModDate, workingLocation, logic.configs.getFallbackGrandparentCategory(),
                                    logic.configs.getFallbackParentCategory(),
                                    logic.configs.getFallbackUserEmailPerAlias().get(configAlias),
                                    logic.configs.getAddProductOnTheFlyIfCodeNotFound().get(configAlias), orderKey,
                                    errorListener,
                                    (Map) logic.configs.getLocationsPerAliasRevenueAndZoneMapToLocationCodeRules().get(configAlias));
                            break;
                        case INVENTORY:
                            processed = logic.importInventory(configAlias, order, errorListener);
                            break;
                        case TRANSFER:
                            // Runs inside SqlUtils.executeActionResult, whose Object result is the
                            // Boolean the handler returned.
                            processed = (Boolean) SqlUtils.executeActionResult(() -> logic.registerTransfer(order, configAlias, errorListener, orderKey));
                            break;
                        case CONSUMPTION:
                            processed = (Boolean) SqlUtils.executeActionResult(() -> logic.registerConsumption(order, configAlias, errorListener, orderKey));
                            // StockLogic is refreshed after every consumption attempt, whatever
                            // its result.
                            StockLogic.getInstance().refresh();
                            break;
                        case OUTDATED_GOODS:
                            // Outdated goods go through exactly the same import as regular orders,
                            // with the same arguments.
                            processed = logic.importOrder(configAlias, order, orderModDate, workingLocation, logic.configs.getFallbackGrandparentCategory(),
                                    logic.configs.getFallbackParentCategory(),
                                    logic.configs.getFallbackUserEmailPerAlias().get(configAlias),
                                    logic.configs.getAddProductOnTheFlyIfCodeNotFound().get(configAlias), orderKey,
                                    errorListener,
                                    (Map) logic.configs.getLocationsPerAliasRevenueAndZoneMapToLocationCodeRules().get(configAlias));
                            break;
                        default:
                            break;
                    }
                    if (processed) {
                        String orderUUID = order.getOrderUUID();
                        Logger.logDebugVerbose(logic, "NOTIFY ORDER PROCESSED #1 : alias = " + configAlias + " remote order " + order.getId() + " / " + orderUUID);
                        // notify the remote side through the configured feedback url
                        String feedbackUrl = AlephFormatter.str(logic.configs.getPushFeedbackUrls().get(configAlias)).arg("orderid", orderUUID).fmt();
                        // Only a response starting with "ok", in any case, is logged as success.
                        // An empty URL or any other reply is not retried here.
                        if (Validators.correctString(feedbackUrl) && HistoryRow.fetch(feedbackUrl).toLowerCase().startsWith("ok")) {
                            Logger.logDebug(logic, "Alias " + configAlias + " Order " + order.getId() + " / " + orderUUID + " procesat OK !");
                        }
                    }
                } catch (ParseException ex) {
                    Logger.logError(logic, "Parse exception:");
                    ex.printStackTrace();
                }
            }
        }
        // Also true when every order was skipped through ignoredOrders, not only for an empty or
        // undecodable batch.
        if (!anyOrderHandled) {
            Logger.logDebugVerbose(logic, "Empty or null order list (alias : " + configAlias + "). File content : " + json);
        }
    }

}
