package ro.ixsanix.restaurant.logic;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import ro.ixsanix.facturi.FacturiDao;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.restaurant.store.cl.SalesImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AppSettings3;
import unnamed.CallHandler;
import unnamed.ClientCard;
import unnamed.ClientHistoryService;
import unnamed.ClientManager;
import unnamed.ConnectionPool;
import unnamed.Configurable2;
import unnamed.DisplayKeys;
import unnamed.Exportable;
import unnamed.FiscalPrinter;
import unnamed.ImageFormat;
import unnamed.InvoiceService;
import unnamed.IntFilter;
import unnamed.IntToDoubleFunction;
import unnamed.ItemFinder;
import unnamed.ListenerRegistry;
import unnamed.LogicListener;
import unnamed.OrderItem2;
import unnamed.PrinterManager;
import unnamed.ProductInfo;
import unnamed.ProductManager;
import unnamed.Promotion;
import unnamed.PromotionManager;
import unnamed.QrCodeBuilder;
import unnamed.RangeTotals;
import unnamed.RecordLabelProvider;
import unnamed.ReportSource;
import unnamed.RowItemAccessor;
import unnamed.SalesStore;
import unnamed.ScanTarget;
import unnamed.StatementBinder;
import unnamed.StrictItemFinder;
import unnamed.StringQuery;
import unnamed.ActionsImpl;
import unnamed.ValueSetListener;
import unnamed.VectorLoader;
import unnamed.CountTriple;

public class RestLogic extends ListenerRegistry implements CallHandler, LogicListener, Exportable, VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl, Configurable2 {
    public Vector<LogicListener> listeners = new Vector<>();
    public Vector<CallHandler> listeners2 = new Vector<>();
    private Hashtable<Integer, Double> priceCache = new Hashtable<>();
    public ConnectionPool transactionManager;
    public ProductManager productCatalog;
    public StockLogic stockLogic;
    public ValueSetListener reportSender;
    public FiscalPrinter fiscalPrinter;
    public PrinterManager printerManager;
    public SalesStore orderItemsStore;
    public static boolean printEnabled = false;
    public static boolean autoCreateCategories = false;
    public static boolean autoCreateSections = false;
    public static boolean autoAddProducts = false;
    private static RestLogic instance = null;

    /**
     * Loads the fiscal register, Z report and receipt numbers recorded for an order.
     */
    public final CountTriple loadReceipt(int order) {
        CountTriple h = null;
        try {
            OrdersImpl dao = getOrders();
            dao.bonFiscalByOrderQuery.setInt(1, order);
            ResultSet rs = dao.bonFiscalByOrderQuery.executeQuery();
            if (rs.next()) {
                h = new CountTriple();
                rs.getInt("id_order");
                h.first = rs.getInt("nr_casa");
                h.second = rs.getInt("nr_z");
                h.third = rs.getInt("nr_bon");
                rs.getInt("cod_oper");
            }
            rs.close();
        } catch (Throwable t) {
            throw rethrow$(t);
        }

        return h;
    }

    private Vector<RangeTotals> getClientList() {
        Vector<RangeTotals> v = new Vector<RangeTotals>();
        try {
            ClDaoImpl clDao = getClDao();
            v = clDao.loadMenuProducts();
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, e);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        return v;
    }

    private String getLabel3(int id) {
        String s = "";
        try {
            ClDaoImpl clDao = getClDao();
            clDao.labelByIdQuery.setInt(1, id);
            ResultSet rs = clDao.labelByIdQuery.executeQuery();
            if (rs.next()) {
                String label = rs.getString("label");
                s = label;
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        return s;
    }

    public final int findIdByCode(String code) {
        int id = -1;
        try {
            ClDaoImpl clDao = getClDao();
            clDao.idByCodeQuery.setString(1, code);
            ResultSet rs = clDao.idByCodeQuery.executeQuery();
            if (rs.next()) {
                id = rs.getInt("id");
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        return id;
    }

    public final int findIdByName(String name) {
        int id = -1;
        try {
            ClDaoImpl clDao = getClDao();
            clDao.idByNameQuery.setString(1, name);
            ResultSet rs = clDao.idByNameQuery.executeQuery();
            if (rs.next()) {
                id = rs.getInt("id");
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, e);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        return id;
    }

    public final int findIdByAlias(String alias) {
        int id = -1;
        try {
            ClDaoImpl clDao = getClDao();
            clDao.idByAliasQuery.setString(1, alias);
            ResultSet rs = clDao.idByAliasQuery.executeQuery();
            if (rs.next()) {
                id = rs.getInt("id");
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, e);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        return id;
    }

    public final void deleteEntry(int id) {
        try {
            ClDaoImpl clDaoImpl = getClDao();
            clDaoImpl.deleteById(id);
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    private void saveLabel(int id, String label) {
        try {
            ClDaoImpl clDaoImpl = getClDao();
            clDaoImpl.saveLabel(id, label);
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    /**
     * Writes the client's promotion cards as XML, or only a delete marker for the given card code.
     */
    public final void writePromotionXml(int idPromotion, String fileName, String delete) {
        StringBuffer s = new StringBuffer();
        s.append("<document>");
        if (delete == null) {
            Vector<ClientCard> cards = PromotionManager.getInstance().getCouponsByPromotion(idPromotion);
            if (!cards.isEmpty()) {
                Client c = ClientManager.getInstance().loadClient(idPromotion);
                for (ClientCard card : cards) {
                    s.append("<promotie ");
                    s.append("\tcodSyncCard=\"").append(card.codSync).append("\"\n");
                    s.append("\tcodSyncClient=\"").append(c.getCodSyncClient()).append("\"\n");
                    Promotion p = PromotionManager.getInstance().getPromotion(card.promotionId);
                    s.append("\tpromotie=\"").append(p.getName()).append("\"\n");
                    s.append("\tcard=\"").append(card.card).append("\"\n");
                    s.append("\tcardstop=\"").append(card.cardstop).append("\"\n");
                    s.append("\tdateadded=\"").append(Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(card.dateAdded)).append("\"\n");
                    s.append("/>\n");
                }
            }
        } else {
            s.append("<promotie ");
            s.append("\tcodSyncCard=\"").append(delete).append("\"\n");
            s.append("\tdelete=\"delete\"\n");
            s.append("/>\n");
        }
        s.append("</document>");
        try {
            ro.prinezo.utils.noarch.FileUtils.writeTextToFile(fileName, s.toString());
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }

    private void updateOrderAmounts(int orderId, double tip, double total) throws SQLException {
        OrdersImpl dao = getOrders();
        dao.updateAmountsQuery.setDouble(1, tip);
        dao.updateAmountsQuery.setDouble(2, total);
        dao.updateAmountsQuery.setInt(3, orderId);
        dao.updateAmountsQuery.executeUpdate();
    }

    public final void setOrderTotals(Order order, double total, double total_unitate) {
        try {
            updateOrderAmounts(order.getId(), total, total_unitate);
            refreshOrderTotals(order);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public final void setOrderNote2(int orderId, String note) {
        try {
            updateOrderNote(orderId, note);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public final void updateOrderNote(int orderId, String note) throws SQLException {
        OrdersImpl dao = getOrders();
        dao.updateNote(orderId, note);
    }

    public final void recordSale(int orderId, double price, int documentId, double unitPrice, double total, boolean isAccount) {
        try {
            insertSale(orderId, price, documentId, unitPrice, total, isAccount);
            transactionManager.commitConnection();
        } catch (Exception e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, e);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public final void insertSale(int orderId, double price, int documentId, double unitPrice, double total, boolean isAccount) throws SQLException {
        SalesImpl dao = getSales();
        dao.updateSale(orderId, price, documentId, unitPrice, total, isAccount);
    }

    public final Vector<Order> findOrders(Hashtable h) {
        Vector<Order> v = new Vector<Order>();
        int status = (Integer) h.get(DisplayKeys.pendingStatusKey);
        int client = (Integer) h.get(DisplayKeys.clientKey);
        int user = (Integer) h.get("user");
        Vector tables = (Vector) h.get(DisplayKeys.tableKey);
        try {
            OrdersImpl dao = getOrders();
            v = dao.searchOrders(status, client, user, tables);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        return v;
    }

    public final void assignOrderUser(Order o, int user) {
        try {
            persistOrderUser(o, user);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
            	transactionManager.rollbackConnection();
			} catch (SQLException ex) {
	            Logger.logException(this, ex);
			}
        } finally {
            transactionManager.releaseConnection();
        }
    }

    private void persistOrderUser(Order o, int user) {
        OrdersImpl dao = getOrders();
        dao.updateStatus(o, user);
    }

    public final Vector<Order> filterOrders(Vector<Order> orders) {
        Vector<Order> v = new Vector<Order>();
        try {
        	for (Order o : orders) {
                Integer orderId = o.getId();
                int status = -1;
                int condition = -1;
                Vector<OrderItem2> items = getOrdersForLocation(orderId, true, status, new StrictItemFinder(), condition);
                if (hasPendingItem(items)) {
                    v.add(o);
                }
            }
			transactionManager.commitConnection();
        } catch (SQLException e) {
        	Logger.logException(this, e);
        } finally {
        	transactionManager.releaseConnection();
        }
        return v;
    }

    public final Hashtable<Integer, ProductInfo> buildProductInfo(Vector<Integer> sums, Order o) {
        Hashtable<Integer, ProductInfo> h = new Hashtable<Integer, ProductInfo>();
        for (Integer id : sums) {
            if (h.get(id) == null) {
                ProductInfo pi = stockLogic.getProductInfo(id.intValue(), o);
                h.put(id, pi);
            }
        }
        return h;
    }

    public final boolean hasUnpaidItems(Order o) {
        boolean bRet = false;
        Integer orderId = o.getId();
        int status = -1;
        if (hasPendingItem(getSortedOrders(orderId, true, status, new StrictItemFinder(), -1))) {
            bRet = true;
        }
        return bRet;
    }

    private static boolean hasPendingItem(Vector<OrderItem2> items) {
        for (OrderItem2 oi : items) {
            if (oi.isTakeaway && !oi.isVoid) {
                return true;
            }
        }
        return false;
    }

    public static void mergeItem(Vector<OrderItem2> pendingItems, ItemFinder finder, OrderItem2 oi, boolean forSync) {
        int pos;
        if ((pos = finder.indexOf(oi, pendingItems)) != -1) {
            OrderItem2 item = pendingItems.elementAt(pos);
            item.basePrice += oi.basePrice;
            item.extraPrice += oi.extraPrice;
            item.addModifier(oi.firstModifierId());
        } else {

            if (forSync) {
                pendingItems.add(oi.copyForSync());
            } else {
                pendingItems.add(oi);
            }
        }
    }

    public final void allocateItems(Order o, Vector<OrderItem2> orderItems) {
        Vector<OrderItem2> allItems = getOrdersFiltered(o.getId(), false, -1, new StrictItemFinder());
        Hashtable<Integer, OrderItem2> h = new Hashtable<Integer, OrderItem2>();
        for (OrderItem2 item : allItems) {
            h.put(item.firstModifierId(), item);
        }
        for (OrderItem2 itemV : orderItems) {
            double price = itemV.basePrice;
            for (Integer itemId : itemV.modifierIds) {
                OrderItem2 item = (OrderItem2) h.get(itemId);
                if (price >= item.basePrice) {
                    price -= item.basePrice;
                } else if (price > 0) {
                    double itemCost = item.basePrice;
                    item.basePrice = price;
                    OrderItem2 clone = item.copy();
                    clone.basePrice = itemCost - price;
                    clone.extraPrice = itemCost - price;
                    price = 0;
                    try {
                        insertSale(item.firstModifierId(), item.basePrice, item.rowId, item.netPrice, item.unitPrice, item.isLegacy);
                        int user = o.getUser();
                        int machine = -1;
                        assignItem(clone, user, machine);
                        transactionManager.commitConnection();
                    } catch (SQLException e) {
                        Logger.logException(this, e);
                        try {
                        	transactionManager.rollbackConnection();
						} catch (SQLException ex) {
				            Logger.logException(this, ex);
						}
                    } finally {
                        transactionManager.releaseConnection();
                    }
                }
            }
        }
    }

    public static boolean isInvoiced(Order o) {
        int fatura = InvoiceService.getInstance().findInvoiceIdForOrder(o);
        if (fatura == -1) {
            return false;
        }
        return true;
    }

    public final void adjustInvoiceItems(Order o, Vector<OrderItem2> items) {
        int fatura = InvoiceService.getInstance().findInvoiceIdForOrder(o);
        if (fatura == -1) {
            return;
        }
        try {
            int docId = loadRecord(fatura).documentId;
            Vector<FacturaItemView> invoiceItems = InvoiceService.getInstance().buildItemViews(docId);
            Vector<FacturaItemView> updateItems = new Vector<FacturaItemView>();
            for (OrderItem2 oi : items) {
                int itemId = oi.getProductId();
                for (FacturaItemView fiv : invoiceItems) {
                    if (fiv.getIdProduct() == itemId) {
                        InvoiceService service = InvoiceService.getInstance();
                        int id = fiv.getId();
                        FacturiDao facturiDao = service.getFacturiDao();
                        facturiDao.deleteItemQuery.setInt(1, id);
                        facturiDao.deleteItemQuery.execute();
                        if (oi.basePrice < fiv.getCantitate()) {
                            double requestedQty = oi.basePrice;
                            double cantitate = fiv.getCantitate() - requestedQty;
                            fiv.setCantitate(cantitate);
                            fiv.setValoare(cantitate * fiv.getPpuFaraTva());
                            fiv.setValoareTva(cantitate * fiv.getCotaTva());
                            updateItems.add(fiv);
                        }
                    }

                }
            }
            InvoiceService.getInstance().saveItems(docId, updateItems);
            ClDaoImpl dao = getClDao();
            dao.setDocumentStatus(fatura);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    private void setSalePicture(int orderItemId, String filePath) {
        try {
            SalesImpl dao = getSales();
            dao.addSalePicture(orderItemId, filePath);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public final String getSalePicture(int orderItemId) {
        String s = null;
        try {
            SalesImpl dao = getSales();
            dao.pictureByOrderItemQuery.setInt(1, orderItemId);
            ResultSet rs = dao.pictureByOrderItemQuery.executeQuery();
            if (rs.next()) {
                String label = rs.getString("picture_name");
                s = label;
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            transactionManager.releaseConnection();
        }
        return s;
    }

    public final Double getTotalPrice(Vector<OrderItem2> items) {
        try {
            return sumPrices(items);
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            transactionManager.releaseConnection();
        }
    }

    private Double sumPrices(Vector<OrderItem2> items) {
        Double total = 0D;
        for (OrderItem2 oi : items) {
            double price = applyAsDouble(oi.getProductId());
            total += price;
        }
        return total;
    }

    public final boolean isWithinCreditLimit(Integer productId, Client client, Vector<OrderItem2> items) {
        try {
            Double toPay = applyAsDouble(productId.intValue());
            Double total = sumPrices(items);
            Double balance = ClientManager.getInstance().getBalance(client.getId());
            if (toPay + total <= balance) {
                return true;
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            transactionManager.releaseConnection();
        }
        return false;
    }

    public static String buildFileName(String ext, int id) {
        String filePrefix = AppSettings3.getInstance().filePrefix;
        String fileName = "";
        if (Validators.correctString(filePrefix)) {
            fileName = filePrefix + "_" + id;
        } else {
            fileName = AppUtils.getLabel() + "_" + id + "_" + ext;
        }
        return fileName;
    }

    public final String generateQrPdf(Vector<String> content, int columns) {
        Map<String, String> printables = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        for (String s : content) {
            String entityName = AppSettings3.getInstance().entityName;
            File jpg = QrCodeBuilder.forContent(AppUtils.buildFooterLine(ScanTarget.deverFoodPdaScanTable.name(), entityName, s)).format(ImageFormat.JPG).errorLevel(ErrorCorrectionLevel.L).charset("UTF-8").options().build();
            System.out.println("Result file : " + jpg);
            printables.put(s, jpg.getAbsolutePath());
        }
        String pdf = renderQrPdf(printables, columns);
        return pdf;
    }

    // Lays the QR items out in rows of the given number of columns and renders them to PDF.
    private String renderQrPdf(Map<String, String> printables, int columns) {
        int index = 0;
        String longitudinal = "";
        try {
            String itemTemplate;
            boolean isClosed = true;
            for (String name : printables.keySet()) {
                if (index % columns == 0) {
                    longitudinal += "<fo:table-row display-align=\"center\">\n\n";
                    isClosed = false;
                }
                itemTemplate = buildQrItem(name, printables.get(name));
                longitudinal += itemTemplate + "\n";
                if (index % columns == columns - 1) {
                    longitudinal += "</fo:table-row>\n\n";
                    isClosed = true;
                }
                index++;
            }
            if (isClosed == false) {
                longitudinal += "</fo:table-row>";
            }
            String templateFile = "conf" + File.separator + "qrcodes_A4.txt";
            String content = FileUtils.readFileToString(templateFile);
            content = content.replace("%%content%%", longitudinal);
            String outFo = FileUtils.getTempDir() + File.separator + "qrcodes" + ".fo";
            FileWriter fw = new FileWriter(outFo);
            fw.write(content);
            fw.close();
            File dir = new File(FileUtils.getTempDir() + File.separator + "qrcodes");
            dir.mkdirs();
            String outputFile = dir.getAbsolutePath() + File.separator + "QRCodes_" + Formatters.currentDateAndTimeForFileSystem.format(new Date()) + ".pdf";
            LoggerFactory$1.printPdf(outFo, outputFile);
            return outputFile;
        } catch (IOException e) {
            Logger.logException(this, e);
        }
        return null;
    }

    private String buildQrItem(String name, String file) {
        String templateFile = "conf" + File.separator + "qrcode_item.txt";
        String content = "";
        try {
            content = FileUtils.readFileToString(templateFile);
            content = content.replace("%%nume%%", " " + AppUtils2.escapeXml(name));
            content = content.replace("%%barcode%%", "<fo:external-graphic src=\"url('" + file + "')\"/>");
        } catch (IOException e) {
            Logger.logException(this, e);
        }
        return content;
    }

}
