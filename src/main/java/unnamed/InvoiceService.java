/*
 * Records, edits, cancels and deletes invoice documents and their items, links them to orders,
 * keeps stock and document movements in step through stockLogic, stockDao and documentLogic, and
 * produces printouts, XML or PDF files and e-invoice submissions. A single instance from
 * getInstance holds the wiring, and its public fields are assigned from outside before they are
 * used. Most methods that catch SQLException commit or roll back and then release the pooled
 * connection in finally. Methods declared to throw SQLException leave that to their caller, so
 * several of them can share one transaction. The e-invoice reference in eFacturaConfig is attached
 * to the next saved document and then cleared.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.facturi.FacturaEmisaTipDocumentEnum;
import ro.ixsanix.facturi.FacturareSerieBean;
import ro.ixsanix.facturi.FacturiDao;
import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;
import ro.ixsanix.facturi.efactura.UploadResponse;
import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.FacturaEmitent;
import ro.ixsanix.restaurant.modules.efactura.EFacturaServiceConfiguration;
import ro.ixsanix.restaurant.modules.invoicepaybycode.InvoicePayByCodeConfiguration;
import ro.ixsanix.restaurant.modules.livrariordersimport.BanksAndIbansWrapperBean;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * The private constructor fills only stockLogic and connectionManager. stockDao, documentLogic,
 * restLogic, invoicePanel and both configuration fields stay null until outside code assigns them.
 */
public class InvoiceService implements BusinessLogic {

    /**
     * Created lazily in getInstance, which is synchronized on the class, so concurrent first calls
     * build a single instance.
     */
    private static InvoiceService instance = null;

    public AddFacturaPanel invoicePanel;

    /**
     * Dereferenced without a null check by applyStockMovements, buildItemViews, getProducts, the
     * product lookups and addTemporaryInvoice, so it must be assigned before any of them runs.
     */
    public PontajDataSource stockDao;
    /** The restaurant logic, set by AppStarter when it wires the services. */
    public ro.ixsanix.restaurant.logic.RestLogic restLogic;
    private StockLogic stockLogic;
    /**
     * Supplies movement timestamps through findTimestamp, records or replaces document movements
     * with updateCommand and storeCommand, and is rewound with resetFrom when a document is
     * deleted or its date moves.
     */
    public ReportSource documentLogic;
    /**
     * The pool whose commit, rollback and release calls bracket each unit of work. getFacturiDao
     * binds its statements to the connection this pool hands out.
     */
    public ConnectionPool connectionManager;

    /**
     * When set, buildInvoiceData fills its URL template into a pay-by-code link. While it is null,
     * the printer receives the placeholder "_".
     */
    public InvoicePayByCodeConfiguration invoicePayByCodeConfig = null;

    /**
     * Label for status code 1. getStatusCode compares against it ignoring case, so whatever
     * UiStrings.proforma holds is the accepted spelling.
     */
    public static final String proformaType = UiStrings.proforma;

    /**
     * Read at several points. resetEFacturaStatus takes its one-shot reference, buildInvoiceData
     * hands it to the printer, sendBulkEFactura skips every invoice while it is null, and
     * updateBulkEfacturaStatus takes the status URL and API key from it.
     */
    public EFacturaServiceConfiguration eFacturaConfig;

    /**
     * May throw SQLException while the pool or stock logic starts up. getInstance is the only
     * caller and turns that into a fatal-error call.
     */
    private InvoiceService() throws SQLException {
        this.stockLogic = StockLogic.getInstance();
        this.connectionManager = ConnectionPool.getInstance();
    }

    /**
     * On a constructor failure it logs the exception and calls StringUtils.handleFatalError. If
     * that call returns, instance is still null, so null is returned and the next call tries to
     * build the instance again.
     */
    public static synchronized InvoiceService getInstance() {
        if (instance == null) {
            try {
                instance = new InvoiceService();
            } catch (SQLException x) {
                Logger.logException(InvoiceService.class, x);
                StringUtils.handleFatalError();
            } catch (Exception x) {
                Logger.logException(InvoiceService.class, x);
                StringUtils.handleFatalError();
            }
        }
        return instance;
    }

    /**
     * Looks up the FacturiDao statement set for the current pooled connection. When none is
     * registered yet, it registers the set and looks again, and the loop relies on
     * registerStatements making a later getStatement succeed. The method is synchronized on the
     * instance, so two threads cannot register at once.
     */
    public final synchronized FacturiDao getFacturiDao() {
        PooledConnection conn = connectionManager.getConnection();
        FacturiDao ret = null;
        while (ret == null) {
            ret = (FacturiDao) connectionManager.getStatement(FacturiDao.class, conn);
            if (ret == null) {
                connectionManager.registerStatements(FacturiDao.class.getName(), conn);
            }
        }
        return ret;
    }

    /**
     * Inverse of getStatusCode for codes 1 to 6. Any other code, including 0 or a negative one,
     * yields an empty string.
     */
    public static String getStatusName(int status) {
        switch (status) {
            case 1:
                return proformaType;
            case 2:
                return "Comanda ferma";
            case 3:
                return "Listata";
            case 4:
                return "Validata";
            case 5:
                return "Anulata";
            case 6:
                return "Aviz";
        }
        return "";
    }

    /**
     * Compares case-insensitively, so "validata" gives 4. Unknown text gives -1, and a null status
     * throws NullPointerException at the first comparison.
     */
    public static int getStatusCode(String status) {
        if (status.equalsIgnoreCase(proformaType)) {
            return 1;
        } else if (status.equalsIgnoreCase("Comanda ferma")) {
            return 2;
        } else if (status.equalsIgnoreCase("Listata")) {
            return 3;
        }
        if (status.equalsIgnoreCase("Validata")) {
            return 4;
        }
        if (status.equalsIgnoreCase("Anulata")) {
            return 5;
        } else if (status.equalsIgnoreCase("Aviz")) {
            return 6;
        }
        return -1;
    }

    /**
     * The list order is not the code order: "Aviz", code 6, comes third. A caller must map the
     * chosen label back with getStatusCode and must not use its index as a status.
     */
    public static Vector getStatuses() {
        Vector<String> statuses = new Vector();
        statuses.add(proformaType);
        statuses.add("Comanda ferma");
        statuses.add("Aviz");
        statuses.add("Listata");
        statuses.add("Validata");
        statuses.add("Anulata");
        return statuses;
    }

    /**
     * Read by sendBulkEFactura to decide whether a per-invoice supplier company is looked up
     * instead of the configured one.
     */
    public static boolean isMultipleCompaniesEnabled() {
        return ConfigManager.getInstance().getBooleanQuiet("societatiMultipleEnabled");
    }

    /**
     * Builds a view for a new line. Quantity and VAT value are rounded to priceDecimals, while
     * both unit prices keep one more decimal through roundPriceExtended.
     */
    public static FacturaItemView createItemView(double quantity,
                                                 int idMagazie,
                                                 int idProduct,
                                                 String gestiuneName,
                                                 double ppuCuTva,
                                                 double ppuFaraTva,
                                                 double valoareTva,
                                                 String productName,
                                                 String productCode,
                                                 String produsLine2,
                                                 double discount) {
        double roundedQuantity = InvoiceService.roundPrice(quantity);
        double roundedPpuCuTva = InvoiceService.roundPriceExtended(ppuCuTva);
        double roundedPpuFaraTva = InvoiceService.roundPriceExtended(ppuFaraTva);
        double roundedValoareTva = InvoiceService.roundPrice(valoareTva);
        // Line values multiply the rounded unit price by the rounded quantity and are not rounded
        // again. With priceDecimals 2, quantity 3 and ppuFaraTva 1.23456, the unit price becomes
        // 1.235 and valoareFaraTva about 3.705.
        double valoareFaraTva = roundedPpuFaraTva * roundedQuantity;
        double valoareCuTva = roundedPpuCuTva * roundedQuantity;
        // The view receives the caller's unrounded quantity, while its values use the rounded one.
        // The id -1 marks a view not yet tied to a stored row, and buildItemViews later replaces
        // it with the stored index. The same rounded figures are passed twice, once for each pair
        // of price fields.
        return new FacturaItemView(-1, quantity, idMagazie, idProduct, gestiuneName, roundedPpuFaraTva, productName, productCode,
                                   valoareFaraTva, roundedValoareTva, roundedPpuCuTva,
                                   valoareCuTva, discount, roundedPpuFaraTva, valoareFaraTva, roundedValoareTva,
                                   roundedPpuCuTva, valoareCuTva, produsLine2);
    }

    /**
     * Any exception, for example from Settings, is printed and 0 is returned, so a failure here
     * looks like a zero price to the caller.
     */
    public static double roundPrice(double price) {
        try {
            return MathUtils.round(price, Settings.getInstance().priceDecimals);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Rounds to one decimal more than roundPrice: with priceDecimals 2 it keeps three places. It
     * returns 0 on failure in the same way.
     */
    public static double roundPriceExtended(double price) {
        try {
            return MathUtils.round(price, Settings.getInstance().priceDecimals + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Commits and releases on its own. A SQLException returns false, so a caller cannot tell a
     * failed lookup from a day without documents.
     */
    public final boolean hasDocumentsOn(Timestamp date) {
        boolean ret;
        try {
            ret = documentLogic.hasEntryAt(date);
            connectionManager.commit();
        } catch (SQLException x) {
            Logger.logException(this, x);
            return false;
        } finally {
            connectionManager.release();
        }
        return ret;
    }

    /**
     * Owns the transaction around the inner insertDocument. The new id is returned on commit, and
     * -1 after a rollback, including when the rollback itself fails.
     */
    public final int insertDocument(int status, double tvaValue, double totalFaraTva, double totalCuTva, String series, int number, Timestamp dateCreated, Vector<FacturaItemView> items, int idClient, Timestamp deadline, int running, Vector<Integer> idComenziAtasate, String ppuSearch, String unavailable, boolean aviz, int idInvoicePayment, int idBarOrder, COMANDA_TYPE comandaType, String ppuSignifies, StructuredAddress address, Delegat delegat, boolean einvoice) {
        int returnValue;
        try {
            returnValue = insertDocument(status, tvaValue, totalFaraTva, totalCuTva, series, number, dateCreated, items, idClient, deadline, running, idComenziAtasate, ppuSearch, unavailable, aviz, idInvoicePayment, idBarOrder, comandaType, ppuSignifies, address, delegat, einvoice, null);
            // Runs before commit, so the e-invoice reference and its NEW status are stored or
            // rolled back together with the document and its items.
            resetEFacturaStatus(returnValue);
            connectionManager.commit();
        } catch (SQLException x) {
            Logger.logException(this, x);
            try {
                connectionManager.rollback();
                return -1;
            } catch (SQLException qx) {
                Logger.logException(this, qx);
                return -1;
            }
        } finally {
            connectionManager.release();
        }
        return returnValue;
    }

    /**
     * Does not commit or release; the caller owns the transaction. The movement time comes from
     * documentLogic.findTimestamp(8, dateCreated), not from dateCreated itself.
     */
    public final int insertDocument(int status, double tvaValue, double totalFaraTva, double totalCuTva, String series, int number, Timestamp dateCreated, Vector<FacturaItemView> items, int idClient, Timestamp deadline, int running, Vector<Integer> idComenziAtasate, String ppuSearch, String unavailable, boolean aviz, int idInvoicePayment, int idBarOrder, COMANDA_TYPE comandaType, String ppuSignifies, StructuredAddress address, Delegat delegat, boolean einvoice, BanksAndIbansWrapperBean bankAccounts) throws SQLException {
        // The same movementDate is bound as the document date in parameter 5 and used for the
        // movement text below. The time the caller passed is therefore not stored as given.
        Timestamp movementDate = documentLogic.findTimestamp(8, dateCreated);
        FacturiDao fd = getFacturiDao();
        // The flag in parameter 17 is true only for a non-aviz document with einvoice set. For an
        // aviz it stays false whatever einvoice says.
        boolean noVat = false;
        if (!aviz) {
            noVat = einvoice;
        }
        fd.insertFacturaStatement.setInt(1, status);
        fd.insertFacturaStatement.setDouble(2, tvaValue);
        fd.insertFacturaStatement.setString(3, series);
        // The number column receives the decimal string of the int, so 12 is stored as "12".
        fd.insertFacturaStatement.setString(4, String.valueOf(number));
        fd.insertFacturaStatement.setTimestamp(5, movementDate);
        fd.insertFacturaStatement.setDouble(6, totalFaraTva);
        fd.insertFacturaStatement.setDouble(7, totalCuTva);
        // A client id of zero or below is stored as SQL NULL instead of as the number. Parameter
        // 13 treats idBarOrder the same way.
        if (idClient > 0) {
            fd.insertFacturaStatement.setInt(8, idClient);
        } else {
            fd.insertFacturaStatement.setNull(8, Types.INTEGER);
        }
        fd.insertFacturaStatement.setTimestamp(9, deadline);
        fd.insertFacturaStatement.setInt(10, running);
        fd.insertFacturaStatement.setString(11, ppuSearch);
        fd.insertFacturaStatement.setString(12, unavailable);
        if (idBarOrder > 0) {
            fd.insertFacturaStatement.setInt(13, idBarOrder);
        } else {
            fd.insertFacturaStatement.setNull(13, Types.INTEGER);
        }
        fd.insertFacturaStatement.setString(14, ppuSignifies);
        // The address, delegate and bank accounts are stored as JSON bound with Types.OTHER. When
        // bankAccounts is null, the JSON of an empty Object is stored instead of NULL.
        fd.insertFacturaStatement.setObject(15, AppUtils.toJson(address), Types.OTHER);
        fd.insertFacturaStatement.setObject(16, AppUtils.toJson(delegat), Types.OTHER);
        fd.insertFacturaStatement.setBoolean(17, noVat);
        fd.insertFacturaStatement.setObject(18, AppUtils.toJson(bankAccounts != null ? bankAccounts : new Object()), Types.OTHER);
        fd.insertFacturaStatement.execute();

        // The id of the inserted row is read right after the execute and before the item inserts
        // run, since those run further inserts.
        PooledConnection conn = connectionManager.getConnection();
        int returnValue = conn.lastInsertId();
        // Items and order links are written under the new id before any movement is recorded. An
        // empty idComenziAtasate adds no links, and a null one throws in linkDocuments.
        insertItems(returnValue, items);
        linkDocuments(returnValue, idComenziAtasate);

        String tip = aviz ? "Aviz" : UiStrings.factura;
        // The movement is flagged with addInFrigider for every payment id except 3.
        boolean addInFrigider = idInvoicePayment != 3;

        // A document movement is recorded when running is 3 or more, or when either the
        // configuration key or Settings.addTemporaryToDocuments allows temporary documents.
        if (running >= 3 || ConfigManager.getInstance().getBooleanQuiet("facturareAddTemporarLaDocumente") || Settings.getInstance().addTemporaryToDocuments) {
            String movementText = tip + " " + series + number;
            // For a firm order the movement text drops the series and type. Series "AB" with
            // number 12 gives "Aviz AB12" for an aviz, but "Comanda ferma 12" for COMANDA_FERMA.
            if (comandaType == COMANDA_TYPE.COMANDA_FERMA) {
                movementText = "Comanda ferma " + number;
            }
            documentLogic.updateCommand(returnValue, movementDate, movementText, addInFrigider, comandaType);
        }
        // With running equal to 2, the cached stock of every item that has a gestiune id above 0
        // is reloaded. Items without one are skipped.
        if (running == 2) {
            for (int i = 0; i < items.size(); i++) {
                FacturaItemView crtItem = items.elementAt(i);
                if (crtItem.getIdMagazie() > 0) {
                    int idProduct = crtItem.getIdProduct();
                    stockLogic.productStocks.reloadStock(idProduct);
                }
            }
        }
        return returnValue;
    }

    /**
     * Hashtable rejects null values, so a null serie, data, numarFactura or client throws
     * NullPointerException at its put. A null data or client would also fail further down in
     * formatting.
     */
    public static Hashtable buildFacturaNodeData(double tva, double total, String serie, Timestamp data, String numarFactura, Client c) {
        Hashtable nodeData = new Hashtable();
        nodeData.put("tva", tva);
        nodeData.put("total", total);
        nodeData.put("seria", serie);
        nodeData.put("data", data);
        nodeData.put("numarFactura", numarFactura);
        nodeData.put("client", c);
        // The date is shown with the day-month-year pattern dd-MM-yyyy, separated by dashes.
        String dataString = new SimpleDateFormat("dd-MM-yyyy").format(data);
        // Despite its name, this holds the passed total rounded to priceDecimals, and that rounded
        // total appears in both the title and the description.
        double noVat = MathUtils.round(total, Settings.getInstance().priceDecimals);
        String title = "Alte Facturi " + serie
                       + " Nr " + numarFactura
                       + " " + c.toString()
                       + " " + noVat;

        // The description is HTML-style text with one "<br/>"-terminated line per field: number,
        // series, client, date and total.
        String description = "";
        description += "Numar factura : "
                       + numarFactura
                       + "<br/>";
        description += "Seria : "
                       + serie
                       + "<br/>";
        description += "Client : "
                       + c.toString()
                       + "<br/>";
        description += "Data : "
                       + dataString
                       + "<br/>";
        description += "Total : "
                       + noVat
                       + "<br/>";
        nodeData.put("node_title", title);
        nodeData.put("node_description", description);
        return nodeData;
    }

    /**
     * Reloads the stored items, so only rows already saved count. Each item whose getIdMagazie
     * value, kept here in the local idProduct, is above 0 gets a movement. The method does not
     * commit, returns true whenever it completes, and lets a SQLException propagate.
     */
    public final boolean applyStockMovements(int idDocument, Timestamp movementDate, String serieCu, boolean addInFrigider, COMANDA_TYPE comandaType) throws SQLException {
        Vector<FacturaItemView> items = buildItemViews(idDocument);
        for (int i = 0; i < items.size(); i++) {
            FacturaItemView crtItem = items.elementAt(i);
            int idProduct = crtItem.getIdMagazie();
            double quantity = crtItem.getCantitate();
            int idInvoiceItem = crtItem.getId();
            if (idProduct > 0) {
                // The gestiune comes from stockDao.getIndex for the item's product. A positive
                // value goes through stockLogic.addMovement, except for TEMPORARA commands, which
                // record nothing.
                int idGestiune = stockDao.getIndex(crtItem.getIdProduct());
                if (idGestiune > 0) {
                    if (comandaType != COMANDA_TYPE.TEMPORARA) {
                        stockLogic.addMovement(idProduct, idGestiune, quantity, idInvoiceItem, movementDate, serieCu, addInFrigider, false, comandaType, idDocument);
                    }
                } else {
                    // Without a positive gestiune the entry is written straight through
                    // stockDao.saveEntry, using the product's status and a "Factura " text.
                    int productStatus = stockDao.getStatus(crtItem.getIdProduct());
                    stockDao.saveEntry(productStatus, quantity, movementDate, "Factura " + serieCu, idProduct, addInFrigider, comandaType, idInvoiceItem, idDocument);
                }
            }
        }
        return true;
    }

    /**
     * Owns the transaction for adding items to an existing document. On SQLException every item
     * inserted so far is rolled back, and the failure is only logged, since the method returns
     * nothing.
     */
    public final void saveItems(int returnValue, Vector<FacturaItemView> items) {
        try {
            insertItems(returnValue, items);
            connectionManager.commit();
        } catch (SQLException x) {
            Logger.logException(this, x);
            try {
                connectionManager.rollback();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
        } finally {
            connectionManager.release();
        }
    }

    private void insertItems(int returnValue, Vector<FacturaItemView> items) throws SQLException {
        for (int i = 0; i < items.size(); i++) {
            FacturaItemView crtItem = items.elementAt(i);
            int idProduct = crtItem.getIdMagazie();
            double quantity = crtItem.getCantitate();
            FacturiDao fd = getFacturiDao();
            fd.insertItem(returnValue, crtItem.getIdProduct(), quantity, crtItem.getPpuCuTva(), crtItem.getPpuFaraTva(), crtItem.getValoareTva(), idProduct, crtItem.getProdusLine2Full(), crtItem.getProdusLine1());
        }
    }

    /**
     * Each id is linked separately, so a duplicate id gives a second insertOrderLink call. A null
     * vector throws NullPointerException in the for-each.
     */
    private void linkDocuments(int idDocument, Vector<Integer> ordersIds) throws SQLException {
        for (int num : ordersIds) {
            linkDocument(idDocument, num);
        }
    }

    /**
     * The DAO receives the order id first and the invoice id second, the reverse of this method's
     * parameters.
     */
    public final void linkDocument(int invoiceId, int orderId) throws SQLException {
        FacturiDao fd = getFacturiDao();
        fd.insertOrderLink(orderId, invoiceId);
    }

    /**
     * Owns its transaction. Failures are logged and rolled back, and the caller gets no result.
     */
    public final void deleteDocument(int invoiceId, Timestamp invoiceDate, boolean deleteLinkedTools) {
        try {
            if (deleteLinkedTools) {
                // The invoice id is passed as the only vararg. Each id returned is then unlinked
                // from this invoice before the document row is deleted.
                Integer[] ids = new Integer[1];
                ids[0] = Integer.valueOf(invoiceId);
                Vector<Integer> linkedIds = findLinkedIds(ids);
                for (Integer num : linkedIds) {
                    unlinkDocument(num, invoiceId);
                }
            }
            // The product ids are read from the stored items before the delete, so the stock
            // recalculation below still knows which products the invoice touched.
            Vector stockIds = getProductIds(invoiceId);
            FacturiDao fd = getFacturiDao();
            fd.deleteFacturaStatement.setInt(1, invoiceId);
            fd.deleteFacturaStatement.execute();
            // Stock is recalculated and document movements are reset from the invoice date onward,
            // inside the same transaction as the delete.
            StockLogic.getInstance().recalculate(stockIds, invoiceDate);
            documentLogic.resetFrom(invoiceDate);
            connectionManager.commit();
        } catch (SQLException x) {
            Logger.logException(this, x);
            try {
                connectionManager.rollback();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
        } finally {
            connectionManager.release();
        }
    }

    /**
     * Does not commit or release. Callers such as deleteDocument run it inside their own
     * transaction.
     */
    public final Vector<Integer> findLinkedIds(Integer... orderIds) throws SQLException {
        FacturiDao fd = getFacturiDao();
        return fd.getOrderIds(orderIds);
    }

    public final void unlinkDocument(Integer id, int o) throws SQLException {
        FacturiDao fd = getFacturiDao();
        fd.deleteOrderLink(id, o);
    }

    /**
     * Does not commit or release; the caller owns the transaction. The items are removed, status
     * becomes 5, whose label getStatusName gives as "Anulata", all three totals are set to 0,
     * stock is recalculated and an EFECTUAT command is stored under the old date.
     */
    public final void cancelInvoice(InvoiceRecord invoice, int running) throws SQLException {
        int invoiceId = invoice.getId();
        // Read before deleteItems removes the rows that getProductIds reads through
        // buildItemViews. After the delete it would find no products.
        Vector productIds = getProductIds(invoiceId);
        getFacturiDao().deleteItems(invoiceId);
        getFacturiDao().setStatusFactura(invoiceId, 5);
        FacturiDao fd = getFacturiDao();
        fd.updateTotalsStatement.setDouble(1, 0.0);
        fd.updateTotalsStatement.setDouble(2, 0.0);
        fd.updateTotalsStatement.setDouble(3, 0.0);
        fd.updateTotalsStatement.setInt(4, invoiceId);
        fd.updateTotalsStatement.execute();
        StockLogic.getInstance().recalculate(productIds, invoice.date);
        // Here addInFrigider depends on running, not on the payment id as in insertDocument: it is
        // false only when running is 3.
        boolean addInFrigider = running != 3;
        documentLogic.storeCommand(invoiceId, invoice.date, "Factura " + invoice.getSeriesNumber(), addInFrigider, COMANDA_TYPE.EFECTUAT);
        AccessManager.getInstance().logAction("Anulare factura  serie numar: " + invoice.getSeriesNumber());
    }

    /**
     * Owns the transaction. The whole item set is replaced, the header is saved, the pending
     * e-invoice reference is attached, and the document movement is added or replaced. Any
     * SQLException rolls all of it back and is only logged.
     */
    public final void updateInvoice(InvoiceRecord invoice, int status, double tvaValue, double totalFaraTva, double totalCuTva, String series, int number, Timestamp dateCreated, Timestamp dueDate, Vector<FacturaItemView> items, int idClient, int running, String ppuSearch, String unavailable, boolean aviz, int idInvoicePayment, int idBarOrder, COMANDA_TYPE comandaType, String ppuSignifies, StructuredAddress address, Delegat delegat, boolean einvoice) {
        try {
            Timestamp movementDateTarget = invoice.date;
            Timestamp originalMovementDate = invoice.date;
            // The stored date is kept when the new one falls in the same minute. For example, a
            // stored time of 10:15:20 and a new 10:15:50 keep 10:15:20, while a new minute fetches
            // a fresh timestamp through findTimestamp.
            if (!DateUtils.sameMinute(movementDateTarget, dateCreated)) {
                originalMovementDate = documentLogic.findTimestamp(8, dateCreated);
            }
            // Document movements are rewound from both the old and the new date, so either one may
            // be the earlier. Only running and the configuration key decide this reset.
            if (running >= 3 || ConfigManager.getInstance().getBooleanQuiet("facturareAddTemporarLaDocumente")) {
                documentLogic.resetFrom(invoice.date);
                documentLogic.resetFrom(originalMovementDate);
            }
            int idDocument = invoice.getId();
            // Items are deleted and then reinserted from the vector below, so lines missing from
            // the vector disappear and stored item ids change.
            getFacturiDao().deleteItems(idDocument);
            boolean noVat = false;
            if (!aviz) {
                noVat = einvoice;
            }
            // The header is saved with the resolved movement date, not with dateCreated itself.
            getFacturiDao().saveFactura(status, tvaValue, totalFaraTva, totalCuTva, series, number, originalMovementDate, dueDate, idClient, ppuSearch, unavailable, idDocument, idBarOrder, ppuSignifies, address, delegat, noVat);

            insertItems(idDocument, items);

            // The reference is attached inside this transaction, so the rollback below also drops
            // it.
            resetEFacturaStatus(idDocument);
            String tip = aviz ? "Aviz" : UiStrings.factura;
            boolean addInFrigider = idInvoicePayment != 3;
            // Without the running or configuration conditions, a document movement is added only
            // under the idClient test (callers pass the new document type there, and the old
            // status as running). Otherwise the existing movement is replaced.
            if (running < 3 && !ConfigManager.getInstance().getBooleanQuiet("facturareAddTemporarLaDocumente") && !Settings.getInstance().addTemporaryToDocuments) {
                // For example, with both settings off, running 2 and idClient 3, updateCommand
                // runs. With idClient 2 no movement is touched.
                if (idClient >= 3 || ConfigManager.getInstance().getBooleanQuiet("facturareAddTemporarLaDocumente") || Settings.getInstance().addTemporaryToDocuments) {
                    documentLogic.updateCommand(idDocument, originalMovementDate, tip + " " + series + number, addInFrigider, comandaType);
                }
            } else {
                // storeCommand runs whenever running is 3 or more or a setting enables temporary
                // documents, and replaces the movement recorded for this document.
                documentLogic.storeCommand(idDocument, originalMovementDate, tip + " " + series + number, addInFrigider, comandaType);
            }
            connectionManager.commit();
        } catch (SQLException x) {
            Logger.logException(this, x);
            try {
                connectionManager.rollback();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
        } finally {
            connectionManager.release();
        }
    }

    /**
     * Attaches the reference held in eFacturaConfig to the document, marks it NEW and clears it so
     * it is used once. The reference is stored within the caller's transaction.
     */
    private void resetEFacturaStatus(int idDocumentTarget) throws SQLException {
        // Without the e-invoice settings, or with no pending reference, nothing is written.
        if (eFacturaConfig != null) {
            String currentReference = eFacturaConfig.getReference();
            if (currentReference != null) {
                persistEFacturaReference(currentReference, idDocumentTarget);
                setEFacturaStatus(currentReference, EFacturaStatusIncarcareEnum.NEW);
                // The reference is cleared only after both writes succeed. If either throws, it
                // stays pending for the next insert or update.
                eFacturaConfig.setEfacturaReference(null);
            }
        }
    }

    /**
     * Returns the last number of the series, 0 when it has none yet or the query fails.
     */
    public final int getDocumentIdBySeries(String seriesAndNumber) {
        int idFactura = 0;
        try {
            FacturiDao fd = getFacturiDao();
            // The argument is bound as the query's only parameter, and only the first row's first
            // column is read.
            fd.selectNumarStatement.setString(1, seriesAndNumber);
            ResultSet rs = fd.selectNumarStatement.executeQuery();
            if (rs.next()) {
                idFactura = rs.getInt(1);
            }
            rs.close();
        } catch (SQLException x) {
            Logger.logException(this, x);
            idFactura = 0;
        } finally {
            try {
                // Commit and release run even after a failure, so this lookup never leaves the
                // connection held.
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
        return idFactura;
    }

    public final Vector getProducts() {
        // Delegates to stockDao without any commit or release.
        return this.stockDao.getRows();
    }

    /**
     * Returns -1 when the lookup throws any exception. The connection is committed and released in
     * every case.
     */
    public final double getProductStock(Product p) {
        double stoc = -1.0D;
        try {
            stoc = stockDao.getHours(p.getId());
        } catch (Exception x) {
            Logger.logException(this, x);
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
        return stoc;
    }

    /**
     * Returns -1 on SQLException. Other exceptions propagate, though finally still commits and
     * releases.
     */
    public final double getProductValue(Product p) {
        double pretTotal = -1.0D;
        try {
            pretTotal = stockDao.getTotal(p.getId());
        } catch (SQLException x) {
            Logger.logException(this, x);
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
        return pretTotal;
    }

    /**
     * Any exception leaves the empty code. The connection is committed and released either way.
     */
    public final String getProductCode(int idProduct) {
        String code = "";
        try {
            code = stockDao.getLabel(idProduct);
        } catch (Exception x) {
            Logger.logException(this, x);
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
        return code;
    }

    /**
     * Queries with display type 2 and keys the records by id in query order. A repeated id keeps
     * its first position but holds the last record. There is no commit or release, so the caller
     * must provide them.
     */
    public final Map<Integer, InvoiceRecord> getInvoicesById(Hashtable criterii) throws SQLException {
        int TYPE_ALL = 2;
        Vector<InvoiceRecord> invoices = queryInvoices(criterii, TYPE_ALL);
        Map<Integer, InvoiceRecord> results = Collections.synchronizedMap(new LinkedHashMap<Integer, InvoiceRecord>());
        for (InvoiceRecord invoice : invoices) {
            results.put(invoice.getId(), invoice);
        }
        return results;
    }

    /**
     * A SQLException yields an empty vector. The successful return also passes through finally, so
     * the connection is committed and released on both paths.
     */
    public final Vector<InvoiceRecord> searchInvoices(Hashtable criterii, int type) {
        try {
            return queryInvoices(criterii, type);
        } catch (SQLException x) {
            Logger.logException(this, x);
            return new Vector();
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
    }

    /**
     * The CLIENT, "Agent", STATUS, DATE_FROM and DATE_TO entries are required: a missing one
     * throws NullPointerException from intValue or getTime. "Numar factura" defaults to an empty
     * pattern, while "Societate" and "Factura Emisa Id" default to -1.
     */
    public final Vector<InvoiceRecord> queryInvoices(Hashtable criterii, int displayWhat) throws SQLException {
        int idSociety;
        Integer clientId = (Integer) criterii.get(SearchKeys.CLIENT);
        Integer agent = (Integer) criterii.get("Agent");
        Integer status = (Integer) criterii.get(SearchKeys.STATUS);
        Timestamp fromDate = new Timestamp(((Date) criterii.get(SearchKeys.DATE_FROM)).getTime());
        Timestamp toDate = new Timestamp(((Date) criterii.get(SearchKeys.DATE_TO)).getTime());
        String docSeriesAndNumberPattern = (String) criterii.get("Numar factura");
        if (docSeriesAndNumberPattern == null) {
            docSeriesAndNumberPattern = "";
        }
        int idClientIn = -1;
        Object clientInObj = criterii.get("Societate");
        if (clientInObj != null) {
            // A "Societate" value must be a ClientPersJuridica, otherwise the cast throws
            // ClassCastException.
            idClientIn = ((ClientPersJuridica)clientInObj).getIdPersJuridica();
        }
        int idFactura = -1;
        Integer fobj = (Integer)criterii.get("Factura Emisa Id");
        if (fobj != null) {
            idFactura = fobj.intValue();
        }
        FacturiDao fd = getFacturiDao();
        // Hashtable.get returns null when the key is absent, so a null list reaches findFacturi
        // unchanged.
        List<EFacturaStatusIncarcareEnum> series = (List<EFacturaStatusIncarcareEnum>) criterii.get(DisplayKeys.efacturaStatusKey);

        Vector<InvoiceRecord> invoices = fd.findFacturi(clientId.intValue(), fromDate, toDate, agent.intValue(), status.intValue(), docSeriesAndNumberPattern, displayWhat, idClientIn, idFactura, series);

        for (Iterator iterator = invoices.iterator(); iterator.hasNext(); ) {
            InvoiceRecord item = (InvoiceRecord) iterator.next();
            idSociety = item.clientId;
            // The cached client is tried first, and only a miss loads it by id.
            Client socObj = ClientManager.getInstance().getClientById(item.clientId);
            if (socObj == null) {
                socObj = ClientManager.getInstance().loadClient(idSociety);
            }
            if (socObj != null) {
                item.clientName = socObj.toString();
                // Natural persons get their code from ClientManager.getCnp. Every other client is
                // cast to ClientPersJuridica for its CUI, so another Client subtype would throw
                // ClassCastException.
                if (socObj instanceof ClientPersFizica) {
                    ClientPersFizica pf = (ClientPersFizica)socObj;
                    item.clientCode = ClientManager.getInstance().getCnp(pf);
                } else {
                    item.clientCode = ((ClientPersJuridica) socObj).getCui();
                }
            } else {
                // An invoice whose client cannot be found is kept without a name or code, and only
                // a warning is logged.
                Logger.logWarning(this, "Factura "
                                       + item.getSeriesNumber()
                                       + " - nu am gasit clientul asociat !!");
            }
        }
        return invoices;
    }

    /**
     * Returns the built views, or an empty vector on SQLException. The connection is committed and
     * released on both paths.
     */
    public final Vector getItems(int idFactura) {
        Vector<FacturaItemView> items = new Vector<FacturaItemView>();
        try {
            items = buildItemViews(idFactura);
            return items;
        } catch (SQLException x) {
            Logger.logException(this, x);
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
        return items;
    }

    /**
     * Rebuilds views from stored rows. The stored line 1 text, when not empty, replaces the
     * catalogue product name, and the gestiune name falls back to UiStrings.faraDescarcare.
     */
    public final Vector<FacturaItemView> buildItemViews(int idFactura) throws SQLException {
        Vector<FacturaItemView> items;
        items = new Vector();
        FacturiDao fd = getFacturiDao();
        // One view is built per stored row, in the order the DAO returns them.
        Vector<InvoiceItemRecord> archiveItems = fd.getItems(idFactura);
        for (int i = 0; i < archiveItems.size(); i++) {
            InvoiceItemRecord arhivaItem = archiveItems.elementAt(i);
            Product product = ProductManager.getInstance().fetchProduct(arhivaItem.idProduct);
            String productName = product.getName();
            String giud   = arhivaItem.produsLine2;
            String giudLine1 = arhivaItem.produsLine1;
            if ((giudLine1 != null) && !giudLine1.equals("")) {
                productName = giudLine1;
            }
            // The product code shown on the line comes from stockDao.getLabel, not from the
            // catalogue product.
            String mag = stockDao.getLabel(arhivaItem.idProduct);
            int gestiuneId = arhivaItem.idGestiune;
            // Items stored without a positive gestiune id show the UiStrings.faraDescarcare label
            // instead of a gestiune name.
            String documentSignifies = UiStrings.faraDescarcare;
            if (gestiuneId > 0) {
                documentSignifies = stockLogic.getGestiune(gestiuneId).name;
            }
            double discount = 0.0;
            try {
                // This "discount" is the ratio of gross to net unit price minus one, rounded to
                // two places. For example, 11.9 / 10 - 1 gives 0.19. It stays 0 when either price
                // is 0, which also avoids dividing by zero.
                if ((arhivaItem.ppuCuTva != 0) && (arhivaItem.ppuFaraTva != 0)) {
                    discount = (arhivaItem.ppuCuTva / arhivaItem.ppuFaraTva) - 1;
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            discount = MathUtils.round(discount, 2);
            FacturaItemView crtItem = createItemView(arhivaItem.quantity,
                                                     gestiuneId, arhivaItem.idProduct,
                                                     documentSignifies, arhivaItem.ppuCuTva,
                                                     arhivaItem.ppuFaraTva, arhivaItem.valoareTva,
                                                     productName, mag,
                                                     giud != null ? giud : "",
                                                     discount);
            // The stored row index becomes the view id. applyStockMovements uses it as the invoice
            // item id for each movement.
            crtItem.setId(arhivaItem.$$index);
            crtItem.setProdusLine1(giudLine1);
            items.add(crtItem);
        }
        return items;
    }

    /**
     * Returns an empty vector on SQLException. The connection is committed and released either
     * way.
     */
    public final Vector<AccountEntry> getDocuments(int idClient, int criteria) {
        Vector<AccountEntry> incasari = new Vector();
        try {
            incasari = getFacturiDao().getFacturiPlati(idClient, criteria);
        } catch (SQLException x) {
            Logger.logException(this, x);
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
        return incasari;
    }

    /**
     * Same handling as getDocuments, but reads through getIncasari.
     */
    public final Vector getDocumentRows(int idClient, int criteria) {
        Vector incasari = new Vector();
        try {
            incasari = getFacturiDao().getIncasari(idClient, criteria);
        } catch (SQLException x) {
            Logger.logException(this, x);
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
        return incasari;
    }

    /**
     * Passes -1 as the first argument of sumByClient and does not commit or release.
     */
    public final Hashtable<Integer, ClientTotal> getDocumentsBetween(Timestamp dateFrom, Timestamp dateTo) throws SQLException {
        FacturiDao fd = getFacturiDao();
        return fd.sumByClient(-1, dateFrom, dateTo);
    }

    /**
     * Commits and releases after both a success and a failure, and returns an empty table when the
     * query throws.
     */
    public final Hashtable<Integer, ClientTotal> getDocumentsBetweenQuiet(Timestamp dateFrom, Timestamp dateTo){
        try {
            return getDocumentsBetween(dateFrom, dateTo);
        } catch (SQLException x) {
            Logger.logException(this, x);
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
        return new Hashtable();
    }

    /**
     * Does not commit or release. The caller owns the connection.
     */
    public final Hashtable<Integer, ProductTotal> getDocumentsBetweenByType(Timestamp dateFrom, Timestamp dateTo, int type) throws SQLException {
        FacturiDao fd = getFacturiDao();
        return fd.sumByProduct(dateFrom, dateTo, type);
    }

    /**
     * Writes one pipe-separated row per entry, ended by CR LF: barcode twice, product name,
     * quantity, "BUC", and the unit price twice, with a trailing pipe. The product id is read from
     * the row's month field.
     */
    public static void exportToCiel(Vector factures) throws IOException {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < factures.size(); i++) {
            ReportRow2 crtItem = (ReportRow2) factures.elementAt(i);
            int idProduct = crtItem.month;
            Product p = ProductManager.getInstance().getCachedProductSafe(idProduct);
            String barcode = ProductManager.getInstance().getFirstBarcodeSafe(idProduct);
            double qty = crtItem.amount;
            // The unit price is the row total divided by the amount, so an amount of 4 with a
            // price of 10 gives 2.5. An amount of 0 yields an infinite or NaN value instead of an
            // exception.
            double price = crtItem.price / qty;
            sb.append(barcode).append('|');
            sb.append(barcode).append('|');
            sb.append(p.getName()).append('|');
            sb.append(AppUtils.formatTwoDecimalsNoTrunc(qty)).append('|');
            sb.append("BUC").append('|');
            sb.append(AppUtils.formatTwoDecimalsNoTrunc(price)).append('|');
            sb.append(AppUtils.formatTwoDecimalsNoTrunc(price)).append('|');
            sb.append('\r');
            sb.append('\n');
        }
        // The file name is fixed and lives in the current directory, so each export replaces the
        // file contents written by FileUtils.
        String fileName = FileUtils.getCurrentDir() + File.separator + "exportCiel.txt";
        FileUtils.writeTextToFile(fileName, sb.toString());
    }

    public static String printInvoiceAndReceipt(String clientCompanyName, String clientRegCom, String clientCui,
                                                String clientAddress, String clientCity,
                                                String clientIban, String clientBank, String invoiceNumber,
                                                String invoiceDate, Vector<FacturaItemView> items, String dueDate,
                                                String totalText, String invoiceSeries, boolean addOP, Double opValue,
                                                FacturaEmitent facturaEmitent, String nrChitanta, String serieChitanta) {

        // Prints an invoice built from the given strings and items, then a receipt when addOP is
        // set. It returns "" whenever it completes.
        Invoice2 invoice = new Invoice2();
        Party client = new Party();
        client.taxId = clientCui;
        client.name = clientCompanyName;
        client.address = clientAddress + " " + clientCity;
        client.iban = clientIban;
        client.registration = clientRegCom;
        client.bank = clientBank;
        invoice.client = client;
        Party supplier = new Party();
        // Without an emitent, supplier data come from configuration, otherwise from the emitent.
        if (facturaEmitent == null) {
            supplier.name = ConfigManager.getInstance().getStringOrDefault("societate", "");
            supplier.address = ConfigManager.getInstance().getStringOrDefault("sediu", "");
            supplier.registration = ConfigManager.getInstance().getStringOrDefault("j", "");
            supplier.taxId = ConfigManager.getInstance().getStringOrDefault("cui", "");
            supplier.iban = ConfigManager.getInstance().getStringOrDefault("iban", "");
            supplier.bank = ConfigManager.getInstance().getStringOrDefault("banca", "");
        } else {
            supplier.name = facturaEmitent.getSocietate();
            supplier.address = facturaEmitent.getSediu();
            supplier.registration = facturaEmitent.getJ();
            supplier.taxId = facturaEmitent.getCui();
            supplier.iban = facturaEmitent.getIban();
            supplier.bank = facturaEmitent.getBanca();
        }
        invoice.supplier = supplier;
        // Lines are grouped by VAT rate in the order each rate first appears, and each group's
        // sums grow as its lines are added.
        Map<Double, VatBreakdown> vatBreakdown = Collections.synchronizedMap(new LinkedHashMap<Double, VatBreakdown>());
        Double totalVatValue = 0.0;
        Double totalAmountWithVat = 0.0;
        Double totalAmountNoVat = 0.0;
        invoice.date = invoiceDate;
        invoice.dueDate = dueDate;
        List<InvoiceItem> invoiceItems = new ArrayList<InvoiceItem>();

        int count = 1;
        for (FacturaItemView item : items) {
            InvoiceItem invoiceItem = new InvoiceItem();
            double vat = item.getCotaTva();
            invoiceItem.vatRate = vat;
            invoiceItem.lineNumber = count++;
            invoiceItem.product = item.getProdusLine1();
            invoiceItem.unitPrice = item.getPpuFaraTva();
            invoiceItem.details = item.getProdusLine2Full();
            invoiceItem.quantity = item.getCantitate();
            // The line's getValoareCuTva figure goes into valueWithoutVat and getValoare into
            // value. Below, surcharge and totalWithVat sum the first, and base and totalWithoutVat
            // the second. For example, two 0.19 lines worth 100 and 50 by getValoare give a base
            // of 150.
            invoiceItem.valueWithoutVat = item.getValoareCuTva();
            invoiceItem.value = item.getValoare();
            invoiceItem.vatValue = item.getValoareTva();
            invoiceItems.add(invoiceItem);
            VatBreakdown breakdown = vatBreakdown.get(vat);
            if (breakdown == null) {
                breakdown = new VatBreakdown();
                breakdown.rate = vat;
                vatBreakdown.put(vat, breakdown);
            }
            breakdown.surcharge = breakdown.surcharge + invoiceItem.valueWithoutVat;
            breakdown.base = breakdown.base + invoiceItem.value;
            breakdown.vat = breakdown.vat + invoiceItem.vatValue;
            totalVatValue = totalVatValue + invoiceItem.vatValue;
            totalAmountWithVat = totalAmountWithVat + invoiceItem.valueWithoutVat;
            totalAmountNoVat = totalAmountNoVat + invoiceItem.value;
        }
        invoice.items = invoiceItems;
        // The printed number is the series, a space, then the number.
        invoice.number = invoiceSeries + " " + invoiceNumber;
        invoice.totalText = totalText;
        invoice.vatTotal = totalVatValue;
        invoice.vatBreakdown = vatBreakdown;
        invoice.totalWithVat = totalAmountWithVat;
        invoice.totalWithoutVat = totalAmountNoVat;
        PrinterManager.getInstance().printFactura(invoice);

        if (addOP) {
            Receipt op = new Receipt();
            op.client = client;
            op.date = invoiceDate;
            op.supplier = supplier;
            op.description = invoice.number;
            // The receipt number puts nrChitanta first and serieChitanta second. The amount is
            // taken from opValue as given.
            op.number = nrChitanta + " " + serieChitanta;
            op.amount = opValue;
            PrinterManager.getInstance().printChitanta(op);
        }
        return "";
    }

    /**
     * Fills result with the marker, supplier and customer address maps, dates and custom header
     * that the e-invoice sender reads. SQLException is rethrown. Any other Throwable is printed
     * and gives false, as does a person without a usable delivery address. On false, result may be
     * partly filled.
     */
    private boolean fillEFacturaData(Hashtable result, FacturaEmitent facturaEmitent, Client client, Date issueDate, Date dueDate, StructuredAddress customHeaderInputFields) throws SQLException {
        try {
            // The entry's value is a plain Object, so only the key's presence carries meaning.
            result.put("EFactura", new Object());
            Map<AddressFieldType, String> supplierStructuredAddress = buildAddressFields(facturaEmitent);
            result.put("EFactura Supplier Structured Address", supplierStructuredAddress);
            Map<AddressFieldType, String> customerStructuredAddress = new HashMap<>();
            if (client instanceof ClientPersFizica) {
                ClientPersFizica f = (ClientPersFizica) client;
                Map<String, StructuredAddress> addGroup = ClientManager.getInstance().getDeliveryAddresses(client.getId());
                // A natural person needs at least one delivery address, since the customer address
                // must come from structured fields.
                if (addGroup == null || addGroup.size() <= 0) {
                    Logger.logWarning(this, "ADDRESS FOR CLIENT " + client + " IS NOT STRUCTURED . CANNOT EXPORT EINVOICE");
                    return false;
                }
                ArrayList<StructuredAddress> addresses = new ArrayList<StructuredAddress>(addGroup.values());
                // The first value of the delivery address map is used, so with several addresses
                // the map's iteration order decides which one.
                StructuredAddress address = addresses.get(0);
                if (address == null) {
                    return false;
                }
                String streetName = address.getField(AddressFieldType.STREET_NAME);
                customerStructuredAddress.put(AddressFieldType.STREET_NAME, streetName);
                customerStructuredAddress.put(AddressFieldType.CITY, address.getField(AddressFieldType.CITY));
                customerStructuredAddress.put(AddressFieldType.COMPANY_NAME, client.toString());
                customerStructuredAddress.put(AddressFieldType.COUNTRY_CODE, address.getField(AddressFieldType.COUNTRY_CODE));
                customerStructuredAddress.put(AddressFieldType.COUNTY_CODE, address.getField(AddressFieldType.COUNTY_CODE));
                customerStructuredAddress.put(AddressFieldType.IS_COMPANY, "false");
                customerStructuredAddress.put(AddressFieldType.PF_FIRSTNAME, f.getFirstname());
                customerStructuredAddress.put(AddressFieldType.PF_LASTNAME, f.getLastname());
                // The CNP comes from the identity card when its text passes
                // Validators.correctString, and is empty otherwise. Without a card, a 13-character
                // value padded with '0' by StringUtils.pad is stored.
                BiCi bici = ClientManager.getInstance().getIdentityCard(f.getIdBuletin());
                if (bici != null) {
                    String cnp = bici.getCnp();
                    customerStructuredAddress.put(AddressFieldType.PF_CNP, Validators.correctString(cnp) ? cnp : "");
                } else {
                    String cnp = "";
                    cnp = StringUtils.pad(13, cnp, Character.valueOf('0'), true);
                    customerStructuredAddress.put(AddressFieldType.PF_CNP, cnp);
                }
            } else {
                ClientPersJuridica cPJ = (ClientPersJuridica) client;
                customerStructuredAddress.put(AddressFieldType.COMPANY_NAME, cPJ.getCompanyName());
                customerStructuredAddress.put(AddressFieldType.COMPANY_ID, cPJ.getCui());
                ClientManager.getInstance();
                // The VAT flag comes from membership in the VAT-payer group and is stored as
                // "true" or "false".
                boolean vatEnabled = ClientManager.isInGroupByPj(client.getId(), "pers_juridice_groups_platitor_tva");
                customerStructuredAddress.put(AddressFieldType.COMPANY_VAT_ENABLED, String.valueOf(vatEnabled));
                customerStructuredAddress.put(AddressFieldType.STREET_NAME, client.getAddress1());
                ClientManager.getInstance();
                String countryCode = ClientManager.getCountryCode(client.getIdCountry());
                customerStructuredAddress.put(AddressFieldType.COUNTRY_CODE, countryCode);
                customerStructuredAddress.put(AddressFieldType.CITY, client.getCity());
                NamedCode county = ClientManager.getInstance().getCounty(client);
                // A client without a county gets an empty county code instead of null.
                customerStructuredAddress.put(AddressFieldType.COUNTY_CODE, county != null ? county.code : "");
                customerStructuredAddress.put(AddressFieldType.IS_COMPANY, "true");
            }
            // Phone, e-mail and display name are added for both kinds of client. For a natural
            // person, client.toString() fills both COMPANY_NAME and NAME.
            customerStructuredAddress.put(AddressFieldType.PHONE, client.getTelefonMobil());
            customerStructuredAddress.put(AddressFieldType.EMAIL, client.getEmail());
            customerStructuredAddress.put(AddressFieldType.NAME, client.toString());
            result.put("EFactura Customer Structured Address", customerStructuredAddress);
            result.put("Data", issueDate);
            result.put("Scadenta", dueDate);
            // Without custom header input an empty map is stored, so readers always find the key.
            result.put("EFactura Custom Header", customHeaderInputFields != null ? customHeaderInputFields.getFields() : new HashMap<AddressFieldType, String>());
            return true;
        } catch (SQLException x) {
            throw x;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public final String buildInvoiceData(String factSerie,
            String clientName, String clientRegCom, String clientBi,
            String clientDomiciliu, String clientLocalitate,
            String contBancar, String banca, String nrInvoice,
            String data, Vector<FacturaItemView> items, String tva,
            String sumaFaraTva, String sumaCuTva, String dueDate, String dueTime,
            String supplierCompanyName, String supplierCompanyCui,
            String supplierCompanyJ, String supplierCompanySediu,
            String invoiceSeries, String supplierCompanyIban,
            String supplierCompanyNrInmatriculare, String supplierName, String supplierBi,
            String supplierPoliceBi, String supplierWorkplace, boolean exportCustomFile, String localitate, int idClient, FacturaEmitent f, String serieCustom, String tipPlata, String paymentProperties, String dataScadenta, String notaPrindere, Hashtable customHeaderInputFields, int idInvoicePayment, boolean addPreviousAmount) {
        // EXPORT FACTURA XML
        String dir = ConfigManager.getInstance().getStringOrDefault("facturareExportFacturaXmlDirectory", null);
        // The XML export runs only when the configured directory has text. The directory is
        // created first, and the file factura_<nrInvoice>.xml, for example factura_15.xml, is
        // written into it.
        if (Validators.correctString(dir)) {
            String fn = dir;
            FileUtils.buildDir(fn);
            File fDir = new File(fn);
            fn = fDir.getAbsolutePath();
            fn += File.separator + "factura_" + nrInvoice + ".xml";
            StringBuffer sb = new StringBuffer();
            sb.append("<facturafurnizor>\n");
            for (FacturaItemView item : items) {
                String quantity = AppUtils.formatMoney2(item.getCantitate());
                // The line's VAT rate, e.g. 0.19.
                String vatRate = AppUtils.formatMoney2(item.getCotaTva());
                String unitPriceVat = AppUtils.formatMoney2(item.getPpuCuTva());
                String unitPriceNoVat = AppUtils.formatMoney2(item.getPpuFaraTva());
                // Despite the variable name, this holds the line's getValoareCuTva figure, written
                // as the valoarecutva attribute.
                String ppuValueNoVat = AppUtils.formatMoney2(item.getValoareCuTva());
                int idProduct = item.getIdProduct();
                String barcode = ProductManager.getInstance().getFirstBarcodeSafe(idProduct);
                // Writes one empty produs element per item, carrying quantity, line value, VAT
                // rate and the product's first barcode.
                sb.append("<produs cantitate=\"").append(quantity).append("\" valoarecutva=\"").append(ppuValueNoVat).append("\" cotatva=\"").append(vatRate).append("\" codbare=\"").append(barcode).append("\" />\n");
            }
            sb.append("</facturafurnizor>\n");
            try {
                FileUtils.writeTextToFile(fn, sb.toString());
            } catch (IOException ex) {
                Logger.logException(this, ex);
            }
        }
        // The client is refreshed before printing, so the printer reads current client data for
        // idClient.
        ClientManager.getInstance().refreshClient(idClient);

        String invoicePayByCodeUrl = "_";
        if (invoicePayByCodeConfig != null) {
            String urlTemplate = invoicePayByCodeConfig.getUrl();
            String supplierCompanyNameToUse = ConfigManager.getInstance().getStringOrDefault("societate", "");
            if (f != null) {
                supplierCompanyNameToUse = f.getSocietate();
            }
            // The document id joins series and number with no space, so "AB" and "15" give "AB15".
            // Every template argument is URL-encoded, and currency and country are fixed values.
            String idDocument = invoiceSeries + nrInvoice;
            invoicePayByCodeUrl =
            AlephFormatter.str(urlTemplate).arg("id", urlEncode(idDocument))
            .arg("desc", urlEncode("Produse conform Factura " + idDocument))
                    .arg("val", urlEncode(sumaCuTva))
                    .arg("furnizor", urlEncode(supplierCompanyNameToUse))
                    .arg("curr", urlEncode("RON"))
                    .arg("country", urlEncode("ROMANIA"))
                    .fmt();
        }

        String fileName =
        PrinterManager.getInstance().printInvoice(factSerie, clientName, clientRegCom, clientBi,
                clientDomiciliu, clientLocalitate,
                contBancar, banca, nrInvoice,
                data, items, tva,
                sumaFaraTva, sumaCuTva, dueDate, dueTime,
                supplierCompanyName, supplierCompanyCui,
                supplierCompanyJ, supplierCompanySediu,
                invoiceSeries, supplierCompanyIban,
                supplierCompanyNrInmatriculare, supplierName, supplierBi,
                supplierPoliceBi, exportCustomFile, supplierWorkplace, localitate, null, idClient, f, serieCustom, tipPlata, paymentProperties, dataScadenta, notaPrindere, customHeaderInputFields, invoicePayByCodeUrl, eFacturaConfig, idInvoicePayment, addPreviousAmount);
        // PDF conversion runs only when the configuration asks for it. On SQLException or
        // IOException the printed file name is returned instead, and finally releases the
        // connection in every case.
        if (ConfigManager.getInstance().getBooleanQuiet("facturareConvertToPdfByMacro")) {
            try {
                return convertToPdf(fileName);
            } catch (SQLException x) {
                Logger.logException(this, x);
            } catch (IOException x) {
                Logger.logException(this, x);
            } finally {
                connectionManager.release();
            }
        }
        return fileName;
    }

    private String convertToPdf(String OfficeFileName) throws SQLException, IOException {
        // Drops the last four characters and appends ".pdf", so "factura_15.odt" becomes
        // "factura_15.pdf". The name is assumed to end in a dot and a three-letter extension.
        String pdfFileName = OfficeFileName.substring(0, OfficeFileName.length()-4) + ".pdf";
        File pdfFile = new File(pdfFileName);
        pdfFile.exists();
        // An existing PDF is returned at once and is not converted again.
        if (pdfFile.exists()) {
          Logger.logDebug(this, "Existing PDF File detected, keeping and returning : " + pdfFileName);
          return pdfFileName;
        }
        // The 10-second deadline is set before the converter command runs, so time spent in the
        // command counts toward it.
        long maxTime = System.currentTimeMillis() + 10000;
        boolean quit = false;
        boolean tfRet = false;
        boolean ret = false;
        String command = "";
        // The command is a local property keyed by the upper-case OS name, with "%file%" replaced
        // by the source path.
        String commandKey = "print.pdfconvertercommand." + AppUtils.getOsNameUpper();
        command = ConfigManager.getInstance().getLocalProperty(commandKey);
        if (command != null) {
            command = command.trim();
        }
        if (Validators.correctString(command)) {
            String executableFileName = command.replace("%file%", OfficeFileName);
            Logger.logInfo(this, "Print command manual: " + executableFileName);
            System.out.println("Print command manual: " + executableFileName);
            String macroString = "macro://%file_no_extension%/Standard.topdf.ConvertWordToPDF(%source_file%)";
            String shortFileName = FileUtils.getShortFileName(OfficeFileName);
            String fileNameNoExtension = FileUtils.getFileNameNoExtension(shortFileName);
            // Both placeholders are filled with replaceAll. Each backslash in the source path is
            // doubled for the macro argument, so C:\a\b becomes C:\\a\\b.
            macroString = macroString.replaceAll("%file_no_extension%", fileNameNoExtension).replaceAll("%source_file%", OfficeFileName.replaceAll("\\\\", "\\\\\\\\"));
            // The executable is called with "-headless", the source file and the macro URL.
            // realCall is the same command line with each part quoted, used for logging and passed
            // to execArgsChecked.
            String[] printArgs = {executableFileName, "-headless", OfficeFileName, macroString};
            String realCall = "\"" + printArgs[0] + "\" \"" + printArgs[1] + "\" \"" + printArgs[2] + "\" \"" + printArgs[3] + "\"";
            Logger.logInfo(this, "Print command manual: " + realCall);
            System.out.println("Print command manual: " + realCall);
            ret = AppUtils.execArgsChecked(printArgs, FileUtils.getCurrentDirAsFile(), realCall);
        }
        tfRet = ret;
        // wait up to 10 seconds for the converter to produce the PDF
        while (!quit) {
            // The loop polls every 100 ms until the PDF exists or the deadline passes. An
            // interrupt is swallowed and polling goes on.
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
            pdfFile = new File(pdfFileName);
            boolean nowquit = pdfFile.exists();
            if ((quit == false) && (nowquit == true)) {
                Logger.logDebugVerbose(this, "convertToPdfByMacro: am gasit : " + pdfFileName);
            } else {
                Logger.logDebugVerbose(this, "convertToPdfByMacro: nu am gasit : " + pdfFileName);
            }
            quit = nowquit;
            if (!quit && (System.currentTimeMillis() > maxTime)) {
                quit = true;
            }
        }
        // When no command was configured or execution reported failure, the source file name is
        // returned, even if a PDF appeared while waiting.
        if (tfRet == false) {
            pdfFileName = OfficeFileName;
        }
        return pdfFileName;
    }

    /**
     * Encodes as UTF-8, which every Java platform supports, so the null fallback is not reached
     * for that reason. A null argument makes URLEncoder throw NullPointerException.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the delegate list from two sources: every natural person in the own-delegates group,
     * then persons of the client company who are also in the delegate group. A person found by
     * both paths appears twice.
     */
    public static Vector<Delegat> getDelegates(int clientId) {
        Vector<Delegat> delegates = new Vector<>();
        // 1. own delegates
        Vector delegati = ClientManager.getInstance().searchClientsByGroup("pers_juridice_groups_delegati_proprii", 1);
        for (int i = 0; i < delegati.size(); i++) {
            Client crt = (Client) delegati.get(i);
            if (crt instanceof ClientPersFizica) {
                ClientPersFizica d = (ClientPersFizica) crt;
                Delegat del = new Delegat();
                del.setIdPersFizica(d.getIdPersFizica());
                del.setLabel(d.toString());
                int idBi = d.getIdBuletin();
                // Identity card series, number and issuing office are copied only when the person
                // has a positive identity card id. Otherwise those fields stay unset.
                if (idBi > 0) {
                    BiCi bi = ClientManager.getInstance().loadIdentityCard(idBi);
                    del.setSerBi(bi.getSeria());
                    del.setNrBi(bi.getNumarul());
                    del.setPolitia(bi.getSectia());
                }
                delegates.add(del);
            }
        }
        // 2. delegates among the persons of the client company
        Vector<Client> delegati2 = ClientManager.getInstance().searchClientsByGroup("pers_juridice_groups_delegat", 1);
        Vector<ClientPersFizica> personsOfParent = ClientManager.getInstance().getPersonsOfCompany(clientId);
        for (int i = 0; i < personsOfParent.size(); i++) {
            ClientPersFizica d = personsOfParent.elementAt(i);
            // Membership is tested with Vector.contains, so it depends on the equals method of the
            // client classes.
            if (delegati2.contains(d)) {
                Delegat del = new Delegat();
                del.setIdPersFizica(d.getIdPersFizica());
                del.setLabel(d.toString());
                int idBi = d.getIdBuletin();
                if (idBi > 0) {
                    BiCi bi = ClientManager.getInstance().loadIdentityCard(idBi);
                    del.setSerBi(bi.getSeria());
                    del.setNrBi(bi.getNumarul());
                    del.setPolitia(bi.getSectia());
                }
                delegates.add(del);
            }
        }
        return delegates;
    }

    /**
     * The user's selection wins. The emitent's IBAN text, or Settings.companyIbans when there is
     * no emitent, is parsed only when the selection is absent or empty. The map keeps insertion
     * order.
     */
    public static Map<String, String> getBankAccounts(FacturaEmitent facturaEmitent, BanksAndIbansWrapperBean bankAccountsToSave) {
        Map<String,String> banksAndIbans = Collections.synchronizedMap(new LinkedHashMap<String,String>());
        // 1. accounts selected by the user
        if (bankAccountsToSave != null) {
            Map<String,String> userDefined = bankAccountsToSave.getAsMap();
            banksAndIbans.putAll(userDefined);
        }
        // 2. fallback to the emitent accounts
        if (banksAndIbans.size() == 0) {
            if (facturaEmitent != null) {
                String data = facturaEmitent.getIban();
                parseIbans(banksAndIbans, data);
            } else {
                parseIbans(banksAndIbans, Settings.getInstance().companyIbans);
            }
        }
        return banksAndIbans;
    }

    /**
     * Parses "bank=iban" pairs separated by commas, trimming each part. "A=X1, B" gives A mapped
     * to X1 and B mapped to "". A repeated bank overwrites the earlier value but keeps its first
     * position.
     */
    private static void parseIbans(Map<String,String> banksAndIbans, String data) {
        if (data == null){return;}
        String[] components = data.split(",");
        for (String component : components) {
            String[] item = component.trim().split("=");
            String bank = item[0].trim();
            String ibancode = "";
            if (item.length > 1) {
                ibancode = item[1].trim();
            }
            banksAndIbans.put(bank, ibancode);
        }
    }

    /**
     * The supplier fields come from the emitent when one is given, otherwise from configuration
     * and Settings. WORKPLACE is set only from an emitent, and IS_COMPANY is always "true".
     */
    public static Map<AddressFieldType, String> buildAddressFields(FacturaEmitent facturaEmitent) {
        Map<AddressFieldType, String> supplierStructuredAddress = new HashMap<>();
        if (facturaEmitent != null) {
            supplierStructuredAddress.put(AddressFieldType.COMPANY_NAME, facturaEmitent.getSocietate());
            supplierStructuredAddress.put(AddressFieldType.COMPANY_ID, facturaEmitent.getCui());
            supplierStructuredAddress.put(AddressFieldType.COMPANY_VAT_ENABLED, facturaEmitent.isVATEnabled() + "");
            supplierStructuredAddress.put(AddressFieldType.CITY, facturaEmitent.getCity());
            supplierStructuredAddress.put(AddressFieldType.STREET_NAME, facturaEmitent.getStreet());
            supplierStructuredAddress.put(AddressFieldType.COUNTRY_CODE, facturaEmitent.getCountryCode());
            supplierStructuredAddress.put(AddressFieldType.COUNTY_CODE, facturaEmitent.getCountyCode());
            supplierStructuredAddress.put(AddressFieldType.PHONE, facturaEmitent.getPhone());
            supplierStructuredAddress.put(AddressFieldType.EMAIL, facturaEmitent.getEmail());
            supplierStructuredAddress.put(AddressFieldType.NAME, facturaEmitent.getName());
            supplierStructuredAddress.put(AddressFieldType.WORKPLACE, facturaEmitent.getWorkplace());
        } else {
            supplierStructuredAddress.put(AddressFieldType.COMPANY_NAME, ConfigManager.getInstance().getStringOrDefault("societate", ""));
            supplierStructuredAddress.put(AddressFieldType.COMPANY_ID, ConfigManager.getInstance().getStringOrDefault("cui", ""));
            supplierStructuredAddress.put(AddressFieldType.COMPANY_VAT_ENABLED, Settings.getInstance().vatEnabled + "");
            supplierStructuredAddress.put(AddressFieldType.STREET_NAME, Settings.getInstance().companyStreet);
            supplierStructuredAddress.put(AddressFieldType.CITY, Settings.getInstance().companyCity);
            supplierStructuredAddress.put(AddressFieldType.COUNTRY_CODE, Settings.getInstance().companyCountryCode);
            supplierStructuredAddress.put(AddressFieldType.COUNTY_CODE, Settings.getInstance().companyCountyCode);
            supplierStructuredAddress.put(AddressFieldType.EMAIL, Settings.getInstance().companyEmail);
            supplierStructuredAddress.put(AddressFieldType.NAME, Settings.getInstance().companyContactName);
            supplierStructuredAddress.put(AddressFieldType.PHONE, Settings.getInstance().companyPhone);
        }
        supplierStructuredAddress.put(AddressFieldType.IS_COMPANY, "true");
        return supplierStructuredAddress;
    }

    /**
     * The insert receives its arguments by position: client.getId() fills the status, productFound
     * the series, idClient the number, invoiceRunning the client id, and the literal 3 the running
     * value. Payment id 2 and bar order -1 are also passed.
     */
    @Deprecated
    public final boolean createInvoiceForClient(Client client, Vector<FacturaItemView> items, int idClient, String productFound, Timestamp dateCreated, double tvaValue, double totalFaraTva, double totalCuTva, Timestamp deadline, String serieFact, String numberSeries, String lastFactura, String lastFacturaCuTva, String tinContrib, String adresaContrib, int invoiceRunning, String localitate, String contBancar, String banca, String j, String tipPlata, String paymentProperties, String dateScadenta, String notaPrindere, String tipPlataFactura, String detaliiPlata, COMANDA_TYPE comandaType, String document, String waiterName, String eFacturaReference, StructuredAddress address) {
        int idDocumentTarget = -1;
        try {
            idDocumentTarget = insertDocument(client.getId(), tvaValue, totalFaraTva, totalCuTva, productFound, idClient, dateCreated, items,
                                    invoiceRunning, deadline, 3, new Vector<Integer>(), adresaContrib, j, false, 2, -1, comandaType, eFacturaReference, address, new Delegat(), false, null);
            connectionManager.commit();
        } catch (SQLException x) {
            Logger.logException(this, x);
            try {
                connectionManager.rollback();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            // When the insert fails it is rolled back and false is returned before any print data
            // is built.
            return false;
        } finally {
            connectionManager.release();
        }
        String clientName = "";
        String ppuSearch = "";
        String unavailable = "";
        String bankAccount = "";
        String bank = "";
        // For a natural person, the CNP and identity card text fill the two text fields used for
        // printing. For a company, the registration number, CUI, IBAN and bank fill them.
        if (client instanceof ClientPersFizica) {
            ClientPersFizica pf = (ClientPersFizica) client;
            clientName = pf.getFirstname() + " " + pf.getLastname();
            ppuSearch = "";
            unavailable = "";
            bankAccount = "";
            bank = "";
            int idBuletin = pf.getIdBuletin();
            BiCi buletin = ClientManager.getInstance().loadIdentityCard(idBuletin);
            if (buletin != null) {
                ppuSearch = "CNP: " + buletin.getCnp();
                unavailable = "Bi/Ci: " + buletin.getSeria() + " " + buletin.getNumarul() + " emis de " + buletin.getSectia();
            }
        } else {
            ClientPersJuridica pj = (ClientPersJuridica) client;
            clientName = pj.getCompanyName();
            ppuSearch = pj.getJ();
            unavailable = pj.getCui();
            bankAccount = pj.getBankIban();
            bank = pj.getBank();
        }
        String clientAddressField = client.getAddress1();
        String clientCity = client.getCity();
        // Date and due date use the Romanian date format and the time comes from dateCreated. A
        // null deadline would make the formatter throw.
        String invoiceData = Formatters.DATE_FORMAT_RO.format(dateCreated);
        String dueDate = Formatters.DATE_FORMAT_RO.format(deadline);
        String dueTime = Formatters.TIME_FORMAT.format(dateCreated);
        String pathToCreatedFile = buildInvoiceData(tipPlata, clientName, ppuSearch,
                                                    unavailable, clientAddressField,
                                                    clientCity, bankAccount, bank, String.valueOf(idClient),
                                                    invoiceData, items,
                                                    AppUtils.formatTwoDecimalsNoTrunc(tvaValue),
                                                    AppUtils.formatTwoDecimalsNoTrunc(totalFaraTva),
                                                    AppUtils.formatTwoDecimalsNoTrunc(totalCuTva),
                                                    dueDate, serieFact, numberSeries,
                                                    lastFactura, lastFacturaCuTva, tinContrib,
                                                    productFound, localitate, contBancar,
                                                    banca, "", dueTime, paymentProperties, false, dateScadenta, -1, null,
                                                    notaPrindere, tipPlataFactura, detaliiPlata, document, waiterName, new Hashtable(), idDocumentTarget, false);
        // Success means buildInvoiceData returned a path. A null path gives false even though the
        // document is already committed.
        if (pathToCreatedFile != null) {
            return true;
        }
        return false;
    }

    /**
     * Copies a company's identity, address, bank, contact and VAT-payer status into an emitent.
     * The seat is the address and city joined by a space.
     */
    public static FacturaEmitent buildEmitent(ClientPersJuridica juridica) {
        FacturaEmitent emitent = new FacturaEmitent();
        emitent.setSediu(juridica.getAddress1() + " " + juridica.getCity());
        emitent.setBanca(juridica.getBank());
        emitent.setIban(juridica.getBankIban());
        emitent.setJ(juridica.getJ());
        emitent.setCui(juridica.getCui());
        emitent.setSocietate(juridica.getCompanyName());
        emitent.setCity(juridica.getCity());
        emitent.setStreet(juridica.getAddress1());
        // The county lookup is dereferenced directly, so a company without a county throws
        // NullPointerException here.
        emitent.setCountyCode(ClientManager.getInstance().getCounty(juridica).code);
        ClientManager.getInstance();
        emitent.setCountryCode(ClientManager.getCountryCode(juridica));
        VatLogic.getInstance();
        emitent.setVATEnabled(VatLogic.isVatPayer(juridica.getId()));
        emitent.setName(juridica.getCompanyName());
        emitent.setPhone(juridica.getTelefonMobil());
        emitent.setEmail(juridica.getEmail());
        String punctDeLucru = juridica.getPunctDeLucru();
        // The workplace is set only when punctDeLucru has text, formatted as "Punct lucru "
        // followed by that value. Otherwise it is null.
        emitent.setWorkplace(punctDeLucru == null ? null
                : !Validators.correctString(punctDeLucru) ? null
                : AlephFormatter.str("Punct lucru #{noprefix}").arg("noprefix", punctDeLucru).fmt());
        return emitent;
    }

    /**
     * Books the full amount as one payment line of the default payment type, with one detail that
     * ties the amount to idPayment. It writes through the singleton's stockDao with the current
     * time and a "Factura <number>" description.
     */
    public static void addTemporaryInvoice(double amount, String user, int idDocument, int invoiceNumber, int idPayment) {
        PaymentType paymentType = PaymentTypeService.getInstance().findDefault();
        Payment2 line = new Payment2(paymentType.id, amount, paymentType.ecrMapping, paymentType.label, "", 0, amount);
        Vector<Payment2> lines = new Vector<>();
        lines.add(line);
        Vector<PaymentDetail> details = new Vector<>();
        PaymentDetail detail = new PaymentDetail();
        detail.invoiceId = idPayment;
        detail.amount = amount;
        detail.properties = new Hashtable<>();
        details.add(detail);
        String description = "Factura " + invoiceNumber;
        getInstance().stockDao.loadRows((Vector) lines, -1, String.valueOf(invoiceNumber), DateUtils.now(), description, user, (Vector) details);
    }

    /**
     * Returns the id from saveStream, or -1 when the file is missing or the save throws
     * SQLException. The long file length is narrowed to int, so sizes above Integer.MAX_VALUE
     * wrap.
     */
    public final int uploadDocument(String filePath) {
        try {
            File f = new File(filePath);
            String fileName = f.getName();
            long fileSize = f.length();
            FileInputStream is = new FileInputStream(filePath);
            return DocumentGenerator.getInstance().saveStream(fileName, "", filePath, "", is, (int) fileSize);
        } catch (FileNotFoundException | SQLException x) {
            Logger.logException(this, x);
        }
        return -1;
    }

    /**
     * Returns an empty table on SQLException. The connection is committed and released in both
     * cases.
     */
    public final Hashtable getDocumentProperties(int idScan) {
        Hashtable ret = new Hashtable();
        try {
            ret = getFacturiDao().getFileInfo(idScan);
        } catch (SQLException x) {
            Logger.logException(this, x);
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
        return ret;
    }

    /**
     * Keeps one entry per stored item, so a product that appears on several lines is listed
     * several times. There is no commit or release.
     */
    private Vector<Integer> getProductIds(int invoiceId) throws SQLException {
        Vector<Integer> productIds = new Vector<Integer>();
        Vector<FacturaItemView> items = buildItemViews(invoiceId);
        for (FacturaItemView fivi : items) {
            productIds.add(fivi.getIdProduct());
        }
        return productIds;
    }

    /**
     * The series setting is "SERIES=user" pairs separated by commas. A pair applies when its user
     * matches currentUserName ignoring case, or is "*". With "A=u1,B=*" and user "U1", both A and
     * B apply and a pick dialog opens. Parts are not trimmed, so a space after a comma stays in
     * the series.
     */
    public static Hashtable<String, String> getReceiptNumbering(final Component parent, String currentUserName) {
        Hashtable<String, String> result = new Hashtable<String, String>();
        String configurationString = Settings.getInstance().receiptSeries;
        // An empty setting shows a message and returns null. The caller must treat null as "cannot
        // continue".
        if (configurationString.isEmpty()) {
            DialogUtils.showNimbusMessage(parent, "Configurare vida, setati seriile de chitanta", UiStrings.nuPotContinua);
            return null;
        }
        String[] receiptSeries = configurationString.split(",");
        Vector<String> allowedSeries = new Vector<>();
        for (String receiptSerie : receiptSeries) {
            String[] item = receiptSerie.split("=");
            if ((item.length >= 2) && (item[1].equalsIgnoreCase(currentUserName) || item[1].equals("*"))) {
                allowedSeries.add(item[0]);
            }
        }
        if (allowedSeries.isEmpty()) {
            DialogUtils.showNimbusMessage(parent, "Configurare incompleta, userul nu are o serie de chitanta asociata", UiStrings.nuPotContinua);
            return null;
        }
        String serieChitanta = "";
        // A single allowed series is taken without asking. With several, the user picks one in a
        // dialog.
        if (allowedSeries.size() == 1) {
            serieChitanta = allowedSeries.get(0);
        } else {
            serieChitanta = (String) DialogUtils.pickFromVector(allowedSeries, 2, false);
        }
        // The receipt number is the registry's next number for the chosen series, stored as
        // decimal text.
        int nextNumber = RegistryNumberService.getInstance().nextNumber(serieChitanta, "");
        String numarChitanta = nextNumber + "";
        result.put("serie_chitanta", serieChitanta);
        result.put("numar_chitanta", numarChitanta);
        return result;
    }

    /**
     * Finds the document linked to an order as a firm order. It returns -1 when there is no link
     * or the query throws, and only the first row is read.
     */
    public final int findInvoiceIdForOrder(Order order) {
        int invoiceId = -1;
        try {
            FacturiDao fd = getFacturiDao();
            fd.selectDocumentStatement.setInt(1, order.getId());
            fd.selectDocumentStatement.setInt(2, COMANDA_TYPE.COMANDA_FERMA.getIdTip());
            ResultSet rs = fd.selectDocumentStatement.executeQuery();
            if (rs.next()) {
                invoiceId = rs.getInt("id_document");
            }
        } catch (SQLException x) {
            Logger.logException(this, x);
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
        return invoiceId;
    }

    /**
     * Converts item prices in place to the invoice currency. Items already in that currency are
     * left unchanged. An exception stops the loop and is logged, so earlier items stay converted
     * and later ones do not.
     */
    public final void convertCurrency(Vector<FacturaItemView> items, Currency valutaFacturii) {
        Vector<Currency> valute = ValuteDao.getInstance().findAll();
        Hashtable valuteMap = new Hashtable();
        for (Currency val : valute) {
            valuteMap.put(val.name, val);
        }
        try {
            for (FacturaItemView fivi : items) {
                Currency valutaProdusului = ValuteDao.getInstance().resolveByStock(fivi.getIdProduct());
                if (!valutaFacturii.equals(valutaProdusului)) {
                    Double curs;
                    // When the invoice currency is the principal one, the product parity is the
                    // rate. Otherwise it is the product parity divided by the invoice parity, so
                    // parities 5 and 4 give 1.25.
                    if (valutaFacturii.principal) {
                        // inmultire
                        curs = valutaProdusului.parity;
                    } else {
                        // invers
                        curs = valutaProdusului.parity / valutaFacturii.parity;
                    }
                    // With a net unit price of 10, rate 5, VAT rate 0.19 and quantity 2, the net
                    // price becomes 50 and the gross 59.5. The gross line value becomes 119, the
                    // net line value 100, and the VAT value is scaled by 5.
                    fivi.setPpuFaraTva(fivi.getPpuFaraTva() * curs);
                    // The gross price is recomputed from the converted net price and the VAT
                    // rate, so the order of these setters matters.
                    fivi.setPpuCuTva(fivi.getPpuFaraTva() * (1 + fivi.getCotaTva()));
                    fivi.setValoareCuTva(fivi.getPpuCuTva() * fivi.getCantitate());
                    fivi.setValoare(fivi.getCantitate() * fivi.getPpuFaraTva());
                    fivi.setValoareTva(fivi.getValoareTva() * curs);
                }
            }
        } catch (Exception x) {
            Logger.logException(this, x);
        } finally {
            try {
                connectionManager.commit();
            } catch (SQLException qx) {
                Logger.logException(this, qx);
            }
            connectionManager.release();
        }
    }

    /**
     * Stores the reference on the document row without committing. The caller owns the
     * transaction.
     */
    private void persistEFacturaReference(String reference, int idDocument) throws SQLException {
        FacturiDao fd = getFacturiDao();
        fd.setReference(reference, idDocument);
    }

    /**
     * Sets the status of every row carrying this reference without committing.
     */
    private void setEFacturaStatus(String reference, EFacturaStatusIncarcareEnum status) throws SQLException {
        FacturiDao fd = getFacturiDao();
        fd.setEfacturaStatus(status, reference);
    }

    private void setEFacturaStatusRaw(String reference, EFacturaStatusIncarcareEnum status) throws SQLException {
        FacturiDao fd = getFacturiDao();
        fd.setEfacturaStatus(status, reference);
    }

    /**
     * Runs the two writes off the calling thread through AsyncRunner, attaching the reference and
     * marking it NEW. Any commit and release are left to AsyncRunner.
     */
    public final void uploadEFacturaAsync(final int idDocument, final String unixEfacturaReference) {
        AsyncRunner.executeAction(() -> {
            persistEFacturaReference(unixEfacturaReference, idDocument);
            setEFacturaStatusRaw(unixEfacturaReference, EFacturaStatusIncarcareEnum.NEW);
        });
    }

    /**
     * Same as uploadEFacturaAsync, but marks the reference IGNORE_EINVOICE.
     */
    public final void ignoreEFacturaAsync(final int idDocument, final String unixEfacturaReference) {
        AsyncRunner.executeAction(() -> {
            persistEFacturaReference(unixEfacturaReference, idDocument);
            setEFacturaStatusRaw(unixEfacturaReference, EFacturaStatusIncarcareEnum.IGNORE_EINVOICE);
        });
    }

    /**
     * Settings may hold a JSON list of series per document type, or a plain comma list. When the
     * JSON parses but has no entry for the type, an empty list is returned. A duplicate document
     * type makes toMap throw.
     */
    public static List<String> getSeriesForDocType(FacturaEmisaTipDocumentEnum tipDocumentEnum) {
        String serii = Settings.getInstance().invoiceSeries;
        try {
            Gson gson = new GsonBuilder()
                        .create();
            Type type = new FacturareSerieListType().getType();
            // Text that is not JSON makes Gson throw JsonSyntaxException, which is swallowed so
            // the comma split below applies. A null result from fromJson also falls through to the
            // split.
            List<FacturareSerieBean> datas = gson.fromJson(serii, type);
            if (datas != null) {
                Map<FacturaEmisaTipDocumentEnum, FacturareSerieBean> mapSeries =
                    datas
                    .stream()
                    .collect(Collectors.toMap(FacturareSerieBean::getTipDocument, Function.identity()));
                FacturareSerieBean serieBean = mapSeries.get(tipDocumentEnum);
                // Returns the series list of the matching entry, or a new empty list when the JSON
                // has no entry for this type.
                return serieBean != null ? serieBean.getSerii() : new ArrayList<String>();
            }
        } catch (JsonSyntaxException ex) {}

        // fallback: comma separated list of series
        return StringUtils.splitToList(serii, ',');
    }

    public final void sendBulkEFactura(Vector<InvoiceRecord> invoices, boolean nesigura) {
        StringBuffer sb = new StringBuffer();
        String crlf = "\n";
        // Each run writes into a new folder under the temp directory, named BULK_ with the
        // formatted current date. The report file is placed in the same folder.
        String fn = FileUtils.getTempDir() + File.separator + "efactura" + File.separator + "BULK_" + Formatters.DATE_FORMAT.format(new Date());
        File f = new File(fn);
        f.mkdirs();
        List<ClientPersJuridica> invalidClients = new ArrayList<>();
        for (InvoiceRecord invoice : invoices) {
            // Each invoice gets its own transaction: commit after sending, rollback on
            // SQLException. A failure therefore affects only that invoice, and the loop goes on
            // with the next one.
            try {
                String supplier = invoice.number + "";
                String documentSeries = invoice.series;
                // A fresh random UUID identifies each submission, so sending the same invoice
                // again uses a new id.
                String einvoiceId = UUID.randomUUID().toString();
                String documentSignifies = invoice.detaliiPlata;
                // without the e-invoice settings (module efactura) there is nowhere to send it
                if (eFacturaConfig == null) {
                    sb.append("Setarile E-Factura lipsesc. Ignor factura " + documentSeries + " " + supplier + crlf);
                    continue;
                }
                FacturaEmitent facturaEmitent = null;
                // A per-invoice supplier is built only when multiple companies are enabled and the
                // invoice has a positive society id. Otherwise facturaEmitent stays null and the
                // configured company data apply.
                if (isMultipleCompaniesEnabled()) {
                    int idPj = invoice.societyId;
                    if (idPj > 0) {
                        ClientPersJuridica cPJ = (ClientPersJuridica) ClientManager.getInstance().loadClient(idPj);
                        if (cPJ == null) {
                            // NU AM GASIT
                            String msg = "Furnizorul soc. noastra cu id-ul " + idPj + " negasit in baza. " +
                                         "Ignor factura " + documentSeries + " " + supplier + crlf;
                            sb.append(msg);
                            invalidClients.add(cPJ);
                            continue;
                        }
                        facturaEmitent = buildEmitent(cPJ);
                    }
                }
                Hashtable customHeaderInputFields = new Hashtable<>();
                int idClient = invoice.clientId;
                Client cl = ClientManager.getInstance().loadClient(idClient);
                boolean res = fillEFacturaData(customHeaderInputFields, facturaEmitent, cl, invoice.date, invoice.dueDate, invoice.customerHeaders);
                // Incomplete customer data are logged and reported, but the invoice is still sent
                // with whatever fields were filled.
                if (!res) {
                    String msg = "Date incomplete pt e-invoice " + documentSeries + " " + supplier + " , cel mai probabil adresa ne-structurata la pers fizice) ";
                    Logger.logWarning(this, msg);
                    sb.append(msg);
                }
                String poNumber = "";
                int idInvoice = invoice.getId();
                Vector<FacturaItemView> facturaItems = buildItemViews(idInvoice);
                Delegat delegat = invoice.delegat;
                if (delegat == null) {
                    delegat = new Delegat();
                }
                // The handler receives the report folder, the report buffer, the line ending, the
                // invalid client list and the customer, so sending outcomes can be added to the
                // report and list.
                PrinterManager.getInstance().sendEFactura(einvoiceId, eFacturaConfig, customHeaderInputFields, facturaEmitent, documentSeries, supplier, documentSignifies, poNumber, delegat.getLabel(), facturaItems,
                                            new InvoiceOutcomeHandler(f, sb, crlf, invalidClients, cl, nesigura), idInvoice,
                                            invoice.incomeReported,
                                            invoice.bankAccounts);
                connectionManager.commit();
            } catch (SQLException x) {
                Logger.logException(this, x);
                try {
                    connectionManager.rollback();
                } catch (SQLException qx) {
                    Logger.logException(this, qx);
                }
            } finally {
                connectionManager.release();
            }
        }
        // display report and allow user to read it
        String reportFile = new File(f + File.separator + "bulk_results.txt").getAbsolutePath();
        try {
            FileUtils.writeTextToFile(reportFile, sb.toString());
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(new File(reportFile));
            } else {
                DialogUtils.confirmScrollable(UiUtils.mainFrame, "Consultati status operatie (fisier " + reportFile + ")", sb.toString(), UiStrings.operatieEsuata);
            }

            // Clients collected as invalid are put into the "group_partner_todo" group, then a
            // three-step to-do list is shown.
            if (invalidClients.size() > 0) {
                List<String> filterValues = new ArrayList<>();
                filterValues.add("group_partner_todo");
                ClientManager.getInstance().addGroupsToClients(new ArrayList<Client>(invalidClients), filterValues);

                Vector<String> todos = new Vector<>();
                todos.add("1.Fixati clientii cu erori , in ecranul Parteneri / Filtru TODO");
                todos.add("2.Actualizare date ANAF");
                todos.add("3.Apoi repetati transmiterea E-factura");
                DialogUtils.showListMessage(UiUtils.mainFrame, todos, UiStrings.atentie);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does not commit or release; the caller owns the transaction. It selects references in NEW or
     * PENDING state whose documents have status 3 or 4, posts them to the status service, and
     * stores each returned status.
     */
    void updateBulkEfacturaStatus(Date newerThan) throws SQLException, IOException {
        List<Integer> statuses = new ArrayList<>();
        statuses.add(Integer.valueOf(EFacturaStatusIncarcareEnum.NEW.getCode()));
        statuses.add(Integer.valueOf(EFacturaStatusIncarcareEnum.PENDING.getCode()));
        List<Integer> documentStatuses = new ArrayList<>();
        documentStatuses.add(Integer.valueOf(3));
        documentStatuses.add(Integer.valueOf(4));
        List<String> references = getFacturiDao().getReferences(statuses, documentStatuses);
        String logPrefix = "FacturiLogic.UpdateBulkEfacturaStatus";
        // The joined list serves only the debug log. The request itself sends the reference list.
        String joinedReferences = references.stream().collect(Collectors.joining(","));
        Logger.logDebugVerbose(this, logPrefix + " : Need to update the following references :" + joinedReferences);
        if (references.size() > 0) {
            StringBuffer sb = new StringBuffer();
            String dateFormat = "yyyy-MM-dd HH:mm:ss.SSS";
            // A null newerThan falls back to DateUtils.getDefaultDate. The date is formatted down
            // to milliseconds and URL-encoded before it goes into the URL.
            Date since = newerThan == null ? DateUtils.getDefaultDate() : newerThan;
            String encodedDate = URLEncoder.encode(new SimpleDateFormat(dateFormat).format(since), "UTF-8");
            // Both placeholders are filled in one pass: fmt() would put "null" in one left out.
            String statusUrl = AlephFormatter.str(eFacturaConfig.getStatusUrl()).arg("apikey", eFacturaConfig.getApiKey()).arg("newerthan", encodedDate).fmt();
            // The response body is appended to sb, which is then parsed as a map from reference to
            // UploadResponse.
            HistoryRow.postJson(references, statusUrl, dateFormat, new HashMap(), sb,
                    Long.valueOf(55000L));
            Logger.logDebugVerbose(this, logPrefix + " : Result of getStatus :" + sb.toString());
            Type type = new UploadResponseMapType().getType();
            Map<String, UploadResponse> responses = (Map<String, UploadResponse>) StringUtils.fromJson(sb.toString(), type);
            // Only references present in the response with a non-null entry are updated. The rest
            // keep their current state and are asked for again on the next run.
            for (String reference : responses.keySet()) {
                UploadResponse response = responses.get(reference);
                if (response != null) {
                    setEFacturaStatus(reference, response.getStatus());
                    Logger.logDebugVerbose(this, logPrefix + " SET status " + response.getStatus() + " to reference " + reference);
                }
            }
        }
    }

}
