package ro.ixsanix.restaurant.logic;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import org.mortbay.jetty.Server;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.productie.NewProductieLogic;
import ro.ixsanix.restaurant.store.cl.BonImpl;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.restaurant.store.cl.CorrectionsImpl;
import ro.ixsanix.restaurant.store.cl.LocationsImpl;
import ro.ixsanix.restaurant.store.cl.ModPreparareDao;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.restaurant.store.cl.RestProductsImpl;
import ro.ixsanix.restaurant.store.cl.SalesImpl;
import ro.ixsanix.restaurant.store.cl.TablesImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic$COMANDA_TYPE;
import ro.ixsanix.stocks.db.PosImpl;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.CacheKeys;
import unnamed.RestLogicUpdater;
import unnamed.PriceResolver;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.PaymentRepository;
import unnamed.BarcodeLookup;
import unnamed.LookupProvider;
import unnamed.NullLookupProvider;
import unnamed.UnassignedCommandStockUpdate;
import unnamed.PriceCalculator;
import unnamed.CompanyDirectoryClient;
import unnamed.CallHandler;
import unnamed.ReturoConfigHolder;
import unnamed.RestLogicListener;
import unnamed.Exportable;
import unnamed.VectorLoader;
import unnamed.StockRecord;
import unnamed.RecordLabelProvider;
import unnamed.AccessManager;
import unnamed.EmptyCollectionListener;
import unnamed.ListenerRegistry;
import unnamed.ListItem2;
import unnamed.StringListener;
import unnamed.DisplayKeys;
import unnamed.StatementBinder;
import unnamed.IntToDoubleFunction;
import unnamed.ObjectCache;
import unnamed.ValueSetListener;
import unnamed.ValueUpdater;
import unnamed.ReportSource;
import unnamed.AppSettings2;
import unnamed.ConnectionPool;
import unnamed.PooledConnection;
import unnamed.GroupEntry;
import unnamed.RowItemAccessor;
import unnamed.IntFilter;
import unnamed.StringQuery;
import unnamed.MathUtils;
import unnamed.StringUtils;
import unnamed.ClientHistoryService;
import unnamed.NirService;
import unnamed.FiscalPrinter;
import unnamed.DummyFiscalPrinter;
import unnamed.SalesStore;
import unnamed.ActionsImpl;
import unnamed.ProductManager;
import unnamed.Configurable2;
import unnamed.KitchenProductionManager;
import unnamed.PrinterManager;
import unnamed.PromotionFactory;
import unnamed.OrderItem2;
import unnamed.IndexOfItemFinder;
import unnamed.ItemKey;
import unnamed.ElementFactory;
import unnamed.AppSettings3;

public class RestLogic extends ListenerRegistry implements CallHandler, RestLogicListener,
        Exportable, VectorLoader, RecordLabelProvider, StatementBinder,
        IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter,
        StringQuery, ClientHistoryService, ActionsImpl, Configurable2 {

    private static RestLogic instance = null;
    public LookupProvider config = new NullLookupProvider();
    public CompanyDirectoryClient locationInfo;
    public ReturoConfigHolder orderPrinter;
    public PromotionFactory dataSource;
    public StockLogic stockLogic;
    private NirService costCalculator;
    public ValueSetListener reportSender;
    private Collection messageRecipients;
    public FiscalPrinter receiptPrinter;
    public FiscalPrinter dataSource2;
    public Vector<Integer> allowedIds = new Vector<>();
    public boolean filterEnabled = false;
    private AppSettings2 dayService;
    public PrinterManager clDaoFactory;
    public AccessManager orderItemSource;
    public ProductManager productCatalog;
    public SalesStore orderItemsStore;
    public KitchenProductionManager bonManager;
    public NewProductieLogic productionLogic;
    public BarcodeLookup clientsStore;
    private Server httpServer;
    public ConnectionPool transactionManager;
    public StringListener refreshListener;
    public ListenerRegistry accessInterface;
    public Vector<RestLogicListener> listeners = new Vector<>();
    public Vector<CallHandler> listeners2 = new Vector<>();
    private Hashtable cache = new Hashtable();
    private Hashtable orderIdCache = new Hashtable();
    private Hashtable<Integer, Double> priceCache = new Hashtable();

    public int copyCount = 1;
    public static boolean debugMode = false;
    public static boolean debugMode2 = false;
    public static boolean printEnabled = false;
    public static boolean autoCreateCategories = false;
    public static boolean autoCreateSections = false;
    public static boolean autoAddProducts = false;
    private Vector<EventListener> orderListeners = new Vector<>();

    private Vector<Integer> pendingIds = null;
    private Object lock = new Object();
    /**
     * A single-thread executor runs queued tasks one at a time, in submission order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    public Map<String, List<GroupEntry>> entriesByKey = new HashMap<>();

    private RestLogic() throws SQLException {
        this.transactionManager = ConnectionPool.peekInstance();
        this.orderItemSource = AccessManager.getInstance();

        this.productCatalog = ProductManager.getInstance();

        this.dayService = AppSettings2.getInstance();
        this.dataSource = new ElementFactory();
        this.stockLogic = StockLogic.getInstance();
        this.costCalculator = NirService.getInstance();
        this.reportSender = new EmptyCollectionListener();
        this.messageRecipients = AppSettings3.getInstance().smsDestinations;

        this.receiptPrinter = new DummyFiscalPrinter();

        this.dataSource2 = new DummyFiscalPrinter();

        // Day settings are loaded before any order logic runs, and both fiscal printers start as
        // dummies until they are replaced.
        this.dayService.load();

        // pendingIds is rebuilt from the comma-separated setting. Every piece must parse as an
        // int, or construction fails. An empty or invalid setting leaves the list empty.
        if (this.pendingIds == null) {
            this.pendingIds = new Vector<>();
            if (Validators.correctString(AppSettings3.getInstance().pendingIdsText)) {
                Vector<String> sp = (Vector<String>) StringUtils.split(AppSettings3.getInstance().pendingIdsText, ',');
                for (String s : sp) {
                    int pendingId = Integer.parseInt(s);
                    this.pendingIds.add(pendingId);
                }
            }
        }

    }

    public final void addOrderListener(final EventListener el) {
        this.orderListeners.add(el);
    }

    /**
     * Listeners are called synchronously in registration order. An exception thrown by one
     * listener stops the rest from being notified.
     */
    public final void notifyOrderListeners(final Event event) {
        for (final EventListener el : this.orderListeners)
            el.onEvent(event);
    }

    public final void setAccessInterface(final ListenerRegistry listenerRegistry) {
        System.out.println(new StringBuilder("Set acces interface: ")
                .append(listenerRegistry.getClass().getName()).toString());
        this.accessInterface = listenerRegistry;
    }

    /**
     * Obtains the pooled statement wrapper for this connection. If none is registered yet, it
     * registers the statements and retries, looping until one exists. It is synchronized so two
     * threads do not register for the same connection at once. The getters below follow the same
     * pattern for their own DAO types.
     */
    public final synchronized ClDaoImpl getClDaoImpl() {
        PooledConnection pooledConnection = this.transactionManager
                .getConnection();
        ClDaoImpl clDaoImpl = null;
        while (clDaoImpl == null) {
            clDaoImpl = (ClDaoImpl) this.transactionManager.getStatement(
                    ClDaoImpl.class, pooledConnection);
            if (clDaoImpl == null)
                this.transactionManager.registerStatements(ClDaoImpl.class
                        .getName(), pooledConnection);
        }

        return clDaoImpl;
    }

    public final synchronized TablesImpl getTablesImpl() {
        PooledConnection pooledConnection = this.transactionManager
                .getConnection();
        TablesImpl tablesImpl = null;
        while (tablesImpl == null) {
            tablesImpl = (TablesImpl) this.transactionManager.getStatement(
                    TablesImpl.class, pooledConnection);
            if (tablesImpl == null)
                this.transactionManager.registerStatements(TablesImpl.class
                        .getName(), pooledConnection);
        }

        return tablesImpl;
    }

    public final synchronized OrdersImpl getOrdersImpl() {
        PooledConnection pooledConnection = this.transactionManager
                .getConnection();
        OrdersImpl ordersImpl = null;
        while (ordersImpl == null) {
            ordersImpl = (OrdersImpl) this.transactionManager.getStatement(
                    OrdersImpl.class, pooledConnection);
            if (ordersImpl == null)
                this.transactionManager.registerStatements(OrdersImpl.class
                        .getName(), pooledConnection);
        }

        return ordersImpl;
    }

    public final synchronized SalesImpl getSalesImpl() {
        PooledConnection pooledConnection = this.transactionManager
                .getConnection();
        SalesImpl salesImpl = null;
        while (salesImpl == null) {
            salesImpl = (SalesImpl) this.transactionManager.getStatement(
                    SalesImpl.class, pooledConnection);
            if (salesImpl == null)
                this.transactionManager.registerStatements(SalesImpl.class
                        .getName(), pooledConnection);
        }

        return salesImpl;
    }

    private synchronized BonImpl getBonImpl() {
        PooledConnection pooledConnection = this.transactionManager
                .getConnection();
        BonImpl bonImpl = null;
        while (bonImpl == null) {
            bonImpl = (BonImpl) this.transactionManager.getStatement(
                    BonImpl.class, pooledConnection);
            if (bonImpl == null)
                this.transactionManager.registerStatements(BonImpl.class
                        .getName(), pooledConnection);
        }

        return bonImpl;
    }

    public final synchronized CorrectionsImpl getCorrectionsImpl() {
        PooledConnection pooledConnection = this.transactionManager
                .getConnection();
        CorrectionsImpl correctionsImpl = null;
        while (correctionsImpl == null) {
            correctionsImpl = (CorrectionsImpl) this.transactionManager
                    .getStatement(CorrectionsImpl.class, pooledConnection);
            if (correctionsImpl == null)
                this.transactionManager.registerStatements(CorrectionsImpl.class
                        .getName(), pooledConnection);
        }

        return correctionsImpl;
    }

    public final synchronized LocationsImpl getLocationsImpl() {
        PooledConnection pooledConnection = this.transactionManager
                .getConnection();
        LocationsImpl locationsImpl = null;
        while (locationsImpl == null) {
            locationsImpl = (LocationsImpl) this.transactionManager
                    .getStatement(LocationsImpl.class, pooledConnection);
            if (locationsImpl == null)
                this.transactionManager.registerStatements(LocationsImpl.class
                        .getName(), pooledConnection);
        }

        return locationsImpl;
    }

    public final synchronized RestProductsImpl getRestProductsImpl() {
        PooledConnection pooledConnection = this.transactionManager
                .getConnection();
        RestProductsImpl restProductsImpl = null;
        while (restProductsImpl == null) {
            restProductsImpl = (RestProductsImpl) this.transactionManager
                    .getStatement(RestProductsImpl.class, pooledConnection);
            if (restProductsImpl == null)
                this.transactionManager.registerStatements(RestProductsImpl.class
                        .getName(), pooledConnection);
        }

        return restProductsImpl;
    }

    public final synchronized PosImpl getPosImpl() {
        PooledConnection pooledConnection = this.transactionManager
                .getConnection();
        PosImpl posImpl = null;
        while (posImpl == null) {
            posImpl = (PosImpl) this.transactionManager.getStatement(
                    PosImpl.class, pooledConnection);
            if (posImpl == null)
                this.transactionManager.registerStatements(PosImpl.class
                        .getName(), pooledConnection);
        }

        return posImpl;
    }

    public final synchronized ModPreparareDao getModPreparareDao() {
        PooledConnection pooledConnection = this.transactionManager
                .getConnection();
        ModPreparareDao modPreparareDao = null;
        while (modPreparareDao == null) {
            modPreparareDao = (ModPreparareDao) this.transactionManager
                    .getStatement(ModPreparareDao.class, pooledConnection);
            if (modPreparareDao == null) {
                this.transactionManager.registerStatements(
                        ModPreparareDao.class.getName(), pooledConnection);
            }
        }
        return modPreparareDao;
    }

    /**
     * Wraps computeTipAmount in a transaction. On SQLException it rolls back and returns 0.0,
     * which callers cannot tell apart from a real zero tip. The connection is released on every
     * path.
     */
    public final double getTipAmount(final Order order) {
        try {
            final double tipAmount = this.computeTipAmount(order);
            this.transactionManager.commitConnection();
            return tipAmount;
        } catch (SQLException exception) {
            Logger.logException(this, exception);
            try {
                this.transactionManager.rollbackConnection();
            } catch (SQLException exception2) {
                Logger.logException(this, exception2);
            }

            return 0.0;
        } finally {
            this.transactionManager.releaseConnection();
        }
    }

    /**
     * Sign convention: -1.0 means no tips product id is configured (id <= 0), -2.0 means the id is
     * set but the product cannot be fetched. Any other value is the tip amount. Callers must test
     * for these negatives before using the result as money.
     */
    private double computeTipAmount(final Order order) throws SQLException {
        int tipsProductId = 0;
        Product tipsProduct = null;
        if ((tipsProductId = AppSettings3.getInstance().tipsProductId) > 0) {
            if ((tipsProduct = this.productCatalog
                    .fetchProduct(tipsProductId)) == null) {
                return -2.0;
            }
        } else {
            return -1.0;
        }
        // The order total leaves out lines for the tips product itself, so an earlier tip does not
        // raise the base of a new one.
        double TOTAL_VALUE = 0.0;
        final Vector orders = this.getOrdersForLocation(order.getId(), true,
                -1, new IndexOfItemFinder(), -1);
        for (int i = 0; i < orders.size(); ++i) {
            final OrderItem2 item2 = (OrderItem2) orders
                    .elementAt(i);
            if (item2.getProductId() != tipsProduct.getId()) {
                TOTAL_VALUE += item2.getTotalValue();
            }
        }
        TOTAL_VALUE = MathUtils.round(TOTAL_VALUE, 2);
        // The per-location percentage is chosen by the note of the order's location. The "*" key
        // is the fallback for any location, and the global tipsPercent applies when neither key is
        // present or the map is empty.
        double tipsPercent = AppSettings3.getInstance().tipsPercent;
        Map percentByComponent;
        if ((percentByComponent = AppSettings3.getInstance().percentByComponent) != null && percentByComponent.size() > 0) {
            Double d = (Double) percentByComponent.get(getLocationOfOrder(order).note);
            if (d != null) {
                tipsPercent = d;
            } else {
                d = (Double) percentByComponent.get("*");
                if (d != null) {
                    tipsPercent = d;
                }
            }

        }
        // Worked example: total 200.00 at 10 percent gives a tip of 20.00, rounded to 2 decimals.
        double computedTipsValue = MathUtils.round(TOTAL_VALUE * tipsPercent / 100.0, 2);
        final boolean allowPaymentExcess = AppSettings3.getInstance().allowPaymentExcess;
        final Vector payments = PaymentRepository.getInstance().findItems(order.getId(), -1);
        PaymentRepository.getInstance();
        final double paymentsTotal = PaymentRepository.sumAmounts(payments);
        // When overpayment is not allowed, whatever was paid above the total becomes the tip and
        // replaces the percentage value. For example, payments of 230.00 on a total of 200.00 give
        // 30.00. This difference is not rounded again.
        if (!allowPaymentExcess && paymentsTotal > TOTAL_VALUE) {
            computedTipsValue = paymentsTotal - TOTAL_VALUE;
        }
        return computedTipsValue;
    }

    /**
     * Resolves the location through the object cache, going from table to location. An unknown
     * table gives a null table and therefore a NullPointerException.
     */
    private static ListItem2 getLocationOfOrder(final Order order) {
        final ItemKey table = (ItemKey) ObjectCache.getInstance().loadObject(CacheKeys.TABLE,
                order.getTable());
        final ListItem2 location = (ListItem2) ObjectCache.getInstance().loadObject(CacheKeys.LOCATION,
                table.locationId);
        return location;
    }

    /**
     * On SQLException this rolls back and returns null. The commit in finally still runs on both
     * paths, and the connection is not released here.
     */
    private Product getTipsProduct() {
        try {
            return this.loadTipsProduct();
        } catch (SQLException exception) {
            try {
                this.transactionManager.rollbackConnection();
            } catch (SQLException exception2) {
                Logger.logException(this, exception2);
            }

            return null;
        } finally {
            try {
                this.transactionManager.commitConnection();
            } catch (SQLException exception3) {
                Logger.logException(this, exception3);
            }

        }
    }

    private Product loadTipsProduct() throws SQLException {
        int tipsProductId = 0;
        Product tipsProduct = null;
        if ((tipsProductId = AppSettings3.getInstance().tipsProductId) > 0) {
            tipsProduct = this.productCatalog.fetchProduct(tipsProductId);
            return tipsProduct;
        }
        return null;
    }

    /**
     * Runs the tips replacement as a single unit: commit on success, rollback on SQLException, and
     * the connection is always released. Because the printer is passed as null, the printer choice
     * is left to printOrder. stockRecord must not be null, because its id is read.
     */
    public final void applyTips(final Order order, final double tipsDiff, final StockRecord stockRecord) {
        try {
            this.applyTipsWithPrinter(order, tipsDiff, null, stockRecord);
            this.transactionManager.commitConnection();
        } catch (SQLException exception) {
            Logger.logException(this, exception);
            try {
                this.transactionManager.rollbackConnection();
            } catch (SQLException exception2) {
                Logger.logException(this, exception2);
            }

        } finally {
            this.transactionManager.releaseConnection();
        }
    }

    /**
     * Tips are replaced rather than added on top. Every existing tips line is returned first, then
     * a single new line carrying tipsDiff is created and printed. This method quietly does nothing
     * when the tips product is not configured or cannot be fetched.
     */
    private void applyTipsWithPrinter(final Order order, final double tipsDiff,
                                      final AbstractPrinter printer, final StockRecord stockRecord) throws SQLException {
        int tipsProductId = 0;
        Product tipsProduct = null;
        if ((tipsProductId = AppSettings3.getInstance().tipsProductId) > 0) {
            if ((tipsProduct = this.productCatalog
                    .fetchProduct(tipsProductId)) == null) {
                return;
            }
        } else {
            return;
        }
        final ItemKey key = this.findTable(order.getTable());
        final Vector orders = this.getOrdersForLocation(order.getId(), true,
                -1, new IndexOfItemFinder(), -1);
        for (int i = 0; i < orders.size(); ++i) {
            final OrderItem2 item2 = (OrderItem2) orders
                    .elementAt(i);
            if (item2.getProductId() == tipsProduct.getId()) {
                // Each existing tips line is returned with quantity 1.0 and the label "corectie
                // TIPS".
                this.returnItem(item2, stockRecord, "corectie TIPS", 1.0, false);
            }
        }
        final Vector items = new Vector<>();
        items.add(this.createOrderLine(tipsProduct, 0.0, 1.0, "", order.getId(),
                -1, -1, -1, -1, System.currentTimeMillis(), tipsDiff, "", 0));
        this.printOrder(items, order, key, this.productCatalog
                        .findParentCategory(tipsProduct.getIdCategorie()), false, printer,
                stockRecord.id);
    }

    /**
     * Lazily creates the single shared instance under the class lock. If the constructor throws
     * (including a NumberFormatException from parsing pendingIdsText), the failure is logged and
     * null is returned, and the next call tries to construct again.
     */
    public static synchronized RestLogic getInstance() {
        if (RestLogic.instance == null) {
            try {
                RestLogic.instance = new RestLogic();
            } catch (SQLException exception) {
                Logger.logException(RestLogic.class, exception);
                StringUtils.logFailure();
            } catch (Exception exception2) {
                Logger.logException(RestLogic.class, exception2);
                StringUtils.logFailure();
            }
        }

        return RestLogic.instance;
    }

    /**
     * Inserts the sale, then reads lastInsertId on the same pooled connection. That read must
     * follow addSale immediately, before anything else inserts on that connection.
     */
    public final OrderItem2 addOrderItem(final OrderItem2 item,
                                         final int n, final int n2) {
        this.getSalesImpl().addSale(item, n);

        final int lastInsertId = this.transactionManager.getConnection()
                .lastInsertId();
        if (item.tag != null)
            this.setSalePicture(lastInsertId, item.tag);
        item.addModifier(lastInsertId);
        // A parent id of n2 <= 0 makes the sale its own parent, so top-level lines always have a
        // parent set.
        if (n2 <= 0)
            this.getSalesImpl().setParentSale(lastInsertId, lastInsertId);
        else
            this.getSalesImpl().setParentSale(lastInsertId, n2);

        return item;
    }

    /**
     * Products are looked up once per distinct product id, even when an order has several lines
     * for the same product.
     */
    private Map<Integer, Map<Integer, List<Integer>>> groupItemsByProduct(
            Vector<OrderItem2> orderItems) {
        List<Integer> productIds = orderItems.stream()
                .map(OrderItem2::getProductId)
                .collect(Collectors.toList());
        Map<Integer, Map<Integer, List<Integer>>> items = this
                .buildProductMap(StringUtils.distinct((Collection) productIds));
        return items;
    }

    /**
     * The product grouping is built once from every printed sale of the order and shared by each
     * recordItemSale call. All lines are stamped with the order's stop time and the location of
     * its table.
     */
    public final void sendOrderItems(final Order order, final String s)
            throws SQLException {
        ItemKey table = this.getTableSafe(order.getTable());
        this.getOrdersImpl();
        final Vector orders = OrdersImpl.findSalesPrinted(
                order.getId(), true, -1, -1, this.transactionManager
                        .getConnection().connection,
                new IndexOfItemFinder());
        Map<Integer, Map<Integer, List<Integer>>> groupedItems = this
                .groupItemsByProduct(orders);
        for (int i = 0; i < orders.size(); i++) {
            final OrderItem2 item = (OrderItem2) orders.elementAt(i);
            this.recordItemSale(item, new Timestamp(order.getStopTime()),
                    table.locationId, s, false, item.basePrice,
                    order.isFiscal(), order.isProtocol(), groupedItems);
        }
    }

    /**
     * This is a dry stock check. The finally block always rolls back, so nothing the check writes
     * is kept. Any SQLException yields false, the same as an insufficient-stock answer. extraPrice
     * is passed on as the quantity.
     */
    public final boolean checkStock(final OrderItem2 item2, final Timestamp timestamp, final int n, final StockLogic$COMANDA_TYPE stockLogic$COMANDA_TYPE) {
        try {
            final Product cachedProductSafe = this.productCatalog.getCachedProductSafe(item2
                    .getProductId());
            final double extraPrice = item2.extraPrice;
            final Map stockMap = getInstance().loadStockMap(new Integer[]{
                    cachedProductSafe.getId()});
            final int firstModifierId = item2.firstModifierId();
            final Map buildStockPlan = stockMap;
            final StockLogic$COMANDA_TYPE stockLogic$COMANDA_NEW = stockLogic$COMANDA_TYPE;
            final String string = "Check stock";
            final Timestamp timestamp2 = timestamp;
            final int n2 = n;
            final int n3 = firstModifierId;
            final double quantity = extraPrice;
            final Product product = cachedProductSafe;
            final RestLogic restLogic = this;
            return restLogic.addProductChecked(product, quantity, n3, n2, timestamp2, string, new UnassignedCommandStockUpdate(restLogic,
                    stockLogic$COMANDA_NEW), new Vector(), true, false,
                    this.buildStockPlan(buildStockPlan));
        } catch (SQLException exception) {
            Logger.logException(this, exception);
            return false;
        } finally {
            try {
                this.transactionManager.rollbackConnection();
            } catch (SQLException exception2) {
                Logger.logException(this, exception2);
            }

            this.transactionManager.releaseConnection();
        }
    }

    /**
     * A returned item is booked with its amount negated, so the same stock path reverses a sale.
     * The method always returns true; failures surface only as SQLException.
     */
    public final boolean recordItemSale(OrderItem2 item, Timestamp timestamp,
                                        int i, String label, boolean returned, double extraPrice, boolean fiscal,
                                        boolean protocol, Map<Integer, Map<Integer, List<Integer>>> groupedItems) throws SQLException {
        Product cachedProductSafe = this.productCatalog
                .getCachedProductSafe(item.getProductId());
        double real_price = extraPrice;
        if (returned)
            real_price = -real_price;
        applyStockChange(cachedProductSafe, real_price, item.firstModifierId(),
                i, timestamp, label, fiscal, protocol, groupedItems);
        return true;
    }

    /**
     * The date range comes from the start and stop keys, and both must be present as Date values.
     * On success the work is committed and the connection released. On SQLException an empty
     * Vector is returned.
     */
    public final Vector getSalesReport(Hashtable hashtable) {
        try {
            final Date date = (Date) hashtable.get(DisplayKeys.startKey);
            final Date date2 = (Date) hashtable.get(DisplayKeys.stopKey);
            final Vector sales = this.getSalesImpl().getSalesReport(
                    new Timestamp(date.getTime()),
                    new Timestamp(date2.getTime()));
            this.transactionManager.commitConnection();
            this.transactionManager.releaseConnection();
            return sales;
        } catch (SQLException exception) {
            Logger.logException(this, exception);
            return new Vector();
        }
    }

    /**
     * Commits the saved order lines or rolls back on SQLException. The connection is released on
     * every path.
     */
    public final void saveOrderState(Order order) {
        try {
            this.saveOrderRecords(order);
            this.transactionManager.commitConnection();
        } catch (SQLException exception) {

            try {
                this.transactionManager.rollbackConnection();
            } catch (SQLException exception2) {
                Logger.logException(this, exception2);
            }

            Logger.logException(this, exception);
        } finally {
            this.transactionManager.releaseConnection();
        }

    }

    /**
     * Loads non-printed sales (flag false), unlike sendOrderItems, which loads the printed ones,
     * and applies them through a RestLogicUpdater.
     */
    public final void saveOrderRecords(Order order) throws SQLException {
        this.getOrdersImpl();
        final Vector orders = OrdersImpl.findSalesPrinted(
                order.getId(), false, -1, -1, this.transactionManager
                        .getConnection().connection,
                new IndexOfItemFinder());
        this.updateOrderItems(order, orders, new RestLogicUpdater(this));
    }

    private void applyReductions(final Vector<OrderItem2> items, final Order order) throws SQLException {
        final double reducereValorica = order.getReducereValorica();
        final double puncteConsumate = order.getPuncteConsumate();
        // Both the value discount and the consumed points go into a single reduction total that is
        // distributed across the items.
        if (reducereValorica >= 0.0 || puncteConsumate >= 0.0) {
            this.distributeReduction(items, reducereValorica + puncteConsumate,
                    new PriceResolver());
        }
    }

    /**
     * Spreads reduction n over the items in iteration order, so earlier items absorb the reduction
     * first. Each item takes up to quantity * price. Example: n = 15 over two items worth 10 and
     * 20 takes 10 from the first and 5 from the second, and later items take 0.
     */
    private void distributeReduction(final Vector<OrderItem2> items, final double n,
                                     final PriceCalculator priceCalculator) throws SQLException {
        double n2 = n;
        for (final OrderItem2 orderItem2 : items) {
            double price;
            // A base price of 0 falls back to extraPrice. If both are 0, the division below is by
            // zero.
            if ((price = orderItem2.basePrice) == 0.0) {
                price = orderItem2.extraPrice;
            }
            double calculate;
            double n3;
            final double n4 = n3 = (calculate = (double) priceCalculator.calculate(orderItem2))
                    * price;
            if (n2 > n4) {
                n2 -= n4;
            } else {
                n3 = n2;
                n2 -= n2;
            }
            // The reduced amount is turned back into a quantity-like value (calculate minus
            // reduction/price), rounded to 2 decimals. That value is subtracted from the item's
            // vat before insertSale.
            final double valorica = calculate - MathUtils.round(n3 / price, 2);
            final double round = MathUtils.round(valorica, 2);
            final double n5 = orderItem2.vat - round;
            final double round2 = MathUtils.round(n5, 2);
            this.insertSale(orderItem2.firstModifierId(), price,
                    orderItem2.rowId, round2, round, orderItem2.isLegacy);
        }
    }

    /**
     * Same transaction shape as saveOrderState, but with a caller-supplied updater.
     */
    public final void applyOrderUpdate(Order order, Vector orders,
                                       ValueUpdater valueUpdater) {
        try {
            this.updateOrderItems(order, orders, valueUpdater);
            this.transactionManager.commitConnection();
        } catch (SQLException exception) {
            Logger.logException(this, exception);
            try {
                this.transactionManager.rollbackConnection();
            } catch (SQLException exception2) {
                Logger.logException(this, exception2);
            }

        } finally {
            this.transactionManager.releaseConnection();
        }
    }

}
