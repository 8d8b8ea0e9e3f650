package ro.ixsanix.restaurant.logic;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jxl.write.WriteException;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.productie.NewProductieLogic;
import ro.ixsanix.restaurant.base.ImpozitComponents;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.OrderClosure;
import ro.ixsanix.utils.OrderClosureTypeEnum;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.AbstractDbManager;
import unnamed.ActionsImpl;
import unnamed.AmountMath;
import unnamed.AppEventBus;
import unnamed.AppSettings2;
import unnamed.AsyncRunner;
import unnamed.CallHandler;
import unnamed.ClientHistoryService;
import unnamed.ClientRegistry;
import unnamed.CompanyDirectoryClient;
import unnamed.CountTriple;
import unnamed.DateHelper;
import unnamed.DateRange3;
import unnamed.DbSessionManager;
import unnamed.DocumentGenerator;
import unnamed.ExcelExporter;
import unnamed.Exportable;
import unnamed.FileCleanupTask;
import unnamed.FiscalPrinter;
import unnamed.IntFilter;
import unnamed.IntPriceFunction;
import unnamed.InvoiceLine2;
import unnamed.ItemEntry;
import unnamed.KitchenProductionManager;
import unnamed.LookupProvider;
import unnamed.NullLookupProvider;
import unnamed.NumberFormatter;
import unnamed.NumericOption;
import unnamed.OrderLine;
import unnamed.PaymentTypeRegistry;
import unnamed.PrefixedConfigLookup;
import unnamed.PriceEntry;
import unnamed.PriceEntryRegistry;
import unnamed.PriceInfo;
import unnamed.PrinterScope;
import unnamed.ProductCategory;
import unnamed.ProductNumericOption;
import unnamed.ProductRepository;
import unnamed.PromotionFactory;
import unnamed.RateLookup;
import unnamed.RecordLabelProvider;
import unnamed.ReportGenerator;
import unnamed.ReportItem;
import unnamed.ReportParams;
import unnamed.ReportSource;
import unnamed.Reservation2;
import unnamed.ReturoConfigHolder;
import unnamed.RowFilter;
import unnamed.RowItemAccessor;
import unnamed.SalesReportExporter;
import unnamed.SalesStore;
import unnamed.StatementBinder;
import unnamed.StockEntryComparator;
import unnamed.StringQuery;
import unnamed.TableService;
import unnamed.TextSplitter;
import unnamed.User2;
import unnamed.UserManager;
import unnamed.ValueSetListener;
import unnamed.VectorLoader;
import unnamed.VoucherItem;
import unnamed.WeightListener;

/**
 * Business logic for the restaurant point-of-sale: orders, client accounts,
 * gift vouchers, category values and operator reports.
 */
public class RestLogic extends AbstractDbManager implements CallHandler, WeightListener, Exportable, VectorLoader,
        RecordLabelProvider, StatementBinder, IntPriceFunction, ReportSource, RowItemAccessor, IntFilter,
        StringQuery, ClientHistoryService, ActionsImpl, TableService {

    private static RestLogic instance = null;

    public LookupProvider config = new NullLookupProvider();

    public CompanyDirectoryClient locationInfo;

    public ReturoConfigHolder orderPrinter;
    public PromotionFactory dataSource;
    public StockLogic stockLogic;
    public ValueSetListener reportSender;
    private Collection messageRecipients;
    public FiscalPrinter receiptPrinter;
    public FiscalPrinter dataSource2;
    private ReportGenerator dayService;

    public DocumentGenerator clDaoFactory;
    public ProductRepository productCatalog;
    public SalesStore orderItemsStore;

    public KitchenProductionManager bonManager;
    public NewProductieLogic productionLogic;
    public DbSessionManager transactionManager;
    public Vector<WeightListener> listeners = new Vector<>();
    public Vector<CallHandler> listeners2 = new Vector<>();
    private Hashtable orderIdCache = new Hashtable<>();
    private Hashtable<Integer, Double> priceCache = new Hashtable<>();

    public int copyCount = 1;
    public static boolean printEnabled = false;
    public static boolean autoCreateCategories = false;
    public static boolean autoCreateSections = false;

    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public Map<String, List<NumericOption>> productGroups = new HashMap<>();

    /**
     * Returneaza componentele impozitului calculate pe totalul clientului din
     * luna curenta plus articolele primite; prima intrare este totalul.
     */
    public final Map<ImpozitComponents, Double> getImpozitComponents(Client client, Vector<OrderLine> orderLines) throws SQLException {
        Date now = DateHelper.endOfDay(new Date());
        Date start = DateHelper.startOfDay(DateHelper.startOfMonth(now));

        double initialAmount = getClientTotal(client, start, now);
        double linesTotal = 0.0;
        for (OrderLine orderLine : orderLines) {
            linesTotal += orderLine.tip * orderLine.basePrice;
        }
        double grandTotal = AmountMath.round(initialAmount + linesTotal, 2);
        Map<ImpozitComponents, Double> componentsValue = Collections.synchronizedMap(new LinkedHashMap<>());
        componentsValue.put(ImpozitComponents.TOTAL_DISCOUNT, grandTotal);
        for (ImpozitComponents component : AppSettings2.getInstance().impozitPercentByComponent.keySet()) {
            double value = AppSettings2.getInstance().impozitPercentByComponent.get(component).doubleValue() * grandTotal;
            componentsValue.put(component, AmountMath.truncate(value, 2));
        }
        return componentsValue;
    }

    /**
     * Adauga produsul in contul clientului si inregistreaza tranzactia de
     * incarcare.
     *
     * @return id-ul comenzii sau -1 daca produsul nu exista ori operatia a esuat
     */
    public final int addToFoodContainer(int idProdus, double quantity, PriceInfo printerSelected, int docType, int userId, ItemEntry h, String note, int docNumber) {
        int orderId = -1;

        try {
            Product idProdus1 = productCatalog.getCachedProduct(idProdus);
            if (idProdus1 != null) {
                orderId = addProductToOrder(idProdus, quantity, printerSelected, docType, userId, h, -1);
                ClientRegistry.getInstance().recordTransaction(docNumber, userId, quantity, note, orderId, TranzactieContType.INCARCARE, h);
                transactionManager.commitConnection();
            } else {
                Logger.logWarning(this, "Product not found for idProdus " + idProdus + ". Cannot printBonFiscalAlimentareContNoCommit");
            }
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
                Logger.logException(this, ex1);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        return orderId;
    }

    /**
     * Returneaza descrierile distincte ale comenzilor asociate cu o multime de
     * linii de factura, separate prin virgula.
     */
    public final String getOrderNames(Vector<InvoiceLine2> faturaList) {
        try {
            Map<String, String> orderList = Collections.synchronizedMap(new LinkedHashMap<>());
            for (InvoiceLine2 invoiceLine : faturaList) {
                Order order = findFirstOrder(invoiceLine.count);
                String description = buildOrderDescription(order, -1);
                if (orderList.get(description) == null) {
                    orderList.put(description, description);
                }
            }

            StringBuffer stringBuffer = new StringBuffer();
            Set<String> set = orderList.keySet();
            for (String orderName : set) {
                stringBuffer.append(orderName + ", ");
            }
            if (stringBuffer.length() > 2) {
                stringBuffer.setLength(stringBuffer.length() - 2);
            }
            return stringBuffer.toString();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            transactionManager.releaseConnection();
        }
        return "";
    }

    /**
     * Returneaza descrierea comenzii sau un sir gol la eroare.
     */
    public final String getOrderDescription(Order order) {
        try {
            return buildOrderDescription(order, -1);
        } catch (SQLException ex) {
            Logger.logException(this, ex);
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            transactionManager.releaseConnection();
        }
        return "";
    }

    /**
     * Construieste descrierea comenzii: articolele cu valorile lor, id-ul,
     * bonul fiscal si raportul Z (daca exista) si data de inceput.
     */
    private static String buildOrderDescription(Order order, int sectionId) throws SQLException {
        getInstance();
        Vector<ReportItem> orderLines = loadSalesItems(order.getId(), -1);
        String name = "";
        for (ReportItem itemValue : orderLines) {
            name += itemValue.name + "=" + NumberFormatter.formatMoney2(itemValue.amount) + ", ";
        }
        if (name.length() >= 2) {
            name = name.substring(0, name.length() - 2);
        }
        name += " ID=" + order.getId();
        CountTriple triple = getInstance().loadReceipt(order.getId());
        if (triple != null) {
            name += " BF=" + triple.third + " Z=" + triple.second;
        }
        name += " DATA=" + Formatters.DATE_FORMAT_RO.format(new Date(order.getStartTime()));
        return name;
    }

    /**
     * Calculeaza si salveaza valoarea fiecarui modificator al comenzilor din
     * liniile de factura; valorile deja incarcate sunt refolosite din cache-uri
     * locale.
     */
    public final boolean recordCategoryValues(Vector<InvoiceLine2> faturaList) {
        Map<Integer, ProductCategory> categoryById = Collections.synchronizedMap(new LinkedHashMap<>());
        Map<Integer, PriceEntry> lineById = Collections.synchronizedMap(new LinkedHashMap<>());
        Map<Integer, PriceInfo> itemById = Collections.synchronizedMap(new LinkedHashMap<>());
        Map<Integer, PrinterScope> locatieById = Collections.synchronizedMap(new LinkedHashMap<>());
        Map<String, RateLookup> configLookups = Collections.synchronizedMap(new LinkedHashMap<>());
        Map<Integer, Order> orderById = Collections.synchronizedMap(new LinkedHashMap<>());
        try {
            for (InvoiceLine2 il : faturaList) {
                int productId = il.month;
                int orderId = il.count;
                if (orderById.get(orderId) == null) {
                    Order currentOrder = findFirstOrder(orderId);
                    orderById.put(orderId, currentOrder);
                    Vector<OrderLine> orderLines = getOrdersForLocation(orderId, false, -1, new RowFilter(), -1);

                    int itemId = il.year;
                    for (OrderLine ol : orderLines) {
                        for (Integer idOrder : ol.modifierIds) {
                            int catId = productCatalog.getCachedProduct(productId).getIdCategorie();
                            ProductCategory pc = categoryById.get(catId);
                            if (pc == null) {
                                pc = productCatalog.getSubCategoryById(catId);
                                categoryById.put(catId, pc);
                            }

                            int plId = pc.priority;
                            PriceEntry pl = lineById.get(plId);
                            if (pl == null) {
                                pl = PriceEntryRegistry.getInstance().getById(plId);
                                lineById.put(plId, pl);
                            }

                            PriceInfo pi = itemById.get(itemId);
                            if (pi == null) {
                                pi = getTable6(itemId);
                                itemById.put(itemId, pi);
                            }

                            int locationId = pi.quantity;
                            PrinterScope location = locatieById.get(locationId);
                            if (location == null) {
                                location = getLocationById(locationId);
                                locatieById.put(locationId, location);
                            }

                            String labelTemplate = location.title;
                            RateLookup config = configLookups.get(labelTemplate);
                            if (config == null) {
                                config = new PrefixedConfigLookup(labelTemplate);
                                configLookups.put(labelTemplate, config);
                            }
                            double rawRate = AmountMath.toAmount(pl.value);
                            Double ratio = config.findRate(rawRate);

                            storeValue(idOrder, ratio != null ? ratio : Double.valueOf(rawRate));
                        }
                    }
                }
            }
            transactionManager.commitConnection();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
                Logger.logException(this, ex);
            }
            return false;
        } finally {
            transactionManager.releaseConnection();
        }
        return true;
    }

    private void storeValue(Integer idOrder, Double rawRate) throws SQLException {
        getSalesDao().setItemValue(idOrder.intValue(), rawRate.doubleValue());
    }

    /**
     * Reda fisierul audio pe firul de executie dedicat.
     */
    public final void playSound(File fileName) {
        executor.submit(new FileCleanupTask(fileName));
    }

    public final void playProductNotFound() {
        String fileName = "conf" + File.separator + "sounds" + File.separator + "product_not_found.mp3";
        playSound(new File(fileName));
    }

    public final Map<String, List<NumericOption>> getCachedProductGroups() {
        if (productGroups.size() > 0) {
            return productGroups;
        }
        return PaymentTypeRegistry.getAllGroups();
    }

    /**
     * Creeaza un voucher cadou valabil un an, il salveaza si il tipareste.
     */
    public final void createGiftVoucher(Map<NumericOption, Double> products, double price) {
        Map variables = new HashMap<>();
        variables.put(VoucherItem.ENTITYNAME, AppSettings2.getInstance().entityName);
        Date sdate = new Date();
        Date edate = DateHelper.addYears(sdate, 1);
        variables.put(VoucherItem.EXPIRY, Formatters.DATE_FORMAT_RO.format(edate));
        variables.put(VoucherItem.VALUE, NumberFormatter.formatMoney2(price));
        variables.put(VoucherItem.DATE, Formatters.DATE_FORMAT_RO.format(sdate));
        try {
            UUID id = UUID.randomUUID();
            String code = createEan13Code();
            variables.put(VoucherItem.BARCODE, code);
            variables.put(VoucherItem.UUID, id.toString());
            List<Map<String, Object>> items = new ArrayList<>();
            for (NumericOption numericOption : products.keySet()) {
                int idProdus = ((ProductNumericOption) numericOption).id;
                Product produs = ProductRepository.getInstance().getCachedProduct(idProdus);
                Double quantity = products.get(numericOption);
                Map<String, Object> item = new HashMap<>();
                item.put("name", produs.getName());
                item.put("qty", NumberFormatter.formatThreeDecimals(quantity.doubleValue()));
                double unityPrice = getInstance().getUnitPrice(idProdus);
                String totalValue = NumberFormatter.formatMoney2(quantity * unityPrice);
                item.put("price", unityPrice);
                item.put("value", totalValue);
                items.add(item);
            }
            variables.put(VoucherItem.ITEMS, items);
            Reservation2 voucher = new Reservation2(edate, sdate, price, code, id);
            ClDaoImpl clDao = getClDao();
            clDao.insertVoucherStatement.setObject(1, voucher.uniqueId);
            clDao.insertVoucherStatement.setTimestamp(2, new Timestamp(voucher.expiry.getTime()));
            clDao.insertVoucherStatement.setDouble(3, voucher.value);
            clDao.insertVoucherStatement.setString(4, voucher.barcode);
            clDao.insertVoucherStatement.setTimestamp(5, new Timestamp(voucher.issued.getTime()));
            clDao.insertVoucherStatement.execute();
            transactionManager.commitConnection();
            DocumentGenerator.getInstance().printReturnVoucher(variables);
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
                Logger.logException(this, ex1);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    /**
     * Cauta voucherul dupa codul de bare; null daca nu exista sau la eroare.
     */
    public final Reservation2 findVoucherByBarcode(String barcode) {
        try {
            ClDaoImpl clDao = getClDao();
            clDao.voucherByBarcodeStatement.setString(1, barcode);
            ResultSet set = clDao.voucherByBarcodeStatement.executeQuery();
            Reservation2 voucher = null;
            if (set.next()) {
                voucher = new Reservation2(set.getInt("id"), set.getTimestamp("expiry"), set.getTimestamp("issued"),
                        set.getTimestamp("used"), set.getDouble("value"), set.getString("barcode"),
                        UUID.fromString(set.getString("unique_id")));
            }
            set.close();
            return voucher;
        } catch (SQLException ex) {
            Logger.logException(this, ex);
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            transactionManager.releaseConnection();
        }
        return null;
    }

    public final void closeOrders(List<Order> orders) {
        for (Order order : orders) {
            if (order != null) {
                assignOrderUser(order, 99);
                assignOrderUser(order, 4);
            }
        }
    }

    /**
     * Returns true if at least one of the items in this orderId has a valid ECR Mapping.
     *
     * @param orderId id of order to be checked
     * @return true if requested order has at least one ECR mappable product.
     */
    public final boolean hasEcrMapping(final int orderId) {
        return (Boolean) AsyncRunner.executeActionWithResult(() -> {
            boolean hasMapping = false;
            Vector<ReportItem> orderItems = loadSalesItems(orderId, -1);
            for (ReportItem itemInfo : orderItems) {
                if (Validators.correctString(PaymentTypeRegistry.getInstance().loadById(itemInfo.productId).ecrMapping)) {
                    hasMapping = true;
                    break;
                }
            }
            return hasMapping;
        });
    }

    /**
     * Returneaza inchiderile (tura, data inchiderii, tipul) pentru comenzile date.
     */
    public final Map<Integer, OrderClosure> getOrderClosures(List<Integer> orderIds) throws SQLException {
        OrdersImpl ordersDao = getOrdersDao();
        Map<Integer, OrderClosure> closures = new LinkedHashMap<>();
        ordersDao.closuresStatement.setArray(1, ordersDao.db.createArray("int", orderIds.toArray()));
        ResultSet set = ordersDao.closuresStatement.executeQuery();
        while (set.next()) {
            int orderId = set.getInt("order_id");
            int shiftNumber = set.getInt("shift_number");
            Timestamp shiftClose = set.getTimestamp("shift_close");
            OrderClosureTypeEnum closureType = OrderClosureTypeEnum.buildByAppId(set.getInt("app_id"));
            OrderClosure closure = new OrderClosure(orderId, shiftNumber, shiftClose, closureType);
            closures.put(orderId, closure);
        }
        set.close();
        return closures;
    }

    public static StockLogic getStockLogic(RestLogic logic) {
        return logic.stockLogic;
    }

    public static KitchenProductionManager getTransactionLogic(RestLogic logic) {
        return logic.bonManager;
    }

    public static DbSessionManager getTransactionManager(RestLogic logic) {
        return logic.transactionManager;
    }

    public static NewProductieLogic getProductionLogic(RestLogic logic) {
        return logic.productionLogic;
    }

    public static FiscalPrinter getOrderPrinter(RestLogic logic) {
        return logic.receiptPrinter;
    }

    public static void processOrderPrint(RestLogic logic, Order currentOrder, boolean b, FiscalPrinter orderPrinter, Vector orderIds, Vector orderLines, int docType) {
        logic.printOrder(currentOrder, b, orderPrinter, null, true, orderIds, orderLines, docType);
    }

    public static FiscalPrinter getFiscalPrinter(RestLogic logic) {
        return logic.dataSource2;
    }

    public static void buildListText(List intList, StringBuffer list, List aggregatedItems) {
        appendNamesAndIds(intList, list, aggregatedItems);
    }

    public static void generateOperatorReports(RestLogic logic, List operatorList, int locationId, List locationFilter, String prefix, boolean sendEmail, DateRange3 dateRange, String timeSpecByLocation, String save) throws SQLException {
        DateRange3 dateRange3 = dateRange;
        boolean sendEmail3 = sendEmail;
        String labelTemplate = prefix;
        List locationFilter2 = locationFilter;
        int locationId2 = locationId;
        List operatorList2 = operatorList;
        RestLogic logic2 = logic;
        for (Integer operatorId : (List<Integer>) operatorList2) {
            String[] report = logic2.fillLabelTemplate(operatorId.intValue(), locationId2, locationFilter2, timeSpecByLocation, true, false);
            String userCode = "Toti Operatorii";
            if (operatorId.intValue() != -1) {
                User2 operator = UserManager.getInstance().getUser(operatorId.intValue());
                userCode = operator.displayName;
            }
            String footerText = buildFooterLine(dateRange3, labelTemplate, userCode, timeSpecByLocation, save);
            String[] receiptText = new String[]{report[0]};
            Map params = buildHtmlMessage(footerText, receiptText);
            AppEventBus.getInstance().notifyObjectListeners(1007, params);
            if (sendEmail3) {
                // then send the text as a message;
                if (report[1].length() > 0) {
                    logic2.reportSender.send(report[1], logic2.messageRecipients);
                }
            } else {// print the text
                if (report[0].length() > 0) {
                    logic2.clDaoFactory.printZReport(footerText, report[0]);
                }
            }
        }
    }

    public static ReportGenerator getReportGenerator(RestLogic logic) {
        return logic.dayService;
    }

    public static void exportExcelReports(RestLogic logic, List operatorList, String labelTemplate, Hashtable params, int locationId, boolean sendEmail, DateRange3 dateRange, String timeSpecByLocation, String archive, List locationFilter, String save) {
        DateRange3 dateRange3 = dateRange;
        boolean sendEmail3 = sendEmail;
        int locationId3 = locationId;
        Hashtable params3 = params;
        String labelTemplate3 = labelTemplate;
        List operatorList3 = operatorList;
        RestLogic logic3 = logic;
        if (locationFilter != null) {
            params3.put("Locatii ids", locationFilter);
        }
        for (Integer operatorId : (List<Integer>) operatorList3) {
            String userCode = "Toti Operatorii";
            File excelFile;
            User2 operator = null;
            if (operatorId.intValue() != -1) {
                operator = UserManager.getInstance().getUser(operatorId.intValue());
                userCode = operator.displayName;
            }

            excelFile = new File(FileUtils.getCurrentDir() + File.separator + labelTemplate3 + ".xls");
            if (operator != null) {// fara operator, raportul este pentru toti operatorii
                params3.put(ReportParams.userKey, operator.id);
            }

            Vector data = logic3.loadStockEntries(params3, locationId3);
            if (save.equals("excel")) {
                try {
                    ExcelExporter.export(excelFile, data, new SalesReportExporter(), new Hashtable());
                } catch (IOException ex) {
                    Logger.logException(logic3, ex);
                } catch (WriteException ex) {
                    Logger.logException(logic3, ex);
                }
            }
            Collections.sort(data, new StockEntryComparator());
            if (data.size() == 0) {
                continue;
            }
            boolean p = AppSettings2.getInstance().decimalPrices;
            String categories = AppSettings2.getInstance().categoryList;
            if (Validators.correctString(categories)) {
                // one report per configured category
                Vector catList = TextSplitter.split(categories, ',');
                for (int i = 0; i < catList.size(); i++) {
                    String cat = (String) catList.elementAt(i);
                    StringBuffer buffer = buildReceiptBuffer(data, cat, sendEmail3, p);
                    String footerText = buildFooterLine(dateRange3, labelTemplate3
                            + " " + cat, userCode, timeSpecByLocation, archive);
                    Map params2 = buildHtmlMessage(footerText, new String[]{buffer.toString()});
                    AppEventBus.getInstance().notifyObjectListeners(1007, params2);
                    logic3.clDaoFactory.printZReport(footerText, buffer.toString());
                }
            } else {
                StringBuffer buffer = buildReceiptBuffer(data, null, sendEmail3, p);
                String footerText = buildFooterLine(dateRange3, labelTemplate3, userCode, timeSpecByLocation, archive);
                Map params2 = buildHtmlMessage(footerText, new String[]{buffer.toString()});
                AppEventBus.getInstance().notifyObjectListeners(1007, params2);
                logic3.clDaoFactory.printZReport(footerText, buffer.toString());
            }
        }
    }

    public static ProductRepository getProductCatalog(RestLogic logic) {
        return logic.productCatalog;
    }

    public static void applyOrderItems(RestLogic logic, Vector articleList, Order order, int locationId) throws SQLException {
        logic.addOrderItems(articleList, order, locationId);
    }
}
