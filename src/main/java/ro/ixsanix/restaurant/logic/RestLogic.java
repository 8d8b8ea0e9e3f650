package ro.ixsanix.restaurant.logic;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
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
import unnamed.PaymentLine;
import unnamed.NamedItem;
import unnamed.ReceiptItemComparator;
import unnamed.AccountRecord;
import unnamed.DummyFiscalPrinter;
import unnamed.SalesStore;
import unnamed.ActionsImpl;
import unnamed.ProductManager;
import unnamed.Configurable2;
import unnamed.KitchenProductionManager;
import unnamed.PrinterManager;
import unnamed.PromotionFactory;
import unnamed.OrderLine;
import unnamed.IndexOfItemFinder;
import unnamed.ItemKey;
import unnamed.ElementFactory;
import unnamed.AppSettings3;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.util.Collections;
import java.util.Iterator;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.TIP_ORDER;
import ro.prinezo.utils.noarch.Formatters;
import unnamed.AppBootstrap;
import unnamed.Category;
import unnamed.ClientManager;
import unnamed.DatedItem;
import unnamed.DateUtils;
import unnamed.DefaultStockOperation;
import unnamed.DefaultValueFormatter;
import unnamed.IdListProvider;
import unnamed.MapResolver;
import unnamed.ConstantResolver;
import unnamed.LineFilter;
import unnamed.NumericOption;
import unnamed.OrderLineAmountComparator;
import unnamed.OrderLineValueGetter;
import unnamed.OrderStockOperation;
import unnamed.PriceResult;
import unnamed.ProductCatalog;
import unnamed.ColoredItem;
import unnamed.Promotion;
import unnamed.PromotionManager;
import unnamed.ReceiptPrintTask;
import unnamed.RestService;
import unnamed.OrderCallback;
import unnamed.StockOperation;
import unnamed.TableManager;
import unnamed.TvaService;
import unnamed.ValueFormatter;
import unnamed.WeightListener;
import java.util.StringTokenizer;
import unnamed.ExportRecordWriter;
import unnamed.NullSafeLabelResolver;
import unnamed.NullSafeUserLabel;
import unnamed.User2;
import unnamed.NumberFormatter;
import unnamed.Messages;
import unnamed.AppConfig;
import unnamed.CutterSupport;
import unnamed.DocumentGenerator;
import unnamed.OrderItem;
import unnamed.CompanyInfo;
import unnamed.RowFilter;
import unnamed.PriceInfo;
import unnamed.ItemPrintSettings;
import unnamed.ProductDocument;
import lombok.SneakyThrows;
import unnamed.CategoryItem;
import unnamed.PrinterConfig;
import unnamed.SaleItem3;
import unnamed.OrderInfo;
import unnamed.Payment2;
import unnamed.PaymentLine2;
import unnamed.PaymentTypeService;
import unnamed.ProductDetails;
import unnamed.ProductLine2;
import unnamed.SqlUtils;
import unnamed.UiStrings;
import java.sql.Connection;
import ro.ixsanix.restaurant.base.TranzactieContType;
import unnamed.AbstractDbManager;
import unnamed.AppUtils;
import unnamed.CompletionCallback;
import unnamed.PaymentType;
import unnamed.ValueEntry;
import unnamed.WuNameIgnoreCaseComparator;
import unnamed.WuValueComparator;
import ro.ixsanix.stocks.Stock;
import unnamed.ConfigLookup;
import unnamed.ConfigManager;
import unnamed.GateConfigHandler;
import unnamed.LooseItemFinder;
import unnamed.MapValueComparator;
import unnamed.OrderMonitor;
import unnamed.PrefixedConfigLookup;
import unnamed.ReportDataProvider;
import unnamed.RestLogicPrimaryThread;
import unnamed.RestLogicSecondaryThread;
import unnamed.RestReportSource;
import unnamed.SagaExporter;
import unnamed.SaleItem;
import unnamed.TvaRate;
import unnamed.UnitsService;
import java.util.Set;
import net.andreinc.aleph.AlephFormatter;
import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.restaurant.base.ZeroPriceNotaPrintEnum;
import unnamed.OrderSaleSource;
import unnamed.SaleItemsProvider;
import unnamed.ReceiptRecord;
import unnamed.AppSingleton;
import unnamed.Translations;
import unnamed.NotaItem;
import unnamed.ItemFinder;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.xml.sax.SAXException;
import ro.prinezo.utils.noarch.FileUtils;
import unnamed.AjLNameComparator;
import unnamed.ColorPaletteProvider;
import unnamed.DateRange3;
import unnamed.DiagramPanel;
import unnamed.DialogUtils;
import unnamed.Discount;
import unnamed.LocationsPanel2;
import unnamed.ReportXmlHandler;
import jxl.write.WriteException;
import ro.ixsanix.stocks.gui.StockViewPanel;
import unnamed.ItemDescriptionComparator;
import unnamed.ProductEntry;
import unnamed.SaleLine;
import unnamed.OrderSummary;
import unnamed.SalesReportExporter;
import unnamed.StockSheetWriter2;
import unnamed.GridCell;
import unnamed.ReportRow2;
import unnamed.ExcelExporter;
import unnamed.StockItem3;
import unnamed.NumberParser;
import ro.ixsanix.productie.db.ProductieDao;
import unnamed.RecipeRow;
import unnamed.StockRow2;
import unnamed.DocumentLine;
import unnamed.PromoBase;
import unnamed.KeyValue2;
import unnamed.StockEntry2;
import unnamed.PriceEntry2;
import unnamed.LocationPickerDialog;
import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.FileWriter;
import org.mortbay.http.SocketListener;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.ProductRole;
import unnamed.NameComparator3;
import unnamed.ProductExportSheet;
import unnamed.MesePdaRow;
import unnamed.UserRow;
import unnamed.MissingFieldsException;
import unnamed.AsyncRunner;
import unnamed.PriceEntry;
import unnamed.ProductRegistry;
import unnamed.DiskDataSource;
import unnamed.StockEntry;
import unnamed.SectionRow;
import unnamed.CodeComparator2;
import unnamed.DatabaseSession;
import unnamed.DefaultLogicExtension;
import unnamed.Dialogs;
import unnamed.IntHolder;
import unnamed.LocationFilter;
import unnamed.LogicExtension;
import unnamed.NamedOption;
import unnamed.ProductRecord2;
import unnamed.OrderLine2;
import unnamed.NamedItem2;
import unnamed.PaymentTypeSource;
import unnamed.PriceItem;
import unnamed.ProductionModule;
import unnamed.RecordFilter;
import unnamed.RegistryNumberService;
import unnamed.ServiceModule;
import unnamed.StockItem;
import unnamed.StockMovement3;
import unnamed.TableEventListener;
import unnamed.TableModule;
import java.util.function.Function;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.stocks.db.StocksDao;
import unnamed.SyncRecord;
import unnamed.RecordingStockUpdate;
import unnamed.MovementListener;
import unnamed.ConsumRecord;
import unnamed.SortKey;
import unnamed.StockMovement2;
import unnamed.TimedEntry;
import unnamed.QuantityPoint;
import unnamed.AmountHolder;
import unnamed.Document2;
import unnamed.ReportRow3;
import unnamed.ReportRowComparator;
import unnamed.InvoiceService;
import unnamed.TableLocation;
import unnamed.TextPair2;
import unnamed.MessengerService;
import unnamed.NameComparator4;
import unnamed.PriceService;
import unnamed.SortableEntry;
import unnamed.UiUtils;
import unnamed.RangeTotals;
import unnamed.Validity;
import unnamed.TipDocument;
import java.text.ParseException;
import javax.swing.JOptionPane;
import ro.ixsanix.nomenclatura.db.CategoriesImpl;
import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;
import unnamed.LabelFormatter;
import unnamed.AppUtils2;
import unnamed.ExportRecord;
import unnamed.PluSheetWriter;
import unnamed.ProductOrderComparator;
import unnamed.ReportLine;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.PriceQtyCache;
import unnamed.AttributeEntry;
import unnamed.RegistryKey;
import unnamed.ProductQuantityListener;
import unnamed.OrderLineAdder;
import unnamed.LabelledText;
import unnamed.DatabaseBackup;
import unnamed.AppSettings;
import unnamed.HandlerRegistry;
import unnamed.FileStorage;
import unnamed.PhysicalPersonRights;
import com.google.gson.Gson;
import unnamed.Indexed;
import unnamed.PriceQtyMapToken;
import unnamed.PriceTagField;
import unnamed.TextTriple;
import java.awt.Dimension;
import java.math.BigInteger;
import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeException;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;
import net.sourceforge.barbecue.linear.ean.EAN13Barcode;
import net.sourceforge.barbecue.output.OutputException;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductImportBean;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductImportPage;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.ProductTypeIndication;
import unnamed.OnlineProductImportComparator;
import unnamed.ProductCodeType;
import unnamed.PromotionRecord;
import unnamed.QuantityListener;
import unnamed.StockAndProductHandler;
import unnamed.StockKey;
import unnamed.StringLengthComparator;
import javax.swing.JComponent;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.restaurant.store.cl.PaymentImpl;
import unnamed.IdentifiedLabel;
import unnamed.ClientDisplayBean;
import unnamed.DatedNote;
import unnamed.HistoryRow;
import unnamed.LabelledAmount;
import unnamed.NirImportHandler;
import unnamed.Param;
import unnamed.RecipeImportHandler;
import unnamed.StockImportHandler;
import unnamed.SubscriptionService;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import ro.ixsanix.facturi.FacturiDao;
import ro.ixsanix.utils.facturi.FacturaItemView;
import unnamed.ClientCard;
import unnamed.ImageFormat;
import unnamed.ProductInfo;
import unnamed.QrCodeBuilder;
import unnamed.ScanTarget;
import unnamed.StrictItemFinder;
import unnamed.CountTriple;
import java.util.UUID;
import ro.ixsanix.restaurant.base.ImpozitComponents;
import ro.ixsanix.utils.OrderClosure;
import ro.ixsanix.utils.OrderClosureTypeEnum;
import unnamed.DateHelper;
import unnamed.FileCleanupTask;
import unnamed.NamedValue;
import unnamed.Reservation2;
import unnamed.StockEntryComparator;
import unnamed.ReportColumn;
import unnamed.OrderCloseListener;
import unnamed.CallBack;
import unnamed.DatedAmount2;
import unnamed.Location;

public class RestLogic extends ListenerRegistry implements CallHandler,
        Exportable, VectorLoader, RecordLabelProvider, StatementBinder,
        IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter,
        StringQuery, ClientHistoryService, ActionsImpl, Configurable2,
        WeightListener, QuantityListener {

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
    public ListenerRegistry listenerRegistry;
	public Vector<QuantityListener> listeners = new Vector<QuantityListener>();
    public Vector<CallHandler> listeners2 = new Vector<>();
    private Hashtable cache = new Hashtable();
    private Hashtable orderIdCache = new Hashtable();
    private Hashtable<Integer, Double> priceCache = new Hashtable();

    public int copyCount = 1;
    /** Print mode read when the bill is printed with fiscalAtNota: 2 no fiscal receipt, 3 fiscal receipt, other values keep the default. */
    public int printerMode;
    public static boolean debugMode = false;
    public static boolean debugMode2 = false;
    public static boolean printEnabled = false;
    public static boolean autoCreateCategories = false;
    public static boolean autoCreateSections = false;
    public static boolean autoAddProducts = false;
    /** Set by the table reservations integration module; shows the reservation entries of the order menu. */
    public static boolean reservationsEnabled = false;
    /** Set by the winmentor module. */
    public static boolean shutdown = false;
    /** Set by the uipath module. */
    public static boolean uiPathMode = false;
    private Vector<EventListener> orderListeners = new Vector<>();

    private Vector<Integer> pendingIds = null;
    private Object lock = new Object();
    /**
     * A single-thread executor runs queued tasks one at a time, in submission order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    public Map<String, List<GroupEntry>> entriesByKey = new HashMap<>();
	public PriceCalculator priceCalculator;
	public RestService restService;
	public TableManager tableManager;
	private Server server;
	public ConnectionPool transaction;
	public Vector<CallHandler> callHandlers = new Vector<CallHandler>();
	private Hashtable<Integer, Double> valuesById = new Hashtable<Integer, Double>();
	
	public Map<String, List<NumericOption>> productGroups = new HashMap<String, List<NumericOption>>();
    public PrinterManager documentGenerator;
    public AccessManager userManager;
  public FiscalPrinter fiscalPrinter;
  public ProductManager productRepository;
  public SalesStore salesStore;
  public BarcodeLookup barcodeLookup;
  
  public ConnectionPool dbSessionManager;
  public static boolean enabled = false;
  public static boolean active = false;
  public static boolean ready = false;
  public static boolean pending = false;
	public OrderMonitor orderMonitor;
	public static boolean initialized = false;
	public static boolean reloadRequested = false;
	public static boolean offlineMode = false;
    public FiscalPrinter secondaryPrinter;

	public PromotionFactory promotionFactory;

	public PrinterManager printerManager;
	public LogicExtension logicExtension=new DefaultLogicExtension();
	public ServiceModule serviceModule;
	public ProductionModule productionModule;
	public TableModule tableModule;
	public int counter=1;
	private Vector<TableEventListener> serverCallback=new Vector<>();
	public LookupProvider lookupProvider = new NullLookupProvider();
	public CompanyDirectoryClient companyDirectoryClient;
	public ReturoConfigHolder returoConfig;
	private NirService daoSession;
	public ValueSetListener valueSetListener;
	public ConnectionPool dbManager;
	public Vector<MovementListener> movementListeners = new Vector<>();
	private Hashtable<Integer, Double> valueCache = new Hashtable<>();
	public static boolean firstRun = false;
	public static boolean closing = false;
	public static boolean offline = false;
	public static boolean readOnly = false;
	private Vector<TableEventListener> tableEventListeners = new Vector<>();
    private Collection itemCollection;
    public PrinterManager backupPrinterManager;
    public Vector<Integer> orderIds = new Vector<>();
    public static boolean primaryOption = false;
    public static boolean secondaryOption = false;
    public static boolean tertiaryOption = false;
    public static boolean quaternaryOption = false;
    public static boolean modeFlag = false;
    public static boolean stateFlag = false;
    public static boolean optionFlag = false;
	public AccessManager accessManager;
	
	private Object currentOrderLock = new Object();

    private RestLogic() throws SQLException {
        this.transactionManager = ConnectionPool.peekInstance();
        this.dbManager = this.transactionManager;
        this.dbSessionManager = this.transactionManager;
        this.transaction = this.transactionManager;
        this.orderItemSource = AccessManager.getInstance();
        this.userManager = this.orderItemSource;

        this.productCatalog = ProductManager.getInstance();
        this.productRepository = this.productCatalog;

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
                Vector<String> sp = StringUtils.split(AppSettings3.getInstance().pendingIdsText, ',');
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
        this.listenerRegistry = listenerRegistry;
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
            final OrderLine item2 = (OrderLine) orders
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
        return (ListItem2) ObjectCache.getInstance().loadObject(CacheKeys.LOCATION,
                table.locationId);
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
        final ItemKey key = this.getTable6(order.getTable());
        final Vector orders = this.getOrdersForLocation(order.getId(), true,
                -1, new IndexOfItemFinder(), -1);
        for (int i = 0; i < orders.size(); ++i) {
            final OrderLine item2 = (OrderLine) orders
                    .elementAt(i);
            if (item2.getProductId() == tipsProduct.getId()) {
                // Each existing tips line is returned with quantity 1.0 and the label "corectie
                // TIPS".
                this.returnItem(item2, this.userManager.findUser(stockRecord.id), "corectie TIPS", 1.0, false);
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
    public final OrderLine addOrderItem(final OrderLine item,
                                         final int userId, final int parentSaleId) {
        this.getSalesImpl().addSale(item, userId);

        int lastInsertId = -1;
        try { lastInsertId = this.transactionManager.getConnection()
                .lastInsertId(); } catch (SQLException e) { Logger.logException(this, e); }
        if (item.tag != null)
            this.setSalePicture(lastInsertId, item.tag);
        item.addModifier(lastInsertId);
        // A parentSaleId <= 0 makes the sale its own parent, so top-level lines always have a
        // parent set.
        if (parentSaleId <= 0)
            this.getSalesImpl().setParentSale(lastInsertId, lastInsertId);
        else
            this.getSalesImpl().setParentSale(lastInsertId, parentSaleId);

        return item;
    }

    /**
     * Products are looked up once per distinct product id, even when an order has several lines
     * for the same product.
     */
    private Map<Integer, Map<Integer, List<Integer>>> groupItemsByProduct(
            Vector<OrderLine> orderItems) {
        List<Integer> productIds = orderItems.stream()
                .map(OrderLine::getProductId)
                .collect(Collectors.toList());
        return this
                .buildProductMap(StringUtils.distinct((Collection) productIds));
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
            final OrderLine item = (OrderLine) orders.elementAt(i);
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
    public final boolean checkStock(final OrderLine item2, final Timestamp timestamp, final int locationId, final StockLogic.COMANDA_TYPE commandType) {
        try {
            final Product product = this.productCatalog.getCachedProductSafe(item2
                    .getProductId());
            final double extraPrice = item2.extraPrice;
            final Map stockMap = getInstance().loadStockMap(new Integer[]{
                    product.getId()});
            final int firstModifierId = item2.firstModifierId();
            final String string = "Check stock";
            return this.addProductChecked(product, extraPrice, firstModifierId, locationId, timestamp, string, new UnassignedCommandStockUpdate(this,
                    commandType), new Vector(), true, false,
                    this.buildStockPlan(stockMap));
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
    public final boolean recordItemSale(OrderLine item, Timestamp timestamp,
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
            final Date startDate = (Date) hashtable.get(DisplayKeys.startKey);
            final Date stopDate = (Date) hashtable.get(DisplayKeys.stopKey);
            final Vector sales = this.getSalesImpl().getSalesReport(
                    new Timestamp(startDate.getTime()),
                    new Timestamp(stopDate.getTime()));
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
        this.applyPromotionPrices(order, orders, new RestLogicUpdater(this));
    }

    private void applyReductions(final Vector<OrderLine> items, final Order order) throws SQLException {
        final double reducereValorica = order.getReducereValorica();
        final double puncteConsumate = order.getPuncteConsumate();
        // Both the value discount and the consumed points go into a single reduction total that is
        // distributed across the items.
        if (reducereValorica > 0.0 || puncteConsumate > 0.0) {
            this.distributeReduction(items, reducereValorica + puncteConsumate,
                    new PriceResolver());
        }
    }

    /**
     * Spreads the reduction over the items in iteration order, so earlier items absorb it first.
     * Each item takes up to quantity * price. Example: a reduction of 15 over two items worth 10
     * and 20 takes 10 from the first and 5 from the second, and later items take 0.
     */
    private void distributeReduction(final Vector<OrderLine> items, final double reduction,
                                     final PriceCalculator priceCalculator) throws SQLException {
        double remaining = reduction;
        for (final OrderLine item : items) {
            double price;
            // A base price of 0 falls back to extraPrice. If both are 0, the division below is by
            // zero.
            if ((price = item.basePrice) == 0.0) {
                price = item.extraPrice;
            }
            double calculate;
            double itemReduction;
            final double itemValue = itemReduction = (calculate = priceCalculator.calculate(item))
                    * price;
            if (remaining > itemValue) {
                remaining -= itemValue;
            } else {
                itemReduction = remaining;
                remaining -= remaining;
            }
            // The reduced amount is turned back into a quantity-like value (calculate minus
            // reduction/price), rounded to 2 decimals. That value is subtracted from the item's
            // vat before insertSale.
            final double valorica = calculate - MathUtils.round(itemReduction / price, 2);
            final double round = MathUtils.round(valorica, 2);
            final double n5 = item.vat - round;
            final double round2 = MathUtils.round(n5, 2);
            this.insertSale(item.firstModifierId(), price,
                    item.rowId, round2, round, item.isLegacy);
        }
    }

    /**
     * Same transaction shape as saveOrderState, but with a caller-supplied updater.
     */
    public final void applyOrderUpdate(Order order, Vector orders,
                                       ValueUpdater valueUpdater) {
        try {
            this.applyPromotionPrices(order, orders, valueUpdater);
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
	 * Prices every order line in one pass, then applies "N + 1 free" promotions across the lines
	 * grouped per promotion. Lines are changed in place, and each newly priced line is reported
	 * through the updater. A line whose product is the default product is skipped.
	 */
	private void applyPromotionPrices(Order ord, Vector order, ValueUpdater updater) throws SQLException
	{
		if(ord==null)
			return;
		
		ItemKey table;
		int idPromotie = ord.getIdPromotie();
		
		boolean tipVizibil = true;
		// The visibility flag of the table's location feeds the price calculator. When the table
		// is unknown, it stays true.
		if(ord!=null && (table = getTableById(ord.getTable())) != null)
		{
			ListItem2 location = getLocationById(table.locationId);
			tipVizibil = location.visible; 
		}
		
		// The order total is taken once, before any line is repriced. Every line is therefore
		// priced against the same total.
		double totalComanda = sumOrderValue(ord);
		
		// order lines grouped by the promotion applied to them
		Hashtable pageDelta = new Hashtable();
		// per promotion: how many paid pieces give one piece for free
		Hashtable pageIndex = new Hashtable();
		
		Product defaultProduct = findDefaultProduct();

		for(int i=0;i<order.size();i++)
		{
			OrderLine pli = (OrderLine)order.elementAt(i);
			if((defaultProduct != null) && (defaultProduct.getId() == pli.getProductId())) 
				continue;
			
			double diferentaPretPromotie = 0.0;
			double lPretBazaPromotie = pli.unitPrice;
			double lPretLista = pli.vat;
			int lPretPfSubprodus = AppSettings2.getInstance().protocolMarkupPercent;
			double pretFixePF = AppSettings2.getInstance().fixedMarkupPercent;
			int promotieAplicata = -1;
			boolean valoareFixezaPretPfSubprodus = false;
		
			// There are three pricing modes, checked in order: protocol orders, a global fixed
			// markup when it is non-negative, and otherwise the promotion calculator.
			if(ord.isProtocol())
			{
				if(lPretPfSubprodus >= 0)
				{
					Product p = productCatalog.getCachedProduct(pli.getProductId());
					// The price is the base cost plus the markup, then VAT from the subcategory's
					// rate, rounded to 2 decimals. For example, a base of 10 with a markup of 20
					// gives 12. With a rate of 19 that becomes 14.28.
					double pretBaza = buildProductCostRow(p).cost * (lPretPfSubprodus + 100) / 100.0;
					
					int categorieId = p.getIdCategorie();
					ColoredItem c = productCatalog.getSubCategoryById(categorieId);
					double pretCuTva = MathUtils.round(pretBaza * (1.0 + MathUtils.percentOf(TvaService.getInstance().getById(c.priority).rate)), 2);
					diferentaPretPromotie = lPretLista - pretCuTva;
					lPretBazaPromotie = pretCuTva;
				}else
				{
					// A negative protocol markup makes the line free: the whole list price becomes
					// the difference.
					diferentaPretPromotie = lPretLista;
					lPretBazaPromotie = 0.0;
					valoareFixezaPretPfSubprodus = true;
				}
			}
			else if(pretFixePF >= 0.0)
			{
				Product p = productCatalog.getCachedProduct(pli.getProductId());
				double pretBaza = buildProductCostRow(p).cost * (pretFixePF + 100.0) / 100.0;
				
				int categorieId = p.getIdCategorie();
				ColoredItem c = productCatalog.getSubCategoryById(categorieId);
				double pretCuTva = MathUtils.round(pretBaza * (1.0 + MathUtils.percentOf(TvaService.getInstance().getById(c.priority).rate)), 2);
				diferentaPretPromotie = 0.0;
				lPretBazaPromotie = pretCuTva;
			}
			else
			{	
				// Only lines that have no promotion price yet are priced here. A line keeps its
				// price on later calls, and then it is neither grouped nor reported to the
				// updater.
				if(pli.weight == null)
				{
					double pretListaTmp = pli.vat;
					long timeTmp = pli.createdAt;
					int idPromotieTmp = idPromotie;
					int promotieId = pli.rowId;
					Promotion pr;
					// The line's own promotion replaces the order's promotion only when it exists
					// and its code passes the filter.
					if((pr = PromotionManager.getInstance().getPromotion(promotieId)) != null && config.exists(pr.getName()))
						idPromotieTmp = promotieId;
					
					PriceResult pc = dataSource.createPromotion(pli.getProductId(), pli.courseId, pli.categoryId, idPromotieTmp, pretListaTmp, timeTmp, totalComanda, tipVizibil);
					// With a positive credit limit, the calculated difference is capped by the
					// credit the client has left. Orders with no client get no difference at all.
					if(AppSettings2.getInstance().creditLimit > 0.0)
					{
						if(ord.getIdClient() > 0)
						{
							diferentaPretPromotie = computeDiscountShare(ord.getIdClient(), ord.getStartTime(), pc, order, pli);
						}
						else
						{
							diferentaPretPromotie = 0.0;
						}
						lPretBazaPromotie = pretListaTmp - diferentaPretPromotie;
						pli.tip = diferentaPretPromotie;
						pli.unitPrice = lPretBazaPromotie;
						pli.weight = lPretBazaPromotie;
					}else
					{
						lPretBazaPromotie = pc.amount;
						diferentaPretPromotie = pc.difference; 
					
						pli.tip = diferentaPretPromotie;
						pli.unitPrice = lPretBazaPromotie;
						pli.weight = lPretBazaPromotie;
					}
					promotieAplicata = pc.index;
					// This keeps the threshold per promotion. If several lines share a promotion,
					// the last line's threshold is the one used.
					pageIndex.put(promotieAplicata, pc.discountType);
					valoareFixezaPretPfSubprodus = true;
				}
				if(promotieAplicata != -1)
				{
					if(pageDelta.get(promotieAplicata) == null)
						pageDelta.put(promotieAplicata, new Vector());
					((Vector)pageDelta.get(promotieAplicata)).add(pli);
				}
			}
	
			if(valoareFixezaPretPfSubprodus)
			{
				pli.rowId = promotieAplicata;
				// the line's quantity (basePrice for a saved sale, extraPrice for a new line) is
				// written back unchanged
				updater.update(pli, pli.basePrice + pli.extraPrice, promotieAplicata, diferentaPretPromotie, lPretBazaPromotie);
			}
		}
		// Second pass: for "N + 1 free" promotions, one piece in every threshold plus one pieces
		// becomes free.
		if(!pageDelta.isEmpty())
		{
			for(Iterator it=pageDelta.keySet().iterator(); it.hasNext();)
			{
				Integer key = (Integer)it.next();
				int prag = (Integer)pageIndex.get(key);
				double totalBucati = 0.0;
				Promotion prom = PromotionManager.getInstance().getPromotion(key.intValue());
				// "N + 1 free" promotion: the cheapest pieces become free
				if(prom != null && prom.type == 4)
				{
					Vector lines = (Vector)pageDelta.get(key);
					for(Iterator it2=lines.iterator(); it2.hasNext();)
					{
						OrderLine line = (OrderLine)it2.next();
						double cantitate = line.extraPrice;
						// A line with no new quantity (extraPrice) counts its saved quantity
						// (basePrice). This applies in both the counting loop and the allocation loop.
						if(cantitate == 0.0)
							cantitate = line.basePrice;
						totalBucati += cantitate;
					}	
					// Free pieces are handed out in comparator order, so the sort decides which
					// lines' pieces become free.
					Collections.sort(lines, new OrderLineAmountComparator());
					int deGratis = 0; 
					// A threshold of -1 disables the free pieces. Otherwise, with a threshold of 2
					// and 7 pieces, 7 / 3 gives 2 free pieces.
					if(prag != -1)
						deGratis = (int)(totalBucati / (prag + 1));
		
					double valoareGratis = 0.0;
					if(deGratis > 0)
					{
						for(Iterator it2=lines.iterator(); it2.hasNext();)
						{
							OrderLine line = (OrderLine)it2.next();
							double nr = line.extraPrice;
							if(nr == 0.0)
								nr = line.basePrice;
							int gratis6;
							if(deGratis >= nr)
							{
								gratis6 = (int)nr;
								deGratis = (int)(deGratis - nr);
							}else
							{
								gratis6 = deGratis;
								deGratis = 0;
							}
							// The free value is the number of free pieces times the unit price. It
							// is then spread over the group's lines, not booked on any single
							// line.
							valoareGratis += gratis6 * line.unitPrice;
						}
						distributeReduction(lines, valoareGratis, new OrderLineValueGetter());
					}
				}
			}
		}

		applyReductions(order, ord);
	}

	
	/**
	 * Returns null when the query fails. The transaction is always committed and released, even
	 * after an error.
	 */
	private Double getBalanceBetween(Client client, Date startDate, Date endDate) 
	{
		try
		{
			return computeBalanceBetween(client, startDate, endDate);
		}catch(SQLException sqx)
		{
			Logger.logException(this, sqx);
			return null;
		}
		finally
		{
			try
			{
				transaction.commit();
			} catch (SQLException sqx)
			{
				Logger.logException(this, sqx);
			}
			transaction.release();
		}
	}

	
	/**
	 * The client's sales in the range, plus each configured external balance source when balances
	 * are enabled. The caller owns the transaction.
	 */
	private double computeBalanceBetween(Client client, Date startDate, Date endDate) throws SQLException
	{
		Hashtable param2 = new Hashtable();
		param2.put(DisplayKeys.startKey, startDate);
		param2.put(DisplayKeys.stopKey, endDate);
		if(client instanceof ClientPersJuridica)
			param2.put("client_pj", client);
		else
		if(client instanceof ClientPersFizica)
			param2.put("client_pf", client);
		
		double total6 = 0;
		Vector lines = loadSalesSummary(param2, 1);
		for(int i=0;i<lines.size();i++)
		{
			GridCell row = (GridCell)lines.elementAt(i);
			total6 += row.weight;
		}
		
		if(AppSettings2.getInstance().useBalance && client != null && AppBootstrap.balanceSources.size() > 0)
		{
			for(String source : AppBootstrap.balanceSources)
			{
				total6 += sumExternalBalance(client.getId(), startDate, endDate, source);
			}
		}

		return total6;
	}

	private double sumExternalBalance(int clientId, Date startDate3, Date endDate3, String source) throws SQLException 
	{
		String sirCode = ClientManager.getInstance().getClientCode(clientId);
		return getClDao().clientDiscountTotal(sirCode, source, startDate3, endDate3);
	}

	/**
	 * Credit left for today is the global limit minus today's balance. For example, a limit of 100
	 * with 30 already used leaves 70. If the balance cannot be read, the full limit is returned.
	 * There is no client, or a natural-person client without discount, gives 0.
	 */
	public final double getRemainingCredit(Client client) 
	{
		if(client == null)
			return 0.0;
		if(client instanceof ClientPersFizica && !((ClientPersFizica)client).isDiscount())
			return 0.0;
		
		long currentTime3 = System.currentTimeMillis();
		Date endDate3 = DateUtils.endOfDay(new Date(currentTime3));

		Double returns2 = getBalanceBetween(client, DateUtils.startOfDay(endDate3), endDate3);
		double limitaGlobala = AppSettings2.getInstance().creditLimit;

		if(returns2 != null)
			return limitaGlobala - returns2.doubleValue();
		else
			return limitaGlobala;
	}

	/**
	 * Returns the per-unit discount the client can still receive. For example, take a limit of
	 * 100, 60 owed today and 10 in other lines' discounts: that leaves 30 available. A difference
	 * of 5 on 4 pieces asks for 20. The result is min(20, 30) / 4 = 5.
	 */
	private double computeDiscountShare(int clientId, long commandTime, PriceResult price, Vector<OrderLine> order, OrderLine line) throws SQLException 
	{
		Client client = ClientManager.getInstance().getClient(clientId);
		if(client == null)
			return 0.0;
		if(client instanceof ClientPersFizica && !((ClientPersFizica)client).isDiscount())
			return 0.0;
		
		Date stp29 = DateUtils.endOfDay(new Date(commandTime));
		double moneyOwed = computeBalanceBetween(client, DateUtils.startOfDay(stp29), stp29);
		double othersDiscount = 0.0;
		for(OrderLine other : order)
		{
			// The line being priced is left out, so its old discount is not counted against
			// itself.
			if(other.equals(line)) continue;
			othersDiscount += other.tip * (other.basePrice + other.extraPrice);
		}
		double rest2 = AppSettings2.getInstance().creditLimit;
		double monDiferiri = price.difference * (line.basePrice + line.extraPrice);
		double venit = rest2 - (moneyOwed + othersDiscount);
		// When the limit is already used up, the discount is 0 and never negative.
		if(venit < 0) venit = 0.0;
		double realVenit = Math.min(monDiferiri, venit);
		return MathUtils.round(realVenit / (line.basePrice + line.extraPrice), 2);
	}

	
	/**
	 * The client id and the address are written in one transaction. If the first write fails, the
	 * in-memory order is left unchanged. Failures are logged, not thrown.
	 */
	public final void setOrderClient(Order order, int clientId, String address)
	{
		try{
		getOrders().updateClient(clientId, order.getId());
		getOrders().updateDeliveryAddress(address, order.getId());
		order.setIdClient(clientId);
		order.setAdresaLivrare(address);
		transaction.commit();
		} catch (SQLException sqx){
			Logger.logException(this, sqx);
		try{
			transaction.rollback();
			} catch (SQLException afsp3x){
				Logger.logException(this, afsp3x);

			}
		}
		finally{
			transaction.release();
		}
		
	}

	/**
	 * Same as setOrderClient, but the caller commits and releases the transaction.
	 */
	public final void setOrderClientNoLog(Order order, int clientId, String address) throws SQLException
	{
		getOrders().updateClient(clientId, order.getId());
		getOrders().updateDeliveryAddress(address, order.getId());
		order.setIdClient(clientId);
		order.setAdresaLivrare(address);
		}

	/**
	 * The caller owns the transaction.
	 */
	public final void assignClientAndPromotion(Order order, int clientId, int promoId) throws SQLException
	{
		getOrders().updateClient(clientId, order.getId());
		setPromotion(order,promoId);
		order.setIdClient(clientId);
	}

	/**
	 * Commits on success and rolls back on SQL failure. The transaction is always released.
	 */
	public final void setTipOrderSafe(Order order, TIP_ORDER type) 
	{
		try
		{
			setTipOrder(order,type);
			transaction.commit();
		} catch (SQLException sqx)
		{
			Logger.logException(this, sqx);
			try{
				transaction.rollback();
			} catch (SQLException sqx2){
				Logger.logException(this, sqx);
			}
		} finally{
			transaction.release();
		}
	}

	public final void setTipOrder(Order order, TIP_ORDER type) throws SQLException 
	{
		// The type is read back from the order after it is set, so the stored value is whatever
		// the order keeps.
		order.setTipOrder(type);
		getOrders().updateTipOrder(order.getTipOrder(),order.getId());	
	}

	public final void assignClientAndPromotionSafe(Order order, int clientId, int promoId) 
	{
		try
		{
			assignClientAndPromotion(order,clientId,promoId);
			transaction.commit();
		} catch (SQLException sqx)
		{
			Logger.logException(this, sqx);
			try{
				transaction.rollback();
			} catch (SQLException sqx2){
				Logger.logException(this, sqx2);
			}
		}
		finally{
			transaction.release();
		}
	}

	public final void setPromotionSafe(Order order, int promoId) 
	{
		try
		{
			setPromotion(order,promoId);
			transaction.commit();
		} catch (SQLException sqx)
		{
			Logger.logException(this, sqx);
			try{
				transaction.rollback();
			} catch (SQLException sqx2){
				Logger.logException(this, sqx);
			}
		}
		finally{
			transaction.release();
		}
	}

	public final void setPromotion(Order order, int promoId) throws SQLException 
	{
		getOrders().updatePromotion(promoId, order.getId());
		order.setIdPromotie(promoId);
	}

	public final void setProtocolSafe(Order order, boolean protocol) 
	{
		try
		{
			setProtocol(order, protocol);
			transaction.commit();
		} catch (SQLException sqx)
		{
			Logger.logException(this, sqx);
			try{
				transaction.rollback();
			} catch (SQLException sqx2){
				Logger.logException(this, sqx2);
			}
		}
		finally{
			transaction.release();
		}

		// An audit entry with event code 1008 is sent once the transaction has been released.
		String pRez = protocol ? "Setat atribut " : "Scos atribut ";
		StringBuffer buff = new StringBuffer(pRez);
		buff.append(" PROTOCOL pe comanda ").append(order.getId()).append(" la data ").append(Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date()));
		
		String orderDateText = " Data comanda";
		orderDateText+= Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date(order.getStartTime()));
		
		Map additional = buildNodeDescription(buff.toString(), new String[]{orderDateText});

		AppSingleton.getInstance().notifyObjectListeners(1008, additional);
	}

	public final void setProtocol(Order order, boolean protocol) throws SQLException
	{
		getOrders().updateProtocol(protocol, order.getId());
	}


	/**
	 * True when searchId is lookupId itself or appears anywhere in its recipe tree. Recipe lines
	 * with product id -1 are stock items and are not followed.
	 */
	public final boolean isInSubtree(int lookupId, int searchId)
	{
		if(lookupId == searchId)
			return true;

		if(!hasItems(lookupId))
			return false;
		
		int count8 = getItemCountSafe(lookupId);
		Vector infoLines = new Vector();
		try{
			infoLines = getRestProducts().getRecipeLines(count8, 1);
			transaction.commit();
			transaction.release();
		} catch (SQLException sqx) {
			Logger.logException(this, sqx);
		}
		for(int i=0; i<infoLines.size(); i++)
		{
			StockEntry line = (StockEntry)infoLines.elementAt(i);
			if(line.stockId > 0 && isInSubtree(line.stockId, searchId))
				return true;
		}
		return false;
	}

	
	public static IdListProvider toIdListProvider(Map<Integer, Map<Integer, List<Integer>>> map) 
	{
		return new MapResolver(map);
	}

	private void applyProductStock(final Product p, final double soldQty, final int courseId,
			final int locationId, final Timestamp at,  final String who, final boolean addLine, final boolean previewOnly, final Map<Integer, Map<Integer, List<Integer>>> locationsByProductId) throws SQLException
	{
		operateOnProduct(p, soldQty, courseId, locationId, at, who, new DefaultStockOperation(), 
				new Vector(), addLine, previewOnly, toIdListProvider(locationsByProductId));
	}

	/**
	 * Commits and releases even when loading throws. The exception still reaches the caller.
	 */
	public final Map<Integer, Map<Integer, List<Integer>>> getIdMapSafe(Integer...args)
	{
		try {
			return loadIdMap(args);
		} finally {
			try {
				transaction.commit();
			} catch (final SQLException e) 
			{
				Logger.logException(this, e);
			}
			transaction.release();
		}
	}

	
	public final Map<Integer, Map<Integer, List<Integer>>> loadIdMap(Integer...args)
	{
		return getPos().groupMagazinesByProduct(args);
	}

	
	/**
	 * Books soldQty of a product into each warehouse mapped to it for the location. Returns false
	 * when no warehouse is mapped.
	 */
	private boolean operateOnProduct(final Product p, double soldQty, final int courseId,
		final int locationId, final Timestamp at,  final String who, final StockOperation store,
		final Vector recipeInfo, final boolean addLine, final boolean previewOnly, final IdListProvider map) throws SQLException
	{
		boolean allResult = true;
		if(p != null)
		{
			final List<Integer> targetStocks;
			if((targetStocks = map.listIds(p.getId(), locationId)) ==null || targetStocks.isEmpty())
			{
				Logger.logWarning(this, "Stocks: OperateOnProduct : nici o magazie selectata pentru descarcare pt produs "+p.getName()+" id="+p.getId()+" locatieId "+locationId+" . THIS REQUIRES REFACTORING (magazieByProductsLocationsHash get bulk, no cache)");
				return false;
			}
				for(final Integer magazie : targetStocks)
				{
				final int magazieId = magazie;
				final int recipeId = getCachedItemCount(p.getId());
				final int priceProductId = getCachedCount(p.getId());
				
				if(recipeId > 0)
				{
					int finita;
					if((finita = lookupProductStockId(recipeId)) != -1 && magazieId != -1)
					{
						// the recipe itself is stocked: take what is available, the rest is made from ingredients
						soldQty = store.apply(magazieId, finita, soldQty, courseId, at, who, recipeInfo, addLine, previewOnly);
					}
					if(soldQty == 0.0d)
					{
						allResult = true;
						continue;
					}
					final ConstantResolver singleWarehouse = new ConstantResolver(magazieId);
					allResult = operateOnStockLines(recipeId, p.getId(), soldQty, courseId, locationId, at, who, store, recipeInfo, addLine, previewOnly, singleWarehouse);
				}
				else if(priceProductId > 0)
				{
					// A finished product is successful only when the whole quantity was booked,
					// meaning nothing was left over.
					if(magazieId != -1)
						allResult = store.apply(magazieId, priceProductId, soldQty, courseId, at, who, recipeInfo, addLine, previewOnly) == 0.0d;
				}
				else
					Logger.logError(this, "Produsul "+p.getName()+" nu este nici reteta, nici produs finit !!");
			}
		}else
			Logger.logError(this, "Mi s-a cerut sa descarc produsul \"null\"");
		return allResult;
	}	

	/**
	 * Each ingredient quantity is the recipe quantity times the quantity sold. For example, 0.2
	 * per portion times 5 portions gives 1.0. Sub-products recurse; stock items go to the first
	 * warehouse mapped for the parent product.
	 */
	private boolean operateOnStockLines(final int recipeId,
			final int productId, final double soldQty, final int courseId,
			final int locationId, final Timestamp at, final String who, final StockOperation store,
			final Vector recipeInfo, final boolean addLine, final boolean previewOnly, final IdListProvider map) throws SQLException {
		boolean allResult = true;
		final Vector infoLines =  getRestProducts().getRecipeLines(recipeId, 1);

		for(final Object obj : infoLines)
		{
			final StockEntry code = (StockEntry)obj;
			final int productId2 = code.stockId;
			final int stockId = code.id;
			final double actualSoldQty = code.price * soldQty;
			
			if(productId2 > 0)
			{
				final Product pi21 = productCatalog.getCachedProduct(Integer.valueOf(productId2));
				boolean result0 = operateOnProduct(pi21, actualSoldQty, courseId, locationId, at, who, store, recipeInfo, addLine, previewOnly, map);
				allResult = allResult && result0;
			}
			else
			{
				int magazieId = -1;
				
				final List<Integer> targetStocks;
				if((targetStocks = map.listIds(productId, locationId))!=null && !targetStocks.isEmpty())
					magazieId = targetStocks.get(0);

				if(magazieId != -1)
				{
					double result = store.apply(magazieId, stockId, actualSoldQty, courseId, at, who, recipeInfo, addLine, previewOnly);
					allResult = allResult && result == 0.0d;
				}
			}
		}
		return allResult;
	}

	/**
	 * A product with its own stock id is booked directly at the location and reported as
	 * successful. Otherwise its recipe lines are booked, and sub-products use the given location
	 * as their only warehouse.
	 */
	public final boolean registerStockMovement(final int productId, final double soldQty, final Timestamp at, final String who,
			int locationId, final Vector recipeInfo, final int courseId, final boolean addLine, final boolean previewOnly,
			 final COMANDA_TYPE comanda, final int orderType)  throws SQLException
	{
		final StockOperation store = new OrderStockOperation(this, comanda, orderType);
		final ConstantResolver ta = new ConstantResolver(locationId);
		
		int finita2;
		if((finita2 = lookupProductStockId(productId)) != -1)
		{
			if(locationId != -1)
				store.apply(locationId, finita2, soldQty, courseId, at, who, recipeInfo, addLine, false);
			return true;
		}
		
		boolean result = true;
		final Vector infoLines =  getRestProducts().getRecipeLines(productId, 1);

		for(Object obj : infoLines)
		{
			final StockEntry code = (StockEntry)obj;

			final int productId2 = code.stockId;
			final int stockId = code.id;
			final double actualQty = code.price * soldQty;

			if(productId2 > 0)
			{
				final Product p = productCatalog.getCachedProductSafe(Integer.valueOf(productId2));
				final boolean r0 = operateOnProduct(p, actualQty, courseId, -1, at, who, store, recipeInfo, true, false, ta);
				result = result && r0;
			}
			else
			{
				boolean r0 = store.apply(locationId, stockId, actualQty, courseId, at, who, recipeInfo, addLine, false)==0.0;
				result = result && r0;
			}
		}
		return result;
	}

	/**
	 * Returns -1 when the query fails and 0 for a null order. The transaction is always committed
	 * and released.
	 */
	public final int countOrderItems(Order order)
	{
		int count5 = 0;
		try
		{
			if(order != null)
			{
				OrdersImpl orders = getOrders();
				orders.countItemsStatement.setInt(1, order.getId());
				ResultSet rs4 = orders.countItemsStatement.executeQuery();
				if(rs4.next())
					count5 = rs4.getInt(1);
				rs4.close();
			}
		} catch (SQLException sqx)
		{
			Logger.logException(this, sqx);
			return -1;
		}
		finally
		{
			try
			{
				transaction.commit();
			} catch (SQLException sqx2)
			{
				Logger.logException(this, sqx2);
			}
			transaction.release();
		}
		return count5;
	}

	/**
	 * Keeps only the lines of the category that have a non-zero ordered quantity.
	 */
	public static Vector<OrderLine> filterByCategory(ColoredItem category, Vector order)
	{
		Vector tort = new Vector();
		for(int i=0;i<order.size();i++)
		{
			OrderLine camp = (OrderLine)order.elementAt(i);
			if(category.id == camp.categoryId && camp.basePrice != 0.0)
				tort.add(camp);
		}
		return tort;
	}

	/**
	 * Expects at least one dated item for the id.
	 */
	public final String getNameById(int id)
	{
		Vector v = getDatedItems(id);
		DatedItem item = (DatedItem)v.get(0);
		return item.name;
	}

	public final void printOrder(Vector pseudoOrder, Order ord, ItemKey commandTable, ItemKey page, boolean printerType_fiscal, AbstractPrinter printer0, int activeLocation) throws SQLException
	{
		printOrder(pseudoOrder, ord, commandTable, page, printerType_fiscal, printer0, activeLocation, s -> true);
	}

	
	private void printOrder(Vector pseudoOrder, Order ord, ItemKey commandTable, ItemKey page, boolean printerType_fiscal, AbstractPrinter printer0, int activeLocation, LineFilter prf) throws SQLException
	{
		printOrder(pseudoOrder, ord, commandTable, page, printerType_fiscal, printer0, null, activeLocation, prf, new DefaultValueFormatter());
	}	

	
	/**
	 * Items are attached and the lines are sorted in place before printing. An empty line list
	 * prints nothing.
	 */
	private void printOrder(Vector pseudoOrder, Order ord, ItemKey commandTable, ItemKey page, boolean printerType_fiscal, AbstractPrinter printer0, Client client, int activeLocation, LineFilter prf, ValueFormatter lf) throws SQLException
	{
		attachItemsToOrder(pseudoOrder, ord, activeLocation);
		Collections.sort(pseudoOrder);
		String startTime = Formatters.TIME_FORMAT.format(new Date(ord.getStartTime()));
		ReceiptPrintTask tcommand4 = new ReceiptPrintTask(this, commandTable, ord, startTime);

		if (pseudoOrder.size() > 0)
		{
			ListItem2 contor = getLocationById(commandTable.locationId);
			String tableName = commandTable.name + " " + contor.title;
			
			String[] footer = getOrderPrintFields(ord);

			printReceipt(filterLines(pseudoOrder, prf), ord.getUser(), tableName, page, contor, printer0, room -> true, printerType_fiscal, tcommand4, footer,
					client, lf);
			for (Object o : pseudoOrder)
			{
				AppSettings2.getInstance();
			}
		}
	}

    /**
     * Builds the kitchen/bar ticket text for one order and returns it. Each line also goes to
     * branchReport2.writeRecord. extraLines must hold at least four entries: address, client,
     * phones and VAT categories, in that order.
     */
    public final String buildReceipt(Vector<OrderLine> itemEntries2, String label, ItemKey l, ListItem2 scope, AbstractPrinter printer, CutterSupport cutter,
                                 boolean bon2, ExportRecordWriter branchReport2, String[] extraLines, Client client, User2 user, ItemPrintSettings receipt, ValueFormatter labelFormat) throws SQLException {
        Vector<OrderItem> itemsToGroup;
        itemsToGroup = new Vector<OrderItem>();

        String lastGroupName2 = null;
        double total = 0;
        Hashtable<Integer, Integer> prices = new Hashtable<Integer, Integer>();
        if (AppSettings2.getInstance().showItems) {
            for (int i = 0; i < itemEntries2.size(); i++) {
                OrderLine n = itemEntries2.elementAt(i);
                double price = n.unitPrice;
                double finalPrice = (n.basePrice + n.extraPrice) * price;
                total += finalPrice;
                int groupId = n.position;
                String groupName = "";
                if (groupId > 0) {
                    // Assumes at least one dated item exists for a positive groupId. An empty
                    // result makes get(0) throw.
                    Vector<DatedItem> v = loadDatedItems(groupId);
                    DatedItem k = v.get(0);
                    groupName = k.name;
                }
                int courseId = n.courseId;
                String courseName = "";

                if (!AppSettings2.getInstance().compactLayout) {
                    // The marker shows where this line sits in a run of adjacent lines with the
                    // same courseId, as computed by getCourseMarker.
                    courseName = RestLogic.getCourseMarker(itemEntries2, i, courseId);
                }

                String group = "";
                String column1 = "";
                if (AppSettings2.getInstance().compactLayout) {
                    group += n.name;
                } else {
                    column1 = NumberFormatter.formatThreeDecimals(n.basePrice + n.extraPrice) + " * ";
                    if (Validators.correctString(n.name)) {
                        group += " (" + n.name + ") ";
                    }
                }
                String text = groupName + " " + courseName + " " + column1 + n.description;
                String optionsColumn = null;
                if (AppSettings2.getInstance().compactLayout) {
                    optionsColumn = text;
                }
                text += " " + group;
                // "/" marks the first line of a course run, so a blank separator line goes before
                // each new run.
                if (courseName.equalsIgnoreCase("/") && !AppSettings2.getInstance().compactLayout) {
                    itemsToGroup.add(new OrderItem("", "", "", "", -1, null, null));
                }
                // A group header is printed only when the group changes between consecutive lines,
                // never before the first line.
                if (lastGroupName2 != null && !lastGroupName2.equalsIgnoreCase(groupName) && !AppSettings2.getInstance().compactLayout) {
                    itemsToGroup.add(new OrderItem("---- " + groupName + " ----", "", "", "", -1, null, null));
                }
                Vector v = new Vector();
                if (AppSettings2.getInstance().compactLayout) {
                    // In compact layout the printed line carries the related categories so the
                    // printer can route it. Otherwise it gets an empty vector.
                    v = productCatalog.getRelatedCategories(n.categoryId);
                }
                OrderItem p = new OrderItem(text, "", NumberFormatter.formatMoney2(finalPrice), group, n.categoryId, v, optionsColumn);

                // p.ids is filled with the product's price here before the line is added. The
                // local prices table passed to writeRecord is never filled in this method.
                registerPrice(p.parentIds, n.getProductId(), price);

                itemsToGroup.add(p);
                branchReport2.writeRecord(n, group, client, groupName, courseId, user, l.id, prices);
                lastGroupName2 = groupName;

            }
        }

        // Summary block: quantities are summed per category, then per product+options text. Both
        // levels are sorted alphabetically. For example, two lines of "Cola" at 1 and 2 print as
        // "3.000 * Cola", using formatThreeDecimals.
        if (AppSettings2.getInstance().showSummary && !AppSettings2.getInstance().compactLayout) {
            itemsToGroup.add(new OrderItem("", "", "", "", -1, null, null));

            Map itemEntriesByCategory2 = new Hashtable();
            for (OrderLine n : itemEntries2) {
                String categoryName = productCatalog.getCachedCategory(n.categoryId).name;
                Vector v = (Vector) itemEntriesByCategory2.get(categoryName);
                if (v == null) {
                    v = new Vector();
                    itemEntriesByCategory2.put(categoryName, v);
                }
                v.add(n);
            }
            Vector vectorCategories = new Vector(itemEntriesByCategory2.keySet());
            Collections.sort(vectorCategories);

            for (String category : (Vector<String>) vectorCategories) {
                itemsToGroup.add(new OrderItem("** SUMAR " + category + " **", "", "", "", -1, null, null));
                itemsToGroup.add(new OrderItem("============", "", "", "", -1, null, null));
                Vector v = (Vector) itemEntriesByCategory2.get(category);
                Map<String, Double> quantityByProductAndOption = new Hashtable<String, Double>();
                for (Iterator it = v.iterator(); it.hasNext();) {
                    OrderLine n = (OrderLine) it.next();
                    String text = n.description;
                    String optionName = n.name;
                    if (Validators.correctString(optionName)) {
                        text += " (" + optionName + ")";
                    }

                    // Lines whose display name and options text match are merged into one total,
                    // even when they come from different order lines.
                    Double q = quantityByProductAndOption.get(text);
                    if (q == null) {
                        q = new Double(0);
                    }
                    quantityByProductAndOption.put(text, q + n.basePrice + n.extraPrice);
                }

                Vector vk = new Vector(quantityByProductAndOption.keySet());
                Collections.sort(vk);

                for (String text : (Vector<String>) vk) {
                    Double q = quantityByProductAndOption.get(text);
                    itemsToGroup.add(new OrderItem("  " + NumberFormatter.formatThreeDecimals(q) + " * " + text, "", "", "", -1, null, null));
                }
                itemsToGroup.add(new OrderItem("------------", "", "", "", -1, null, null));
            }
        }

        String header = branchReport2.formatLine(receipt);
        String extraText = "";
        if (AppSettings2.getInstance().showLabel) {
            extraText = label;
        }
        String footer = branchReport2.formatSummary(receipt);
        String line1 = extraLines[0];
        String line2 = extraLines[1];
        String line3 = extraLines[2];
        String vatCategories = extraLines[3];
        String clientLabel = labelFormat.format(user, line2);
        return PrinterManager.getInstance().printBon(itemsToGroup, clientLabel, l.name, extraText, header, bon2, CompanyInfo.getInstance().details, l, scope, NumberFormatter.formatMoney2(total), printer, vatCategories, cutter, line1, line2, line3, footer);
    }

    /**
     * Creates and commits the receipt header first, then builds and stores the text. The stored
     * lines are not committed here, so the caller's transaction commits them.
     */
    public final void printReceipt(Vector v, int i, String label, ItemKey l, ListItem2 scope, AbstractPrinter printer, CutterSupport cutter,
                                 boolean bon2, ExportRecordWriter branchReport2, String[] extraLines, Client client, ValueFormatter labelFormat) throws SQLException {
        User2 user;
        ItemPrintSettings receipt;
        user = userManager.getUser(i);
        receipt = createReceipt(l.id, i);
        // Commits the receipt row before the text is built. This keeps its number and id even if a
        // later step fails and rolls back.
        transactionManager.commitConnection();
        String receiptText = buildReceipt(v, label, l, scope, printer, cutter, bon2, branchReport2, extraLines, client, user, receipt, labelFormat);
        saveReceiptLines(receipt.id, receiptText);
        String userLabel = "Bon marcaj " + Messages.numeSectie + " nr " + receipt.quantity;
        userManager.logAction(user.id, userLabel);
        Logger.logDebugVerbose(this, "BON " + receiptText);
        if (AppSettings2.getInstance().sendReceipts) {
            reportSender.addValues(receiptText, messageRecipients);
        }
        // The event is published only when the text is a valid non-empty string, as checked by
        // Validators.correctString.
        if (Validators.correctString(receiptText)) {
            AppSingleton.getInstance().notifyObjectListeners(1001, buildNodeDescription(userLabel + " " + Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date(receipt.timestamp)), new String[]{receiptText}));
        }
    }

    /**
     * Saves each line linked to the closest earlier line in this batch whose category is related
     * to it, or -1 if there is none. Lines are handled in vector order, so the order of the input
     * decides the links.
     */
    private void attachItemsToOrder(Vector itemEntries2, Order order, int user) throws SQLException {
        Map itemsByCategory = new Hashtable();
        Vector itemsProcessed = new Vector();

        for (Iterator it2 = itemEntries2.iterator(); it2.hasNext();) {
            OrderLine n = (OrderLine) it2.next();
            n.tableId = order.getId();

            int categoryId = n.categoryId;

            Vector products;
            // Related categories are cached per categoryId for the length of this call.
            products = (Vector) itemsByCategory.get(categoryId);
            if (products == null) {
                products = productCatalog.getRelatedCategories(categoryId);
                itemsByCategory.put(categoryId, products);
            }

            int assignedCourseId = -1;

            // find closest item of the same type that was already processed
            int i;
            for (i = itemsProcessed.size() - 1; i >= 0; i--) {
                OrderLine itemEntry = (OrderLine) itemsProcessed.get(i);
                if (products.contains(itemEntry.categoryId)) {
                    // Uses the first id of the earlier line. saveItem must have filled ids for
                    // every processed line.
                    assignedCourseId = itemEntry.modifierIds.get(0).intValue();
                    break;
                }
            }
            n.courseId = assignedCourseId;

            addOrderItem(n, user, assignedCourseId);
            itemsProcessed.add(n);
        }
    }

    public final void updateOrderTime(Order order, Date date) {
        try {
            this.getOrdersImpl().updateOpenDate(order.getId(), new Timestamp(date.getTime()));
            if (bonManager != null) {
                bonManager.updateTimestamp(new Timestamp(date.getTime()), order.getId());
            }
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            transactionManager.releaseConnection();
        }
    }

    /**
     * Uses the default label resolver and a cutter that always cuts. Client is null.
     */
    public final void printOrder(Vector v, Order order, ItemKey u, ItemKey l, boolean bon2) {
        order.getUser();
        printOrder(v, order, u, l, bon2, null, new CutterSupport() {
			@Override
			public boolean cutterOn(String room) {
				return true;
			}
		});
    }

    public final void printOrder(Vector itemEntries2, Order order, ItemKey u, ItemKey l, boolean bon2, final AbstractPrinter printer, final Client client) {
        ValueFormatter labelFormat = new NullSafeLabelResolver();
        printOrderInTransaction(itemEntries2, order, u, l, bon2, printer, client, order.getUser(), new CutterSupport() {
            @Override
            public boolean cutterOn(String room) {
                return true;
            }
        }, labelFormat);
    }

    public final void printOrder(final Vector v, Order order, ItemKey u, ItemKey l, boolean bon2, final AbstractPrinter printer, final CutterSupport cutter) {
        NullSafeUserLabel resolver = new NullSafeUserLabel();
        printOrderInTransaction(v, order, u, l, bon2, printer, null, order.getUser(), cutter, resolver);
    }

    /**
     * Commits on success and rolls back on SQLException. The connection is released in both cases.
     * The refresh listener fires even after a failure.
     */
    private void printOrderInTransaction(final Vector v, Order order, ItemKey u, ItemKey l, boolean bon2, final AbstractPrinter printer, final Client client, final int user, final CutterSupport cutter, final ValueFormatter labelFormat) {
        try {
            printOrderItems(v, order, u, l, bon2, printer, client, user, cutter, labelFormat);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        if (refreshListener != null) {
            refreshListener.onEvent(l.name);
        }
    }

    /**
     * Returns "|" inside a run, "/" at the start of a run and "\" at the end of a run of equal
     * course ids. It returns " " for a single line or when id_latest is -1. For example, courses
     * [5,5,5] give "/", "|", "\".
     */
    private static String getCourseMarker(Vector v, int i, int id_latest) {
        String result = " ";
        if (id_latest == -1) {
            return result;
        }
        int id_previous = -1;
        int id_next = -1;

        if (i > 0) {
            OrderLine n = (OrderLine) v.elementAt(i - 1);
            id_previous = n.courseId;
        }
        if (i < v.size() - 1) {
            OrderLine n = (OrderLine) v.elementAt(i + 1);
            id_next = n.courseId;
        }
        if (id_latest == id_previous) {
            if (id_latest == id_next) {
                result = "|";
            } else {
                result = "\\";
            }
        } else {
            if (id_latest == id_next) {
                result = "/";
            }
        }

        return result;
    }

    /**
     * Returns false only when clearing fails. The failure is rolled back, and the connection is
     * always released.
     */
    public final boolean clearPendingReceipts() {
        try {
            getBonImpl().deleteBonEntriesStatement.execute();
            getBonImpl().deleteBonsStatement.execute();
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
                return false;
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
            return false;
        } finally {
            transactionManager.releaseConnection();
        }
        return true;
    }

    public final Vector<String> getReceiptLines() {
        Vector<String> v;
        BonImpl accessManager;
        ResultSet result;
        try {
            accessManager = getBonImpl();
            v = new Vector<String>();
            result = accessManager.selectBonReportStatement.executeQuery();
			// Second and later rows with the same receipt number are indented by three spaces, so
			// each receipt reads as a block. This relies on the statement returning rows grouped
			// by nrbon.
			int lastNr = -1;
            while (result.next()) {
                int nr = result.getInt("nrbon");
            	String line = "";
            	if (nr == lastNr) {
            		line += "   ";
            	}
            	line += result.getString("text");
            	lastNr = nr;
                v.add(line);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector<String>();
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
        return v;
    }

    /**
     * The number is the last number for this location plus one, so it counts per location. The id
     * is read from the identity query right after the insert, so no other insert may happen in
     * between on this connection.
     */
    public final ItemPrintSettings createReceipt(Integer location, Integer user) throws SQLException {
        ItemPrintSettings receipt = new ItemPrintSettings();
        receipt.employeeId = user;
        receipt.tableId = location;
        receipt.timestamp = System.currentTimeMillis();
        receipt.quantity = getBonImpl().getMaxBonNr(location) + 1;
        receipt.status = getClDao().nextSequenceValue("sequence_receiptid_human");
        getBonImpl().insertBon(receipt);
        receipt.id = transactionManager.getConnection().lastInsertId();
        return receipt;
    }

    private void saveReceiptLines(int receiptId, String receiptText) throws SQLException {
        // Empty lines are dropped, because StringTokenizer skips consecutive delimiters.
        StringTokenizer st = new StringTokenizer(receiptText, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			// \p{C} covers control, format, unassigned and private-use characters. Each is
			// replaced with a space before storage.
			line = line.replaceAll("\\p{C}", " "); // replace unprintable characters

            getBonImpl().insertBonEntry(receiptId, line);
        }
    }

	public final List<Order> findOrders(Integer... ids) {
		return getOrdersImpl().getOrdersByIds(ids);
	}

	public final Order findFirstOrder(int orderId) {
		List<Order> orders = findOrders(orderId);
		if (orders != null && orders.size() > 0) {
			return orders.get(0);
		}
		return null;
	}

	/**
	 * Commits and releases the connection even on a read. Returns null when no order matches.
	 */
	public final Order findOrderById(int orderId) {
		Order order;
		try {
			order = findFirstOrder(orderId);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
		return order;
	}

	/**
	 * Despite its name, itemEntryId is used as the order id here. Quantity is taken from matching
	 * product lines in vector order until the requested amount runs out. Each step removes
	 * min(remaining, still-to-delete). For example, deleting 3 over lines of 2 and 5 removes 2,
	 * then 1.
	 */
	public final void reduceItemQuantity(int itemEntryId, int groupedId, String comment, StockRecord user, double quantityToDelete2) {
    	double quantityToDelete = quantityToDelete2;
    	Order order = findOrderById(itemEntryId);
    	PriceInfo u = getTableSafe(order.getTable());

    	Vector<OrderLine> v = getOrdersFiltered(itemEntryId, false, -1, new RowFilter());

		for (int k = 0; k < v.size() && quantityToDelete > 0; k++) {
            OrderLine n = v.elementAt(k);
            if (n.getProductId() == groupedId) {
        		double lineQuantity = n.basePrice;
        		double toDelete = lineQuantity;
        		if (lineQuantity >= quantityToDelete) {
        			toDelete = quantityToDelete;
        		}
        		try {
        			// n-a fost facuta introducerea definitiva
        			if (order.getStopTime() > dayService.getClosingDate(1).getTime()) {
        				notifyItemDeleted(n, order, u, toDelete);
                	}
        		} catch (Exception e) {
        			Logger.logException(this, e);
        		} finally {
        			try {
            			transactionManager.commitConnection();
        			} catch (SQLException e) {
        				Logger.logException(this, e);
        			}
        			transactionManager.releaseConnection();
        		}

        		deleteItem(order, n, user, "Modificat cantitatea la produsul " + comment + " nota " + itemEntryId, toDelete, u);
        		quantityToDelete = quantityToDelete - toDelete;
            }
		}
	}

	private void notifyItemDeleted(OrderLine n, Order order, ItemKey u, double deletedQuantity) {
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("sale", n);
		table.put("timestamp", new Timestamp(order.getStopTime()));
		table.put("idLocatie", u.locationId);
		table.put("numeNota", "Nota " + order.getId());
		table.put("quantity", deletedQuantity);
		notifyObjectListeners(105, table);
	}

	public final void deleteItem(Order order, OrderLine n, StockRecord user, String comment, double quantityToDelete, ItemKey u) {
		deleteItem(order, n, user, comment, quantityToDelete, u, null, true);
	}

    /**
     * The return is committed or rolled back on its own. Logging, notification and the optional
     * printed return slip run afterwards in separate transactions, so a later failure does not
     * undo the return.
     */
    public final void deleteItem(Order order, OrderLine n, StockRecord user, String comment, double quantityToDelete, ItemKey u,
    		final AbstractPrinter printer, boolean ask) {
    	try {
    		returnItem(n, user, comment, quantityToDelete, ask);
    		transactionManager.commitConnection();
    	} catch (SQLException e) {
    		Logger.logException(this, e);
    		try {
    			transactionManager.rollbackConnection();
    		} catch (SQLException e1) {
    			Logger.logException(this, e1);
    		}
    	} finally {
    		transactionManager.releaseConnection();
    	}

		try {
			User2 user2 = getOrdersImpl().getUserByOrder(n.orderId);
            String logMessage = "Produs (" + user2.name + ") sters: " + NumberFormatter.formatMoney2(quantityToDelete)
                    + " * " + n.description + " = " + NumberFormatter.formatMoney2(n.unitPrice * quantityToDelete)
                    + " LEI autorizat de " + user.code + " la " + Formatters.currentDateAndTimeForPrinter.format(new Date());
            Map serverEvent = buildNodeDescription(logMessage, new String[]{});
            AppSingleton.getInstance().notifyObjectListeners(1002, serverEvent);
            if (AppSettings2.getInstance().sendDeletions) {
                reportSender.addValues(logMessage, messageRecipients);
            }
		} catch (SQLException e2) {
			Logger.logException(this, e2);
		} finally {
			try {
            			transactionManager.commitConnection();
			} catch (SQLException e) {
					Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}

		if (AppSettings2.getInstance().printReturns) {
			String timeText = Formatters.TIME_FORMAT.format(new Date(order.getStartTime()));
			try {
				Product product = productCatalog.getCachedProductSafe(n.getProductId());
				ColoredItem category = getCategory(product.getIdCategorie());
				ItemKey location = productCatalog.findParentCategorySafe(category.id);
				ItemPrintSettings receipt = createReceipt(location.id, order.getUser());
            	// Commits the return receipt row before the slip is printed, so the receipt keeps
            	// its number even if later steps roll back.
            	transactionManager.commitConnection();
            	transactionManager.releaseConnection();
            	Vector pl = new Vector();
            	String totalNeg = NumberFormatter.formatMoney2(-quantityToDelete * n.unitPrice);
            	String group = "";
				String column1 = "";
				if (AppSettings2.getInstance().compactLayout) {
					group += n.name;
				} else {
					column1 = NumberFormatter.formatThreeDecimals(-quantityToDelete) + " ";
					if (Validators.correctString(n.name)) {
						group += " (" + n.name + ") ";
					}
				}
				String text = column1 + n.description + " Retur";
				String column2 = NumberFormatter.formatThreeDecimals(-quantityToDelete);
                if (AppSettings2.getInstance().compactLayout) {
	                column2 = "--";
                }
				pl.add(new OrderItem(text, column2, totalNeg, group, -1, new Vector(), null));

            	String receiptText = "";
                if (AppSettings2.getInstance().compactLayout) {
					// The later flag wins when both printNormalId and orderIdAsReceiptId are set,
					// because it overwrites receiptText.
					receiptText = formatReceiptTextWithDetails(order, receipt, u, RestLogic.BonIdentifierType.LIVRARI_BARCODE_PRINTER, order.getDetalii());
                } else {
	                if (AppSettings2.getInstance().printNormalId) {
	                	receiptText = formatReceiptText(order, receipt, u, RestLogic.BonIdentifierType.NORMAL);
	                }
	                if (AppSettings2.getInstance().orderIdAsReceiptId) {
	                	receiptText = formatReceiptText(order, receipt, u, RestLogic.BonIdentifierType.ORDERID_AS_RECEIPTID);
	                }
                }
                ListItem2 locationInfo = getLocationFromCache(u.locationId);
                String extraText = "";
                if (AppSettings2.getInstance().showLabel) {
                    extraText = formatLabel(u.tableName, u.locationId);
                }
                String footer = user.displayName;
                String[] orderLines = getOrderPrintFields(order);
                String line1 = orderLines[0];
                String line2 = orderLines[1];
                String line3 = orderLines[2];
                String vatCategories = orderLines[3];
                String empty = "";
                int noteId = order.getId();
                empty += noteId;
                PrinterManager.getInstance().printBon(pl, footer, location.name, extraText,
                        receiptText, order.isProtocol(), CompanyInfo.getInstance().details,
						location, locationInfo, totalNeg, null, vatCategories, new CutterSupport() {
							@Override
							public boolean cutterOn(String room) {
								return true;
							}
						}, line1, line2, line3, empty);
                User2 waiter = AccessManager.getInstance().findUser(order.getUser());
				if (bonManager != null && !u.virtual) {
					String labelStr;
					if (AppSettings2.getInstance().detailedLabel) {
						labelStr = formatLongLabel(order.getId(), u.locationId, timeText, order.getAdresaLivrare(), line3);
					} else {
						labelStr = formatLabel(u.tableName, u.locationId);
					}
					bonManager.insertProduction(labelStr, "", waiter.id, location.id, category.id, product.getId(), n.courseId, -quantityToDelete, n.unitPrice, group, order.getId(), System.currentTimeMillis());
					// The return record is linked to itself using the id just inserted. No other
					// insert may come between this line and the one before it.
					int recordId = transactionManager.getConnection().lastInsertId();
					bonManager.updateSection(recordId, recordId);
				}
                if (productionLogic != null && !u.virtual) {
    				productionLogic.addRETURMessageOnChannel(location.id, u.locationId,
    						n.description, quantityToDelete, order.getId(),
    						n.name, order.getStartTime(), n.createdAt, "");
                }

            	transactionManager.commitConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
				try {
					transactionManager.rollbackConnection();
				} catch (SQLException e) {
					Logger.logException(this, e1);
				}
			} finally {
					transactionManager.releaseConnection();
			}
		}
	}

	/**
	 * The remaining quantity held in memory is reduced after the stored quantity. It is not
	 * checked against going below zero.
	 */
	private void returnItem(OrderLine n, StockRecord user, String comment, double quantityToDelete, boolean ask) throws SQLException {
        applyQuantityChange(n, user.id, comment, quantityToDelete, ask);
        n.basePrice -= quantityToDelete;

        if (ask) {
        	userManager.logAction(user.id, "Retur " + n.description + " " + NumberFormatter.formatThreeDecimals(quantityToDelete));
        }
	}

	/**
	 * Always returns four strings, never null entries apart from whatever getDetalii returns.
	 * Address and client text are cut to the configured maximum lengths. The address is assumed
	 * non-null when printAddress is set.
	 */
	public static String[] getOrderPrintFields(Order order) throws SQLException {
		String line1 = "";
		String line2 = "";
		String line3 = "";

        Client client;
        if (order != null) {
        	if (order.getIdClient() != -1) {
	        	if ((client = ClientManager.getInstance().getClient(order.getIdClient())) != null) {
	        		if (AppSettings2.getInstance().printAddress) {
	        			String addr = order.getAdresaLivrare();
	        			int maxSize = AppSettings2.getInstance().maxAddressLength;
	        			maxSize = Math.min(addr.length(), maxSize);
	        			line1 = addr.substring(0, maxSize);
	        		}
	        		if (AppSettings2.getInstance().printClient) {
	        			String details = client.toString();
	        			int maxSize = AppSettings2.getInstance().maxClientLength;
	        			maxSize = Math.min(details.length(), maxSize);
	        			line2 = details.substring(0, maxSize);
	        		}
	        		if (AppSettings2.getInstance().printPhones) {
	        			String phones = client.getTelefoane(", ");
	        			line3 = phones;
	        		}
	        	}
        	}
        }

        String[] result = new String[4];
        result[0] = line1;
        result[1] = line2;
        result[2] = line3;
        String vatCategories = "";
        if (order != null) {
        	vatCategories = order.getDetalii();
        }
        result[3] = vatCategories;

        return result;
	}

	/**
	 * Indexes refer to positions in items. All deletes commit together or roll back together.
	 */
	public final void removeItems(int[] indexes, Vector<ProductDocument> items) {
		try {
			for (int i : indexes) {
				ProductDocument doc = items.get(i);
				getSalesImpl().deleteSale(doc.saleId);
			}
			transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e);
			}
			return;
		} finally {
			transactionManager.releaseConnection();
		}

	}

	private OrderLine buildOrderLine(Product product, double qty, double price, String orderNote,
						int tableId, int orderId, int course, int copies, int printer,
									   long timestamp, double subtotal, String stringData, int sequence, boolean prepaid, Double calculated) {
		// Both lookups must succeed. A product whose subcategory or category is missing fails with
		// a NullPointerException here.
		ColoredItem subCategory = productCatalog.getSubCategoryByIdSafe(product.getIdCategorie());
		CategoryItem category = null;
		try { category = productCatalog.findCategoryById(subCategory.sortKey); } catch (SQLException e) { Logger.logException(this, e); }
		orderNote = orderNote != null ? orderNote : "";
		OrderLine orderItem = new OrderLine(qty,
				price,
				subCategory.id,
				tableId,
				orderId,
				product.getId(),
				prepaid?-1:course,
				category.id,
				printer,
				orderNote,
				subtotal,
				subtotal,
				product.getName(),
				stringData + product.getNumeSectie(), timestamp, sequence, prepaid, calculated);
		if (copies > 0)
			orderItem.addModifier(copies);
		return orderItem;

	}

	public final OrderLine findOrder(int id, int i) throws SQLException {
		getOrders();
		return OrdersImpl.findSale(id, i, transactionManager.getConnection().connection);
	}


	private void applyQuantityChange(OrderLine orderItem, int i1, String notes, double diff, boolean notifyKdc) throws SQLException {
		StockRecord user = getOrders().getUserByOrder(orderItem.tableId);

		if(diff > 0){

			double toBeAllocated = diff;

			// The correction line is added before the linked lines are adjusted, so it is recorded
			// even if a later lookup throws.
			if(notifyKdc){
				ProductLine2 productLine = new ProductLine2(user.id, i1, orderItem.description, orderItem.unitPrice, notes, diff, orderItem.categoryId);
				getCorrectionsImpl().insertCorrection(productLine);
			}

			Vector composites = orderItem.modifierIds;
			// Allocates the positive difference across the linked lines in order. A line whose
			// basePrice fits inside what is left is removed whole, and the first one that does not
			// fit is reduced instead. Example: diff 5 with linked amounts 2 and 4 removes the
			// first line (2 left over from 5 is 3) and cuts the second to 4 - 3 = 1.
			for (int k = 0; k < composites.size() && toBeAllocated > 0; k++) {
				Integer composite = (Integer) composites.elementAt(k);

				OrderLine other = getOrders().findSale(composite, orderItem.tableId, transactionManager.getConnection().connection);

				if(other != null){
					double price = other.basePrice;
					if(price <= toBeAllocated){
						//stergi produsul intreg
						getSales().deleteSale(other.firstModifierId());
						toBeAllocated -= price;
					}else{
						insertSale(other.firstModifierId(), price - toBeAllocated, other.rowId, other.tip, other.unitPrice, orderItem.isLegacy);
						toBeAllocated = 0;
					}
				}
			}

		}else if(diff < 0){
			Vector composites = orderItem.modifierIds;
			for (int k = 0; k < composites.size(); k++) {
				Integer composite = (Integer) composites.elementAt(k);

				OrderLine other = getOrders().findSale(composite, orderItem.tableId, transactionManager.getConnection().connection);
				getSales().deleteSale(other.firstModifierId());
			}
		}
	}

	public final Vector<ProductDocument> getSaleLines(Hashtable params, int fiscal) {
		Vector<ProductDocument> saleLines = new Vector<ProductDocument>();

		try {
			if (false) {
				throw (SQLException) null;
			}
			saleLines = loadSaleLines(params, fiscal);

		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}

		return saleLines;
	}

	@SneakyThrows
	public final Vector<ProductDocument> loadSaleLines(Hashtable params, int fiscalMode) {
		ClDaoImpl clDao = getClDao();
		boolean extendedReport = AppSettings3.getInstance().extendedSalesReport;
		Vector<ProductDocument> saleLines = new Vector<ProductDocument>();
		Object grouping = params.get(DisplayKeys.groupingKey);
		ResultSet rs = clDao.salesReport(params, fiscalMode, extendedReport);
		if (rs != null) {
			while (rs.next()) {
				int productId = rs.getInt("p_id");
				int promoId = ClDaoImpl.asInteger(rs.getObject("promo_ids_"));
				double unitPrice = rs.getDouble("ppu_");
				ProductDocument line = new ProductDocument();
				line.quantity = rs.getDouble("quantity");
				String group = rs.getString("grupare");
				if (group == null) {
					group = "";
				}
				line.setReference(group);
				String cui = rs.getString("cui");
				if (cui == null) {
					cui = "";
				}
				line.note = cui;
				line.code = rs.getString("c_label");
				line.name = rs.getString("s_label");
				line.unit = rs.getString("p_label");
				line.supplier = rs.getString("cod_bare");
				// a product without a sync code is known to the other program by its id (as StockAndProductHandler stores it)
				line.barcode = rs.getString("cod_sync") != null ? rs.getString("cod_sync") : String.valueOf(productId);
				line.price = line.quantity;
				line.costs = unitPrice;
				line.margin = rs.getDouble("ppu_original_");
				line.productId = productId;
				line.copies = productId;
				line.promoId = promoId;
				line.lineCount = promoId;
				line.promos = rs.getString("promos_");
				line.remark = line.promos;
				line.discount = rs.getDouble("discount_");
				line.weight = line.discount;
				line.volume = rs.getDouble("cotaTva");
				Object discounted = rs.getObject("ppu_discounted_immutable_");
				if (discounted != null) {
					// The converted value is discarded. Only the null check on the column has an
					// effect.
					ClDaoImpl.asDouble(discounted);
				}
				line.protocol = ClDaoImpl.asBoolean(rs.getObject("protocol_"));
				// With grouping by sale id, the grupare column is also read as an int sale id.
				if (grouping != null && grouping.equals("Dupa id sale")) {
					line.saleId = rs.getInt("grupare");
				}
				// The line total is rounded to 2 decimals. Example: 3.333 * 3 gives 10.00.
				line.total = MathUtils.round(line.costs * line.quantity, 2);
				line.vat = line.total;
				saleLines.add(line);
			}
			rs.close();
		}

		// when grouped by order, the group label also shows the order's client
		String groupingMode = (String) params.get(DisplayKeys.groupingKey);
		if (groupingMode != null && groupingMode.equalsIgnoreCase("Dupa comanda")) {
			Vector<Integer> orderIds = new Vector<Integer>();
			for (ProductDocument line : saleLines) {
				orderIds.add(Integer.valueOf(Integer.parseInt(line.reference)));
			}
			if (orderIds.size() > 0) {
				Hashtable clientIds = getClDao().orderClientIds(orderIds);
				for (ProductDocument line : saleLines) {
					Integer clientId = (Integer) clientIds.get(Integer.parseInt(line.reference));
					Client client;
					// Lines whose order has no client, or whose client is not found, keep the bare
					// order id as their label.
					if (clientId != null && (client = ClientManager.getInstance().getClientById(clientId)) != null) {
						String telefoane = client.getTelefoane(",");
						String address = client.getAddressAsString(';');
						String name = client.toString();
						line.setReference(line.reference + ": " + name + " | " + telefoane + " | " + address);
					}
				}
			}
		}
		return saleLines;
	}

	public final Vector getCashReceipts(Hashtable params, int fiscalMode) {
		try {
			ClDaoImpl clDao = getClDao();
			Vector<ProductDetails> receipts = new Vector<ProductDetails>();

			String query = "select sum(sales.quantity_float) as quantity, " +
							"products.id as p_id, " +
							"products.label as p_label, " +
							"sales.ppu as ppu, " +
							"users.login as w_firstname, " +
							"categories.label as category, " +
							"sales.id_promotion as promo_id, " +
							"promotions.label as promo from sales " +
							" inner JOIN products on sales.id_product = products.id " +
							" inner JOIN orders on sales.id_order = orders.id " +
							" inner JOIN users on orders.id_user = users.id " +
							" inner JOIN subcategories on products.id_subcategory = subcategories.id " +
							"inner JOIN categories on subcategories.id_category = categories.id " +
							" LEFT outer JOIN promotions on sales.id_promotion = promotions.id " +
							" where orders.status = 4";

			if(params.get("date") != null){
				// Embedded quotes are doubled so the value stays inside the SQL string literal.
				query += " and saledate = '" + ((String) params.get("date")).replace("'", "''") + "'";
			}

			if(params.get(UiStrings.operator) != null){
				query += " and users.login = '" + ((String) params.get(UiStrings.operator)).replace("'", "''") + "'";
			}

			// Mode 2 keeps fiscal sales only and mode 3 keeps non-fiscal sales, counting a null
			// flag as non-fiscal. Any other mode adds no fiscal filter.
			switch (fiscalMode) {
				case 2:
					query += " and fiscal='true' ";
					break;
				case 3:
					query += " and (fiscal='false' or fiscal is null)";
					break;
			}

			String tip_order = " and orders.tip_order = ";

			Object obj = params.get("Tip_Order");

			if(obj!=null){
				TIP_ORDER tip = (TIP_ORDER)obj;
				query += tip_order + tip.tip;
			}else{
				query += tip_order + TIP_ORDER.VANZARE.tip;
			}
			query += " group by products.id, sales.ppu, users.login, categories.label, sales.id_promotion, promotions.label, products.label order by w_firstname, category, p_label";
			ResultSet rsReceipts = SqlUtils.executeQuery2(query, clDao.db);
			while(rsReceipts.next()){
				int id = rsReceipts.getInt("p_id");
				String label = rsReceipts.getString("p_label");
				String firstname = rsReceipts.getString("w_firstname");
				int id_promo = rsReceipts.getInt("promo_id");
				double price = rsReceipts.getDouble("ppu");
				ProductDetails details = new ProductDetails();
				details.title = label;

				details.total = rsReceipts.getDouble("quantity");
				details.tax = price;
				// Unlike loadSaleLines, this total is not rounded.
				details.discount = details.tax * details.total;

				details.name = firstname;
				details.subtitle = rsReceipts.getString("category");
				details.comment = rsReceipts.getString("promo");
				receipts.add(details);
			}
			rsReceipts.close();
			return receipts;

		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<ProductDetails>();

		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}

	}

	public final int saveOrder(int categoryId,
							   String productName,
							   double quantity,
							   Vector productIds,
							   int supplierId,
							   String expires,
							   String manufactured,
							   String details,
							   String unit,
							   String tipPret,
							   boolean allowPartial,
							   boolean lockPrice,
							   boolean autoParse,
							   Vector packages,
							   String returnLabel,
							   String group,
							   Vector<String> barcodes, int i) {
		int orderId;
		try {
			// Only the first element, the new product id, is used. It is also the key for the
			// attributes, barcodes and notifications below.
			orderId = saveOrderWithLines(categoryId, productName, quantity, productIds, supplierId, expires, manufactured, details, unit, tipPret, allowPartial, lockPrice, autoParse, returnLabel, group, barcodes, i)[0];
			productCatalog.rewriteAttributes(orderId, packages);
			// Barcodes are inserted before the commit, so they belong to the same transaction as
			// the product. The catalog's in-memory copy is replaced only after the commit.
			for (String barcode : barcodes) {
				ProductManager.getInstance().insertBarcode(orderId, barcode);
			}
			transactionManager.commitConnection();

			productCatalog.replaceBarcodes(orderId, barcodes);

			notifyObjectListeners(101, productCatalog.getCachedProductSafe(orderId));

			productCatalog.addProductEntry(orderId, quantity);

			productCatalog.notifyListeners(2);
			notifyListeners(2);

		} catch (SQLException e) {
			Logger.logException(this, e);
			return -1;
		} finally {
			transactionManager.releaseConnection();
		}
		return orderId;
	}

	public final int[] saveOrderWithLines(int categoryId, String productName, double quantity, Vector lines, int supplierId, String expires, String manufactured, String details, String unit, String tipPret, boolean allowPartial, boolean lockPrice, boolean autoParse, String returnLabel, String group, Vector<String> barcodes, int i) throws SQLException {
		int orderId = productCatalog.insertProduct(productName, expires, manufactured, details, unit, supplierId, categoryId, allowPartial, autoParse, returnLabel, group, barcodes, false);
		getRestProducts().addRecipeProduct(orderId, quantity, tipPret, lockPrice, i);

		// The id must be read right after saveItem on the same connection, or it would belong to a
		// different insert.
		int orderItemId = transactionManager.getConnection().lastInsertId();

		saveOrderItems(orderItemId, lines);
		return new int[]{orderId, orderItemId};
	}

	public final void saveOrderItems(int orderId, Vector items) throws SQLException {
		for (StockEntry line : (Vector<StockEntry>) items) {
			// A recipe line is a stock (id) or a sub-product (stockId), the other one -1; the
			// quantity travels in price, as getRecipeLines reads it back.
			getRestProducts().addRecipe(orderId, line.id > 0 ? line.id : -1, line.stockId > 0 ? line.stockId : -1, line.price);
			// Each line gets the id of its own insert, so the id is read inside the loop right
			// after each save.
			line.productId = transactionManager.getConnection().lastInsertId();
		}
	}

	public final OrderLine createOrderLine(Product product, double qty, double price, String orderNote,
						int tableId, int orderId, int course, int copies, int printer,
									   long timestamp, double subtotal, String stringData, int sequence) {
		// The copies argument is dropped and -1 is passed, so buildOrderLine never adds a modifier
		// on this path.
		return buildOrderLine(product, qty, price, orderNote, tableId, orderId, course, -1, printer,
				timestamp, subtotal, stringData,sequence, false, null);
	}

	public final boolean isPromoConsistent(Vector<OrderLine> already, Vector<OrderLine> tmpItems2, OrderLine newItem) {
		// With no allowed ids, or with filtering switched off, every combination counts as
		// consistent.
		if (allowedIds == null || allowedIds.size() <= 0 || !filterEnabled) {
			return true;
		}
		boolean hasAppropiateProduct = false;
		boolean hasInappropriateProduct = false;

		for (OrderLine item : tmpItems2) {
			int subCat2 = item.categoryId;
			if (allowedIds.contains(subCat2)) {
				hasAppropiateProduct = true;
			} else {
				hasInappropriateProduct = true;
			}
		}

		for (OrderLine item : already) {

			int subCat = item.categoryId;
			if (allowedIds.contains(subCat)) {
				hasAppropiateProduct = true;
			} else {
				hasInappropriateProduct = true;
			}
		}

		int subCat3 = newItem.categoryId;

		if (allowedIds.contains(subCat3)) {
			hasAppropiateProduct = true;
		} else {
			hasInappropriateProduct = true;
		}

		// Only a mix of allowed and disallowed categories returns false. When every line is in
		// allowedIds, or none is, the XOR is true. Example: allowed {3}, lines in categories 3 and
		// 7 gives true ^ true = false.
		return hasInappropriateProduct ^ hasAppropiateProduct;
	}

	public final OrderLine addOrderLine(Product product, double qty, String orderNote,
										int tableId, int orderId, int course, int copies, long timestamp,
										 double subtotal, int sequence) {
		OrderLine retval = null;
		try {
			// Quantity is passed as 0 and the caller's qty goes into the price slot. Course is
			// passed in the copies position and copies in the printer position, so the arguments
			// shift relative to the parameter names.
			OrderLine orderItem = createOrderLine(product, 0.0D, qty, orderNote, tableId, orderId, course, -1, copies, timestamp, subtotal,"", sequence);

			transactionManager.commitConnection();
			retval = orderItem;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}

		} finally {
			transactionManager.releaseConnection();
		}
		return retval;

	}

	public final OrderLine addOrderLineAtPrice(Product product, double qty, String orderNote,
										int tableId, int orderId, long timestamp,
										 double subtotal, boolean prepaid, Double price) {
		OrderLine retval = null;
		try {
			// The prepaid flag makes buildOrderLine store course as -1. The explicit price travels
			// as the final calculated value.
			OrderLine orderItem = buildOrderLine(product, 0.0D, qty, orderNote, tableId, orderId, -1, -1, -1, timestamp, subtotal,"", 0,prepaid,price);

			transactionManager.commitConnection();
			retval = orderItem;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}

		} finally {
			transactionManager.releaseConnection();
		}
		return retval;

	}

	public final OrderLine addOrderLineAuto(Product product, double qty, String orderNote,
										 int tableId, int orderId, int course, int copies, long timestamp, int sequence) {
		// The subtotal comes from applyAsDouble for the product id rather than from the caller. No
		// commit happens here; tryAddOrderLine only rolls back and releases.
		double selectedPrice = applyAsDouble(product.getId());
		return createOrderLine(product, 0.0D, qty, orderNote, tableId, orderId, course, -1, copies, timestamp, selectedPrice,"", sequence);
	}

	/**
	 * A line of the product for the order (not saved yet) at the given unit price, keeping the
	 * seat (client index), comment, serving (variant), course and status of the line it copies.
	 */
	public final OrderLine addOrderLineAuto(Product product, double qty, double unitPrice, int orderId,
										 int seat, String comment, int variant, int course, int status) {
		OrderLine line = createOrderLine(product, 0.0D, qty, "", orderId, -1, -1, -1, -1, System.currentTimeMillis(), unitPrice, "", seat);
		line.unitPrice = unitPrice;
		line.comment = comment;
		line.position = variant;
		line.courseId = course;
		line.status = status;
		return line;
	}

	public final OrderLine tryAddOrderLine(Product product, double qty, double unitPrice, int orderId,
										 int seat, String comment, int variant, int course, int status) {
		return addOrderLineAuto(product, qty, unitPrice, orderId, seat, comment, variant, course, status);
	}

	public final OrderLine tryAddOrderLine(Product product, double qty, String orderNote,
										 int tableId, int orderId, int course, int copies, long timestamp, int sequence) {
		OrderLine retval = null;
		try {
			retval = addOrderLineAuto(product, qty, orderNote, tableId, orderId, course, copies, timestamp,sequence);
		} catch (Exception e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			transactionManager.releaseConnection();
		}
		return retval;
	}

	/**
	 * Importa o nota.
	 *
	 * @return true daca toate produsele notei au fost gasite
	 */
	public final boolean importReceipt(OrderInfo contentEditable, int destinationTableId, int tray, boolean isBluetooth, boolean enableLegacy, boolean normalizeBarcode) throws SQLException {
		Order order = createOrder(tray, destinationTableId, isBluetooth);
		setOrderFiscal(order, true);

		boolean everyProductImported = true;
		for (SaleItem3 i : (Collection<SaleItem3>) contentEditable.items) {
			String message = "";
			Product product = null;
			if (enableLegacy) {
				String barcode = i.zeroedNumber.trim();

				// Strips only the leading zeros; zeros after the first other character are kept.
				// Example: "000120" becomes "120", and "0000" becomes an empty string.
				if (normalizeBarcode) {
					// strip leading zeros
					StringBuffer sb = new StringBuffer();
					char[] chars = barcode.toCharArray();
					boolean started = false;

					for (int j = 0; j < chars.length; j++) {
						char c = chars[j];
						if (!(c == '0' && !started)) {
							sb.append(c);
							started = true;
						}
					}
					barcode = sb.toString();
				}

				product = productCatalog.findProductByCode(barcode);
				message += barcode;
			} else {
				product = productCatalog.getCategories().findProductByCod(i.itemCount);
				message += i.itemCount;
			}
			if (product != null) {
				OrderLine orderItem = addOrderLineAuto(product, i.amount, null,
						order.getId(), i.index, -1, -1,contentEditable.timestamp, 0);
				addOrderItem(orderItem, order.getUser(), -1);
			} else {
				everyProductImported = false;
				Logger.logException(this, new Exception("Nu am gasit produsul cu codul : " + message));
			}
		}

		// Payments are recorded and the order closed only when every imported line matched a
		// product. Otherwise the order keeps its lines but is left unpaid and open.
		if (everyProductImported) {
			Vector payments = new Vector(contentEditable.payments);
			for (int i = 0; i < payments.size(); i++) {
				PaymentLine2 payment = (PaymentLine2) payments.elementAt(i);
				Payment2 payment2 = new Payment2(payment.ecrId, payment.value, "","","", 0, payment.value);
				PaymentRepository.getInstance().insertPayment(order, payment2, DateUtils.nowTimestamp());
			}
			closeOrder(order, new Timestamp(contentEditable.timestamp));
		} else {
			System.out.println("Ignoram nota");
		}
		return everyProductImported;
	}

	public final double getOrderTotal(int orderId) {
		return computeOrderTotal(orderId, -1);
	}

	private double computeOrderTotal(int orderId, int category) {
		getOrders();
		Collection retval = (Collection) OrdersImpl.findSalesPrinted(orderId, true, -1, category, transactionManager.getConnection().connection, new IndexOfItemFinder());
		return totalPriceRounded(retval);
	}

	private double getOrderTotalSafe(int orderId, int category) {
		double retval = 0.0D;
		try {
			if (false) {
				throw (SQLException) null;
			}
			retval = computeOrderTotal(orderId, category);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}

			transactionManager.releaseConnection();
		}
		return retval;

	}

	public final double getOrderSum(Order order, int category) {
		double retval = 0.0D;
		if(order != null){
			retval = getOrderTotalSafe(order.getId(), category);
		}
		return retval;
	}

	public final boolean isOrderSettled(Order order) {
		boolean retval = true;
		// A tolerance of 0.0001 absorbs floating-point drift between the payment sum and the order
		// total.
		if (Math.abs(getOrderBalance(order)) >= 0.0001D) {
			retval = false;

		}
		return retval;
	}

	private double getOrderBalance(Order order) {
		if (order == null){
			return 0.0D;
		}else{
			double total = getOrderSum(order, -1);
			double paymentTotal = getPaymentsTotal(order.getId());
			// Positive means overpaid and negative means still owed. A null order counts as
			// settled with balance 0.
			return paymentTotal - total;
		}
	}

	public static double getPaymentsTotal(int orderId) {
		return PaymentRepository.sumAmounts(PaymentRepository.getInstance().findItemsSafely(orderId, -1));
	}

	public static boolean needsFiscalDocument(Order order) {
		return hasDocumentDePlata(order, AppSettings3.getInstance().alwaysFiscalReceipt);
	}

	public static boolean needsInvoice(Order order) {
		return hasDocumentDePlata(order, AppSettings3.getInstance().alwaysInvoice);
	}

	/**
	 * A forced setting wins. Otherwise true only if some payment's type is flagged
	 * documentDePlata; a null order or no payments gives false.
	 */
	private static boolean hasDocumentDePlata(Order order, boolean forced) {
		if (forced) {
			return true;
		} else {
			if (order != null) {
                                for (Payment2 ps : PaymentRepository.getInstance().findItemsSafely(order.getId(), -1)) {
                                        int tip = ps.id;
                                        if (PaymentTypeService.getInstance().findById(tip).documentDePlata)
                                                return true;
                                }
                                return false;
                        } else
                                return false;
		}
	}

	public final Vector<StockEntry> getOrderLines(int orderId, int category) {
		Vector retval;
		try {
			if (false) {
				throw (SQLException) null;
			}
			retval = fetchOrderLines(orderId, category);
		} catch (SQLException e) {
			Logger.logException(this, e);
			retval = new Vector();
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();

		}
		return retval;
	}

	public final Vector<StockEntry> fetchOrderLines(int orderId, int category) {
		return getRestProducts().getRecipeLines(orderId, category);
	}

	public final int getItemCountSafe(int id) {
		int retval = -1;
		try {
			if (false) {
				throw (SQLException) null;
			}
			retval = getCachedItemCount(id);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();

		}
		return retval;
	}

	public final int getMappedItemCountSafe(int id) {
		int retval = -1;
		try {
			if (false) {
				throw (SQLException) null;
			}
			retval = getItemCount(id);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();

		}
		return retval;
	}


	public final int getItemCount(int id) {
		Map cache = getItemCountMap(new Integer[]{
				Integer.valueOf(id)});
		// The result comes straight from the database mapping with no caching. A missing id gives
		// -1.
		Integer retval = (Integer) cache.get(id);
		if (retval == null) {
			return -1;
		} else {
			return retval.intValue();
		}

	}

	public final Map<Integer, Integer> getItemCountMap(Integer... ids) {
		return getRestProducts().getArticleTypesByProduct(ids);
	}

	/**
	 * Results are cached forever with no invalidation. A count changed later is not seen through
	 * this path, unlike getItemCount.
	 */
	public final int getCachedItemCount(int id) {
		Object retval = cache.get(id);
		if (retval != null) {
			return ((Integer) retval).intValue();
		} else {
			int loaded = queryItemCount(id);
			cache.put(id, loaded);
			return loaded;
		}

	}

	public final int queryItemCount(int id) {
		return getRestProducts().findRecipeIdByProduct(id);
	}

	public final boolean hasItems(int id) {
		boolean retval = false;
		// A failure gives -1, which is treated as no items.
		if (getItemCountSafe(id) > 0) {
			retval = true;
		}
		return retval;
	}

	public final boolean hasCachedItems(int id) {
		boolean retval = false;
		if (getCachedItemCount(id) > 0) {
			retval = true;
		}
		return retval;
	}

	public final String getLabelById(int id) {
		String retval = "";
		try {
			retval = fetchLabel(id);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				// Unlike the other methods, a commit failure here is only printed to the console
				// and not logged.
				e.printStackTrace();
			}
			transactionManager.releaseConnection();
		}
		return retval;

	}

	private String fetchLabel(int i) throws SQLException {
		return getRestProducts().getPreparationMethod(i);
	}

	public final void setLabel(int i, String string) {
		try {
			getRestProducts().setPreparationMethod(i, string);
			transactionManager.commitConnection();

		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			transactionManager.releaseConnection();
		}

	}

	public final void setFlag(int i, boolean value) {
		try {
			getRestProducts().setProduction(value, i);
			transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			transactionManager.releaseConnection();
		}

	}

  
  
  
  public final boolean isProductEnabled (int productId) 
  {
    // Commit and release run in the finally block on every path, including the error path that
    // returns false, so the session never stays open after this check.
    try
    {
      RestProductsImpl impl = getRestProductsImpl();
      boolean enabled = false;
      impl.selectProduction.setInt(1, productId);
      ResultSet set;
      // Only the first row is read; with no row the product counts as disabled, and only a stored
      // 1 means enabled.
      if( (set = impl.selectProduction.executeQuery()).next()) 
      {
        enabled = set.getInt(1) == 1;
      }
      set.close();
      return enabled;
    }
    catch (SQLException e)
    {
      Logger.logException(this, e);
      return false;
    }
    finally
    {
      try
      {
        dbSessionManager.commitConnection();
      } 
      catch (SQLException e1)
      {
        Logger.logException(this, e1);
      }
      dbSessionManager.releaseConnection();
    }
  }

  
  
  
  /**
   * Looks up the per-product value through a cache; an entry holding -1 is treated as not cached
   * and is reloaded, so a -1 result is never served from the cache.
   */
  public final int getCachedCount (int productId) {
    Object cached;
    // Cached values are Integers boxed from int keys, so the lookup key must be the same autoboxed
    // product id used by put below.
    if  ((cached = orderIdCache.get(productId)) != null && ((Integer)cached).intValue() != -1) {
      return (Integer)cached;
    }
    // Every load is cached, including -1, which the check above then ignores and retries on the
    // next call.
    int value = loadValue(productId);
    orderIdCache.put(productId, value);
    return value;
  }

  
  
  public final int loadValue(int productId) {
    RestProductsImpl impl = getRestProductsImpl();
    return impl.findStockIdByProduct(productId);
  }

  
  
  @Override
  public final int getWidth(int id) {
    // Wraps the cached lookup in a session: the finally block commits and releases even though the
    // cache may have answered without touching the database.
    try {
      // keeps the SQLException handler below valid for the compiler
      if (false) {
        throw (SQLException) null;
      }
      return getCachedCount(id);
    } catch (SQLException e) {
     
      Logger.logException(this, e);
      return -1;
    } finally {
      try {
        
        dbSessionManager.commitConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }

      dbSessionManager.releaseConnection();
    }

  }

  
  @Override
  public final int getHeight(int productId) {
    return getCachedCount(productId);
  }

  @Override
  public final Hashtable<Integer,String> getLabels(int stockOrArticleId, int optionId) {
    Hashtable<Integer,String> summary = new Hashtable<Integer,String>();

    try {
      int articleId = stockLogic.findStockId(stockOrArticleId);
      Double commandTotal = stockLogic.getStockQuantity(articleId, StockLogic.COMANDA_TYPE.EFECTUAT, optionId);
      Double orderTotal = Double.valueOf(0L);
      // Pending stock is added only when the setting is on; otherwise it stays 0 and the total
      // equals the executed quantity.
      if(AppSettings2.getInstance().showPendingStock) {
        if((orderTotal = this.stockLogic.getStockQuantity(articleId, StockLogic.COMANDA_TYPE.COMANDA_FERMA, optionId)) == null) {
          orderTotal = Double.valueOf(0L);
        }

        // The pending quantity is taken as its absolute value, so a negative stored amount still
        // adds to the total; e.g. -2 becomes 2.
        orderTotal = Double.valueOf(Math.abs(orderTotal.doubleValue()));
      }

      // Unboxing commandTotal assumes the executed quantity is never null here; unlike the pending
      // value it gets no null check.
      Double total = commandTotal.doubleValue() + orderTotal.doubleValue();
      String stockHint = total + " / " + commandTotal + " / " + orderTotal;
      summary.put(Integer.valueOf(optionId), stockHint);
      dbSessionManager.commitConnection();
    } catch (SQLException e) {
      Logger.logException(this, e);
    } finally {
      dbSessionManager.releaseConnection();
    }
    return summary;
  }

  /**
   * With enableOnly false every product is returned; with true each product costs one
   * enabled-state query and its own commit and release.
   */
  public final Vector<Product> getAvailableProducts(boolean enableOnly) {
    Vector extractedProducts = new Vector();
    Vector allProducts = productRepository.getProducts(-1, 1);

    for(int i = 0; i < allProducts.size(); ++i) {
      Product prod = (Product)allProducts.elementAt(i);
      if(!enableOnly || this.isProductEnabled(prod.getId())) {
        extractedProducts.add(prod);
      }
    }

    return extractedProducts;
  }

  

  
  /**
   * Writes the recipe row and logs the event without committing; callers own the transaction.
   */
  private void addIngredient(int productId, int stockItemId, int productionStockId, double quantity, String stockLabel, String productLabel) throws SQLException
  {
    RestProductsImpl prods = getRestProductsImpl();
    prods.addRecipe(productId, stockItemId, productionStockId, quantity);
    AccessManager.getInstance().logEvent("Adaugare ingredient " + stockLabel + " cantitate " + AppUtils.formatMoney6(quantity) + " la produsul " + productLabel);
  }

  
  /**
   * Commits the insert and its log entry together; on failure both are rolled back, and the
   * connection is released either way.
   */
  public final void addIngredientChecked(int productId, int stockItemId, int productionStockId, double quantity, String stockLabel, String productLabel) {
    try {
      this.addIngredient(productId, stockItemId, productionStockId, quantity, stockLabel, productLabel);
      dbSessionManager.commitConnection();
    } catch (SQLException exception) {
      Logger.logException(this, exception);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException rollbackException) {
        Logger.logException(this, rollbackException);
      }
    } finally {
      dbSessionManager.releaseConnection();
    }
  }

  
  /**
   * Inserts without logging or committing, for callers that batch several changes in one
   * transaction.
   */
  public final void insertIngredient(int productId, int item, int stock, double quantity) throws SQLException 
  {
    RestProductsImpl prods = getRestProductsImpl();
    prods.addRecipe(productId, item, stock, quantity);
  }

  
  /**
   * Deletes the recipe row and logs it in one transaction; the log line is built from the labels
   * passed in, not read back from the database.
   */
  public final void removeIngredient(String productLabel, int recipeId, String stockLabel, double quantity) {
    try {
      RestProductsImpl prods = getRestProductsImpl();
      prods.deleteRecipe(recipeId);
      AccessManager.getInstance().logEvent("Stergere ingredient " + stockLabel + " cantitate " + AppUtils.formatMoney6(quantity) + " din produsul " + productLabel);
      dbSessionManager.commitConnection();
    } catch (SQLException exception) {
      Logger.logException(this, exception);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException rollbackException) {
        Logger.logException(this, exception);
      }
    } finally {
      dbSessionManager.releaseConnection();
    }

  }

  
  
  public final Vector getCategories() {
    return productRepository.loadCategories(1);
  }

  
  
  /**
   * Keeps only categories whose name is in allowedLabels, preserving the order returned by the
   * repository; an empty list yields an empty result.
   */
  public final Vector filterCategories(Vector allowedLabels) {
    Vector allowedItems = new Vector();
    Vector allCategories = productRepository.loadCategories(1);

    for(int i = 0; i < allCategories.size(); ++i) {
      ItemKey candidate = (ItemKey)allCategories.elementAt(i);
      if(allowedLabels.contains(candidate.name)) {
        allowedItems.add(candidate);
      }
    }

    return allowedItems;
  }

  
  
  public final ItemKey getCategory(Integer categoryId) {
    return productRepository.getCachedCategory(categoryId);
  }

  
  
  /**
   * Returns the first available table in the order of the given scopes; with no scopes it searches
   * with -1. If nothing is found, a new "comanda" table is created.
   */
  public final PriceInfo findOrCreateOrder(Vector<ListItem2> orderItems) throws SQLException {
    PriceInfo tableRow = null;
    if(orderItems.size() > 0) {
      for(int candidatePos = 0; candidatePos < orderItems.size(); ++candidatePos) {
        ListItem2 candidate = orderItems.elementAt(candidatePos);
        PriceInfo existingTable;
        // The loop stops at the first scope that has an available table, so the order of the
        // scopes decides which one is used.
        if((existingTable = this.getTablesImpl().findAvailableTable(candidate.getId())) != null) {
          tableRow = existingTable;
          break;
        }
      }
    } else {
      tableRow = this.getTablesImpl().findAvailableTable(-1);
    }

    if(tableRow == null) {
      // The location falls back to 1 when no scopes are given and the default table name matches
      // no location.
      int candLoc = 1;
      if(orderItems.size() > 0) {
        // With scopes given, the location is looked up by the first scope's title and is assumed
        // to exist, since its id is read without a null check.
        ListItem2 candidate2 = getLocationsImpl().getLocationByName(orderItems.get(0).title);
        candLoc = candidate2.getId();
      } else {
        ListItem2 candidate3;
        if((candidate3 = getLocationsImpl().getLocationByName(AppSettings2.getInstance().defaultTableName)) != null) {
          candLoc = candidate3.getId();
        }
      }

      // createTable commits and releases the connection on its own, so a table created here is
      // committed before the caller's commit.
      tableRow = createTable("comanda", 1, false, "", candLoc);
    }

    return tableRow;
  }

  
  /**
   * Returns null on any SQL error after rolling back, so callers must handle a missing table.
   */
  public final PriceInfo findOrCreateOrderSafe(Vector printerScopes) {
    PriceInfo table;
    try {
      table = this.findOrCreateOrder(printerScopes);
      dbSessionManager.commitConnection();
      return table;
    } catch (SQLException e) {
      Logger.logException(this, e);

      try {
        dbSessionManager.rollbackConnection();
        return null;
      } catch (SQLException e1) {
        Logger.logException(this, e1);
        return null;
      }
    } finally {
      dbSessionManager.releaseConnection();
    }

  }

  
  public final Vector<PriceInfo> getOpenTables() {
    try {
      // The argument 1 selects open tables; getClosedTables passes 2 for the same query.
      return getTablesImpl().listActiveTables(1);
    } catch (SQLException e) {
      Logger.logException(this, e);
      return new Vector();
    } finally {
      try {
        
        dbSessionManager.commitConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }

      dbSessionManager.releaseConnection();
    }
  }

  
  public final Vector getClosedTables() {
    try {
      return getTablesImpl().listActiveTables(2);
    } catch (SQLException e) {
      Logger.logException(this, e);
      return new Vector();
    } finally {
      try {
        
        dbSessionManager.commitConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }

      dbSessionManager.releaseConnection();
    }

  }

  
  
  public final PriceInfo getTable6(Integer id) {
    return getTablesImpl().findTable(id);
  }

  
  /**
   * The SQLException handler only satisfies the compiler; every call still ends with a commit and
   * a release.
   */
  public final PriceInfo getTableSafe(Integer id) {
    PriceInfo result;
    try {
      // keeps the SQLException handler below valid for the compiler
      if (false) {
        throw (SQLException) null;
      }
      result = this.getTable6(id);
      return result;
    } catch (SQLException e) {
      Logger.logException(this, e);
      return null;
    } finally {
      try {
        dbSessionManager.commitConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }
      dbSessionManager.releaseConnection();
    }
  }

  
  /**
   * Inserts the table and reads back its id from the connection's nextId, which must run on the
   * same connection right after the insert and before the commit. Returns null on failure after
   * rolling back.
   */
  public final PriceInfo createTable(String tableName, int delivery, boolean fastSelect, String level, int printerZone) {
    PriceInfo order;
    try {
      order = new PriceInfo(-1, tableName, printerZone, delivery, fastSelect, level);
      TablesImpl tables = getTablesImpl();
      tables.insertTable.setString(1, order.name);
      // The PriceInfo field quantity holds the printer zone passed to the constructor, not an
      // amount.
      tables.insertTable.setInt(2, order.quantity);
      tables.insertTable.setInt(3, order.level);
      tables.insertTable.setInt(4, order.active ? 1 : 0);
      tables.insertTable.setString(5, order.label);
      tables.insertTable.execute();
      int id = dbSessionManager.getConnection().lastInsertId();
      dbSessionManager.commitConnection();
      order.id = id;

    } catch (SQLException exception) {
      Logger.logException(this, exception);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException rollbackException) {
        Logger.logException(this, rollbackException);
      }

      return null;
    } finally {
      dbSessionManager.releaseConnection();
    }

    return order;
  }

  
  
  public final void updateTable(PriceInfo table) {
    try {
      getTablesImpl().closeTable(table);
      dbSessionManager.commitConnection();
    } catch (SQLException e) {
      Logger.logException(this, e);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }
    } finally {
      dbSessionManager.releaseConnection();
    }

  }

  
  
  /**
   * Re-sorts by name, ignoring case, after getTablesList has already sorted by value, so the name
   * order is the one the caller sees.
   */
  public final Vector<PriceInfo> getSortedTables(int regionId) {
    Vector result = getTablesList(regionId);
    Collections.sort(result, new WuNameIgnoreCaseComparator());
    return result;
  }

  
  public final Vector<PriceInfo> getTablesList(int locationId) {
    Vector list = new Vector();

    try {
      Vector tables = queryTablesSorted(locationId);
      return tables;
    } catch (SQLException e) {
      Logger.logException(this, e);
      return list;
    } finally {
      try {
        
        dbSessionManager.commitConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }

      dbSessionManager.releaseConnection();
    }

  }

  
  
  public final Vector<PriceInfo> queryTablesSorted(int vicId) throws SQLException {
    Vector tables = getTablesImpl().listTablesByLocation(vicId);
    Collections.sort(tables, new WuValueComparator());
    return tables;
  }

  
  
  /**
   * Returns the first active table matching the location and label, or null when none matches; it
   * does not commit.
   */
  public final PriceInfo findTable(int locationId, String tableLabel) throws SQLException {
    TablesImpl tables = getTablesImpl();
    Object found = null;
    tables.selectActiveByLocationAndLabel.setInt(1, locationId);
    tables.selectActiveByLocationAndLabel.setString(2, tableLabel);
    ResultSet rs;
    if((rs = tables.selectActiveByLocationAndLabel.executeQuery()).next()) {
      found = TablesImpl.mapTable(rs);
    }

    rs.close();
    return (PriceInfo)found;
  }

  

  public final PriceInfo findTableSafe(int locationId, String tableLabel) {
    PriceInfo result = null;
    try {
      result = this.findTable(locationId, tableLabel);
      return result;
    } catch (SQLException exception) {
      Logger.logException(this, exception);
      return result;
    } finally {
      try {
        dbSessionManager.commitConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }
      dbSessionManager.releaseConnection();
    }
  }

  
  /**
   * Creates the order, applies the table's promotion if it has one, and adds the table's default
   * product if one is set, all in one transaction. Returns null on an SQL error without rolling
   * back.
   */
  public final Order openOrder(ItemKey table, int userId) {
    try {
      Order order = this.createOrder(table.id.intValue(), userId, false);
      int promotionId = -1;
      Integer actionId;
      if ((actionId = table.parentId) != null) {
        promotionId = actionId.intValue();
        applyPromotion(order, promotionId);
        order.setIdPromotie(promotionId);
      }

      Integer entry2;
      Product product;
      if ((entry2 = table.sortIndex) != null
          && (product = productRepository.getCachedProduct(entry2)) != null) {
        // The default product is added with quantity 1, the promotion id applied above (-1 if
        // none), and the current time.
        OrderLine orderLine = tryAddOrderLine(product, 1.0D, "", order.getId(),
            -1, promotionId, -1, System.currentTimeMillis(), 0);
        ItemKey categoryEntry = productRepository
            .findParentCategory(Integer.valueOf(product.getIdCategorie()));
        Vector entries = new Vector();
        entries.add(orderLine);
        printOrder(entries, order, table, categoryEntry, false, null, userId);
      }

      dbSessionManager.commitConnection();
      return order;
    } catch (SQLException e) {
      Logger.logException(this, e);
      return null;
    } finally {
      dbSessionManager.releaseConnection();
    }
  }

  
  
 

  /**
   * Does not commit. The new id comes from nextId on the same connection right after the insert,
   * so nothing else may run on that connection in between. The human-readable number is drawn from
   * a named sequence before the insert.
   */
  public final Order createOrder(int tableId, int userId, boolean td) throws SQLException
  {

    Order order = new Order(-1, tableId, userId);
    order.setProtocol(td);
    order.setStatus(Order.STATUS_OPEN);
    int nextId = lookupIdByName("sequence_orderid_human");
    order.setHumanOrderId(nextId);
    OrdersImpl orders = getOrdersImpl();
    orders.insertOrder(order);
    int id = dbSessionManager.getConnection().lastInsertId();
    order.setId(id);
    order.setStartTime(System.currentTimeMillis());
    return order;
  }

  
  public final void saveOrderDetails(Order order) {
    try {
      OrdersImpl orders = getOrdersImpl();
      orders.updateDetails(order.getId(), order.getDetalii());
      dbSessionManager.commitConnection();
    } catch (SQLException e) {
      Logger.logException(this, e);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }

    } finally {
      dbSessionManager.releaseConnection();
    }

  }

  
  public final void updateOrderDetails(int orderId, String details) {
    try {
      OrdersImpl orders;
      (orders = getOrdersImpl()).exportStatusUpdate.setString(1, details);
      orders.exportStatusUpdate.setInt(2, orderId);
      orders.exportStatusUpdate.execute();
      dbSessionManager.commitConnection();
    } catch (SQLException e) {
      Logger.logException(this, e);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }

    } finally {
      dbSessionManager.releaseConnection();
    }

  }

  
  public final void setOrderNote(int orderId, String note) {
    try {
      this.saveOrderNote(orderId, note);
      dbSessionManager.commitConnection();
    } catch (SQLException e) {
      Logger.logException(this, e);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }

    } finally {
      dbSessionManager.releaseConnection();
    }

  }

  
  
  /**
   * Stores the note through updateExternalId, so the note is saved in that column.
   */
  public final void saveOrderNote(int orderId, String note) throws SQLException {
    OrdersImpl orderTable = getOrdersImpl();
    orderTable.updateExternalId(note, orderId);
  }

  
  public final void printOrder(Order order, ItemKey table, AbstractPrinter printer) {
    this.printAndSave(order, table, AppSettings2.getInstance().autoPrintBill, printer, false);
  }

  
  
  
  public final void printAndSave(Order order, ItemKey table, boolean flag, AbstractPrinter printer, boolean isTemporary) {
    try {
      this.processOrderPrint(order, table, flag, printer, isTemporary, -1);
      dbSessionManager.commitConnection();
    } catch (SQLException sqlException) {
      Logger.logException(this, sqlException);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException rollbackException) {
        Logger.logException(this, rollbackException);
      }

    } finally {
      dbSessionManager.releaseConnection();
    }

  }

  
  /**
   * Sets status 5 first, prints the fiscal receipt only when asked and the order is not a protocol
   * one, then recalculates before the bill is decided.
   */
  private void processOrderPrint(Order order, ItemKey table, boolean flag, AbstractPrinter printer, boolean isTemporary, int qr) throws SQLException {
    boolean separateReceipts = AppSettings2.getInstance().useSeparateReceipts;
    getOrdersImpl().setStatusFive(order);
    if (flag && !order.isProtocol()) {
      double amount = computeOrderAmount(order);
      this.printSaleReceipt(order, amount, printer, this.userManager.findUser(order.getUser()));
    }

    this.recalculateOrder(order);
    boolean needsPrinting = true;
    // payments mapped to a cash register skip the bill print, when there is a cash register to print them
    if (!AppSettings2.getInstance().skipPaymentCheck && !(receiptPrinter instanceof DummyFiscalPrinter)) {
      Vector paymentItems;
      if (!(paymentItems = PaymentRepository.getInstance().findItems(order.getId(), -1)).isEmpty()) {
        Iterator iterator = paymentItems.iterator();

        while (iterator.hasNext()) {
          if (Validators.correctString(((Payment2) iterator.next()).description)) {
            needsPrinting = false;
            break;
          }
        }
      } else {
        PaymentType entry;
        if ((entry = PaymentTypeService.getInstance().getDao().getDefault()) != null
            && Validators.correctString(entry.ecrMapping)) {
          needsPrinting = false;
        }
      }
    }

    if (needsPrinting) {
      if (!separateReceipts) {
        this.printBill(order, table, printer, isTemporary, -1);
      } else {
        RowFilter filter = new RowFilter();
        printBillWithFilter(order, table, printer, filter, isTemporary, -1);
      }
    }

    // The in-memory status is set to 5 to match the stored status set at the start.
    order.setStatus(Order.STATUS_BILL_PRINTED);
    this.userManager.logAction(order.getUser(), "Nota " + order.getId());
  }

  
  
  public final void printProforma(Order order, PriceInfo table) {
    try {
      this.recalculateOrder(order);
      this.printBill(order, table, null, false, -1);
      this.userManager.logAction(order.getUser(), "Proforma " + order.getId());
      dbSessionManager.commitConnection();
    } catch (SQLException e) {
      Logger.logException(this, e);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }

    } finally {
      dbSessionManager.releaseConnection();
    }

  }

  
  
  public final void printIntermediate(Order order, PriceInfo table) {
    try {
      this.recalculateOrder(order);
      this.printBill(order, table, null, false, -1);
      this.userManager.logAction(order.getUser(), "Intermediara " + order.getId());
      dbSessionManager.commitConnection();
    } catch (SQLException e) {
      Logger.logException(this, e);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }

    } finally {
      dbSessionManager.releaseConnection();
    }

  }

  
  
  public final void deleteOrderItems(Order order, PriceInfo table, Vector<OrderLine> lines) {

    Hashtable sectionLines = new Hashtable();
    sectionLines.put(Integer.valueOf(-1), lines);
    // The deleted lines are printed under section key -1 before the sales are removed, so the
    // print runs even when the deletion later fails. An empty list prints and then returns without
    // touching the database.
    this.printBillSections(order, table, (AbstractPrinter) null, false, sectionLines);
    if (lines.size() == 0) {
      return;
    }
    try {
      for (int lineIdx = 0; lineIdx < lines.size(); ++lineIdx) {
        OrderLine line = lines.elementAt(lineIdx);
        Iterator modifierIds = line.modifierIds.iterator();

        while (modifierIds.hasNext()) {
          Integer modId = (Integer) modifierIds.next();
          // Each line's modifier ids are the sale rows deleted here, all in one transaction.
          getSalesStore().deleteSale(modId.intValue());
        }
      }

      dbSessionManager.commitConnection();
    } catch (SQLException e) {
      Logger.logException(this, e);

      try {
        dbSessionManager.rollbackConnection();
      } catch (SQLException rollbackEx) {
        Logger.logException(this, rollbackEx);
      }

      return;
    } finally {
      dbSessionManager.releaseConnection();
    }

  }

  
  
  public final Vector getRecentOrders() {
    try {
      Connection connection = dbSessionManager.getConnection().connection;
      // The database clock is preferred over the local clock, so the cutoff matches the stored
      // close times; the local time is used only if the query returns no row or a null.
      Timestamp sysdate = DateUtils.nowTimestamp();
      ResultSet rs;
      if ((rs = SqlUtils.executeQueryOn("select current_timestamp", connection))
          .next()) {
        Timestamp timestamp = rs.getTimestamp(1);
        if (timestamp != null) {
          sysdate = timestamp;
        }
      }

      rs.close();
      // Cutoff = now minus the configured minutes; e.g. 30 minutes gives now - 1,800,000 ms.
      Timestamp minTime = new Timestamp(sysdate.getTime()
          - (long) (AppSettings2.getInstance().ordersReprintableMinutes * 60
              * 1000));
      OrdersImpl impl = this.getOrdersImpl();
      return impl.getOrdersClosedAfter(minTime);
    } catch (SQLException e) {
      Logger.logException(this, e);
      return new Vector();
    } finally {
      try {
        dbSessionManager.commitConnection();
      } catch (SQLException e1) {
        Logger.logException(this, e1);
      }

      dbSessionManager.releaseConnection();
    }

  }

  
  
  public final void saveOrder(Order order, ItemKey table) {
    this.printBill(order, table, null, false, -1);
  }

  
  /**
   * The given time is shifted by 3 minutes through addMinutes before it is stored as the close
   * date.
   */
  private void updateOrderTime(Order order, Timestamp time) {
    Timestamp adjustedTime = addMinutes(3, time);
    OrdersImpl table = this.getOrdersImpl();
    table.updateCloseDate(order.getId(), adjustedTime);
  }

  

  public final void closeOrder(Order order, Timestamp timestamp) {
    try { this.completeOrder(order, timestamp, null); } catch (SQLException e) { Logger.logException(this, e); }
  }

  

  /**
   * Runs inside the caller's transaction and does not commit. An order with no printed sales is
   * deleted along with its payment status; otherwise it is closed with a new EAN-13 code.
   */
  public final void completeOrder(Order order, Timestamp timestamp, CompletionCallback callback) throws SQLException {
    this.getOrdersImpl();
    if(OrdersImpl.findSalesPrinted(order.getId(), true, -1, -1, dbSessionManager.getConnection().connection, new RowFilter()).size() == 0) {
      PaymentRepository.getInstance().updateStatus(order.getId(), -1, -1);
      this.getOrdersImpl().deleteOrder(order.getId());
    } else {
      String ean13 = this.createEan13Code();
      this.getOrdersImpl().closeOrder(order, ean13);
      order.setStatus(Order.STATUS_PAID);
      Timestamp closeTime = this.getOrdersImpl().getCloseDate(order.getId());
      if(timestamp != null) {
        closeTime = timestamp;
      }

      // The close time, whether stored or passed in, is shifted by 3 minutes, and this value is
      // used for the stop time, the stock entries and the messages.
      Timestamp closeTimeAdjusted = addMinutes(3, closeTime);
      order.setStopTime(closeTimeAdjusted.getTime());
      this.getOrdersImpl().updateCloseDate(order.getId(), closeTimeAdjusted);
      String orderRef = "Nota " + order.getId();
      boolean registerNir = true;
      // Normally stock is registered for every sale; with the setting on, only fiscal orders
      // register it.
      if(AppSettings2.getInstance().registerNirOnSale) {
        registerNir = order.isFiscal();
      }

      this.insertRecordCount(order.getId(), closeTimeAdjusted, orderRef, registerNir);
      Vector paymentItems = PaymentRepository.getInstance().findItems(order.getId());
      PriceInfo tableInfo = this.getTable6(order.getTable());
      // The table's quantity field holds its location id, which is used to fetch the location
      // title.
      ListItem2 location = this.getLocationById(tableInfo.quantity);
      String locationTitle = location.title;
      int idClient;
      if((idClient = order.getIdClient()) != -1) {
        if(AppSettings2.getInstance().useLoyaltyPoints) {
          for(int i = 0; i < paymentItems.size(); ++i) {
            Payment2 payment = (Payment2)paymentItems.elementAt(i);
            this.logSale(order, orderRef, payment, locationTitle, idClient);
          }
        }

        if(Validators.correctString(AppSettings2.getInstance().loyaltyMessage)) {
          String description = orderRef;
          if(AppSettings2.getInstance().appendUserToMessage) {
            description = orderRef + " (" + locationTitle + ")";
          }

          description = description + " / " + Formatters.DATE_FORMAT_RO.format(closeTimeAdjusted);
          double remainingPoints = order.getPuncteConsumate();
          // Consumed points are taken from the client's positive entries in list order until the
          // total is covered; e.g. entries of 5 and 10 against 8 consume 5, then 3.
          if(remainingPoints > 0.0D) {
            Vector pointsEntries = ClientManager.getInstance().getAccountValues(idClient, -1);
            Iterator entryIterator = pointsEntries.iterator();

            while(entryIterator.hasNext()) {
              ValueEntry pointsEntry = (ValueEntry)entryIterator.next();
              double entryAmount = pointsEntry.amount;
              if(entryAmount > 0.0D) {
                double consumed;
                if(entryAmount > remainingPoints) {
                  consumed = remainingPoints;
                } else {
                  consumed = entryAmount;
                }

                remainingPoints -= consumed;
                // The consumed amount is booked as a negative transaction on the entry it was
                // taken from.
                ClientManager.getInstance().recordTransaction(pointsEntry.item.id, idClient, -consumed, description, order.getId(), TranzactieContType.SALE, null);
              }

              if(remainingPoints <= 0.0D) {
                break;
              }
            }
          }

          double amount = this.computeOrderTotal(order.getId(), -1);
          ClientManager.getInstance().addConfiguredAccountEntries(idClient, amount, description);
        }
      }

      if(AppSettings2.getInstance().registerNirOnSaleFlag) {
        for(int i = 0; i < paymentItems.size(); ++i) {
          Payment2 payment = (Payment2)paymentItems.elementAt(i);
          NirService.getInstance().registerBfPayment(payment, tableInfo.quantity, order.getId(), closeTimeAdjusted, location.title);
        }
      }

      if(callback != null) {
        callback.complete();
      }

      // When this setting is on, the close date is overwritten with start + 1 minute, shifted by 3
      // more minutes in updateOrderTime, so it ends up at start + 4 minutes. This replaces the
      // adjusted close time already stored.
      if(AppSettings2.getInstance().updateOrderTimeOnSale) {
        Timestamp startPlusMinute = new Timestamp(order.getStartTime() + 60000L);
        this.updateOrderTime(order, startPlusMinute);
      }

      // Listeners are notified with code 104 only after the order is fully closed, not when an
      // empty order is deleted.
      this.notifyObjectListeners(104, order);
      this.userManager.logAction(order.getUser(), "Incasat " + order.getId());
    }
  }

 // executie secventiala

	public static void logSale(final Order order, final String s, final Payment2 payment, final String s1, final int i) throws SQLException {
		final PaymentType p2 = PaymentTypeService.getInstance().findById(payment.id);
		final int idTipCont = p2.idTipCont;
		if (idTipCont > 0) {
			String s2 = s;
			if (AppSettings2.getInstance().appendSaleDetail && Validators.correctString(s1)) {
				s2 = s2 + " (" + s1 + ")";
			}
			ClientManager.getInstance().recordTransaction(idTipCont, i, -payment.amount, s2, order.getId(),
					TranzactieContType.SALE, null);
		}
	}

	/**
	 * The work, commit and rollback all share transactionManager. Release always runs, even after
	 * a failed rollback.
	 */
	public final void processOrder(final Order comanda, final OrderCallback transactionMgr) {
		try {
			doProcessOrder(comanda, null, transactionMgr);
			transactionManager.commit();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollback();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			return;
		} finally {
			transactionManager.release();
		}
	}

	public final void processOrderSimple(final Order comanda) {
		processOrder(comanda, null);
	}

	public final ColoredItem getCategory(final int codcasa) {
		return productCatalog.getSubCategoryByIdSafe(codcasa);
	}

	private SaleItem buildLine(final int idprodus, final double value, final double totalValue, final double discount, final double totalDiscount, final ConfigLookup forceTiva, final String nrbon) {
		Product p = null;
		p = productCatalog.getCachedProductSafe(idprodus);
		int codProdus = p.getCod();
		String nume = p.getNumeCasa();
		if (!Validators.correctString(nume)) {
			nume = p.getName();
		}
		final ColoredItem c = getCategory(p.getIdCategorie());
		final CategoryItem c2 = productCatalog.getCachedCategory(c.sortKey);
		int codDepartament = c.position;
		String codCasa = c.description;
		// produsele gratuite intra in casa doar daca nu sunt omise sau listate separat
		if (StringUtils.isPositive(value) || (StringUtils.isZero(value)
				&& !AppSettings2.getInstance().skipFreeProducts && !AppSettings2.getInstance().listFreeProducts)) {
			String codtiva;
			TvaRate cota = TvaService.getInstance().fetchById(c.priority);
			codtiva = cota.name; // cod tva default
			double rate = (cota.value); // cota default
			TvaRate rewriteCota;
			// The config lookup keyed by location title can override the VAT rate. The override is
			// applied only if a VAT code exists for the new rate.
			Double newrate = forceTiva.findRate(rate); // override rate by config
			if (newrate != null && (rewriteCota = TvaService.getInstance().getByValue(newrate.doubleValue())) != null) {
				// daca avem cota noua care exista la noi si are cod tva atunci rewrite
				codtiva = rewriteCota.name;
				rate = newrate;
				Logger.logDebug(this, "ForceTvaInterface : Cota tva rewrite " + rate
						+ " -> " + newrate);
			}
			String newCodCasa = null;
			if ((newCodCasa = forceTiva.findValue(codCasa)) != null) {
				codCasa = newCodCasa;
			}
			String newCodTVA = null;
			// A per-product "tva_<cod>" setting wins over both the category VAT code and the
			// location override. The rate stays as resolved above.
			newCodTVA = ConfigManager.getInstance().getStringOrDefault(
					"tva_" + codProdus, codtiva);
			if (!newCodTVA.equalsIgnoreCase(codtiva)) {
				Logger.logDebug(this, "tva_$codprodus : CodCasa rewrite " + codtiva
						+ " -> " + newCodTVA);
			}
			Logger.logDebug(this, "Final: Using cod tva " + newCodTVA + " for cota tva : "
					+ rate);
			Logger.logDebug(this, "Final: Using cod departament " + codCasa);
			String um = "buc";
			int u_id = 0;
			// The unit of measure defaults to "buc" unless the product has a stock record.
			if ((u_id = stockLogic.stockIndex.findStockId(p.getId())) > 0) {
				Stock stoc = stockLogic.getStock(u_id);
				um = UnitsService.getInstance().findById(stoc.getIdUnit()).name;
			}
			return new SaleItem(nume, totalValue, value, discount, totalDiscount, codProdus,
					codCasa, codDepartament, newCodTVA, rate, c2.name, um, null);
		}
		return null;
	}

	private String buildLineDescription(final int idprodus, final double value) {
		Product p;
		// Only free (zero-price) products get a description. They are listed as comment lines
		// under the listFreeProducts setting.
		if (value != 0.0) {
			return null;
		}
		p = productCatalog.getCachedProductSafe(idprodus);
		final int codProdus = p.getCod();
		String nume = p.getNumeCasa();
		if (!Validators.correctString(nume)) {
			nume = p.getName();
		}
		String prefix = "";
		prefix = AppSettings2.getInstance().freeProductPrefix;
		if (Validators.correctString(prefix)) {
			prefix += " ";
		}
		return prefix + nume;
	}

	public final boolean canPrintOrder(final Order order) {
		try {
			return isReadyToPrint(order);
		} catch (Exception ex) {
			Logger.logException(this, ex);
		} finally {
			// The commit and release run on every path, including after a successful check.
			try {
				transactionManager.commit();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}
			transactionManager.release();
		}
		return false;
	}

	private boolean isReadyToPrint(final Order order) {
		final Vector<Payment2> plati = PaymentRepository.getInstance().findItems(order.getId(), -1);
		// Receipts with more than one payment need both printers to support multiple payments. One
		// printer's support is not enough, even if only that one prints.
		if (plati != null && plati.size() > 1
				&& (!receiptPrinter.supportsMultiplePayments() || !dataSource2.supportsMultiplePayments())) {
			// mai multe plati cer suport pe ambele case
			return false;
		}
		return true;
	}

	public final void printFiscalOrder(final Order order, final boolean printfisc) {
		try {
			printSeparateReceipts(order, printfisc);
			this.transactionManager.commit();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				this.transactionManager.rollback();
			} catch (SQLException ex2) {
				Logger.logException(this, ex2);
			}
			return;
		} finally {
			this.transactionManager.release();
		}
	}

	/**
	 * Each sub-order index of the order prints as its own receipt. The method is synchronized so
	 * concurrent calls do not interleave statement use.
	 */
	public final synchronized void printSeparateReceipts(final Order order, final boolean printfisc)
            throws SQLException {
		final OrdersImpl aux = getOrders();
		final int idOrder = order.getId();
		final Vector<Integer> found = new Vector<>();
		aux.clientIndexesQuery.setInt(1, idOrder);
		final ResultSet set = aux.clientIndexesQuery.executeQuery();
		while (set.next()) {
			found.add(Integer.valueOf(set.getInt(1)));
		}
		set.close();
		Logger.logDebug(this, "PrintBonFiscalSeparat order : " + order.getId() + " Indexes : "
				+ found);
		for (final int index : found) {
			final Vector<OrderLine> salesOfClient = loadOrderSales(order.getId(), index);
			printSubOrder(order, printfisc, index, salesOfClient);
		}
	}

	private void printSubOrder(final Order order, final boolean printfisc, final int subId,
			final Vector<OrderLine> salesOfClient) {
		// Split mode takes priority even when printfisc is false. Only when neither holds does the
		// dataSource2 path below run, with printFiscal forced to true.
		if (printfisc || dataSource2.isSplitMode()) {
			if (dataSource2.isSplitMode()) { // S-a cerut 2 case .. formam doua
				// lista de bonuri
				final Vector<Payment2> plati = PaymentRepository.getInstance().findItemsSafely(order.getId(),
						subId);
				final Vector<OrderLine> bon1jos = new Vector<>();
				final Vector<OrderLine> bon2sus = new Vector<>();
				final Vector<Payment2> pl1jos = new Vector<>();
				final Vector<Payment2> pl2sus = new Vector<>();
				double vanzari1jos = 0.0D;
				double vanzari2jos = 0.0D;
				double vanzari = 0.0D;
				for (final OrderLine vanzare : salesOfClient) {
					// Lines whose category is in allowedIds go to the secondary printer. All other
					// lines go to the main printer.
					if (allowedIds.contains(vanzare.categoryId)) {
						final String msg = "Adaug vanzarea la casa secundara : " + vanzare.description;
						System.out.println(msg);
						Logger.logDebug(this, msg);
						bon2sus.add(vanzare);
						vanzari2jos += vanzare.getTotalValue();
					} else {
						bon1jos.add(vanzare);
						vanzari1jos += vanzare.getTotalValue();
					}
					vanzari += vanzare.getTotalValue();
				}
				for (final Payment2 plata : plati) {
					// Each payment is split between the two printers in proportion to the sales
					// each one carries. Example: a payment of 100 on sales of 60 main and 40
					// secondary gives 60 and 40. If the sales total is zero, the division yields
					// NaN or infinity.
					final double p1 = plata.amount * vanzari2jos / vanzari;
					// Each share is rounded to 2 decimals on its own. Their sum can therefore
					// differ from the original amount by one cent, e.g. 10 split 1/3 and 2/3 gives
					// 3.33 and 6.67, while 3 split evenly at 1.005 could round both up.
					final double bon1j = MathUtils.round(plata.amount * vanzari1jos / vanzari, 2);
					pl1jos.add(new Payment2(plata.id, bon1j, plata.ecrMapping, plata.typeName,
							plata.description, plata.status, bon1j));
					final double bon2j = MathUtils.round(p1, 2);
					pl2sus.add(new Payment2(plata.id, bon2j, plata.ecrMapping, plata.typeName,
							plata.description, plata.status, bon2j));
				}
				// The two receipts print on separate threads, so this method returns before either
				// receipt finishes. The primary and secondary printers run concurrently.
				final RestLogicPrimaryThread pt = new RestLogicPrimaryThread(this, order, printfisc,
						bon1jos, pl1jos, subId);
				pt.start();
				final RestLogicSecondaryThread pt2 = new RestLogicSecondaryThread(this, order,
						printfisc, bon2sus, pl2sus, subId);
				pt2.start();
				return;
			}
			FiscalPrinter onCompletePrinter = null;
			if (AppSettings2.getInstance().mirrorOnSecondaryPrinter) {
				onCompletePrinter = dataSource2;
			}
			printWithPayments(order, printfisc, receiptPrinter, onCompletePrinter, printfisc, subId, salesOfClient);
			return;
		}
		// A dummy secondary printer means the non-fiscal path prints nothing at all.
		if (dataSource2 instanceof DummyFiscalPrinter) {
			final String msg = "dummy ecr";
			Logger.logDebug(this, msg);
			System.out.println(msg);
			return;
		}
		final FiscalPrinter fiscalPrinter = dataSource2;
		final FiscalPrinter onCompletePrinter = null;
		final boolean b5 = true;
		printWithPayments(order, printfisc, fiscalPrinter, onCompletePrinter, b5, subId, salesOfClient);
	}

	private Vector<OrderLine> loadOrderSales(final int orderId, final int subId) {
		try {
			return findOrderSales(orderId, subId);
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			// On failure an empty list is returned. printFiscalReceipt then prints nothing for
			// that sub-order, because it requires a non-empty list.
			return new Vector<>();
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException ex2) {
				Logger.logException(this, ex2);
			}
			this.transactionManager.release();
		}
	}

	public final Vector<OrderLine> findOrderSales(final int orderId, final int subId)
            throws SQLException {
		final OrdersImpl aux = this.getOrders();
		return OrdersImpl
				.findSalesByClient(orderId, !AppSettings2.getInstance().salesGroupingDisabled, subId,
						transactionManager.getConnection().connection, new LooseItemFinder());
	}

	private void printWithPayments(final Order order, final boolean printfisc, final FiscalPrinter processPrinter,
			final FiscalPrinter cashierPrinter, final boolean printFiscal, final int subId,
			final Vector<OrderLine> salesOfClient) {
		final Vector<Payment2> plati = PaymentRepository.getInstance().findItemsSafely(order.getId(), subId);
		this.printFiscalReceipt(order, printfisc, processPrinter, cashierPrinter, printFiscal, salesOfClient,
				plati, subId);
	}

	public final void printFiscalReceipt(final Order order, final boolean printfisc,
			final FiscalPrinter processPrinter, final FiscalPrinter cashierPrinter,
			final boolean printFiscal, final Vector<OrderLine> salesOfClient,
			final Vector<Payment2> plati, final int subId) {
		// Orders flagged as comanda never print, and setOrderFiscal is not called for them.
		if (order.isComanda()) {
			return;
		}
		try {
			setOrderFiscal(order, printfisc);
			final StockRecord user = orderItemSource.findUser(order.getUser());
			final Client clientCasa = ClientManager.getInstance().getClient(order.getIdClient());
			final String numeBon = buildFileName(user.displayName, order.getId());
			final Vector<String> comments = buildCustomerAccountLines(order);
            final ReportDataProvider v = new RestReportSource(this, order);
            final PriceInfo paymentType = getTableSafe(order.getTable());
			final ListItem2 l = getLocationFromCache(paymentType.locationId);
			final String mandatoryComment1 = l.title;
			final String mandatoryComment2 = paymentType.name;
			final int clientid = order.getIdClient();
			// comenzile protocol nu se tiparesc decat daca e configurat clientul si e permis
			final boolean skipProtocol = order.isProtocol()
					&& (AppSettings2.getInstance().protocolClientId < 0 || !AppSettings2.getInstance().printProtocolOrders);
			if (printFiscal && !skipProtocol && salesOfClient.size() > 0) {
				sendToPrinters(processPrinter, cashierPrinter, salesOfClient, plati, user, clientCasa,
						numeBon, comments, order.getId(), order.getCodFiscal(), order.getAdresaLivrare(), v, clientid,
						mandatoryComment1, mandatoryComment2, subId);
			}
			// The commit also runs when nothing was printed, so the fiscal flag set above is kept.
			transactionManager.commit();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollback();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			return;
		} finally {
			transactionManager.release();
		}
	}

	public final void printReceipt(final Vector<OrderLine> salesOfClient, final Vector<Payment2> plati, final String receiptNumber,
			final Vector<String> comments, final String codFiscal, final String adresaLivrare, final ReportDataProvider v,
			final String mandatoryComment1, final String mandatoryComment2) throws SQLException {
		// In this path there is no user, client or order: ids are -1, there is no mirror printer,
		// and utId is 0.
		sendToPrinters(receiptPrinter, null, salesOfClient, plati, null, null, receiptNumber, comments, -1,
				codFiscal, adresaLivrare, v, -1, mandatoryComment1, mandatoryComment2, 0);
	}

	private void sendToPrinters(final FiscalPrinter primaryPrinter, final FiscalPrinter onCompletePrinter,
			final Vector<OrderLine> sales, final Vector<Payment2> plati, final StockRecord user, final Client clientCasa,
			final String receiptNumber, final Vector<String> comments, final int subId, final String codFiscal,
			final String adresaLivrare, final ReportDataProvider v, final int clientid, final String mandatoryComment1,
			final String mandatoryComment2, final int utId) throws SQLException {
		String printableSales = "Sales:\n";
		final PrefixedConfigLookup forceTiva = new PrefixedConfigLookup(
				mandatoryComment1);
		final Vector<SaleItem> sv = new Vector<>();
		for (final OrderLine orderLine : sales) {
			final int productId = orderLine.getProductId();
			final double value = MathUtils.round(orderLine.unitPrice, 2);
			// Quantity keeps 3 decimals. Price and discounts keep 2.
			final double totalValue = MathUtils.round(orderLine.basePrice + orderLine.extraPrice, 3);
			final double discount = MathUtils.round(orderLine.vat, 2);
			final double totalDiscount = MathUtils.round(orderLine.tip, 2);
			final SaleItem v2 = buildLine(productId, value, totalValue,
					discount, totalDiscount, forceTiva, null);
			if (v2 != null) {
				sv.add(v2);
				for (final Integer serialId : orderLine.modifierIds) {
					storeValue(serialId, Double.valueOf(v2.cotaTva));
				}
				printableSales = printableSales + v2.product + " cant "
						+ AppUtils.formatMoney2(orderLine.basePrice + orderLine.extraPrice)
						+ " pret " + AppUtils.formatMoney2(orderLine.unitPrice) + " discount unitar "
						+ AppUtils.formatMoney2(orderLine.tip) + "\n";
			}
		}

		if (sv.size() > 0) { // baga sv la bon
			final double total = MathUtils.round(totalPriceRounded(sales), 2);
			final double paid = PaymentRepository.sumAmounts(plati);
			final PaymentType defaultPayment = PaymentTypeService.getInstance().findDefault();
			// Any unpaid remainder is covered with the default payment type. It is added to plati
			// and to the report source, so callers see the extra payment. If there is no default
			// type, the receipt goes out with less paid than its total.
			final double topay = total - paid;
			if (StringUtils.isPositive(topay)) {
				if (defaultPayment != null) { // completeaza restul cu plata implicita
					v.recordMovement(subId, defaultPayment, topay, "", utId);
					plati.add(new Payment2(defaultPayment.id, topay,
							defaultPayment.ecrMapping, defaultPayment.label, "", utId, topay));
				}
			}
			PaymentType defaultPaymentOnComplete = null;
			final String scoabaPaymentId = AppSettings2.getInstance().extraPaymentTypeId;
			if (Validators.correctString(scoabaPaymentId)) {
				defaultPaymentOnComplete = PaymentTypeService.getInstance().findByEcrMapping(scoabaPaymentId);
			}
			// plati2 is the printer-mapped view of the payments. It is built after the remainder
			// is added, so that payment is included.
			final Vector<PaymentLine> plati2 = GateConfigHandler.buildReceiptLines(plati, primaryPrinter,
					defaultPayment, AppSettings2.getInstance().paymentPrintOrder, defaultPaymentOnComplete);
			final PaymentType defaultPayment2 = PaymentTypeService.getInstance().findDefault();
			Logger.logDebug(this, "printing bon fiscal : " + sv + " plati : "
					+ plati2 + " plata default : " + defaultPayment2);
			final Vector<String> freeProductLines = new Vector<>();
			if (AppSettings2.getInstance().listFreeProducts) { // produsele gratuite apar ca randuri de comentariu
				for (final OrderLine ol : sales) {
					final String lineDesc = buildLineDescription(ol.getProductId(),
							ol.unitPrice);
					if (lineDesc != null) {
						freeProductLines.add(lineDesc);
					}
				}
			}
			// A blank spacer line is added before the detail lines, but only when some detail will
			// follow. It is skipped when the phone line or the free-product lines already open the
			// block.
			if ((AppSettings2.getInstance().printOperator || AppSettings2.getInstance().printDeliveryInfo
					|| (AppSettings2.getInstance().printClientBalance && clientid != -1)
					|| (AppSettings2.getInstance().printClientName && clientid != -1)
					|| AppSettings2.getInstance().printOrderId
					|| AppSettings2.getInstance().listFreeProducts) && !AppSettings2.getInstance().printClientPhone
					&& freeProductLines.size() <= 0) {
				comments.add("");
			}
			comments.addAll(freeProductLines);
			if (AppSettings2.getInstance().printClientPhone && clientCasa != null) { // printeaza tel client in comments in afisaj
				comments.add(clientCasa.getTelefoane(", "));
			}
			if (AppSettings2.getInstance().printOrderId) {
				comments.add("id: " + String.valueOf(subId));
			}
			if (AppSettings2.getInstance().printOperator && user != null) {
				comments.add("Operator: " + user.displayName);
			}
			if (AppSettings2.getInstance().printDeliveryInfo) {
				comments.add(mandatoryComment2); // put table name in comments
				comments.add(mandatoryComment1);
			}
			String finalCodFiscal = null;
			if (AppSettings2.getInstance().sendClientCui && clientid != -1 && clientCasa instanceof ClientPersJuridica
					&& Validators.correctCUI(((ClientPersJuridica) clientCasa).getCui())) {
				finalCodFiscal = ((ClientPersJuridica) clientCasa).getCui();
				if (AppSettings2.getInstance().printClientCui) {
					comments.add("CUI " + finalCodFiscal);
				}
			}
			// An explicit fiscal code on the order overrides the client's CUI. If both exist and
			// printClientCui is set, both CUI lines are printed.
			if (AppSettings2.getInstance().sendClientCui && Validators.correctString(codFiscal)) {
				finalCodFiscal = codFiscal;
				if (AppSettings2.getInstance().printClientCui) {
					comments.add("CUI " + codFiscal);
				}
			}
			if (AppSettings2.getInstance().printClientName && clientCasa != null) { // printeaza clientul in afisaj
				comments.add(clientCasa.toString());
			}
			if (AppSettings2.getInstance().printDeliveryAddress
					&& (clientCasa != null || Validators.correctString(adresaLivrare))) {
				comments.add(adresaLivrare);
			}
			if (AppSettings2.getInstance().printClientBalance && clientCasa != null) { // printeaza balanta client in comments in afisaj
				final Date end = DateUtils.endOfDay(new Date());
				// The balance window covers the last 30 whole days, from the start of the day 30
				// days before today to the end of today.
				final Date start = DateUtils.startOfDay(DateUtils.addDays(end, -30));
				final double[] balance = v.getTotals(clientCasa, start, end);
				comments.add(Formatters.REZERVARI_FORMAT.format(start) + " - "
						+ Formatters.REZERVARI_FORMAT.format(end));
				comments.add("");
				// The printed total is the sum of the first two balance components returned by the
				// report source.
				comments.add("TOTAL: " + AppUtils.formatMoney2(balance[1] + balance[0]));
			}
			if (AppSettings2.getInstance().printOperator || AppSettings2.getInstance().printDeliveryInfo
					|| (AppSettings2.getInstance().printClientBalance && clientid != -1)
					|| (AppSettings2.getInstance().printClientName && clientid != -1)) {
				comments.add("");
			}
			String printablePayments = "Plati:\n";
			boolean allPaymentsMapped = true;
			// A single payment without an ECR mapping blocks printing on both printers and
			// suppresses the email notification.
			for (int i = 0; i < plati.size(); ++i) {
				final Payment2 plata = plati.elementAt(i);
				if (!Validators.correctString(plata.ecrMapping)) {
					allPaymentsMapped = false;
				}
				printablePayments = printablePayments + plata.typeName + "="
						+ AppUtils.formatMoney2(plata.amount) + "\n";
			}
			if (comments.size() > 0 && allPaymentsMapped) {
				allPaymentsMapped = true;
			}

			if (allPaymentsMapped) {
				final Map ums = AppSettings2.getInstance().paymentPrintOrder;
				// Payments print in the order given by paymentPrintOrder.
				Collections.sort(plati2, new ReceiptItemComparator(ums));
				final String finalMandatoryComment1 = (clientCasa != null) ? clientCasa.toString() : "";
				final String finalMandatoryComment2 = (clientCasa != null) ? clientCasa.getAddress1() : "";
				primaryPrinter.printReceipt(sv, total, plati2,
						defaultPayment2, comments, receiptNumber, subId, finalCodFiscal,
						finalMandatoryComment1, finalMandatoryComment2);
				if (onCompletePrinter != null) {
					onCompletePrinter.printReceipt(sv, total, plati2, defaultPayment2,
							comments, receiptNumber, subId, finalCodFiscal, finalMandatoryComment1, finalMandatoryComment2);
				}
				String printableComments = "Comments:\n";
				for (final String comment : comments) {
					printableComments = printableComments + comment + "\n";
				}
				final Map context = buildNodeDescription("Bon fiscal pt comanda "
						+ subId + " / " + receiptNumber, new String[]{printableSales,
						printablePayments, printableComments});
				// Listeners receive event 1006 only after the receipt has been sent to the
				// printers.
				AppSingleton.getInstance().notifyObjectListeners(1006, context);
			}
		}
	}

	@Override
	public final double getBalance(final Client c, final Date endDate) {
		// endDate sets the start of the range. The range always ends at the end of today.
		final Date endDate2 = DateUtils.endOfDay(new Date());
		final Date startDate2 = DateUtils.startOfDay(endDate);
		return getClientTurnover(c, startDate2, endDate2);
	}

	private Vector<String> buildDiscountComments(final Order order, final Client c, final Vector<Payment2> plati,
			final Vector<OrderLine> salesOfClient) {
		final Vector<String> comments = new Vector<>();
		if (order.getIdClient() > 0) {
			try {
			final Vector<ValueEntry> valori = ClientManager.getInstance().getAccountValues(order.getIdClient(), -1);
			double totalAfter = 0;
			double payments = 0;
			String commentsBefore = "INAINTE NOTA : ";
			for (int i = 0; i < valori.size(); ++i) {
				final ValueEntry d = valori.elementAt(i);
				commentsBefore = commentsBefore + d.text + "="
						+ AppUtils.formatMoney2(d.amount) + ", ";
				payments += d.amount;
			}
			final double disc = getClientDiscount(c);
			commentsBefore = commentsBefore + "DISCOUNT = "
					+ AppUtils.formatMoney2(disc);
			comments.add(commentsBefore);
			String commentsAfter = "DUPA NOTA : ";
			// When there is a single account, the balance after the note is the sum of account
			// values minus the sales total. Otherwise each account is reduced by the payments
			// whose label matches its name, ignoring case.
			if (AppSettings2.getInstance().singleAccountBalance && valori.size() == 1) {
				double iesiri = 0;
				for (final OrderLine vanzare : salesOfClient) {
					iesiri += MathUtils.round(
							(vanzare.basePrice + vanzare.extraPrice) * vanzare.unitPrice,
							2);
				}
				totalAfter = payments - iesiri;
				commentsAfter = commentsAfter + valori.get(0).text + "="
						+ AppUtils.formatMoney2(totalAfter);
			} else {
				for (final ValueEntry account : valori) {
					double value = account.amount;
					for (final Payment2 p3 : plati) {
						if (p3.typeName.equalsIgnoreCase(account.text)) {
							value -= p3.amount;
						}
					}
					commentsAfter = commentsAfter + account.text + "="
							+ AppUtils.formatMoney2(value) + ", ";
				}
			}
			double discVanzari = 0;
			for (final OrderLine v : salesOfClient) {
				// Sale discount here is unit discount times quantity, subtracted from the client's
				// discount.
				discVanzari += v.tip * (v.basePrice + v.extraPrice);
			}
			commentsAfter = commentsAfter + "DISCOUNT = "
					+ AppUtils.formatMoney2(disc - discVanzari);
			comments.add(commentsAfter);
			} catch (SQLException e) { Logger.logException(this, e); }
		}
		return comments;
	}

	private static Vector buildCustomerAccountLines(final Order order) throws SQLException {
		final Vector<String> comments = new Vector<>();
		// The client's accounts are framed by blank lines. Without a client or the
		// printClientAccounts setting, the list is empty.
		if (order.getIdClient() > 0 && AppSettings2.getInstance().printClientAccounts) {
			final Vector<ValueEntry> valori = ClientManager.getInstance().getAccountValues(order.getIdClient(), -1);
			comments.add(" ");
			for (int i = 0; i < valori.size(); ++i) {
				final ValueEntry d = valori.elementAt(i);
				final String s = d.text;
				final double v = d.amount;
				comments.add(s + "=" + AppUtils.formatMoney2(v));
			}
			comments.add(" ");
		}
		return comments;
	}

	public final int sellProduct(final int productId,
			double quantity,
			final PriceInfo paymentType, final int userId, final int location,
			final PaymentType p2, final List<PaymentType> payments) {
		final Product p = productCatalog.getCachedProductSafe(productId);
		// An unknown product returns -1 before any transaction work is done.
		if (p == null) {
			return -1;
		}
		try {
			final int returnValue = addProductToOrder(productId, quantity, paymentType, userId, location, p2,
				-1);
			transactionManager.commit();
			// The payment type is recorded only after a successful commit. On failure the list is
			// left unchanged.
			payments.add(p2);
			return returnValue;
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollback();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			return -1;
		} finally {
			transactionManager.release();
		}
	}

	/**
	 * Creates an order holding one unit of the given product at the given
	 * price and returns its id, or -1 if the product is unknown.
	 * 
	 * @throws SQLException
	 */
	public final int addProductToOrder(final int productIdInput, final double bePrice, final ItemKey printerKey,
			final int locationId, final int clientId, final PaymentType payment, final int tableId) throws SQLException
	{
		Product product = this.productCatalog
				.getCachedProduct(productIdInput);
		if (product == null) {
			return -1;
		}
		// The time is taken before the order is created and is passed as the line's start time.
		long startHr = System.currentTimeMillis();
		Order order = this.createOrder(printerKey.id.intValue(), locationId, false);
		order.setIdClient(clientId);
		this.attachClient(order, clientId, -1);
		OrderLine newItem = this.addOrderLineAuto(product, 1.0, "",
				order.getId(), -1, -1, -1, startHr, 0);
		// The product's price is replaced by the given price after the line is created. Both vat
		// and unitPrice hold it, so totals computed from either field agree.
		newItem.vat = bePrice;
		newItem.unitPrice = bePrice;
		this.addOrderItem(newItem, order.getUser(), -1);
		// table
		if (tableId > 0) {
			this.assignTable(order, tableId);
		}
		if (payment != null) {
			Payment2 paymentInstance = new Payment2(payment.id, bePrice,
					payment.ecrMapping, payment.label, "", 0,
					bePrice);
			PaymentRepository.getInstance()
					.savePaymentItems(order, paymentInstance,
							DateUtils.nowTimestamp());
		}
		this.printBillWithFilter(order, printerKey,
				AppSettings3.getInstance().defaultPrinter, new LooseItemFinder(), false, -1);
		boolean hotelRegime = false;
		String roomLabels = AppSettings3.getInstance().roomLabels;
		if (Validators.correctString(roomLabels)) {
			String[] labels = roomLabels.split(",");
			// Any configured room label that matches the payment label, ignoring case, puts the
			// order in hotel regime. Without a payment, no label can match.
			for (String label : labels) {
				if (null == payment) {
					continue;
				}
				if (label.equalsIgnoreCase(payment.label)) {
					hotelRegime = true;
				}
			}
			if (hotelRegime) {
				this.printSeparateReceipts(order, true);
			}
		}
		// Account-load payments are registered only outside hotel regime, only when the option is
		// enabled, and only when the payment type matches the configured load type or room account
		// type.
		if (!hotelRegime) {
			// register the account load payment when the option allows it
			PaymentType loadPayment = PaymentTypeService
					.getInstance()
					.loadById(AppSettings3.getInstance().accountLoadTypeId);
			if (loadPayment != null) {
				if (null != payment) {
					if (AppSettings3.getInstance().accountLoadEnabled) {
						if (loadPayment.id == payment.id) {
							this.registerPayment(bePrice,
									"Incarcare cont client");
						}
					}
				}
			}
			PaymentType hotelPaymentType = PaymentTypeService.getInstance()
					.loadById(AppSettings3.getInstance().roomAccountTypeId);
			if (hotelPaymentType != null) {
				if (null != payment) {
					if (AppSettings3.getInstance().accountLoadEnabled) {
						if (hotelPaymentType.id == payment.id) {
							this.registerPayment(bePrice,
									"Incarcare cont client cazat");
						}
					}
				}
			}
		}
		// The order is completed only after printing and payment registration, so it is closed
		// with its payment already saved.
		this.completeOrder(order, (Timestamp) null, (CompletionCallback) null);
		return order.getId();
	}

	public static double totalPrice(final Collection saleItems) {
		return totalPriceRounded(saleItems);
	}

	/**
	 * Each line is rounded to two decimals before it is added. For example, 3 x 2.499 contributes
	 * 7.50 rather than 7.497.
	 */
	private static double totalPriceRounded(final Collection saleItems) {
		double result = 0;
		Iterator iter = saleItems.iterator();
		while (iter.hasNext()) {
			OrderLine item = (OrderLine) iter.next();
			result += MathUtils.round((item.extraPrice + item.basePrice)
					* item.unitPrice, 2);
		}
		return result;
	}

	/**
	 * Unlike the total price, the cost is not rounded and multiplies basePrice by vat alone,
	 * ignoring extraPrice.
	 */
	private static double totalCost(final Collection saleItems) {
		double result = 0;
		Iterator iter = saleItems.iterator();
		while (iter.hasNext()) {
			OrderLine item = (OrderLine) iter.next();
			result += item.basePrice * item.vat;
		}
		return result;
	}

	/**
	 * Marcheaza comenzile ca procesate.
	 * 
	 * @param items
	 */
	public final void markSalesProcessed(Vector<OrderLine> items) {
		// All rows are committed once at the end, so a failure on any row rolls back the whole
		// batch. The connection is released in every case.
		try {
			for (OrderLine item : items) {
				for (Integer id : item.modifierIds) {
					SalesImpl dao = this.getOrderItemsDao();
					dao.updateInvoiced.setInt(1, 1);
					dao.updateInvoiced.setInt(2, id);
					dao.updateInvoiced.execute();
				}
			}
			this.transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollbackConnection();
			} catch (SQLException ex) {
				Logger.logException(this, e);
			}
		} finally {
			this.transactionManager.releaseConnection();
		}
	}

	public final void deleteSales(final Vector<OrderLine> items) {
		try {
			for (OrderLine item : items) {
				for (Integer id : item.modifierIds) {
					this.getOrderItemsDao().markPrinted(id.intValue());
				}
			}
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
	}

	private void clearOrderLines(Order order, ItemKey printerKey) {
		this.printBillItems(order, printerKey, null, false, -1,
				new LooseItemFinder(), 0);
		Vector<OrderLine> unprinted = this.getOrdersFiltered(order.getId(),
				false, 0, new IndexOfItemFinder());
		// Returning early here skips the commit and release, because no statement was run on this
		// path.
		if (unprinted.size() == 0) {
			return; // there is nothing to do
		}
		try {
			for (int i = 0; i < unprinted.size(); i++) {
				OrderLine element = unprinted.elementAt(i);
				int sid = element.firstModifierId();
				// Only the first modifier id of each unprinted line is marked as printed.
				this.getOrderItemsDao().markPrinted(sid); // the first one
			}
			transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollbackConnection();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}
		} finally {
			transactionManager.releaseConnection();
		}
	}

	private void printBill(final Order order, final ItemKey printerKey,
			AbstractPrinter printer, boolean force, int number) {
		this.printBillItems(order, printerKey, printer, force, number,
				new LooseItemFinder(), -1);
	}

	private void printBillWithFilter(final Order order,
			final ItemKey printerKey, AbstractPrinter printer, ItemFinder fil,
			boolean force, int number) {
		this.printBillItems(order, printerKey, printer, force, number, fil, -1);
	}

	private void printBillItems(final Order order, final ItemKey printerKey,
			AbstractPrinter printer, boolean force, int seq,
			final ItemFinder fil, int qty) {
		Hashtable<Integer, Vector<OrderLine>> bundles = new Hashtable<>();
		// When forced, the lines are split into one bundle per sequence number from 1 to the
		// order's maximum sequence. A positive seq keeps only that one bundle. Otherwise the whole
		// order goes into a single bundle under key -1.
		if (force) {
			Vector<OrderLine> test = new Vector<>();
			int max = this.getMaxSequence(order, test);
			if (max > 0) {
				for (int i = 1; i <= max; i++) {
					if (seq > 0) {
						if (seq != i) {
							continue;
						}
					}
					Vector<OrderLine> its = this.getSortedOrders(order.getId(),
							true, qty, fil, i);
					bundles.put(i, its);
				}
			} else {
				Vector<OrderLine> its = this.getOrdersFiltered(order.getId(),
						true, qty, fil);
				bundles.put(-1, its);
			}
		} else {
			Vector<OrderLine> its = this.getOrdersFiltered(order.getId(), true,
					qty, fil);
			bundles.put(-1, its);
		}
		this.printBillSections(order, printerKey, printer, force, bundles);
	}

	private void printBillSections(final Order order,
			final ItemKey printerKey, AbstractPrinter printer, boolean force,
			Hashtable<Integer, Vector<OrderLine>> bundles) {
		StockRecord user = this.orderItemSource
				.findUser(order.getUser());
		boolean fav = order.isProtocol();
		int orderId = order.getId();
		// client information
		String address = "";
		String clientAttr1 = "";
		String clientAttr2 = "";
		String additional1 = "";
		String additional2 = "";
		String additional3 = "";
		Client client = null;
		if (order.getIdClient() > 0) {
			client = ClientManager.getInstance().loadClient(
					order.getIdClient());
			if (AppSettings3.getInstance().useClientAddress) {
				address = order.getAdresaLivrare();
				// The delivery address on the order takes precedence. The client's stored address
				// and city are used only when that address is not a valid string.
				if (false == Validators.correctString(address)) {
					address = client.getAddressAsString() + " "
							+ client.getCity();
				}
			}
			if (AppSettings3.getInstance().printClientName) {
				clientAttr1 = client.toString();
			}
			if (AppSettings3.getInstance().printClientPhone) {
				clientAttr2 = client
						.getTelefoane(", ");
			}
			if (AppSettings3.getInstance().printOrderId) {
				additional1 = "Id: " + order.getId();
			}
			if (client instanceof ClientPersFizica) {
				int idBuletin = ((ClientPersFizica) client).getIdBuletin();
				if (idBuletin > 0) {
					BiCi bCi = ClientManager.getInstance().loadIdentityCard(
							idBuletin);
					if (bCi != null) {
						String cnp = bCi.getCnp();
						if (cnp != null) {
							additional2 = "CNP " + cnp;
						}
						String seria = bCi.getSeria();
						String editorUrl = bCi.getNumarul();
						// Missing series or number parts are replaced with empty strings, so the
						// printed text never contains "null".
						if (seria == null) {
							seria = "";
						}
						if (editorUrl == null) {
							editorUrl = "";
						}
						additional3 = "ACT " + seria + editorUrl;
					}
				}
			} else if (client instanceof ClientPersJuridica) {
				ClientPersJuridica persJuridica = (ClientPersJuridica) client;
				String cui = persJuridica.getCui();
				if (cui == null) {
					cui = "";
				}
				additional2 = "CUI " + cui;
				String j = persJuridica.getJ();
				if (j == null) {
					j = "";
				}
				additional3 = "NrReg " + j;
			}
		}
		String details = "";
		// Details are printed only when the order has its own details text. The order id line is
		// appended to them, and is otherwise dropped.
		if (Validators.correctString(order.getDetalii())) {
			details = order.getDetalii() + " " + additional1;
		}
		Set<Integer> keys = bundles.keySet();
		for (Integer keyValue : keys) {
			Vector<OrderLine> products = bundles.get(keyValue);
			// Empty bundles are skipped, so no empty note is printed for a sequence that has no
			// lines.
			if (products.size() > 0) {
				int promoId = order.getIdPromotie();
				// The bundle key becomes the sequence, so -1 stands for the whole order rather
				// than one separate part.
				int sequence = keyValue;
				SaleItemsProvider result = new OrderSaleSource(order,
						sequence);
				ListItem2 tableLabel = this
						.getLocationFromCache(printerKey.quantity);
				String hotelNameLabel = "";
				if (AppSettings3.getInstance().showItemCategory) {
					hotelNameLabel = printerKey.name + " " + tableLabel.title;
				}
				Vector<String> noteLines = this.buildDiscountComments(order,
						client, result.getItems(), products);
				this.printInvoiceLines(
						products,
						user,
						tableLabel,
						this.buildOrderIdentifier(
								order,
								printerKey,
								AppSettings3.getInstance().useLivrariPrinter ? BonIdentifierType.LIVRARI_BARCODE_PRINTER
										: BonIdentifierType.NORMAL),
						details, printer, fav, orderId, clientAttr1, clientAttr2,
						address, result, hotelNameLabel, noteLines, promoId,
						force, sequence, additional2, additional3,
						new Date(order.getStartTime()));
			}
		}
	}

	public final String formatReceiptText(Order order, ItemPrintSettings item,
			ItemKey printerKey, BonIdentifierType bonType) {
		return formatReceiptTextWithDetails(order, item, printerKey,
				bonType, "");
	}

	/**
	 * Formats the receipt identifier from the pattern configured for the
	 * given identifier type.
	 */
	private String formatReceiptTextWithDetails(Order order,
			ItemPrintSettings item, ItemKey printerKey,  BonIdentifierType type,
			String details) {
		Date orderTime = new Date(order.getStartTime());
		String bonText = null;
		ListItem2 sectionPayload = this.getLocationFromCache(printerKey.quantity);
		String pattern = null;
		// The default label sits before ORDERID_AS_RECEIPTID, but it still only catches types not
		// named in the switch. The last case needs no break because the switch ends there.
		switch (type) {
		case SHORT:
			pattern = AppSettings3.getInstance().formatShort;
			break;
		case LIVRARI_BARCODE_PRINTER:
			pattern = AppSettings3.getInstance().formatLivrari;
			break;
		default:
			pattern = AppSettings3.getInstance().formatDefault;
			break;
		case ORDERID_AS_RECEIPTID:
			pattern = AppSettings3.getInstance().formatOrderIdReceipt;
		}
		// Placeholders are filled by name, so a pattern may use any subset of them. Receiptid
		// comes from item.quantity and humanreceiptid from item.status.
		bonText = AlephFormatter
				.str(pattern)
				//
				.arg("orderid", order.getId())
				.arg("receiptid", item.quantity)
				//
				.arg("hour", Formatters.TIME_FORMAT_HOUR_ONLY.format(orderTime))
				.arg("min", Formatters.TIME_FORMAT_MIN_ONLY.format(orderTime))
				.arg("day", Formatters.DATE_FORMAT_DAY_ONLY.format(orderTime))
				.arg("month",
						Formatters.DATE_FORMAT_MONTH_ONLY.format(orderTime))
				.arg("year",
						Formatters.DATE_FORMAT_YEAR_ONLY.format(orderTime))
				//
				.arg("location", sectionPayload)
				//
				.arg("orderdetails", details)
				//
				.arg("humanorderid", order.getHumanOrderId())
				//
				.arg("externalorderid", order.getExternalId())

				.arg("humanreceiptid", item.status)

				.fmt();
		return bonText;
	}

	private int lookupIdByName(String name) {
		int result = -1;
		try {
			result = this.findIdByName(name);
			this.transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollbackConnection();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}
			// -1 is returned whenever the lookup fails with an SQLException.
			return -1;
		} finally {
			this.transactionManager.releaseConnection();
		}
		return result;
	}

	private String buildOrderIdentifier(final Order order,
			final ItemKey printerKey, BonIdentifierType type) {
		// The connection is committed and released even when formatting fails. A null return means
		// an SQLException occurred.
		try {
			return this.formatOrderIdentifier(order, printerKey, type);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				this.transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			this.transactionManager.releaseConnection();
		}
		return null;
	}

	private String formatOrderIdentifier(final Order order,
			final ItemKey printerKey, BonIdentifierType type)
			throws SQLException {
		Date orderTime = new Date(order.getStartTime());
		String bonText = null;
		ListItem2 sectionPayload = this.getLocationById(printerKey.quantity);
		int orderId = order.getId();
		String pattern = null;
		switch (type) {
		case LIVRARI_BARCODE_PRINTER:
			pattern = AppSettings3.getInstance().formatOrderIdLivrari;
			break;
		case NORMAL:
		default:
			pattern = AppSettings3.getInstance().formatOrderIdDefault;
			break;
		}
		bonText = AlephFormatter
				.str(pattern)
				//
				.arg("orderid", orderId)
				//
				.arg("hour", Formatters.TIME_FORMAT_HOUR_ONLY.format(orderTime))
				.arg("min", Formatters.TIME_FORMAT_MIN_ONLY.format(orderTime))
				.arg("day", Formatters.DATE_FORMAT_DAY_ONLY.format(orderTime))
				.arg("month",
						Formatters.DATE_FORMAT_MONTH_ONLY.format(orderTime))
				.arg("year",
						Formatters.DATE_FORMAT_YEAR_ONLY.format(orderTime))
				//
				.arg("location", sectionPayload)
				//
				.arg("humanorderid", order.getHumanOrderId())
				//
				.arg("orderdetails", order.getDetalii())
				//
				.arg("externalorderid", order.getExternalId())
				//
				.fmt();
		return bonText;
	}

	/**
	 * Prints the bill for the given order lines and notifies the listeners.
	 */
	public final void printInvoiceLines(final Vector orders,
			StockRecord user, ListItem2 tableNumber,
			   String receiptStr,   String details,
			   AbstractPrinter printer,
			   boolean favor,  int orderid,  String telefon,
			   String mobile,  String address,
			  final SaleItemsProvider introspection,   String hotelName,
			Vector<String> sel, final int promoId,  boolean forced,
			final int partId,  String code2,  String code3,
			Date surTime)
	{
		// build the "standard note" objects
		Vector<NotaItem> itemList = new Vector<>();
		double beforeDiscount = 0;
		double total = 0;
		double taxTotal = 0;
		Iterator iterator = orders.iterator();
		int index = 0;
		Vector<CategoryItem> categories = this.productCatalog
				.loadCategories(1);
		Hashtable byId = new Hashtable();
		for (CategoryItem cat : categories) {
			byId.put(cat.id, cat);
		}
		String sumOfFood = "";
		Product promoProduct = this.getPromoProduct();
		while (iterator.hasNext()) {
			OrderLine item = (OrderLine) iterator.next();
			String productName = item.description;
			boolean promoApplied = false;

			if (promoProduct != null) {
				if (item.getProductId() == promoProduct.getId()) {
					promoApplied = true;
				}
			}

			// Lines are filtered by the configured zero-price mode. Modes not named in this switch
			// print every line; NONZERO_ORIGINAL_PRICE drops lines whose vat value is zero,
			// whether or not the order is a protocol order.
			ZeroPriceNotaPrintEnum value = ZeroPriceNotaPrintEnum
					.valueOf(AppSettings3.getInstance().zeroPriceMode);
			switch (value) {
			case NONZERO_DISCOUNTED_PRICE:
				if (!favor) {
					if (!StringUtils.isNonZero(Math.abs(item.unitPrice))) {
						continue;
					}
				}
				break;
			case NONZERO_ORIGINAL_PRICE:
				if (!StringUtils.isNonZero(Math.abs(item.vat))) {
					continue;
				}
				break;
			}
			String str = "";
			if (AppSettings3.getInstance().showProductCode) {
				Product product = this.productCatalog
						.getCachedProductSafe(item.getProductId());
				String str2 = String.valueOf(product.getCod());
				str = str + str2;
			}
			String flo = "";
			if (AppSettings3.getInstance().showCourseLabels) {
				String courseLabel = getCourseMarker(orders, index, item.courseId);
				if (Validators.correctString(item.name)) {
					if (str.length() > 0) {
						str = str + ", ";
					}
					str += item.name;
				}
				flo = courseLabel + " ";
				// A "/" course label adds an empty NotaItem before this line, so the printed note
				// shows a blank separator row between courses.
				if (courseLabel.equalsIgnoreCase("/")) {
					itemList.add(new NotaItem());
				}
			}

			productName = flo + productName;

			if (str.length() > 0) {
				productName = productName + " (" + str + ")";
			}
			// With showVatPrices off, the printed unit value falls back to unitPrice. The line
			// value v is that unit value times basePrice, which acts as the quantity here and is
			// printed with three decimals.
			double valueToPrint = item.vat;
			if (!AppSettings3.getInstance().showVatPrices) {
				valueToPrint = item.unitPrice;
			}
			ColoredItem sec = productCatalog
					.getSubCategoryByIdSafe(item.printerId);
			CategoryItem outVar1 = (CategoryItem) byId.get(sec.sortKey);
			//
			double v = valueToPrint * item.basePrice;
			itemList.add(new NotaItem(productName,
					AppUtils.formatMoney2(valueToPrint),
					AppUtils.formatThreeDecimals(item.basePrice),
					AppUtils.formatMoney2(v), outVar1.name,
					item.name, promoApplied));

			total += v;
			// The tip contributes to beforeDiscount only when VAT prices are shown. Otherwise
			// beforeDiscount stays 0 and the note is printed through the plain-total branch below.
			double retTotal = item.tip;
			if (!AppSettings3.getInstance().showVatPrices) {
				retTotal = 0;
			}
			beforeDiscount += item.basePrice * retTotal;
			// calculare tax
			int taxId = sec.priority;
			double realRate = MathUtils.parseRate(TvaService.getInstance().fetchById(taxId).rate);
			double v1 = TvaService.addTax(item.unitPrice
					* item.basePrice, realRate);
			taxTotal += v1;
			sumOfFood += AppUtils.formatThreeDecimals(item.basePrice) + " * " + productName + " = " + v + "\n";
			index++;
		}
		// Only the final sums are rounded to two decimals, not each line. For example, lines of
		// 1.004 and 1.004 give 2.008, which prints as 2.01.
		total = MathUtils.round(total, 2);
		beforeDiscount = MathUtils.round(beforeDiscount, 2);
		String extraNote = "";
		if (AppSettings3.getInstance().showWaiterName) {
			String firstName = user.code;
			extraNote = Translations.printWaiterTitle + ": " + firstName;
		}

		if (forced) {
			if (partId > 0) {
				hotelName = hotelName + " NOTA SEPARATA " + partId;
			}
		}
		String showTotals = "";
		if (AppSettings3.getInstance().showVatTotal) {
			showTotals = AppUtils.formatMoney2(taxTotal);
		}
		// A non-zero beforeDiscount switches to the discount layout, where afterDiscount = total -
		// beforeDiscount. For example, total 50.00 with beforeDiscount 5.00 prints 45.00.
		if (beforeDiscount != 0) {
			//
			double afterDiscount = total - beforeDiscount;
			// append promotion name
			String suffix = "";
			if (AppSettings3.getInstance().usePromotion) {
				// A promoId of -1 means the order has no promotion, and no name suffix is
				// appended.
				if (promoId != -1) {
					Promotion obj = PromotionManager.getInstance()
							.getPromotion(promoId);
					suffix = " " + obj.getName();
				}
			}
			// Extra notes are appended only when the option is on. Existing details get a trailing
			// comma, then every note is added followed by a newline. Both branches do the same, so
			// the notes reach printNota and the 1005 notification either way.
			if (AppSettings3.getInstance().appendExtraNotes) {
				if (details.length() > 0) {
					details = details + ",";
				}
				for (String note : sel) {
					 details = details + note + "\n";
				}
			}
			//
			clDaoFactory.printNota(itemList,
					AppUtils.formatMoney2(beforeDiscount),
					AppUtils.formatMoney2(total),
					AppUtils.formatMoney2(afterDiscount), extraNote, hotelName,
					favor, showTotals, introspection.getItems(), suffix,
					orderid, address, telefon, mobile, details, tableNumber,
					printer, AppSettings3.getInstance().receiptTemplate,
					code2, code3, receiptStr, surTime);
			// Write the order info to the debug log
			String str = "NOTA " + orderid + " / " + receiptStr + " "
					+ hotelName + " TOTAL INAINTE DISCOUNT "
					+ AppUtils.formatMoney2(total) + " TOTAL DUPA DISCOUNT "
					+ AppUtils.formatMoney2(afterDiscount);
			Logger.logDebugVerbose(this, str);
			// Both branches notify object listeners with event 1005, carrying the log line
			// together with the per-line breakdown and the details.
			Map map = buildNodeDescription(str.toString(), new String[] { sumOfFood, details });
			AppSingleton.getInstance().notifyObjectListeners(1005, map);
		} else {
			if (AppSettings3.getInstance().appendExtraNotes) {
				if (details.length() > 0) {
					details = details + ",";
				}
				for (String note : sel) {
					details = details + note + "\n";
				}
			}

			clDaoFactory.printNota(itemList, null,
					 AppUtils.formatMoney2(total), null,
					extraNote, hotelName, favor, showTotals,
					introspection.getItems(), "", orderid,
					address, telefon, mobile, details, tableNumber, printer,
					AppSettings3.getInstance().receiptTemplate, code2, code3,
					receiptStr, surTime);
			// Write the order info to the debug log
			String  str = "NOTA " + orderid + " / " + receiptStr + " "
					+ hotelName + " TOTAL "
					+ AppUtils.formatMoney2(total);
			Logger.logDebugVerbose(this, str);
			Map map = buildNodeDescription(str.toString(), new String[] { sumOfFood, details });
			AppSingleton.getInstance().notifyObjectListeners(1005, map);
		}
	}

	/**
	 * Method for returning overall values.
	 * 
	 * @param copy1
	 * @param copy2
	 * @return result
	 */
	private Collection<ReceiptRecord> collectProductTotals(final int copy1,
			final int copy2) {
		Hashtable<String, ReceiptRecord> hash = new Hashtable<>();
		try {
			this.getOrdersDao();
			Vector<OrderLine> result = OrdersImpl
					.findSalesPrinted(copy1, true, -1, -1, this.transactionManager.getConnection().connection, new IndexOfItemFinder());
			Iterator iterator = result.iterator();
			while (iterator.hasNext()) {
				OrderLine item = (OrderLine) iterator.next();
				int categoryId = item.categoryId;
				int printerId = item.printerId;

				ColoredItem entry = this.productCatalog
						.getSubCategoryById(printerId);
				int zNo = entry.priority;
				// Totals are grouped by category together with the tax priority of the line's
				// sub-category, so one category can produce several records.
				String key = categoryId + "_" + zNo;
				ReceiptRecord rcr = null;
				if ((rcr = hash.get(key)) == null) {
					rcr = new ReceiptRecord();
					rcr.nr = categoryId;
					rcr.z = zNo;
					rcr.total = 0;
					hash.put(key, rcr);
				}
				double amount = MathUtils.round(item.basePrice * item.unitPrice, 2);
				// The line is rounded first, and the running amount is then rounded half-up. This
				// keeps each record at two decimals, for example 0.10 + 0.20 gives 0.30.
				rcr.total = MathUtils.round(rcr.total + amount, 2);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
		return hash.values();
	}

	/**
	 * Calculeaza valoarea comenzii.
	 * 
	 * @param order
	 * @return value
	 */
	private double sumOrderValue(final Order order) {
		double sum = 0;
		// A null order yields 0 without touching the database.
		if (order != null) {
			this.getOrdersDao();
			Vector<OrderLine> values = OrdersImpl.findSalesPrinted(order.getId(), true, -1,
					-1,  transactionManager.getConnection().connection, new IndexOfItemFinder());
			sum = totalCost(values);
		}
		return sum;
	}

	/**
	 * Refreshes every table row of location l: rows whose table has an open order get that order's
	 * colours, waiter, time and details, the rest are blanked.
	 */
	public final void printAllOrders(LocationsPanel2 op, ListItem2 l) {
		try {
			Vector tables = queryTablesSorted(l.getId());
			for (int i = 0; i < tables.size(); i++) {
                ItemKey u = (ItemKey) tables.elementAt(i);
                    Order order = getOrderForRow(u);
                    fillOrderRow(u, order, op);
			}


		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				// A failure to commit is only logged; the connection is still released on the next
				// line.
				Logger.logException(this, e);
			}
			// Runs after the commit attempt whether or not it failed, so every path through this
			// method gives the connection back.
			transactionManager.releaseConnection();
		}
	}

    /**
     * Paints one table row. With a null order the row is blanked in black on white, and with both
     * order and u null nothing is changed.
     */
    public final void fillOrderRow(ItemKey u, Order order, ColorPaletteProvider sg) throws SQLException {
        if (order != null) {
            StockRecord waiter = AccessManager.getInstance().findUser(order.getUser());
            Color[] colors;
            // Index 0 is the background colour and index 1 the foreground colour, as set just
            // below.
            Color color = (colors = sg.getColorsFor(order, waiter))[0];
            Color color1 = colors[1];
            DiagramPanel.setLineColor(u.name, color1);
            DiagramPanel.setFillColor(u.name, color);
            long startTime = order.getStartTime();
            Timestamp timestamp = new Timestamp(startTime);
            String timeText;
            // An order started today shows only its time; one started on an earlier day also shows
            // its date, so orders left open over midnight stand out.
            if (DateUtils.sameDay(timestamp, DateUtils.nowTimestamp())) {
                timeText = Formatters.TIME_FORMAT.format(timestamp);
            } else {
                timeText = Formatters.SHORT_DATE_AND_TIME_FORMAT.format(timestamp);
            }

            int id_client = order.getIdClient();
            String clientName = null;
            // Ids of zero or below mean the order has no client, and the name stays null.
            if (id_client > 0) {
                Client client;

                if ((client = ClientManager.getInstance().getClient(id_client)) != null) {
                    clientName = client.toString();
                } else {
                    // The row is still filled, with a null client name, so one missing client does
                    // not stop the refresh.
                    Logger.logWarning(this, "idClient not null but client null for id_client : " + id_client);
                }
            }
            String detalii = order.getDetalii();
            if (AppSettings3.getInstance().showOrderTotal) {
                // -1 is passed as the second argument to computeOrderTotal, as in the other total
                // calls in this class.
                double orderTotal = computeOrderTotal(order.getId(), -1);

                // The separator is added only when there are already details, so a total alone has
                // no leading dash.
                if (Validators.correctString(detalii)) {
                    detalii += " - ";
                }
                detalii += AppUtils.formatMoney2(orderTotal);
            }
            // waiter is not checked for null here, so the order's user must be found by findUser.
            DiagramPanel.setLabelText(u.name, waiter.displayName, timeText, clientName, detalii);
        } else if (u != null) {
            DiagramPanel.setLabelText(u.name, "", null, null, null);
            DiagramPanel.setLineColor(u.name, Color.BLACK);
            DiagramPanel.setFillColor(u.name, Color.WHITE);
        }
    }

    /**
     * Throws SQLException and leaves the connection open; callers must commit and release it, as
     * findOrderForRow does.
     */
    public final Order getOrderForRow(ItemKey u) throws SQLException {
        if (u == null) {
            return null;
        }
        return getOrders().getOpenOrderByTable(u.id);
    }



    /**
     * Same lookup as getOrderForRow, but errors are logged and give null, and the connection is
     * always committed and released.
     */
    public final Order findOrderForRow(ItemKey u) {
        try {
            return getOrderForRow(u);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

	// extract the open orders of a user
	private Vector loadUserOrders(StockRecord f) {
		// A null user gives an empty vector and no database access.
		if (f == null) {
			return new Vector();
		}
		try {
			return getOrders().getOpenOrdersByUser(f.id);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
	}

	/**
	 * getOrders() is called for its side effect before the static OrdersImpl query uses the shared
	 * connection; the connection is not released here.
	 */
	public final Vector<OrderLine> getOrdersForLocation(
			int idLocatie, boolean place, int idUser,
			ItemFinder p2, int pagina) {
		getOrders();
		return OrdersImpl.findSalesPrinted(idLocatie, place, idUser, pagina, transactionManager.getConnection().connection, p2);
	}


    public final Vector<OrderLine> getOrdersForClient(int p1, boolean b, ItemFinder item)
            throws SQLException {
        getOrders();
        return OrdersImpl.findSales(p1, b, transactionManager.getConnection().connection, item);
	}

	public final Vector<OrderLine> getOrdersFiltered(int p1, boolean b,
			int p2, ItemFinder p3) {
		return getSortedOrders(p1, b, p2, p3, -1);
	}

	/**
	 * The last argument goes to getOrdersForLocation as the page, not as an order id. The vector
	 * is sorted in place by OrderLine's natural order before it is returned; on error an empty
	 * vector is returned.
	 */
	public final Vector<OrderLine> getSortedOrders(int p1, boolean b, int idUser, ItemFinder item, int idOrder) {
		try {
			if (false) {
				throw (SQLException) null;
			}
			Vector<OrderLine> toate = getOrdersForLocation(p1, b, idUser, item, idOrder);
			Collections.sort(toate);
			return toate;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
	}

	/**
	 * The total is read before the delete, because the order's sales are gone afterwards. The
	 * delete is committed only when deleteOrderAndStock returns true; otherwise it is rolled back.
	 * Messages and the notice go out only after the commit.
	 */
	public final void deleteReceipt(Order order, StockRecord f, String externalId,
                                    Component p0, boolean showMessages) {
		double sumaTotala = getOrderSum(order, -1);
		String newValues;
		StockRecord orderUser;
		try {
			orderUser = getOrders().getUserByOrder(order.getId());
			if (deleteOrderAndStock(order, f, externalId, p0, showMessages)) {
				transactionManager.commitConnection();
				sendMessage(order.getExternalId());
				// newValues holds the notice text, reused below as the text sent to
				// messageRecipients.
				Map objects = buildNodeDescription(newValues = "Nota"
						+ "("
						+ orderUser.displayName
						+ ")"
						+ " stearsa: "
						+ AppUtils.formatMoney2(sumaTotala)
						+ " LEI de " + f.displayName
                        + " la " + Formatters.currentDateAndTimeForPrinter.format(new Date()));
				AppSingleton.getInstance().notifyObjectListeners(1003, objects);
				if (AppSettings3.getInstance().sendNotifications) {
					reportSender.addValues(newValues, messageRecipients);
				}
			} else {
				transactionManager.rollbackConnection();
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				// Logs the first exception e, not e1, so a rollback failure itself is not logged.
				Logger.logException(this, e);
			}
		} finally {
			transactionManager.releaseConnection();
		}
	}

	/**
	 * Builds a notice map with keys node_title and node_description. The description is the bold
	 * title and three line breaks, then each argument's lines, as split by
	 * StringUtils.splitSorted, one per line, with one blank line after each argument. With no
	 * extra arguments the description is only the title.
	 */
	public static Map buildNodeDescription(String str, String... p1) {
		Map notification = new Hashtable();
		String description = "<b>" + str + "</b><br/><br/><br/>";

		for (String aLine : p1) {
			List<String> aStringVector = StringUtils.splitSorted(aLine, '\n');

			for (String aString : aStringVector) {
				description += aString + "<br/>" ;
			}

			description += "<br/>";
		}

		notification.put("node_title", str);
		notification.put("node_description", description);
		return notification;
	}

	/**
	 * Payments are reset before the order is removed. findFirstOrder must find the order, or
	 * getStopTime throws. The stock sheet for the order's close time is deleted before the order.
	 * There is no commit here, so the caller owns the transaction.
	 */
	public final void deleteOrderById(int idOrder) throws SQLException {
        // remove payments

        PaymentRepository.getInstance().updateStatus(idOrder, -1, -1);
		Order order = findFirstOrder(idOrder);
		Timestamp closeDate = new Timestamp(order.getStopTime());
		Logger.logDebugVerbose(this, "Deleting fisa magazie for order " + idOrder
				+ " , closedate " + closeDate);

        stockLogic.deleteStockSheet(closeDate);
        getOrders().deleteOrder(idOrder);

	}

	public final void removeOrder(Order order) {


		try {
            getOrders().deleteSales(order);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

	/**
	 * Returns false, with no change, when isOpen(3, id) is false. Otherwise each sale's quantity
	 * is reversed, payments are reset, the order is deleted and the stock date flushed. The caller
	 * commits or rolls back.
	 */
	private boolean deleteOrderAndStock(Order order, StockRecord f,
                                        String externalId, Component p0, boolean showDialog) throws SQLException {
		if (!isOpen(3, order.getId())) {
			if (showDialog) {
				DialogUtils.showNimbusMessage(p0,
						"Nu puteti sterge aceasta nota de plata",
						UiStrings.nuPotContinua);
			}
			return false;
		}
		getOrders();
        Collection<OrderLine> sales = OrdersImpl.findSalesPrinted(order.getId(), false, -1, -1,
                transactionManager.getConnection().connection, new IndexOfItemFinder());
		if (f != null) {
			AccessManager.getInstance().logAction(
					f.id,
					"Sters nota din : "
							+ Formatters.DATE_AND_TIME_FORMAT.format(new Date(order.getStopTime()))
							+ " total : " + AppUtils.formatMoney2(totalPrice(sales)));
		}
		for (OrderLine n : sales) {
			Order order2 = findOrderById(n.tableId);
			ItemKey u = getTableSafe(order2.getTable());
			// Only sales whose order closed after dayService.getDate(1) raise a delete notice;
			// older ones are reversed silently.
			if (order2.getStopTime() > dayService.getDate(1).getTime()) {
				notifyItemDeleted(n, order2, u, n.basePrice);
			}
			double price = n.basePrice;
			// A null user is passed as id -1 and false, so the change is not tied to a user.
			applyQuantityChange(n, f != null ? f.id : -1, externalId, price, f != null);
		}
        // delete all payments

        PaymentRepository.getInstance().updateStatus(order.getId(), -1, -1);
		getOrders().deleteOrder(order.getId());

        flushStockDate(new Timestamp(order.getStopTime()));
        return true;
    }

	public final Vector<ListItem2> getOrderItems(int p1) {
		try {
			return loadOrderItems(p1);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
	}

    public final Vector<ListItem2> loadOrderItems(int idUser)
            throws SQLException {
        // -1 is passed as idUser by purgeEmptyOrders; the result is sorted in place by
        // AjLNameComparator.
        Vector<ListItem2> items = (Vector<ListItem2>) getLocations().getLocations(idUser);
        Collections.sort(items, new AjLNameComparator());
        return items;
    }

    public final ListItem2 getLocationById(int p1) {
        return getLocations().getLocationById(p1);
    }

    /**
     * Commits only when the cache had to load something, listed in missingIds; the connection is
     * released in every case.
     */
    public final ListItem2 getLocationFromCache(int p1) {
        List missingIds = new ArrayList();
        try {
            if (false) {
                throw (SQLException) null;
            }
            return (ListItem2) ObjectCache.getInstance().getOrLoad(
                    CacheKeys.LOCATION, p1, missingIds);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            try {
                if (missingIds.size() > 0) {
                    transactionManager.commitConnection();
                }

            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    public final ListItem2 getLocationByName(String code)
            throws SQLException {
        return getLocations().getLocationByName(code);
    }

    public final ListItem2 loadLocationByName(String code) throws SQLException {
        return getLocations().getLocationByCode(code);
    }

	public final ListItem2 findLocationByName(String code) {
		try {
			return loadLocationByName(code);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			try {
				transactionManager.commitConnection();

			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
	}

	public final ListItem2 fetchLocationByName(String code) {
		try {
			return getLocationByName(code);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			try {
				transactionManager.commitConnection();

			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
	}

	/**
	 * Inserts a new location with id -1 until the insert returns the generated id, then commits
	 * and notifies listeners with event 54. On error the insert is rolled back and null is
	 * returned.
	 */
	public final ListItem2 createLocation(String title,
			int sortOrder, String note) {
		ListItem2 locatie = null;
		try {
            locatie = new ListItem2(-1, title, sortOrder, true, note, true, false, "");
            LocationsImpl locations = getLocations();
            locations.insertLocationStatement.setString(1, locatie.title);
            locations.insertLocationStatement.setInt(2, locatie.sortOrder);
            locations.insertLocationStatement.setString(3, locatie.note);
            locations.insertLocationStatement.setBoolean(4, locatie.selected);
            locations.insertLocationStatement.setString(5, locatie.tag);
            locations.insertLocationStatement.execute();
            // The id must be read on the same connection, before the commit and release, for
            // lastInsertId to match this insert.
            locatie.id = transactionManager.getConnection().lastInsertId();
            transactionManager.commitConnection();
			notifyListeners(54);
		} catch (SQLException e) {

			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
			return null;
		} finally {
			transactionManager.releaseConnection();
		}
		return locatie;
	}

	// Deletes the orders that have no sales left and reports whether none remain
	public final boolean purgeEmptyOrders() {
		try {
			// This loop has no body; only the query inside loadOrderItems runs.
			for(ListItem2 locatie : loadOrderItems(-1)) {
			}
			// The open orders are read again after the commit, so the result reflects what is left
			// after the deletes.
			Vector filteredOrders = getOrders().getFilteredOrders(-1, -1, 0);
			if (filteredOrders.size() > 0) {
				for (Order order : (Vector<Order>) filteredOrders) {
					getOrders();
					if (OrdersImpl.findSalesPrinted(order.getId(), true, -1, -1, transactionManager.getConnection().connection, new IndexOfItemFinder()).size() == 0) {
                        // remove payments

                        PaymentRepository.getInstance().updateStatus(order.getId(), -1, -1);
                        getOrders().deleteOrder(order.getId());
                    }
				}
			}
            transactionManager.commitConnection();
			filteredOrders = getOrders().getFilteredOrders(-1, -1, 0);
			return filteredOrders.size() <= 0;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return false;
		} finally {
			try {
                transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
            transactionManager.releaseConnection();
		}
	}

	public final Vector getOrdersByStatus(int p1, int p2) {

		try {
			return getOrders().getFilteredOrders(p1, p2, -1);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}

	}

	// appends the titles of the given locations to the buffer, joined by '+'
	private void appendLocationNames(List<Integer> idLocations,
			StringBuffer b) {
		List<ListItem2> items = new ArrayList();
		for (Integer id_locatie : idLocations) {
			ListItem2 l = getLocationById(id_locatie);
			// -1 (no location filter) names no location
			if (l != null)
				items.add(l);
		}
		appendNamesAndIds(items, b, new ArrayList<>());
	}

	/**
	 * One item is appended by title alone. Several items are appended as titles joined with '+',
	 * for example A and B give "A+B". Each id is added to ids once. A null or empty list leaves
	 * the buffer unchanged.
	 */
	private static void appendNamesAndIds(List<ListItem2> items,
			StringBuffer buffer, List<Integer> ids) {
		if (items != null && items.size() > 0) {
			if (items.size() == 1) {
				ListItem2 l = items.get(0);
				int idt = l.getId();
				if (!ids.contains(idt)) {
					ids.add(idt);
				}
				buffer.append(l.title);
			} else {
				for (ListItem2 l : items) {
					int idt = l.getId();
					if (!ids.contains(idt)) {
						ids.add(l.getId());
					}
					buffer.append(l.title + "+");
				}
				// Removes the trailing '+'. This assumes the buffer grew here, so text already in
				// the buffer can lose its last character.
				if (buffer.length() > 1) {
					buffer.setLength(buffer.length() - 1);
				}
			}
		}
	}

    /**
     * rez[0] is the printable text and rez[1] the one-line summary. When no category had sales,
     * both are empty strings. salesTotals returns the total at index 0, the discount at index 1
     * and the counter commission at index 2.
     */
    private String[] buildTotalsReport(int locationId, int idUser, List<Integer> tables,
                                       String hours, boolean tip, boolean showOrderIds) throws SQLException {
		String[] rez = new String[2];
		rez[0] = "";
		rez[1] = "";
		boolean showDepartamentTotals = false;
		StringBuffer buffer = new StringBuffer();
		for (CategoryItem f : productCatalog.loadCategories(1)) {
			double[] totals = getClDao().salesTotals(f.id,
					locationId, idUser, tables);
			double primitLaComptoar = totals[2];
			String ceGasit = "";
			if (primitLaComptoar > 0.0) {
				ceGasit = " comision "
						+ AppUtils.formatMoney2(primitLaComptoar);
			}
			double totalComments = totals[0];
			double totalitatea = totals[1];
			// Categories with neither a total nor a discount are left out of both texts.
			if (totalComments == 0 && totalitatea == 0) {
				continue;
			}
			showDepartamentTotals = true;
			String intermediar = f.name + "-" + hours + " "
					+ AppUtils.formatMoney2(totalComments) + ", discount "
					+ AppUtils.formatMoney2(totalitatea);
			rez[1] += intermediar + ceGasit + " ; ";

			String text_total = "";
			if (AppSettings3.getInstance().showDetailedTotals) {
				text_total = intermediar;
			}
			if (text_total.length() > 0 || ceGasit.length() > 0) {
				rez[0] += "TOTAL " + text_total + ceGasit + "\n";
			}
		}
		String ceGasit = "";
		// -1 asks for the totals over all categories.
		double[] totals = getClDao().salesTotals(-1,
				locationId, idUser, tables);
		double primitLaComptoar = totals[2];
		if (primitLaComptoar > 0.0) {
			ceGasit = " comision " + AppUtils.formatMoney2(primitLaComptoar);
		}
		double totalComments = totals[0];
		double totalitatea = totals[1];
		String intermediar = AppUtils.formatMoney2(totalComments)
				+ ", discount " + AppUtils.formatMoney2(totalitatea);
		rez[1] += ("TOTAL : " + intermediar + ceGasit + " Data : " + Formatters.DATE_FORMAT
				.format(new Date()));

		String generalText_total = "";
		if (AppSettings3.getInstance().showDetailedTotals) {
			generalText_total = intermediar;
		}
		rez[0] += ("TOTAL GENERAL " + generalText_total + ceGasit + "\n");
		buffer.append(rez[0]);

		if (showDepartamentTotals && tip) {
			buffer.append("\n\nMonetar :\n");
			String[] monetarTotal = buildPaymentTotals(locationId, idUser, tables, showOrderIds);
			buffer.append(monetarTotal[0] + "\n");
			double parseAmount = StringUtils.parseAmount(monetarTotal[2]);
			// The cash line is the general total minus the summed percentage discounts; for
			// example 500.00 with 50.00 in percentage payments gives 450.00.
			double discount = totalComments - parseAmount;
			buffer.append("\nTOTAL NUMERAR: "
					+ AppUtils.formatMoney2(discount) + "\n");
		}
		rez[0] = buffer.toString();
		if (showDepartamentTotals) {
			return rez;
		}
		return new String[]{"", ""};
	}

    /**
     * The argument order differs from the caller: the location id arrives as userId and the user
     * id as locationId. rez[2] sums only the values of entries marked isPercentage.
     */
    private String[] buildPaymentTotals(int userId, int locationId, List<Integer> tables,
                                        boolean multiline) throws SQLException {
        String[] rez = new String[3];
        rez[0] = "";
        rez[1] = "";
        Hashtable filtres = new Hashtable();
        // The period runs from dayService.getDate(1) to now.
        Timestamp date = dayService
                .getDate(1);
        filtres.put(DisplayKeys.startKey, date);
        filtres.put(DisplayKeys.stopKey, new Date());
        if (userId != -1) {
            filtres.put("user_fo", userId);
        }
        double totalDiscounts = 0;
        Vector v = getTotals(filtres, locationId, tables);
        for (int i = 0; i < v.size(); i++) {
            Discount d = (Discount) v.elementAt(i);
            String str_discount = d.name + "=" + AppUtils.formatMoney2(d.value);
            rez[0] += str_discount + (multiline ? "\n" : ", ");
            rez[1] += str_discount + (multiline ? "\n" : ", ");
            if (d.isPercentage) {
                totalDiscounts += d.value;
            }
        }
        rez[2] = AppUtils.formatMoney2(totalDiscounts);
        return rez;
    }

    public final Vector<Discount> getTotals(Hashtable filtres,
                                            int idUser, List<Integer> tables) throws SQLException {
        return getClDao().paymentTotals(filtres, idUser, tables);
    }

    // maps the ids of closed, invoiced orders to their invoice ids
    public final Map<Integer, Integer> getInvoicedOrderIds(Hashtable filters, List<Integer> locationIds) throws SQLException {
        ClDaoImpl clDao = getClDao();
        Map map = Collections.synchronizedMap(new LinkedHashMap<>());
        String sql = "select id_order, id_factura from orders inner join facturi_emise_orders feo on orders.id = feo.id_order  inner join tables on orders.id_table = tables.id where (orders.status = 4 or orders.status = 3)";
        Date startDate = (Date) filters.get(DisplayKeys.startKey);
        if (startDate != null) {
            sql = sql + " and orders.closedate >= '" + new Timestamp(startDate.getTime()) + "'";
        }
        Date stopDate = (Date) filters.get(DisplayKeys.stopKey);
        if (stopDate != null) {
            sql = sql + " and orders.closedate <= '" + new Timestamp(stopDate.getTime()) + "'";
        }
        List orderIds = (List) filters.get("ORDER IDS");
        if (orderIds != null) {
            sql = sql + " and orders.id in " + StringUtils.toSqlList(orderIds);
        }
        if (locationIds != null && locationIds.size() > 0) {
            sql = sql + " and tables.id_locatie in " + StringUtils.toSqlList(locationIds);
        }
        ResultSet set = SqlUtils.executeQuery(sql, clDao.db.connection);
        while (set.next()) {
            map.put(set.getInt("id_order"), set.getInt("id_factura"));
        }
        set.close();
        return map;
    }

    public final Map<Integer, Integer> getInvoicedOrderIdsAsync(final Hashtable filters, final List<Integer> locationIds) {
        return (Map) SqlUtils.executeActionWithResult(() -> getInvoicedOrderIds(filters, locationIds));
    }

	/**
	 * The final argument to generateCloseReport is true, so the report is generated with a
	 * refresh. The report code is "X.." for report 1, "X." for report 3 and "X" for any other. The
	 * last configured date range is used.
	 */
	public final void printCloseReport(int whichReport, StockRecord f,
			Component printDest, boolean marimeMica, boolean printPayments) {
		receiptPrinter.openReceipt();

		String reportCode = "";
		switch (whichReport) {
		case 1:
			reportCode += "..";
			break;
		case 3:
			reportCode += ".";
			break;
		default:
			break;
		}
        DateRange3 dateRange = AppSettings2.getInstance().getReports().lastElement();
		generateCloseReport("X" + reportCode, whichReport, dateRange, f,
				printDest, marimeMica, printPayments, true);
		if (f != null) {
			orderItemSource.logAction(f.id, "X " );
		}
	}

	/**
	 * The report is driven by conf/closereports.xml under the current directory; read or parse
	 * errors are only logged, so nothing is printed.
	 */
	private void generateCloseReport(String desc, int whichReport,
			DateRange3 r, StockRecord f,
                                     Component printDest, boolean marimeMica, boolean printPayments,
                                     boolean refresh) {
		Vector rows = new Vector();
		try {
            AppUtils.parseXml(new ReportXmlHandler(this, refresh, rows, marimeMica,
                    printPayments, printDest, f, whichReport, r, desc),
                    FileUtils.getCurrentDir() + File.separator + "conf"
                            + File.separator + "closereports.xml");
		} catch (IOException e) {
			Logger.logException(this, e);
		} catch (SAXException e) {
			Logger.logException(this, e);
		}
	}

    /**
     * A null location means all locations (id -1, label "ALL"). The format is matched ignoring
     * case, and any value other than "excel" or "print" does nothing. Export errors are only
     * logged.
     */
    public final void exportStockReport(StockItem3 location, String format, DateRange3 dateRange) {
        int locationId = -1;
        String locationLabel = "ALL";
        if (location != null) {
            locationId = location.getId();
            locationLabel = location.name;
        }
        Vector stockItems = stockLogic.findItems(locationId, -1, -1, -1);
        if (format.equalsIgnoreCase("excel")) {
            // The file name includes the location label, so each location overwrites only its own
            // file in the working directory.
            final File file = new File(FileUtils.getCurrentDir() + File.separator + "stock_" + locationLabel + ".xls");
            try {
                ExcelExporter.export(file, stockItems, new StockSheetWriter2("Stoc " + locationLabel, StockViewPanel.COLUMN_TITLES), new Hashtable());
            } catch (IOException e) {
                Logger.logException(this, e);
            } catch (WriteException e) {
                Logger.logException(this, e);
            }
        } else {
            if (format.equalsIgnoreCase("print")) {
                generateStockReport(stockItems, locationLabel, dateRange);
            }
        }
    }

    public final void printXReport(int reportType, StockRecord selectedWaiter, int locationId) throws SQLException {
        receiptPrinter.openReceipt();
        String title = "";
        switch (reportType) {
            // Report type 1 and type 3 add different suffixes to the "X" title. Other types add
            // nothing.
            case 1: {
                title = title + "..";
                break;
            }
            case 3: {
                title = title + ".";
                break;
            }
        }
        // Uses the last date range held by DayService, which is assumed non-empty.
        DateRange3 selectedRange = AppSettings2.getInstance().getDateRanges().lastElement();
        boolean allowAll = false;
        // selectedWaiter must not be null here, even though it is checked later. Users in the
        // back-office group get the full report across all operators.
        if (AccessManager.getInstance().hasPermission(selectedWaiter.id, "group_bo_users")) {
            allowAll = true;
        }
        // The last argument false means the stock sections of the report are never printed for an
        // X report.
        generateSalesReport("X" + title, reportType, selectedRange, selectedWaiter, allowAll, locationId, false);
        if (selectedWaiter != null) {
            userManager.setUserPrefix(selectedWaiter.id, "X ");
        }
    }

    /**
     * Prints the overall and per-operator totals and the optional per-user and sales summaries,
     * then exports the sales lines to vanzari.xls. Stocks are printed only when both printStocks
     * and showEverything are true. Export failures are logged and do not stop the later steps.
     */
    private void generateSalesReport(String titlePrefix, int reportType, DateRange3 period, StockRecord operator, boolean showEverything, int locationId, boolean printStocks) throws SQLException {
        List locationIds = Collections.singletonList(locationId);
        StringBuffer locationsDescription = new StringBuffer();
        appendLocationNames(locationIds, locationsDescription);
        String locationNames = locationsDescription.toString();
        String periodLabel = buildReportHeader(period, titlePrefix + locationNames + " ");
        if (showEverything) {
            StringBuffer summary = new StringBuffer();
            String[] salesReport = buildTotalsReport(-1, reportType, locationIds, locationNames, false, true);
            summary.append(salesReport[0]);
            if (AppSettings2.getInstance().showPayments) {
                summary.append("Monetar :\n");
                String[] paymentReport = buildPaymentTotals(-1, reportType, locationIds, true);
                summary.append(paymentReport[0]);
            }
            PrinterManager.getInstance().printZReport(periodLabel, summary.toString());
            reportSender.addValues(salesReport[1], messageRecipients);
        }
        if (AppSettings2.getInstance().showOperators) {
            StringBuffer summary = new StringBuffer();
            Vector operators = getFoUsers();
            for (int i2 = 0; i2 < operators.size(); i2++) {
                User2 candidate = (User2) operators.elementAt(i2);
                // When showEverything is false, operator must be non-null because its id is read
                // here.
                if (showEverything || candidate.id == operator.id) {
                    String[] userReport = buildTotalsReport(candidate.id, reportType, locationIds, locationNames, false, true);
                    // Operators with an empty text or detail report are skipped.
                    if (Validators.correctString(userReport[0]) && Validators.correctString(userReport[1])) {
                        summary.append("Detalii operator : " + candidate.displayName + "\n");
                        summary.append(userReport[0]);
                        if (AppSettings2.getInstance().showPayments) {
                            summary.append("Monetar :\n");
                            String[] paymentReport = buildPaymentTotals(candidate.id, reportType, locationIds, true);
                            summary.append(paymentReport[0] + "\n");
                        }
                        summary.append('\n');
                    }
                }
            }
            PrinterManager.getInstance().printZReport(periodLabel, summary.toString());
        }
        if (AppSettings2.getInstance().printPerUser && AppSettings2.getInstance().showPayments) {
            if (showEverything) {
                printUserReport(period, null, locationId);
            } else {
                printUserReport(period, operator, locationId);
            }
        }
        if (showEverything && AppSettings2.getInstance().printSalesSummary && AppSettings2.getInstance().showPayments) {
            printSalesReport(reportType, period, locationId);
        }
        Hashtable locationsList = new Hashtable();
        // The export covers the period from the day timestamp of slot 1 until now, not the period
        // argument.
        Timestamp start = dayService.getDayTimestamp(1);
        locationsList.put(DisplayKeys.startKey, start);
        locationsList.put(DisplayKeys.stopKey, new Date());
        locationsList.put("tip_produs_key", "All");
        File reportFile = new File(FileUtils.getCurrentDir() + File.separator + "vanzari.xls");
        // A restricted report limits the export to the operator. A location id of 0 or less means
        // all locations.
        if (!showEverything) {
            locationsList.put(DisplayKeys.userKey, operator.id);
        }
        if (locationId > 0) {
            locationsList.put(DisplayKeys.locationKey, locationId);
        }
        Vector saleLines = getSaleLines(locationsList, reportType);
        try {
            ExcelExporter.export(reportFile, saleLines, new SalesReportExporter(), new Hashtable());
        } catch (IOException e22) {
            Logger.logException(this, e22);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }
        if (showEverything && AppSettings2.getInstance().salesByGroup) {
            boolean includeZero = AppSettings2.getInstance().includeZeroSales;
            // Sorting by description has to happen after the Excel export, so the export keeps the
            // query order.
            Collections.sort(saleLines, new ItemDescriptionComparator());
            String groupIds = AppSettings2.getInstance().salesGroups;
            // A comma-separated list of group ids prints one report per group. An empty setting
            // prints a single report for all groups.
            if (Validators.correctString(groupIds)) {
                Vector groups = NumberParser.split(groupIds, ',');
                for (int j = 0; j < groups.size(); j++) {
                    String groupId = (String) groups.elementAt(j);
                    printSalesReport(saleLines, period, groupId, includeZero);
                }
            } else {
                printSalesReport(saleLines, period, null, includeZero);
            }
        }
        if (printStocks && showEverything) {
            Vector warehouses = stockLogic.getWarehouses();
            for (int i3 = 0; i3 < warehouses.size(); i3++) {
                StockItem3 warehouse = (StockItem3) warehouses.elementAt(i3);
                Hashtable criteria = new Hashtable();
                // The criteria table is filled but never used; items are found by warehouse id.
                criteria.put("id_magazie", warehouse.getId());
                Vector stockItems = stockLogic.findItems(warehouse.getId(), -1, -1, -1);
                File warehouseReport = new File(FileUtils.getCurrentDir() + File.separator + "stock_" + warehouse.name + ".xls");
                try {
                    ExcelExporter.export(warehouseReport, stockItems, new StockSheetWriter2("Stoc " + warehouse.name, StockViewPanel.COLUMN_TITLES), new Hashtable());
                } catch (IOException e3) {
                    Logger.logException(this, e3);
                } catch (WriteException e4) {
                    Logger.logException(this, e4);
                }
                if (AppSettings2.getInstance().printStockByLocation) {
                    generateStockReport(stockItems, warehouse.name, period);
                }
            }
        }
    }

    /**
     * Requires both start and stop dates in the table, or a NullPointerException is thrown. The
     * connection is committed and released only on success. On SQLException it returns an empty
     * vector without releasing the connection.
     */
    public final Vector getProductionEntries(Hashtable hashtable) {
        try {
            ClDaoImpl clDao = getClDao();
            Vector vector = new Vector();
            Date startDate = (Date) hashtable.get(DisplayKeys.startKey);
            Date stopDate = (Date) hashtable.get(DisplayKeys.stopKey);
            clDao.fabricareReportStatement.setTimestamp(1, new Timestamp(startDate.getTime()));
            clDao.fabricareReportStatement.setTimestamp(2, new Timestamp(stopDate.getTime()));
            ResultSet resultSet = clDao.fabricareReportStatement.executeQuery();
            while (resultSet.next()) {
                SaleLine saleLine = new SaleLine();
                double quantity;
                saleLine.quantity = quantity = resultSet.getDouble("cantitate");
                saleLine.productName = saleLine.description = resultSet.getString("produs");
                Timestamp timestamp = resultSet.getTimestamp("dateadd");
                saleLine.code = Formatters.DATE_AND_TIME_FORMAT.format(timestamp);
                saleLine.categoryId = resultSet.getInt("id_productie");
                saleLine.productId = resultSet.getInt("id_magazie");
                saleLine.createdAt = timestamp;
                saleLine.unitPrice = resultSet.getDouble("pretCuTva");
                // Line total is unit price with VAT times quantity. For example, 2.5 × 12.0 gives
                // 30.0.
                saleLine.total = saleLine.unitPrice * quantity;
                vector.add(saleLine);
            }
            resultSet.close();
            transactionManager.commitConnection();
            transactionManager.releaseConnection();
            return vector;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector();
        }
    }

    public final Vector getCorrections(Hashtable hashtable) {
        try {
            ClDaoImpl clDao = getClDao();
            // Only corrections with status 1 or 3 are listed. Each optional key in the table adds
            // one filter, and a missing key leaves that dimension unfiltered.
            String string = "select waiters.name as waiter, supervisers.login as supervizor, id_supervizor, ppu * quantity as suma, quantity, ppu, product, explanation as explanation, date as date, type from corrections inner join users waiters on corrections.id_waiter = waiters.id inner join users supervisers on corrections.id_supervizor = supervisers.id where ( corrections.status = 1 or corrections.status = 3) ";
            User2 user2;
            if ((user2 = (User2) hashtable.get("user_fo")) != null) {
                string = string + " and waiters.id = " + user2.id;
            }
            if ((user2 = (User2) hashtable.get("user_bo")) != null) {
                string = string + " and corrections.id_supervizor = " + user2.id;
            }
            Date startDate;
            if ((startDate = (Date) hashtable.get(DisplayKeys.startKey)) != null) {
                Timestamp startTime = new Timestamp(startDate.getTime());
                string = string + " and corrections.date >= '" + startTime + "'";
            }
            Date stopDate;
            if ((stopDate = (Date) hashtable.get(DisplayKeys.stopKey)) != null) {
                Timestamp stopTime = new Timestamp(stopDate.getTime());
                string = string + " and corrections.date <= '" + stopTime + "'";
            }
            Integer n;
            if ((n = (Integer) hashtable.get("retur_cancel")) != null) {
                string = string + " and corrections.type = " + n;
            }
            if ((n = (Integer) hashtable.get(DisplayKeys.sectionKey)) != null) {
                string = string + " and corrections.id_sectie = " + n;
            }
            ResultSet resultSet = SqlUtils.executeQueryOn(string, clDao.db);
            Vector vector = new Vector();
            while (resultSet.next()) {
                String waiter = resultSet.getString("waiter");
                String supervisor = resultSet.getString("supervizor");
                double sum = resultSet.getDouble("suma");
                // The explanation and unit price are read but not kept; the ProductEntry holds
                // only waiter, supervisor, sum, date, product and quantity.
                resultSet.getString("explanation");
                Timestamp correctionDate = resultSet.getTimestamp("date");
                String dateString = Formatters.DATE_AND_TIME_FORMAT.format(correctionDate);
                String product = resultSet.getString("product");
                double quantity = resultSet.getDouble("quantity");
                resultSet.getDouble("ppu");
                vector.add(new ProductEntry(waiter, supervisor, sum, dateString, product, quantity));
            }
            resultSet.close();
            return vector;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector();
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    /**
     * Lists payments joined with their orders, tables and locations, filtered by the optional keys
     * in the table. On SQLException it logs the error and returns an empty vector. The connection
     * is committed and released in every case.
     */
    public final Vector<OrderSummary> getPayments(Hashtable hashtable, int n) {
        try {
            ClDaoImpl clDao = getClDao();
            String string = "select users.name as waiter, locations.name as nume_locatie, tables.label || ' ' || locations.name as masa, orders.closedate, orders.opendate, orders.id as id_order, orders.id_client as id_client, orders.external_id,  coalesce(orders.cod_fiscal, '') as cod_fiscal_, orders.human_orderid, tables.id as id_table, sum(rest_incasari.suma) as suma, rest_incasari.dateadd as dataincasarii, coalesce(rest_incasari.comment, '') as detalii, locations.id as id_location, locations.tip as tip_locatie, tip_plata.name as modPlata from orders inner join users on orders.id_user = users.id inner join tables on orders.id_table = tables.id inner join rest_incasari on orders.id = rest_incasari.id_order inner join tip_plata on rest_incasari.id_tip_plata = tip_plata.id inner join locations on tables.id_locatie = locations.id where 1 = 1";
            ListItem2 listItem2;
            if ((listItem2 = (ListItem2) hashtable.get(DisplayKeys.locationKey)) != null) {
                string = string + " and locations.id = " + listItem2.getId();
            }
            User2 user2;
            if ((user2 = (User2) hashtable.get("user_fo")) != null) {
                string = string + " and users.id = " + user2.id;
            }
            Date startDate;
            if ((startDate = (Date) hashtable.get(DisplayKeys.startKey)) != null) {
                Timestamp startTime = new Timestamp(startDate.getTime());
                string = string + " and (rest_incasari.dateadd >= '" + startTime + "')";
            }
            Date stopDate;
            if ((stopDate = (Date) hashtable.get(DisplayKeys.stopKey)) != null) {
                Timestamp stopTime = new Timestamp(stopDate.getTime());
                string = string + " and (rest_incasari.dateadd <= '" + stopTime + "')";
            }
            PaymentType itemEntry;
            if ((itemEntry = (PaymentType) hashtable.get("Tip plata")) != null) {
                string = string + " and tip_plata.id = " + itemEntry.id;
            }
            PriceInfo priceInfo;
            if ((priceInfo = (PriceInfo) hashtable.get(DisplayKeys.tableKey)) != null) {
                string = string + " and tables.id = " + priceInfo.id;
            }
            Client client;
            if ((client = (Client) hashtable.get(DisplayKeys.clientKey)) != null) {
                string = string + " and orders.id_client = " + client.getId();
            }
            // Mode 2 keeps only fiscal payments, and mode 3 keeps non-fiscal ones, where a null
            // flag counts as non-fiscal. Any other value applies no fiscal filter.
            switch (n) {
                case 2: {
                    string += " and fiscal='true' ";
                    break;
                }
                case 3: {
                    string += " and (fiscal='false' or fiscal is null)";
                    break;
                }
            }
            // The grouping includes the payment amount and payment type, so two identical payments
            // on one order and date collapse into one row whose amount is their sum. The order by
            // clause gives the row sequence that the grouping loop below relies on.
            ResultSet resultSet = SqlUtils.executeQueryOn(string + " group by users.name, tables.label, orders.closedate, orders.id, orders.id_client, tables.id, orders.external_id, orders.human_orderid, rest_incasari.suma, tip_plata.id, tip_plata.name, locations.id, locations.name, rest_incasari.comment, rest_incasari.dateadd, locations.tip, orders.opendate order by closedate desc,dataincasarii desc", clDao.db);
            Vector<OrderSummary> vector = new Vector<OrderSummary>();
            String groupTableName = "";
            Timestamp groupDate = null;
            OrderSummary last = null;
            while (resultSet.next()) {
                OrderSummary orderSummary = new OrderSummary();
                String tableName = resultSet.getString("waiter") + " " + resultSet.getString("masa");
                int locationType = resultSet.getInt("tip_locatie");
                Timestamp closeDate = resultSet.getTimestamp("closedate");
                // For locations of type 2, the payment date stands in for the order close date. It
                // is used both for grouping and as the reported date, so each payment on such a
                // location can start its own group.
                if (locationType == 2) {
                    closeDate = resultSet.getTimestamp("dataincasarii");
                }
                // Rows for one order arrive together (sorted by close date, then payment date).
                // The first row of each table-and-date pair is the summary whose total collects
                // every payment of that pair. On the first row groupTableName is empty, so the left
                // test is true and groupDate is never dereferenced while still null. Reordering the
                // operands would throw a NullPointerException.
                if (!groupTableName.equalsIgnoreCase(tableName) || !groupDate.equals(closeDate)) {
                    groupTableName = tableName;
                    groupDate = closeDate;
                    last = orderSummary;
                }
                orderSummary.tableName = tableName;
                orderSummary.date = closeDate;
                orderSummary.location = resultSet.getString("nume_locatie");
                orderSummary.orderId = resultSet.getInt("id_order");
                orderSummary.externalOrderId = resultSet.getString("external_id");
                orderSummary.humanOrderId = resultSet.getString("human_orderid");
                orderSummary.clientId = resultSet.getInt("id_client");
                double amount;
                orderSummary.amount = amount = resultSet.getDouble("suma");
                orderSummary.paymentMethod = resultSet.getString("modPlata");
                orderSummary.details = resultSet.getString("detalii");
                orderSummary.fiscalCode = resultSet.getString("cod_fiscal_");
                // last always refers to the first row of the current group, so each row's amount
                // is added to that row. Example: payments 30 and 20 on the same table and date
                // give the first row a total of 50, while the second row keeps total 0.
                last.total += amount;
                vector.add(orderSummary);
            }
            resultSet.close();
            return vector;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector<OrderSummary>();
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    /**
     * Returns the order lines, or an empty vector on SQLException. The connection is committed and
     * released in every case.
     */
    public final Vector<ReportRow2> getOrderList(Hashtable hashtable, boolean b, int n) {
        Vector vector = new Vector();
        try {
            Vector orderLines;
            ClDaoImpl clDao = getClDao();
            // The presence of a value under Integer key 6 switches the fourth argument of
            // loadOrderLines to true.
            if (hashtable.get(Integer.valueOf(6)) != null) {
                orderLines = clDao.orderLines(hashtable, b, n, true);
            } else {
                orderLines = clDao.orderLines(hashtable, b, n, false);
            }
            return orderLines;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return vector;
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    /**
     * Throws SQLException to the caller and leaves the connection open. Use fetchSalesSummary for
     * the commit, release and empty-on-error handling.
     */
    public final Vector<GridCell> loadSalesSummary(Hashtable hashtable, int n) throws SQLException {
        ClDaoImpl clDao = getClDao();
        Date startDate = (Date) hashtable.get(DisplayKeys.startKey);
        Date stopDate = (Date) hashtable.get(DisplayKeys.stopKey);
        // Only orders with status 3 or 4 are counted. Totals are quantity times unit price, and
        // the discount is quantity times the per-unit discount.
        String string = "select sum(sales.quantity_float * sales.ppu) as total, sum(sales.quantity_float * sales.discount) as discount, orders.closedate, orders.id as id_order, orders.id_client from orders inner join sales on orders.id = sales.id_order where (orders.status = 4 or orders.status = 3)";
        String clientFilter = "";
        ClientPersJuridica clientPersJuridica;
        // If a legal-person client comes with a natural-person client, only that person is
        // matched. Without one, the filter matches the legal person itself and every natural
        // person linked to it.
        if ((clientPersJuridica = (ClientPersJuridica) hashtable.get("client_pj")) != null) {
            int id = clientPersJuridica.getId();
            ClientPersFizica clientPersFizica;
            if ((clientPersFizica = (ClientPersFizica) hashtable.get("client_pf")) != null) {
                clientFilter = " and id_client = " + clientPersFizica.getId();
            } else {
                clientFilter = new StringBuilder().append(" and ").append("( id_client in ( select clienti.id from clienti inner join persoane_Fizice on clienti.idPersFizica = persoane_fizice.id where id_pers_juridica = ").append(id).append(") or id_client = ").append(id).append(")").toString();
            }
        } else {
            ClientPersFizica clientPersFizica;
            if ((clientPersFizica = (ClientPersFizica) hashtable.get("client_pf")) != null) {
                clientFilter = " and id_client = " + clientPersFizica.getId();
            }
        }
        switch (n) {
            case 2: {
                string += " and fiscal='true' ";
                break;
            }
            case 3: {
                string += " and (fiscal='false' or fiscal is null)";
                break;
            }
        }
        TIP_ORDER tip_ORDER;
        // When no order type is given, the query is limited to sale orders rather than all types.
        if ((tip_ORDER = (TIP_ORDER) hashtable.get("Tip_Order")) != null) {
            string = string + " and orders.tip_order = " + tip_ORDER.tip;
        } else {
            string = string + " and orders.tip_order = " + TIP_ORDER.VANZARE.tip;
        }
        // Both start and stop keys must be present, or building the timestamps throws a
        // NullPointerException.
        String query = ((((string + clientFilter) + " and orders.closedate >= '" + new Timestamp(startDate.getTime()) + "'") + " and orders.closedate <= '" + new Timestamp(stopDate.getTime()) + "'") + " group by orders.closedate, orders.id, orders.id_client") + " order by id_client, closedate desc";
        ResultSet resultSet = SqlUtils.executeQueryOn(query, clDao.db);
        Vector<GridCell> vector = new Vector<>();
        while (resultSet.next()) {
            GridCell reportRow = new GridCell();
            Timestamp timestamp = resultSet.getTimestamp("closedate");
            reportRow.description = Formatters.DATE_AND_TIME_FORMAT.format(timestamp);
            reportRow.weight = resultSet.getDouble("total");
            reportRow.ratio = resultSet.getDouble("discount");
            reportRow.rowIndex = resultSet.getInt("id_order");
            reportRow.columnIndex = resultSet.getInt("id_client");
            vector.add(reportRow);
        }
        resultSet.close();
        // Client names are resolved after the result set is closed. A client id with no match in
        // the registry is labelled "Anonim".
        for (GridCell reportRow : vector) {
            Client client;
            if ((client = ClientManager.getInstance().getClient(reportRow.columnIndex)) != null) {
                reportRow.label = client.toString();
            } else {
                reportRow.label = "Anonim";
            }
        }
        return vector;
    }

    /**
     * Wraps loadSalesSummary. On SQLException it returns an empty vector, and it always commits
     * and releases the connection.
     */
    public final Vector<GridCell> fetchSalesSummary(Hashtable hashtable, int n) {
        try {
            return loadSalesSummary(hashtable, n);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector<GridCell>();
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

	/**
	 * Loads per-client totals for orders closed in the start/stop range, optionally for one
	 * promotion. Returns an empty vector on SQL failure; the connection is committed and released
	 * in every case.
	 */
	public final Vector<DocumentLine> getClientDiscounts(Hashtable params) {
		Vector _vClienti = null;
		String sql;
		try {
			ClDaoImpl clDaoImpl = getClDao();

			Date startDate = (Date) params
					.get(DisplayKeys.startKey);
			Date stopDate = (Date) params
					.get(DisplayKeys.stopKey);

			String grupare = (String) params
					.get(UiStrings.grupare);

			boolean grupareData = true;

			// The same prefix is used in both the select list and the group by, so removing the
			// date grouping must clear both at once.
			String dateSelect = "date(saledate), ";
			if (grupare != null) {
				// Only the exact text "Dupa client" turns off grouping by date; any other value
				// keeps one row per client per day.
				if (grupare.equals("Dupa client")) {
					grupareData = false;
					dateSelect = "";
				}
			}
			
			sql = "select " + dateSelect + "coalesce(promotii_clienti.card, '-') as card_client, " + SqlUtils.cryptColumn("persoane_fizice.nume", "persoane_fizice", "nume", ",") + " clienti.id as id_client, " + SqlUtils.cryptColumn("persoane_fizice.prenume", "persoane_fizice", "prenume", ",") + "count(DISTINCT orders.id) as nr_mese, sum(quantity_float*ppu) as plata_client, sum(quantity_float*sales.discount) as discount_ from " + "orders inner join sales on sales.id_order = orders.id inner join clienti on orders.id_client = clienti.id inner join persoane_fizice on clienti.idpersfizica = persoane_fizice.id left outer join promotii_clienti on clienti.id = promotii_clienti.id_client where orders.closedate is not null  and orders.closedate >= '" + new Timestamp(startDate.getTime()) + "" + "' and orders.closedate <= '" + new Timestamp(stopDate.getTime()) + "'";

			Object obj = params.get(UiStrings.promotie);
			if (obj != null) {
				PromoBase promotion = (Promotion) obj;
				sql += " and sales.id_promotion = " + promotion.id;
			}

			sql += " group by " + dateSelect + " promotii_clienti.card, persoane_fizice.nume, persoane_fizice.prenume, clienti.id, crypt";

			ResultSet result = SqlUtils.executeQueryOn(sql, clDaoImpl.db);

			_vClienti = new Vector<>();
			while (result.next()) {
				DocumentLine client = new DocumentLine();

				client.name = result.getString("card_client");
				// The date column exists in the result only when grouping by date, so it is read
				// only then.
				if (grupareData) {
					client.date = result.getDate("date");
				}
				client.description = result.getString("nume");
				client.code = result.getString("prenume");
				client.total = result.getDouble("discount_");
				client.price = result.getDouble("plata_client");
				client.quantity = result.getInt("nr_mese");
				result.getInt("id_client");
				_vClienti.add(client);
			}
			result.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			transactionManager.releaseConnection();

		}
		return _vClienti;
	}

	/**
	 * Prints the totals of closed protocol orders (status 4) per user and product, optionally for
	 * one user and one location id above 0.
	 */
	private void generateProtocolReport(DateRange3 range, StockRecord user, int locatie) throws SQLException {
		ClDaoImpl dao = getClDao();
		String sql = "select users.name as username, sum(sales.quantity_float) as cant, " + "products.label as p_label, sales.discount as discount, sales.id_product from sales " + "inner join orders on sales.id_order = orders.id inner join users on orders.id_user = users.id " + "inner join products on sales.id_product = products.id inner JOIN tables ON orders.id_table = tables.id where orders.protocol = 'true' and orders.status = 4";
		if (user != null) {
			sql += " and orders.id_user = " + user.id;
		}
		if (locatie > 0) {
			sql += " and tables.id_locatie = " + locatie;
		}

		ResultSet rezultate = SqlUtils.executeQueryOn(sql + " group by users.name, id_product, products.label, sales.discount order by " + "user", dao.db);
		Vector<StockEntry2> entries = new Vector<>();
		while (rezultate.next()) {
			String productName = rezultate.getString("p_label");
			entries.add(new StockEntry2(rezultate.getString("username"), productName, rezultate.getDouble("cant"), rezultate.getDouble("discount")));
		}
		rezultate.close();

		double total = 0;
		String text = "";
		for (StockEntry2 entry : entries) {
			// Each line is quantity*price; 3 * 12.50 gives 37.50, and the sum is printed
			// unformatted after TOTAL PROTOCOL.
			double value = entry.quantity * entry.price;
			text += "" + entry.code + " " + entry.name + " " + entry.quantity + " * " + AppUtils.formatMoney2(entry.price) + " = " + AppUtils.formatMoney2(value) + "\n";
			total += value;
		}
		text = text + "\nTOTAL PROTOCOL: " + total + "\n";
		clDaoFactory.printZReport(buildReportHeader(range, UiStrings.protocol), text);
	}

	/**
	 * Prints one "name: quantity" line per stock row; the vector must hold StockRow2 items or the
	 * cast fails.
	 */
	private void generateStockReport(Vector vStocki, String type, DateRange3 dateRange) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < vStocki.size(); i++) {
			StockRow2 ir = (StockRow2) vStocki.elementAt(i);
			sb.append(ir.name);
			sb.append(':');
			sb.append(' ');
			sb.append(NumberFormatter.formatQuantity(ir.unitPrice2));
			sb.append('\n');
		}
		String header = buildReportHeader(dateRange, "Stocuri ".concat(String.valueOf(type)));
		clDaoFactory.printZReport(header, sb.toString());
	}

	private static String buildReportHeader(DateRange3 dateRange, String text) {
		return text + " nr: " + dateRange.index + "\n" + "deschidere la: " + Formatters.DATE_AND_TIME_FORMAT.format(dateRange.startDate) + "\ntiparit la: " + AppUtils.currentDateTimeString();
	}

	private static String buildReportHeaderWithCodes(DateRange3 dateRange, String cardFiscal, String casaFiscala, String numarFiscal, String text) {
		return text + "  nr: " + dateRange.index + "\n" + "deschidere la: " + Formatters.DATE_AND_TIME_FORMAT.format(dateRange.startDate) + "\ntiparit la: " + AppUtils.currentDateTimeString() + "\n" + cardFiscal + "-" + casaFiscala + "-" + numarFiscal + "\n";
	}

	/**
	 * Builds the printed body of a sales report, c chars wide as set by the charsPerLine setting.
	 * Returns the lines, category subtotals and a general total.
	 */
	private static StringBuffer buildSalesLines(Vector vVanzari, String produs, boolean protocol, boolean linie2) {
		int c = ConfigManager.getInstance().getIntQuiet("charsPerLine");
		double total = 0;
		String prevCategory = null;
		double prevTotal = 0;
		StringBuffer sb = new StringBuffer();

		for (ProductDocument prod : ((Vector<ProductDocument>) vVanzari)) {
			String category = prod.code;
			if (linie2) {
				category = category + " - " + prod.name;
			}
			// Category headers and subtotals are printed only when no single product is requested;
			// with a product filter the lines are listed without grouping, though the general
			// total still sums only matching lines.
			if (produs == null) {
				// Subtotals depend on the input being ordered by category (and by name when linie2
				// is set); an unordered vector prints the same category in several blocks.
				if ((prevCategory == null) || (!prevCategory.equals(category))) {
					if (prevCategory != null) {
						sb.append(StringUtils.padText(c, "", Character.valueOf('-'), false));
						sb.append('\n');
						sb.append(StringUtils.padText(c, "TOTAL ".concat(String.valueOf(prevCategory)), Character.valueOf(' '), false));
						sb.append('\n');
						sb.append(StringUtils.pad(c, AppUtils.formatMoney2(prevTotal), Character.valueOf(' '), false));
						sb.append('\n');
						sb.append(StringUtils.padText(c, "", Character.valueOf('*'), false));
						sb.append('\n');
						sb.append('\n');
						prevTotal = 0;
					}
					sb.append(StringUtils.padText(c, "", Character.valueOf('*'), false));
					sb.append('\n');
					sb.append(StringUtils.padText(c, category, Character.valueOf(' '), false));
					sb.append('\n');
					sb.append(StringUtils.padText(c, "", Character.valueOf('-'), false));
					sb.append('\n');
					prevCategory = category;
				}
			}

			// An empty or invalid produs matches every line; otherwise the code is compared
			// ignoring case.
			if (!Validators.correctString(produs) || prod.code.equalsIgnoreCase(produs)) {
				String line = "";
				line = line + AppUtils.formatMoney2(prod.price);
				if (protocol) {
					line = line + "*" + AppUtils.formatMoney2(prod.margin) + " PROTOCOL";
				} else {
					line = line + "*" + AppUtils.formatMoney2(prod.costs);
				}
				double val = 0;
				// Protocol lines are valued as weight*price; normal lines take vat as the line
				// value.
				if (protocol) {
					val = prod.weight * prod.price;
				} else {
					val = prod.vat;
				}
				total += val;
				prevTotal += val;
				line = line + "=" + AppUtils.formatMoney2(val);

				int auxLen = line.length();
				auxLen++;

				String numePreparari = prod.unit;
				// lineCount -1 marks a line with no promotion; any other value appends the
				// promotion remark to the printed name.
				if (prod.lineCount != -1) {
					numePreparari = numePreparari + " _PROMO_ " + prod.remark;
				}

				// Fits on one line when name, a space and the amount line take at most c chars.
				// Example: c=32, line "12.50*2.00=25.00" (16 chars) gives auxLen 17, so a name of
				// up to 15 chars is padded to 15 and the amount follows on the same line.
				if (numePreparari.length() + auxLen <= c) {
					sb.append(StringUtils.padText(c - auxLen, numePreparari, Character.valueOf(' '), false));
					sb.append(' ');
					sb.append(line);
					sb.append('\n');
				} else if (numePreparari.length() <= c) {
					sb.append(StringUtils.padText(c, numePreparari, Character.valueOf(' '), false));
					sb.append('\n');
					sb.append(StringUtils.padText(c, line, Character.valueOf(' '), true));
					sb.append('\n');
				} else {
					// name wider than a line: wrap it and put the amount after the first chunk that fits
					boolean added = false;

					// Number of c-wide chunks, rounded up: a 70-char name with c=32 gives 2 full
					// chunks plus a remainder, so i=3.
					int i = numePreparari.length() / c;
					if ((numePreparari.length() % c) > 0) {
						i++;
					}
					for (int j = 0; j < i; j++) {
						String aux = numePreparari.substring(j * c, Math.min((j + 1) * c, numePreparari.length()));
						// Chunks too wide to share a line with the amount are printed alone; the
						// first chunk short enough takes the amount and ends the loop, so later
						// chunks are not printed.
						if (aux.length() + auxLen > c) {
							sb.append(StringUtils.padText(c, aux, Character.valueOf(' '), false));
							sb.append('\n');
						} else {
							sb.append(StringUtils.padText(c - auxLen, aux, Character.valueOf(' '), false));
							sb.append(' ');
							sb.append(line);
							sb.append('\n');
							added = true;
							break;
						}
					}
					// If no chunk had room (every chunk was wider than c-auxLen), the amount goes
					// on its own line, padded with the flag set to true.
					if (!added) {
						sb.append(StringUtils.padText(c, line, Character.valueOf(' '), true));
						sb.append('\n');
					}
				}
			}
		}
		// Closes the last category block, which the loop only closes when a new category starts.
		if (prevCategory != null) {
			sb.append(StringUtils.padText(c, "", Character.valueOf('-'), false));
			sb.append('\n');
			sb.append(StringUtils.padText(c, "TOTAL ".concat(String.valueOf(prevCategory)), Character.valueOf(' '), false));
			sb.append('\n');
			sb.append(StringUtils.pad(c, AppUtils.formatMoney2(prevTotal), Character.valueOf(' '), false));
			sb.append('\n');
			sb.append(StringUtils.padText(c, "", Character.valueOf('*'), false));
			sb.append('\n');
			sb.append('\n');
		}
		sb.append('\n');
		sb.append(StringUtils.padText(c, "", Character.valueOf('*'), false));
		sb.append('\n');
		sb.append(StringUtils.padText(c, "TOTAL GENERAL", Character.valueOf(' '), false));
		sb.append('\n');

		sb.append(StringUtils.pad(c, AppUtils.formatMoney2(total), Character.valueOf(' '), false));
		sb.append('\n');
		sb.append(StringUtils.padText(c, "", Character.valueOf('*'), false));
		sb.append('\n');
		return sb;
	}

	private void printSalesReport(Vector vVanzari, DateRange3 dateRange, String produs, boolean linie2) {
		StringBuffer buff = buildSalesLines(vVanzari, produs, false, linie2);
		String text = "";
		if (Validators.correctString(produs)) {
			text = " ".concat(String.valueOf(produs));
		}
		String header = buildReportHeader(dateRange, UiStrings.vanzari + text);
		clDaoFactory.printZReport(header, buff.toString());
	}

	/**
	 * Prints income per user for closed orders. plataToate 2 keeps fiscal orders, 3 keeps
	 * non-fiscal or unmarked ones, any other value keeps all.
	 */
	private void generateIncomeReport(int plataToate, DateRange3 dateRange, int idLocatie) throws SQLException {
		ClDaoImpl dao = getClDao();
		String sql = "select users.name as name, sum(sales.ppu * sales.quantity_float) as suma " + " from users " + "inner join orders on users.id = orders.id_user inner join sales on orders.id = sales.id_order " + "inner JOIN tables ON orders.id_table = tables.id where orders.status = 4";

		if (idLocatie > 0) {
			sql = sql + " and tables.id_locatie = " + idLocatie;
		}
		switch (plataToate) {
			case 2:
				sql += " and fiscal='true' ";
				break;
			case 3:
				sql += " and (fiscal='false' or fiscal is null)";
				break;
			default:
				break;
		}

		// Grouping also by fiscal can give two lines for one user when both kinds are included.
		ResultSet rezultate = SqlUtils.executeQueryOn(sql + " group by users.name, orders.fiscal", dao.db);

		Vector<PriceEntry2> entries = new Vector<>();
		while (rezultate.next()) {
			entries.add(new PriceEntry2(rezultate.getString("name"), rezultate.getDouble("suma")));
		}
		rezultate.close();

		String text = "";
		for (PriceEntry2 info : entries) {
			text = text + info.label + " " + AppUtils.formatMoney2(info.amount) + "\n";
		}

		clDaoFactory.printZReport(buildReportHeader(dateRange, "Incasari"), text);
	}

	/**
	 * Runs the end-of-day close: prints the Z report, processes orders, bons and corrections,
	 * starts a new day, closes kitchen production and commits. Returns false on an SQL failure
	 * after rollback.
	 */
	public final boolean closeDay(int zType, DateRange3 dateRange, StockRecord user, Component parent) {
		try {
			receiptPrinter.closeReceipt();
			String sufix = "";
			// zType 1 adds "..", 3 adds "." to the report name; other values print plain "Z".
			switch (zType) {
				case 1:
					sufix = sufix + "..";
					break;
				case 3:
					sufix = sufix + ".";
					break;
				default:
					break;
			}

			if (AppSettings3.getInstance().fiscalReceipts) {
				boolean canEnable = false;
				boolean complexReport = false;
				// With fiscal receipts, a full report needs the group_bo_users group; otherwise
				// the protocol report is used only when protocolReports is on, and with neither
				// nothing is printed.
				if (AccessManager.getInstance().hasGroup(user.id, "group_bo_users")) {
					canEnable = true;
				}
				if (!canEnable && AppSettings3.getInstance().protocolReports) {
					complexReport = true;
				}
				boolean available = false;
				if (complexReport || canEnable) {
					available = true;
				}
				if (available) {
					generateCloseReport("Z".concat(String.valueOf(sufix)), zType, dateRange, user, parent, canEnable, complexReport, false);
				}
			} else {
				int selectedLocation = resolveLocationId(getOrderItems(-1));
				generateSalesReport("Z".concat(String.valueOf(sufix)), zType, dateRange, user == null ? null : userManager.findUser(user.id), true, selectedLocation, true);
			}

			Logger.logDebug(this, "===== Processing day");
			getOrders().statusThreeUpdate.execute();
			BonImpl bonImpl = getBon();
			bonImpl.deleteBonEntriesStatement.execute();
			bonImpl.deleteBonsStatement.execute();
			getCorrections().updateCorrectionsStatement.execute();
			Logger.logDebug(this, "===== Day processed");

			// The new day is committed on its own connection, so a failure here is rolled back and
			// logged without stopping the rest of the close.
			try {
				this.dayService.beginDay(1);
				this.dayService.sessionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this.dayService, e);
				try {
					this.dayService.sessionManager.rollbackConnection();
				} catch (SQLException e1) {
					Logger.logException(this.dayService, e);
				}
			} finally {
				this.dayService.sessionManager.releaseConnection();
			}
			this.dayService.endDay();

			notifyListeners(6);

			if (this.bonManager != null) {
				try {
					ProductieDao dao = this.bonManager.openDao();
					dao.expireStatement.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
					dao.expireStatement.execute();
					this.bonManager.sessionManager.commitConnection();
				} catch (SQLException e) {
					Logger.logException(this.bonManager, e);
					try {
						this.bonManager.sessionManager.rollbackConnection();
					} catch (SQLException e1) {
						Logger.logException(this.bonManager, e1);
					}
				} finally {
					this.bonManager.sessionManager.releaseConnection();
				}
			}
			// The evening shift is logged only when a user is given; the fiscal branch above
			// dereferences user without this check.
			if (user != null) {
				this.orderItemSource.logShift(user.id, "Seara ");
			}
			if (AppSettings3.getInstance().restartSequences) {
				getClDao().restartIdSequences();
			}
			this.transactionManager.commitConnection();
			// The dialog blocks until confirmed so the Z report finishes printing before the
			// client load payment is registered.
			if (AppSettings3.getInstance().reportClientLoads) {
				ClientManager.getInstance();
				Double balance = ClientManager.getDefaultPaymentTotal();
				DialogUtils.showError(parent, "APASA OK DUPA CE SE TERMINA DE TIPARIT Z-ul", UiStrings.atentie);
				registerPayment(balance.doubleValue(), "Reportare incarcari cont client");
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollbackConnection();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this, e2);
				return false;
			}
		} finally {
			this.transactionManager.releaseConnection();
		}

		return true;
	}

	/**
	 * Returns -1 when there are no locations or location filtering is off; with one location its
	 * id is used without asking, with more a picker dialog chooses.
	 */
	public static int resolveLocationId(Vector userLocations) {
		int idLocatie = -1;

		// locatii
		if (userLocations.size() > 0 && AppSettings3.getInstance().filterByLocation) {
			if (userLocations.size() > 1) {
				LocationPickerDialog dialog = new LocationPickerDialog(userLocations);
				idLocatie = dialog.idLocatie;
			} else {
				int locatieDefault = ((ListItem2) userLocations.get(0)).getId();
				idLocatie = locatieDefault;
			}
		}
		return idLocatie;
	}

	/**
	 * Removes unpaid documents and cleanup rows, then deletes orders whose payment type matches
	 * the configured code, all in one transaction. Returns false after rollback on failure.
	 */
	public final boolean syncStockAndOrders() {
		try {
			getClDao();
			ClDaoImpl.deleteNonFiscalOrderDocuments(this.transactionManager.getConnection().connection);
			getSales().deleteUnfiscalSales.execute();

			PaymentRepository.getInstance().getStatements().deleteFiscalPayments.execute();
			getOrders().deleteUnfiscalOrders.execute();

			OrdersImpl ordersDao = getOrders();
			String paymentTypeCode = AppSettings3.getInstance().paymentTypeCode;
			Vector vAdaosID = new Vector<>();
			ordersDao.ordersByPaymentTypeQuery.setString(1, paymentTypeCode);
			ResultSet rs = ordersDao.ordersByPaymentTypeQuery.executeQuery();
			while (rs.next()) {
				vAdaosID.add(Integer.valueOf(rs.getInt(1)));
			}
			rs.close();

			// deleteOrders runs only when there are ids, so an empty list never reaches it.
			if (vAdaosID.size() > 0) {
				getClDao();
				ClDaoImpl.deleteOrders(this.transactionManager.getConnection().connection, vAdaosID);
			}

			this.transactionManager.commitConnection();
		} catch (SQLException e2) {
			Logger.logException(this, e2);
			try {
				this.transactionManager.rollbackConnection();
				return false;
			} catch (SQLException e) {
				Logger.logException(this, e);
				return false;
			}
		} finally {
			this.transactionManager.releaseConnection();
		}

		return true;
	}

	private Vector<DatedItem> loadDays(int type) throws SQLException {
		return getSales().getActiveServings(type);
	}

	/**
	 * Returns an empty vector on failure; the connection is committed and released either way.
	 */
	public final Vector<DatedItem> getDays(int type) {
		Vector vInput = new Vector<>();
		try {
			return loadDays(type);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return vInput;
		} finally {
			try {
				this.transactionManager.commitConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.releaseConnection();
		}
	}

	/**
	 * Commit, release and notify happen only on success; on an exception the connection is not
	 * released here.
	 */
	public final void removeDay(DatedItem element) {
		try {
			getSales().completeServing(element.id);
			this.transactionManager.commitConnection();
			this.transactionManager.releaseConnection();
			notifyListeners(9);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	public final Vector getModPreparari() {
		Vector vPreparari = null;
		try {
			ModPreparareDao dao = getModPreparare();
			int idCategorie = -1;
			int idSubCategorie = -1;
			vPreparari = new Vector<>();
			// -1 for both category and subcategory is passed to load the methods of preparation
			// without a category filter.
			dao.selectPreparareStatement.setInt(1, idCategorie);
			dao.selectPreparareStatement.setInt(2, idSubCategorie);

			ResultSet resultSet = dao.selectPreparareStatement.executeQuery();
			while (resultSet.next()) {
				vPreparari.add(new KeyValue2(resultSet.getInt("id"), resultSet.getString("mod_preparare")));
			}
			resultSet.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			try {
				this.transactionManager.commitConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.releaseConnection();
		}
		return vPreparari;
	}

	public final void removeModPreparare(KeyValue2 preparare) {
		try {
			getModPreparare().markPreparareDone(preparare.id);
			this.transactionManager.commitConnection();
			this.transactionManager.releaseConnection();
			notifyListeners(7);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	/**
	 * Each id is bound twice, at positions 1–2 and 5–6, and -1 is passed at 3–4; changing the
	 * query means keeping these six parameters in step.
	 */
	public final Vector getRecipeProducts(int category, int subCategory) {
		Vector vI = null;
		try {
			RestProductsImpl dao = getRestProducts();
			vI = new Vector<>();
			dao.selectRecipeProducts.setInt(1, category);
			dao.selectRecipeProducts.setInt(2, category);
			dao.selectRecipeProducts.setInt(3, -1);
			dao.selectRecipeProducts.setInt(4, -1);
			dao.selectRecipeProducts.setInt(5, subCategory);
			dao.selectRecipeProducts.setInt(6, subCategory);
			ResultSet rs = dao.selectRecipeProducts.executeQuery();
			while (rs.next()) {
				String categname = rs.getString("subcategory");
				String produs = rs.getString("produs");
				double pret = rs.getDouble("pret");
				int idReteta = rs.getInt("id_reteta");
				int idProdus = rs.getInt("id_produs");
				rs.getInt("cod");
				rs.getString("cod_bare");
				vI.add(new RecipeRow(categname, produs, pret, idReteta, idProdus, rs.getInt("uz_intern") == 1));
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			try {
				this.transactionManager.commitConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			} finally {
				this.transactionManager.releaseConnection();
			}
		}
		return vI;
	}

    // One row per table, flagging the PDAs listed for it
    public final Vector getSeatingStatus() {
        Vector rows = new Vector();
        try {
            Vector tables = getTableDao().getTables(1);
            for (int i = 0; i < tables.size(); i++) {
                PriceInfo oNode = (PriceInfo) tables.elementAt(i);
                MesePdaRow pda = new MesePdaRow();
                pda.name = formatLabel(oNode.tableName, oNode.locationId);
                pda.id = oNode.id;
                Vector pdaNumbers = getClDao().loadPdaIds(oNode.id.intValue());
                // Each table's lookup is committed and released inside the loop. The finally block
                // then commits and releases once more after the last table, or after a failure.
                transactionManager.commit();
                transactionManager.release();
                AppSettings2 cfg = AppSettings2.getInstance();
                // A fresh array per row starts all false, so a table with no PDAs listed gets an
                // all-false row rather than null.
                boolean[] matrix = new boolean[cfg.pdaCount];
                for (int j = 0; j < pdaNumbers.size(); j++) {
                    // PDA numbers are 1-based and are stored at index number - 1, so every number
                    // from the table must lie between 1 and cfg.pdaCount. A 0 or a number above
                    // the count throws ArrayIndexOutOfBoundsException, and that exception is not
                    // caught here.
                    matrix[((Integer) pdaNumbers.elementAt(j)).intValue() - 1] = true;
                }
                pda.flags = matrix;
                rows.add(pda);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            return rows;
        } finally {
            try {
                transactionManager.commit();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            transactionManager.release();
        }
        return rows;
    }

    public final Vector getPdaOrders() {
        Vector orders = new Vector();
        try {
            Vector userList = getUsers();
            for (int i = 0; i < userList.size(); i++) {
                User2 user = (User2) userList.elementAt(i);
                UserRow row = new UserRow();
                row.userName = user.name;
                row.userId = user.id;
                ClDaoImpl clDao = getClDao();
                // -1 is kept when the user has no PDA row, so selectedColumn is -1 for an
                // unassigned user.
                int pdaId = -1;
                clDao.pdaByUserStatement.setInt(1, user.id);
                ResultSet resultSet = clDao.pdaByUserStatement.executeQuery();
                if (resultSet.next()) {
                    pdaId = resultSet.getInt("pda");
                }
                resultSet.close();
                row.selectedColumn = pdaId;
                orders.add(row);
            }
            // One commit covers all the users' lookups. On SQLException the rows built so far are
            // returned and nothing is committed.
            transactionManager.commit();
        } catch (SQLException e) {
            e.printStackTrace();
            return orders;
        } finally {
            transactionManager.release();
        }
        return orders;

    }

    /* Format row label */
    public final String formatLabel(String tableName, int seats) {
        return tableName + " " + getSeating(seats).label;
    }

    public final String formatLongLabel(int number, int seats, String tableName, String first, String second) {
        return tableName + " " + getSeating(seats).label + " " + number + ", " + first + ", " + second;
    }

    public final Vector<SectionRow> buildMenuEntries() {
        Vector<SectionRow> entries = new Vector<SectionRow>();
        Vector groups = productCatalog.loadCategories(1);
        // Scopes are requested with -1 and every group is paired with every scope, so the result
        // holds groups × scopes rows; for example 4 groups and 3 scopes give 12 rows.
        Vector scopes = getOrderItems(-1);
        try {
            for (ItemKey group : (Vector<ItemKey>) groups) {
                for (int i = 0; i < scopes.size(); i++) {
                    ListItem2 scope = (ListItem2) scopes.elementAt(i);
                    SectionRow row = new SectionRow();
                    row.label = group.name;
                    row.groupId = group.id;
                    row.sortOrder = scope.getId();
                    row.code = scope.title;
                    int groupId = group.id;
                    int scopeId = scope.getId();
                    row.options = getPos().findMagazines(groupId, scopeId);
                    entries.add(row);
                }

            }
            transactionManager.commit();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollback();
                return entries;
            } catch (SQLException e1) {
                Logger.logException(this, e1);
                return entries;
            }
        } finally {
            transactionManager.release();
        }
        return entries;
    }

    /* Get the price for a product */
    @Override
    public final double applyAsDouble(int i) {
        int categoryId;
        double price;
        // A positive price id means the product has its own price entry, which takes precedence.
        // Otherwise the price comes from stockLogic for the id returned by getCachedCount.
        if ((categoryId = getRestProductsImpl().findRecipeIdByProduct(i)) > 0) {
            price = getRestProductsImpl().getRecipeProductPrice(categoryId).value;
        } else {
            int groupId = getCachedCount(i);
            price = stockLogic.getPrice(groupId);
        }
        // The result is rounded to 2 decimals, for example 12.345 becomes 12.35 or 12.34 depending
        // on MathUtils.round.
        return MathUtils.round(price, 2);
    }

    /**
     * This returns -1 when the lookup fails, so callers cannot tell a failed lookup from a real
     * negative price. The transaction is always committed and released, even after a failure.
     */
    public final double getPriceSafe(int i) {
        try {
            if (false) {
                throw (SQLException) null;
            }
            return applyAsDouble(i);
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                transactionManager.commit();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.release();
        }
        // The finally block has already committed and released by the time -1 is returned.
        return -1;
    }

    /**
     * The listeners are notified with code 2 only after a successful commit. On failure the update
     * is rolled back and nobody is notified.
     */
    public final void setStock(int categoryId, double value, boolean notify) {
        try {
            updateStock(categoryId, value);
            transactionManager.commit();
            if (notify) {
                notifyListeners(2);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollback();
                return;
            } catch (SQLException e1) {
                Logger.logException(this, e1);
                return;
            }
        } finally {
            transactionManager.release();
        }
    }


    public final void updateStock(int id, double value) throws SQLException {
       getRestProductsImpl().updateRecipeProductPrice(id, value);
    }

    /**
     * Both recipe writers use the same fixed temp file, retete.fo, so a later call overwrites the
     * file an earlier call returned.
     */
    public final String writeRecipeSheet(int categoryId) throws IOException {
        Vector reteteVector = getRecipeProducts(-1, categoryId);
        String allReteteContents = "";
        for (RecipeRow rnRetete : (Vector<RecipeRow>) reteteVector) {
            allReteteContents = allReteteContents + buildRecipeText(rnRetete) + "\n";
        }
        String A4wrapper = "conf" + File.separator + "A4wrapper.txt";
        // replaceAll treats '$' and '\' in the replacement as group references and escapes. Recipe
        // text containing them is altered, and a '$' followed by a non-digit throws.
        String content = FileUtils.readFileToString(A4wrapper).replaceAll("%%content%%", allReteteContents);
        String A4retete = FileUtils.getTempDir() + File.separator + "retete.fo";
        FileWriter fw = new FileWriter(A4retete);
        fw.write(content);
        fw.close();
        return A4retete;
    }

    // Writes the recipe sheet and hands it to the document generator
    public final void printRecipeSheet(int categoryId) {
        try {
            String outputPath = writeRecipeSheet(categoryId);
            DocumentGenerator clDao = DocumentGenerator.getInstance();
            clDao.renderFoFile(outputPath);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    // Render the recipes of a category to a PDF file
    public final String renderRecipePdf(int categoryId) {
        try {
            // Here the recipes are filtered by the first argument of getRecipes. writeRecipeSheet
            // filters by the second argument instead.
            String categoryName = getFoUsers(categoryId).name;
            Vector<RecipeRow> reteteVector = getRecipeProducts(categoryId, -1);
            String allReteteContents = "";
            for (RecipeRow rnRetete : reteteVector) {
                allReteteContents = allReteteContents + buildRecipeText(rnRetete) + "\n";
            }
            String A4wrapper = "conf" + File.separator + "A4wrapper.txt";
            String content = FileUtils.readFileToString(A4wrapper).replaceAll("%%content%%", allReteteContents);
            String A4retete = FileUtils.getTempDir() + File.separator + "retete.fo";
            FileWriter fw = new FileWriter(A4retete);
            fw.write(content);
            fw.close();
            // The PDF is written relative to the working directory and named after the category,
            // for example "Retete_Desert.pdf". The method returns null on IOException.
            File pdf = new File("Retete_" + categoryName + ".pdf");
            LoggerFactory$1.printPdf(A4retete, pdf.getAbsolutePath());
            return pdf.getAbsolutePath();
        } catch (IOException e) {
            Logger.logException(this, e);
        }
        return null;
    }

    /* Get the VAT entry of the product's category */
    public final PriceEntry getRecipe(int weightedProductId) {
        try {
            if (false) {
                throw (SQLException) null;
            }
            return loadRecipe(weightedProductId);
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                transactionManager.commit();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.release();
        }
        return null;
    }


    /**
     * The product's category supplies vatId, and that id selects the registry entry. A product
     * whose category is not found makes weightedCategory null.
     */
    private PriceEntry loadRecipe(int productId) {
        int departmentCode = productCatalog.getCachedProductSafe(productId).getIdCategorie();
        ColoredItem weightedCategory = productCatalog.getSubCategoryByIdSafe(departmentCode);
        return ProductRegistry.getInstance().getEntry(weightedCategory.priority);

    }

    private String buildRecipeText(RecipeRow node) {
        String template = "conf" + File.separator + "recipe.txt";
        String templateLine = "conf" + File.separator + "recipeLine.txt";
        String resultText = "";
        try {
            if (false) {
                throw (IOException) null;
            }
            resultText = FileUtils.readFileToString(template);
            String tempContent = "";
            String tempLine = FileUtils.readFileToString(templateLine);
            int MAX_LIBERTIES = AdministrationPanel.session instanceof User2 ? AdministrationPanel.session.idLanguage : 1;
            String adaosString = "Incomplet";
            String valoareIngString = "Incomplet";
            try {
                Vector temp = new Vector();
                // MissingFieldsException signals that a cost is missing. In that case both the
                // markup and the ingredient value stay "Incomplet".
                double valoareIngredienteTotZero = computeRecipeCost(node.recipeId, new MissingFieldsException(), temp);
                PriceEntry taxe = loadRecipe(node.productId);
                // Markup percent is price / ((1 + tax fraction) × ingredient cost) - 1, times 100.
                // For example, with a fraction of 0.19, cost 50 and price 119: 119 / 59.5 - 1 = 1,
                // giving 100 %. A zero cost gives an infinite or NaN value in double arithmetic,
                // not an exception.
                double adaosPozitiv = (node.quantity / ((1 + MathUtils.toFraction(taxe.rate)) * valoareIngredienteTotZero) - 1) * 100;
                adaosString = NumberFormatter.formatPrice(adaosPozitiv) + " %";
                valoareIngString = NumberFormatter.formatPrice(valoareIngredienteTotZero);
            } catch (MissingFieldsException e) {
                // both values stay "Incomplet"
            }

            Vector bonVector = getRestProductsImpl().getRecipeLines(node.recipeId, MAX_LIBERTIES);
            // The ingredients are sorted with NameComparator3 so the printed order does not depend
            // on query order.
            Collections.sort(bonVector, new NameComparator3());
            for (StockEntry bonLine : (Vector<StockEntry>) bonVector) {
                // Each ingredient starts from the unmodified line template, so replacements never
                // carry over between lines.
                String tempLineFinal = new String(tempLine);
                tempLineFinal = tempLineFinal.replaceAll("%%ingredient%%", DiskDataSource.escape(bonLine.name));
                tempLineFinal = tempLineFinal.replaceAll("%%cantitate%%", NumberFormatter.formatQuantity(bonLine.price) + " " + bonLine.unit);
                // The line value is quantity × unit price. For example, 0.25 units at 8.00 gives
                // 2.00.
                double ppp = costCalculator.getUnitPrice(bonLine.id, AppSettings2.getInstance().priceMode);
                double valoare = bonLine.price * ppp;
                tempLineFinal = tempLineFinal.replaceAll("%%pret%%", NumberFormatter.formatPrice(ppp)).replaceAll("%%valoare%%", NumberFormatter.formatPrice(valoare));
                tempContent += tempLineFinal + "\n";
            }
            // "gramaj" is read from the product properties. If it is absent, the title shows
            // "null".
            String pNode = productCatalog.getAttributeMap(node.productId).get("gramaj");
            resultText = resultText.replaceAll("%%nume%%", DiskDataSource.escape(node.unit) + " (" + pNode + "g )");
            resultText = resultText.replaceAll("%%pret%%", NumberFormatter.formatPrice(node.quantity));
            resultText = resultText.replaceAll("%%adaos%%", adaosString);
            resultText = resultText.replaceAll("%%val_ingrediente%%", valoareIngString);
            resultText = resultText.replaceAll("%%entries%%", tempContent);
            resultText = resultText.replaceAll("%%mod_preparare%%", getRestProductsImpl().getPreparationMethod(node.recipeId));
        } catch (IOException ex) {
            Logger.logException(this, ex);
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                transactionManager.commit();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            transactionManager.release();
        }
        // On IOException or SQLException, whatever text was built so far is returned, possibly the
        // raw template or "". The transaction is always committed and released.
        return resultText;
    }

    // Export the products to an Excel file
    public final String exportProductsExcel() {
        Vector products = productCatalog.getAllProducts(0, 1);

        try {
            File productsFile = new File("Produse.xls");
            // The workbook is written relative to the working directory as Produse.xls. The method
            // returns null on a write or IO error.
            ExcelExporter.export(productsFile, products, new ProductExportSheet(this), new Hashtable());
            return productsFile.getAbsolutePath();
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
        return null;
    }

    // Render the menu to a PDF file
    public final String renderMenuPdf(int idCategory) {
        try {
            Vector catVector = new Vector<>();
            String prefix = "";
            // For idCategory <= 0 the file has no suffix. Otherwise the escaped group name is
            // appended, for example "_Bar".
            if (idCategory > 0) {
                catVector.addAll(productCatalog.getSubCategoriesDefault(Integer.valueOf(idCategory)));
                ItemKey group = productCatalog.findCategoryById(Integer.valueOf(idCategory));
                prefix = "_" + DiskDataSource.escape(group.name);
            } else {
                catVector.addAll(productCatalog.getSubCategoriesDefault(Integer.valueOf(idCategory)));
            }
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < catVector.size(); i++) {
                ColoredItem cat = (ColoredItem) catVector.elementAt(i);
                Vector prodVector = productCatalog.getProducts(cat);
                buf.append(buildMenuSection(cat.label, prodVector));
            }
            String wrapperPath = "conf" + File.separator + "meniu.txt";
            String tempFoPath = FileUtils.getTempDir() + File.separator + "meniu.fo";
            String content = FileUtils.readFileToString(wrapperPath);
            // Each category section is produced by buildMenuSection and concatenated before
            // wrapping.
            content = content.replaceAll("%%content%%", buf.toString());
            FileWriter fw = new FileWriter(tempFoPath);
            fw.write(content);
            fw.close();
            File pdfDoc = new File(Messages.meniu + prefix + ".pdf");
            LoggerFactory$1.printPdf(tempFoPath, pdfDoc.getAbsolutePath());
            return pdfDoc.getAbsolutePath();
        } catch (IOException | SQLException ex) {
            Logger.logException(this, ex);
        }
        return null;
    }

    private String buildMenuSection(String categoryName, Vector products) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < products.size(); i++) {
            Product p = (Product) products.elementAt(i);
            // A failed price lookup prints as -1 here, because getPriceSafe returns -1 on error.
            double pret = getPriceSafe(p.getId());
            String sPret = NumberFormatter.formatPrice(pret);
            String menuSectionPath = "conf" + File.separator + "meniu_produs.txt";
            String denumire = p.getName();
            String text1 = p.getLiber1();
            String text2 = p.getLiber2();
            // Both templates are read from disk once per product or category; nothing is cached.
            String content = FileUtils.readFileToString(menuSectionPath);
            String foPart = "";
            content = content.replaceAll("%%denumire%%", DiskDataSource.escape(denumire));
            // The placeholder receives either the attribute plus the closing '>' and the text, or
            // just '>' and the text. So the template must leave the element's start tag open at
            // %%text1%% and %%text2%%.
            foPart = "white-space-collapse=\"false\">     ";
            if (Validators.correctString(text1 = DiskDataSource.escape(text1))) {
                foPart += text1;
            } else {
                foPart = ">";
                foPart += text1;
            }
            content = content.replaceAll("%%text1%%", foPart);
            foPart = "white-space-collapse=\"false\">     ";
            if (Validators.correctString(text2 = DiskDataSource.escape(text2))) {
                foPart += text2;
            } else {
                foPart = ">";
                foPart += text2;
            }
            content = content.replaceAll("%%text2%%", foPart);

            content = content.replaceAll("%%pret%%", sPret);

            buf.append(content).append("\n");
        }
        String templatePath = "conf" + File.separator + "meniu_pagina.txt";
        String content = FileUtils.readFileToString(templatePath);
        content = content.replaceAll("%%content%%", buf.toString());
        content = content.replaceAll("%%categorie%%", DiskDataSource.escape(categoryName));
        return content;
    }


    /**
     * Source is processed before destination. The transfer returns false as soon as either row has
     * no order, and rows processed before that point keep their changes.
     */
    public final boolean transferBetweenTables(ItemKey source, ItemKey destination, Map<ItemKey, List<OrderLine>> addItems, Map<ItemKey, List<OrderLine>> removeItems) {
        Boolean result = AsyncRunner.run(() -> {
            for (ItemKey row : StringUtils.toList(new ItemKey[]{source, destination})) {
                Order order = getOrderForRow(row);
                if (order == null) {
                    return false;
                }
                int userId = order.getUser();
                AccessManager.getInstance().loadUser(userId);
                // Rows missing from either map get no additions or removals.
                List<OrderLine> toAdd = addItems.getOrDefault(row, new ArrayList<>());


                for (OrderLine it : toAdd) {
                    Product product = productCatalog.getCachedProduct(it.getProductId());
                    double deltaPrice = it.basePrice + it.extraPrice;
                    OrderLine newLine = addOrderLineAuto(product, deltaPrice, it.unitPrice, order.getId(), it.sequence, it.comment, it.position, it.courseId, it.status);

                    addOrderItem(newLine, order.getUser(), -1);
                    // this is for logging
                    String action = "Transfer IN " + newLine.description + " " + NumberFormatter.formatAmount(deltaPrice) + " la " + row;
                    orderItemSource.logAction(userId, action);
                }


                List<OrderLine> toRemove = removeItems.getOrDefault(row, new ArrayList<>());

                for (OrderLine it : toRemove) {
                    Product product = productCatalog.getCachedProduct(it.getProductId());
                    double deltaPrice = it.basePrice + it.extraPrice;
                    // A removal writes a line with negative quantity and also reduces the original
                    // line through removeQuantity.
                    OrderLine newLine = addOrderLineAuto(product, -deltaPrice, it.unitPrice, order.getId(), it.sequence, it.comment, it.position, it.courseId, it.status);
                    applyQuantityChange(it, order.getUser(), "Transfer", deltaPrice, false);
                    // this is for logging
                    String action = "Transfer OUT " + newLine.description + " " + NumberFormatter.formatAmount(deltaPrice) + " la " + row;
                    orderItemSource.logAction(userId, action);
                }
            }
            return true;
        });
        // A null result from AsyncRunner is treated as failure.
        if (result != null && result)
            return true;
        return false;
    }

    // Moves the given quantity of an order line onto a new line with the given status
    public final boolean splitProduct(OrderLine orderLine, double quantity, int status) {
        try {
            Order firstOrder = findFirstOrder(orderLine.orderId);
            Product product = productCatalog.getCachedProduct(Integer.valueOf(orderLine.getProductId()));

            // Order matters here: the new line is created and given its status before the quantity
            // leaves the original line. The single commit below covers all the steps, and any
            // SQLException rolls them all back.
            OrderLine newLine = tryAddOrderLine(product, quantity, orderLine.unitPrice, firstOrder.getId(), orderLine.sequence, orderLine.comment, orderLine.position, orderLine.courseId, status);
            // -1 is passed through unchanged, as it is in the transfer.
            addOrderItem(newLine, firstOrder.getUser(), -1);
            setLineStatus(newLine, status);
            applyQuantityChange(orderLine, firstOrder.getUser(), "Separa produse ", quantity, false);
            orderItemSource.logAction(firstOrder.getUser(), "Separa produse " + newLine.description + " " + NumberFormatter.formatAmount(quantity));
            transactionManager.commit();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                transactionManager.rollback();
            } catch (SQLException e) {
                Logger.logException(this, ex);
            }
            return false;
        } finally {
            transactionManager.release();
        }
        return true;
    }


    // Members added for the callers of the order, recipe and voucher screens (helper hr)

    /** Set when the SoftOne ERP export is set up (see Soft1Exporter); shows its resend entry in the notes report. */
    public static boolean softOneEnabled = false;

    /** Set when the SAP (by RPSS) export is set up (see ErpSapByRpssSynchronizer); shows its resend entry in the notes report. */
    public static boolean sapEnabled = false;

    /**
     * Moves the given quantity of a saved order line onto a new line of the client (seat)
     * clientIndex, keeping the sent flag of the line, as splitProduct does for a status. One
     * commit covers all the steps; any SQLException rolls them back and gives false.
     */
    public final boolean moveQuantity(OrderLine orderLine, double quantity, int clientIndex) {
        try {
            Order order = findFirstOrder(orderLine.tableId);
            Product product = productCatalog.getCachedProduct(Integer.valueOf(orderLine.getProductId()));
            OrderLine newLine = tryAddOrderLine(product, quantity, orderLine.unitPrice, order.getId(), clientIndex,
                    orderLine.comment, orderLine.position, orderLine.courseId, orderLine.status);
            addOrderItem(newLine, order.getUser(), -1);
            setLineStatus(newLine, orderLine.isVoid ? 1 : 0);
            applyQuantityChange(orderLine, order.getUser(), "Separa produse ", quantity, false);
            orderItemSource.logAction(order.getUser(), "Separa produse " + newLine.description + " " + NumberFormatter.formatAmount(quantity));
            transactionManager.commit();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                transactionManager.rollback();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            return false;
        } finally {
            transactionManager.release();
        }
        return true;
    }

    /**
     * Sets the article type (produse_reteta.id_tip_articol) of a recipe product, in its own
     * transaction, as setFlag does for the production flag.
     */
    public final void updateItemType(int articleTypeId, int recipeId) {
        try {
            RestProductsImpl dao = getRestProducts();
            dao.updateArticleType.setInt(1, articleTypeId);
            dao.updateArticleType.setInt(2, recipeId);
            dao.updateArticleType.executeUpdate();
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    /**
     * Deletes (deactivates) the product in its own transaction; once committed it is dropped from
     * the product caches.
     */
    public final void deleteProduct(Product product) {
        try {
            productCatalog.deleteProduct(product);
            transactionManager.commitConnection();
            productCatalog.removeProductFromCache(product.getId());
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    /**
     * Marks the voucher as used now (vouchers.used), in its own transaction; the voucher keeps
     * the time it was used.
     */
    public final void consumeVoucher(Reservation2 voucher) {
        try {
            Timestamp now = new Timestamp(System.currentTimeMillis());
            ClDaoImpl clDao = getClDao();
            clDao.updateVoucherUsedStatement.setTimestamp(1, now);
            clDao.updateVoucherUsedStatement.setInt(2, voucher.id);
            clDao.updateVoucherUsedStatement.executeUpdate();
            transactionManager.commitConnection();
            voucher.createdTime = now;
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

    // Fetch the logical printer list for a product code
    public final Vector getPrinterNames(int productId) throws SQLException {
        Vector names = new Vector();
        // The printers are the ones mapped to the product's parent category.
        CategoryItem category = productCatalog.findParentCategory(productCatalog.getCachedProductSafe(productId).getIdCategorie());
        Vector printers = category == null ? new Vector() : PrinterManager.getInstance().findPrintersForId(category.id.intValue());
        for (PrinterConfig printer : (Vector<PrinterConfig>) printers) {
            names.add(printer.name);
        }
        return names;
    }

    /**
     * do we have a fiscal document on this order?
     */
    public static boolean hasFiscalDocument(Order table, boolean fiscal) {
        // Any payment whose type is a payment document makes this true. Otherwise the caller's
        // flag is returned unchanged.
        Vector reportItems = PaymentRepository.getInstance().findItemsSafely(table.getId(), -1);
        for (Payment2 item : (Vector<Payment2>) reportItems) {
            if (PaymentTypeService.getInstance().findById(item.id).documentDePlata) {
                return true;
            }
        }
        return fiscal;
    }

    /**
     * amount left to pay on the order out of total, not counting the payment of type remaining;
     * never below zero
     */
    public static double computeRemainingAmount(Order order, int remaining, double total, int paymentTypeId) {
        // This returns total minus everything paid, with any amount of type "remaining" added
        // back. For example: total 100, payments 30 and 20 where the 20 is of type "remaining", so
        // the sum is 50 and the result is 100 - 50 + 20 = 70.
        Vector reportItems = PaymentRepository.getInstance().findItemsSafely(order.getId(), paymentTypeId);
        double amountField = -1;
        for (Iterator iterator = reportItems.iterator(); iterator.hasNext(); ) {
            Payment2 temp = (Payment2) iterator.next();
            if (temp.id == remaining) {
                // Only the first payment of that type is added back.
                amountField = temp.amount;
                break;
            }
        }

        double totalPlatit = PaymentRepository.getInstance().sumAmounts(reportItems);
        double valoare = -1;
        if (amountField < 0) {
            valoare = total - totalPlatit;
        } else {
            valoare = total - totalPlatit + amountField;
        }
        // Overpayment is clamped, so the result is never below 0.
        if (valoare < 0) {
            valoare = 0;
        }
        return valoare;
    }

    /**
     * compute the sum of paid entries made for the order, having the payment type different from paymentTypeId
     */
    public static double sumPaidExcluding(Order order, int remaining, int paymentTypeId) {
        // Payments are fetched filtered by "remaining", and then those of type paymentTypeId are
        // left out of the sum.
        Vector reportItems = PaymentRepository.getInstance().findItemsSafely(order.getId(), remaining);
        double totalField = 0;
        for (Iterator iterator = reportItems.iterator(); iterator.hasNext(); ) {
            Payment2 temp = (Payment2) iterator.next();
            if (temp.id != paymentTypeId) {
                totalField += temp.amount;
            }
        }
        return totalField;
    }

    /* Creates the server on the given port on first call */
    @Override
    public final synchronized Object getItem(int port) {
        if (httpServer == null) {
            httpServer = new Server();
            SocketListener jl = new SocketListener();
            jl.setPort(port);
            httpServer.addListener(jl);
        }
        return httpServer;
    }

    public final synchronized Server getServer() {
        return httpServer;
    }

    /**
     * getItem must have run first, otherwise httpServer is null.
     */
    public final synchronized void startServer() throws Exception {
        httpServer.start();
    }


    /**
     * prodTable is shared across categories. A product whose name was already written under an
     * earlier category is skipped, so only the first product with a given name appears in the XML.
     */
    private void appendCategory(ColoredItem category, StringBuffer buf, Hashtable prodTable) throws SQLException {
        String label = category.label;
        label = DiskDataSource.escapeXml(label);
        buf.append(" <categorie cod=\"" + category.position + "\" label=\"" + label + "\" ordine=\"" + category.count + "\" color=\"" + category.colorRgb + "\" idTva=\"" + category.priority + "\" " +
                "cod_departament=\"" + category.position + "\" " +
                "pretKg = \"" + category.active + "\"" +
                " " +
                "id=\"" + category.id + "\" idSectie=\"" + category.sortKey + "\">\n");
        Vector prodVector = productCatalog.getProducts(category);
        for (int i = 0; i < prodVector.size(); i++) {
            Product cp = (Product) prodVector.elementAt(i);
            // Only products with the SingleProductSalePOS role are exported.
            if (ProductManager.getInstance().isRoleVisible(cp.getId(), ProductRole.SingleProductSalePOS)) {
                String name = cp.getName();
                String num = cp.getNumeCasa();
                String realName = cp.getNumeSectie();
                String liber1 = cp.getLiber1();
                String liber2 = cp.getLiber2();
                name = DiskDataSource.escapeXml(name);
                num = DiskDataSource.escapeXml(num);
                realName = DiskDataSource.escapeXml(realName);
                liber1 = DiskDataSource.escapeXml(liber1);
                liber2 = DiskDataSource.escapeXml(liber2);

                boolean productie = isProduction(cp.getId());
                String countersLabel = "";
                int countersGroupId = getItemCountSafe(cp.getId());
                // The label is looked up only for a positive id. Otherwise it stays empty.
                if (countersGroupId > 0) {
                    countersLabel = getLabelById(countersGroupId);
                }
                countersLabel = DiskDataSource.escapeXml(countersLabel);
                // skip products whose name was already written
                if (!prodTable.containsKey(cp.getName())) {
                    ProductManager.getInstance().getBarcodesSafe(cp.getId());
                    double pret = this.getPriceSafe(cp.getId());
                    buf.append("  <produs cod=\"" + cp.getCod() + "\" label=\"" + name + "\" pret=\"" + NumberFormatter.formatPrice(pret) + "\" codBare=\"");
                    buf.append(getBarcodes(cp.getId()));
                    buf.append("\" id=\"" + cp.getId() + "\" short_label=\"" + num + "\" sectie_label=\"" + realName +
                            "\" liber1=\"" + liber1 + "\" liber2=\"" + liber2 + "\" mod_preparare=\"" + countersLabel + "\" " +
                            "uz_intern=\"" + cp.isUzIntern() + "\" " +
                            "productie=\"" + productie + "\" idCategorie=\"" + cp.getIdCategorie() + "\" />\n");
                    prodTable.put(cp.getName(), cp);
                }
            }
        }
        buf.append(" </categorie>\n");
    }

    /**
     * Barcodes are escaped and comma-joined with no trailing comma, for example "a,b,c". An empty
     * list gives "".
     */
    public static String getBarcodes(int productId) {
        StringBuffer buf = new StringBuffer();
        Vector vec = ProductManager.getInstance().getBarcodesSafe(productId);
        int i = 0;
        for (String temp : (Vector<String>) vec) {
            buf.append(DiskDataSource.escape(temp));
            i++;
            if (i < vec.size()) {
                buf.append(",");
            }
        }
        return buf.toString();
    }

	public final String exportProductsXml(final RecordFilter orderFilter, final LocationFilter locationFilter,
			final Vector<ItemKey> sections,
			final PaymentTypeSource respWidget) {
		try {
			StringBuffer result = new StringBuffer();
			Hashtable ids = new Hashtable();
			result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			result.append("<document>\n");
			for (int i = 0; i < sections.size(); i++) {
				ItemKey section = sections
						.elementAt(i);
				String sectionName = AppUtils2.sanitizeXmlAttribute(
						section.name);
				result.append("<sectie cod=\"" + ((CategoryItem) section).code
						+ "\" label=\"" + sectionName + "\" " + "id=\""
						+ section.id + "\">\n");
				Vector mainCagegories = this.productCatalog
						.getSubCategoriesDefault(section.id);
				for (int j = 0; j < mainCagegories.size(); j++) {
					this.appendCategory((ColoredItem) mainCagegories
							.elementAt(j), result, ids);
				}
				result.append("</sectie>\n");
			}
			Vector allMenus = this.getAllMenus();
			for (int i = 0; i < allMenus.size(); i++) {
				ProductRecord2 menu = (ProductRecord2) allMenus
						.elementAt(i);
				String meniuName = AppUtils2.sanitizeXmlAttribute(
						menu.name);
				result.append("<meniu label=\"" + meniuName + "\" " + "id_meniu=\""
						+ menu.stockLevel + "\">\n");
				Vector allOptions = this.getAuxLines(menu.stockLevel);
				for (int j = 0; j < allOptions.size(); j++) {
					NamedOption option = (NamedOption) allOptions
							.elementAt(j);
					String optionLabel = AppUtils2.sanitizeXmlAttribute(
							option.label);
					Vector allItems = this.getStockLines(menu.stockLevel,
							option.id);
					if (allItems.size() > 0) {
						result.append("<meniu_optiune label=\""
								+ optionLabel + "\" id_meniu_optiune=\"" + option.id + "\" id_meniu=\""
								+ menu.stockLevel + "\">\n");
						for (int k = 0; k < allItems.size(); k++) {
							OrderLine2 item = (OrderLine2) allItems
									.elementAt(k);
							int itemId = item.orderId;
							if (ProductManager.getInstance().isRoleVisible(itemId, ProductRole.MenuSale) == false) { continue; }
							double price = item.unitPrice;
							double quantity = item.quantity;
							String itemName = AppUtils2
									.sanitizeXmlAttribute(item.productName);
							result.append("<meniu_optiune_produs id_meniu=\"" + menu.stockLevel + "\" " +
								"nume_produs=\"" + itemName + "\" "
											+ "id_product=\"" + itemId + "\"" + " " + "id_optiune_produs=\""
											+ item.status + "\"" + " " + "id_meniu_optiune=\"" + option.id + "\" "
											+ "pret=\"" + AppUtils.formatMoney2(quantity) + "\" cantitate=\""
											+ AppUtils.formatMoney2(price) + "\" />\n");
						}
						result.append("</meniu_optiune>\n");
					}
				}
				result.append("</meniu>\n");
			}
			Vector orderables2 = this.getOrderItems(-1);
			for (int i = 0; i < orderables2.size(); i++) {
				ListItem2 location = (ListItem2) orderables2
						.elementAt(i);
				if (locationFilter.accepts(location) == false) {
					continue;
				}
				int locproductIndex = location.getId();
				String printerid = location.title;
				result.append("<location id=\"" + locproductIndex + "\" label=\""
						+ DiskDataSource.escapeXml(printerid)
						+ "\"/>\n");
			}
			Vector tables = this.getOpenTables();
			for (int i = 0; i < tables.size(); i++) {
				PriceInfo table = (PriceInfo) tables.elementAt(i);
				if (orderFilter.accept(table) == false) {
					continue;
				}
				result.append("<table id=\"" + table.id + "\" label=\""
						+ DiskDataSource.escapeXml(table.label) + "\" locatie=\""
						+ DiskDataSource.escapeXml(this.getLocationFromCache(
								table.locationId).name) + "\" "
						+ "id_locatie=\"" + table.locationId + "\"/>\n");
			}
			Vector prepareIds = this.getModPreparari();
			for (int i = 0; i < prepareIds.size(); i++) {
				KeyValue2 r = (KeyValue2) prepareIds
						.elementAt(i);
				result.append("<preparare id=\"" + r.id + "\" label=\"" + DiskDataSource.escapeXml(r.label) + "\"/>\n");
			}
			Vector l3 = this.getDatedItems(-1);
			for (int i = 0; i < l3.size(); i++) {
				DatedItem r3 = (DatedItem) l3.elementAt(i);
				result.append("<servire id=\"" + r3.id + "\" label=\"" + DiskDataSource.escapeXml(r3.name) + "\"/>\n");
			}

			StringBuilder sb = new StringBuilder();

			sb.append("<infos");
			sb.append(" " + "licensing_cui=\"" + DiskDataSource.escapeXml(AppSettings2.getInstance().licensingCui) + "\"");
			sb.append(" " + "licensing_dbid=\"" + DiskDataSource.escapeXml(AppSettings2.getInstance().licensingDbId) + "\"");
			sb.append(" " + "licensing_brand=\"" + DiskDataSource.escapeXml(AppSettings2.getInstance().licensingBrand) + "\"");

			sb.append(" licensing_majorversion=\"");
			DatabaseSession.ensureOpen();
			sb.append(DatabaseSession.majorVersion());
			sb.append("\"");

			sb.append(" " + "licensing_client=\"" + DiskDataSource.escapeXml(AppSettings2.getInstance().licensingClient) + "\"");
			sb.append(" " + "licensing_societate=\"" + DiskDataSource.escapeXml(AppSettings2.getInstance().licensingCompany) + "\"");
			sb.append("/>");

			String to = sb.toString();
			result.append(to + "\n");

			for (PaymentType pt : respWidget.getPaymentTypes()) {
				result.append("<tip_plata id=\"" + pt.id + "\" label=\"" + DiskDataSource.escapeXml(pt.label) + "\" ecr_mapping=\"" + pt.ecrMapping + "\" default=\"" + pt.isDefault + "\" requirePOSPayment=\"" + pt.requirePOSPayment + "\" />\n");
			}

			result.append("</document>");
			String path = FileUtils.getCurrentDir() + File.separator + "products.xml";
			FileUtils.writeTextToFile(path, result.toString(), "UTF-8");
			return path;
		} catch (IOException | SQLException e) {
			Logger.logException(this, e);
			return null;
		}
	}

	public final double computeRecipeCost(final int recipeId, final MissingFieldsException messager,
			final Vector ids) throws MissingFieldsException {
		try {
			return this.computeRecipeCostInternal(recipeId, messager, ids);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0;
		} finally {
			try {
				this.transactionManager.commit();
			} catch (Exception e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.release();
		}
	}

	private double computeRecipeCostInternal(final int recipeId, final MissingFieldsException messager,
			final Vector<Integer> ids) throws SQLException, MissingFieldsException {
		double result = 0;
		Vector allRecipe = this.getRestProducts().getRecipesByParent(recipeId);
		for (int i = 0; i < allRecipe.size(); i++) {
			StockMovement3 ccr = (StockMovement3) allRecipe
					.elementAt(i);
			int stockLineId = ccr.productId;
			int stockIdForArticle = ccr.stockId;
			double needs = ccr.quantity;
			double ingredientPrice = -1;
			if (stockLineId != -1) {
				int itemRecipeId = -1;
				if ((itemRecipeId = getRestProductsImpl().findRecipeIdByProduct(stockLineId)) > 0) {
					try {
						// a recipe already on the path means the recipe refers to itself
						if (ids.contains(itemRecipeId)) {
							int p2 = this.getProductIdForRecipe(itemRecipeId);
							Product product = this.productCatalog.getCachedProduct(p2);
							System.out
									.println("Naspa treaba la calcul pret ingrediente : reteta recursiva : idReteta = "
											+ itemRecipeId + " product " + product.getName());
							continue;
						}
						ids.add(itemRecipeId);
						ingredientPrice = this.computeRecipeCostInternal(itemRecipeId, messager, ids);
					} catch (MissingFieldsException e) {
					}
				} else {
					ingredientPrice = this.computeIngredientCost(this.getStockIdForProduct(stockLineId), messager);
				}
			} else {
				ingredientPrice = this.computeIngredientCost(stockIdForArticle, messager);
			}
			if ((ingredientPrice != -1)) {
				result += needs * ingredientPrice;
			}
		}
		if (messager.missing.size() == 0)
			return result;
		else
			throw messager;
	}

	private double computeIngredientCost(final int stockIdForArticle, final MissingFieldsException messager)
			throws SQLException {
		double val = this.costCalculator.getUnitCost(stockIdForArticle, AppSettings2.getInstance().useCostCache);
		if (AppSettings2.getInstance().useCostCache)
			this.priceCache.put(stockIdForArticle, val);
		if (val == -1)
			messager.addMissing(this.stockLogic.getStockItem(stockIdForArticle).getLabel());
		return val;
	}

	public static String missingIngredientsMessage(final Vector missing) {
		return AppUtils.buildHtmlMessage("Sunt necesare urmatoarele :", "", missing);
	}

	public final void registerProduction(final Vector<NamedItem2> lines, final int magazineId, final Timestamp dateAdded)
			throws SQLException {
		Timestamp timestamp = this.mapTypeToTimestamp(5, dateAdded);
		this.clDao().insertFabricare(magazineId, timestamp);
		int headerId = this.transactionManager.getConnection().lastInsertId();
		this.saveProductionLines(lines, headerId);
		this.insertPlainRecordCount(headerId, timestamp, "Productie " + headerId);
	}

	private void saveProductionLines(final Vector<NamedItem2> lines, final int magazineId)
			throws SQLException {
		for (int i = 0; i < lines.size(); i++) {
			NamedItem2 info = lines.elementAt(i);
			this.clDao().insertFabricareItem(magazineId, info.count, info.amount);
		}
	}

	public final Vector listProductionLines(final int magazineId) {
		try {
			return this.clDao().loadFabricareItems(magazineId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.release();
		}
	}

	private boolean applyProductionToStock(final int productionId, final String qstockGroupId,
			final Timestamp dateAdded, final boolean cascadeChanges,
			final StockLogic.COMANDA_TYPE ctype) throws SQLException {

		ClDaoImpl dao = this.clDao();
		IntHolder rid = null;
		dao.fabricareByIdStatement.setInt(1, productionId);
		ResultSet set = dao.fabricareByIdStatement.executeQuery();
		if (set.next()) {
			rid = new IntHolder();
			set.getTimestamp("dateadd");
			set.getInt("id");
			rid.value = set.getInt("id_magazie");
		}
		set.close();
		Vector allLines = this.clDao().loadFabricareItems(productionId);
		for (int i = 0; i < allLines.size(); i++) {
			NamedItem2 item = (NamedItem2) allLines.elementAt(i);
			String machineId = "";
			int productId = item.count;
			int pid2 = this.getProductIdForRecipe(productId);
			double price = this.applyAsDouble(pid2);
			double cost = 0;
			try {
				Vector tmp = new Vector();
				cost = this.computeRecipeCost(item.count, new MissingFieldsException(), tmp);
			} catch (MissingFieldsException e1) {
			}
			String articleName = item.label;
			int _stockId = rid.value;
			double _price = item.amount;
			int rank = item.rank;
			int stockLineId;
			if ((stockLineId = this.lookupProductStockId(productId)) == -1) {
				this.stockLogic.addStockProduct(articleName, UnitsService.getInstance().findByName("buc").version,
						0, 0, price, true);
				stockLineId = this.transactionManager.getConnection().lastInsertId();
				ClDaoImpl linkDao = this.clDao();
				linkDao.insertPreparateStatement.setInt(1, productId);
				linkDao.insertPreparateStatement.setInt(2, stockLineId);
				linkDao.insertPreparateStatement.execute();
			}
			int reason = 5;
			this.stockLogic.addStockMovement(stockLineId, _stockId, reason,
					qstockGroupId, dateAdded, cost, _price, _price * cost, _price * price,
					articleName, machineId, cascadeChanges, ctype, rank, productionId);
		}
		return true;
	}

	public final boolean modifyProduction(final int id, final int stockId, final Timestamp dateAdded,
			final Timestamp modifyDate, final Vector lines, final Component caller) {
		try {
			if (this.isOpen(5, id) == false) {
				Dialogs.showNimbusMessage(caller, "Nu puteti modifica aceasta productie", Messages.nuPotContinua);
				this.transactionManager.rollback();
				this.transactionManager.release();
				return false;
			}
			this.clDao().deleteFabricareItems(id);
			Timestamp fixedModifyDate = modifyDate;
			if (DateUtils.sameMinute(dateAdded, modifyDate) == false) {
				fixedModifyDate = this.mapTypeToTimestamp(5, modifyDate);
			}
			this.flushStockDate(dateAdded);
			this.flushStockDate(fixedModifyDate);
			ClDaoImpl dao = this.clDao();
			dao.updateFabricareStatement.setInt(1, stockId);
			dao.updateFabricareStatement.setTimestamp(2, fixedModifyDate);
			dao.updateFabricareStatement.setInt(3, id);
			dao.updateFabricareStatement.execute();
			this.saveProductionLines(lines, id);
			String stockGroupId = "Productie " + id;
			int stockDocumentId = this.getIdByKey(5, id);
			this.clDao().updateDocument(stockDocumentId, fixedModifyDate, stockGroupId, true, StockLogic.COMANDA_TYPE.EFECTUAT);
			this.clDao().setDocumentStatus(stockDocumentId);
			this.transactionManager.commit();
			Dialogs.showInfo(caller, "Operatie efectuata", Messages.succes);
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollback();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this, e2);
				return false;
			}
		} finally {
			this.transactionManager.release();
		}
	}

	public final int getProductionStockId(final Integer id) {
		try {
			ClDaoImpl dao = this.clDao();
			int result = -1;
			result = dao.findStockIdByRecipe(id.intValue());
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return -1;
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.release();
		}
	}

	public final int resolveStockProductId(final int productId) {
		try {
			return this.lookupProductStockId(productId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return -1;
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.release();
		}
	}

	private int lookupProductStockId(final int orderItemId) throws SQLException {
		return this.clDao().findStockIdByRecipe(orderItemId);
	}

	public final boolean registerInternalConsumption(final Vector<OrderLine> lines, final Order bon,
			final int retrogradationTypeId, final int stockId) {
		try {
			Vector items = new Vector();
			for (OrderLine item : lines) {
				NamedItem2 info = new NamedItem2();

				double quantity = item.basePrice + item.extraPrice;
				double price = this.getPriceSafe(item.getProductId());
				info.amount = quantity;
				info.label = item.name;
				info.weight = quantity * price;
				info.count = this.getItemCountSafe(item.getProductId());
				items.add(info);
			}
			this.registerProduction(items, retrogradationTypeId, DateUtils.nowTimestamp());
			Vector<StockItem> allStock = this.aggregateIngredientUsage(items,
					this.userManager.findUser(bon.getUser()));
			double totalsum = 0;
			for (int q = 0; q < allStock.size(); q++) {
				StockItem aux = allStock.elementAt(q);
				totalsum = totalsum + (aux.cost * aux.minimum);
			}
			RegistryNumberService rns = RegistryNumberService.getInstance();
			int number = rns.nextNumberChecked(RestLogic.RegistreInterne.BON_CONSUM_INTERN.key,
					RestLogic.RegistreInterne.BON_CONSUM_INTERN.nume, true);
			this.stockLogic.addConsumptionVoucher(stockId, DateUtils.nowTimestamp(), allStock, true,
					totalsum, number, "Productie", -1);
			this.deleteOrderAndStock(bon, null, "", null, false);
			this.transactionManager.commit();
			this.stockLogic.refresh();
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollback();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this, e);
				return false;
			}
		} finally {
			this.transactionManager.release();
		}
	}

	private double computeProductCost(final int idStock, final String productName,
			final Hashtable<Integer, Double> pricesMap, final int productId) throws SQLException {
		double cost = 0;
		if (idStock > 0) {
			try {
				Vector ids = new Vector();
				cost = this.computeRecipeCostInternal(idStock, new MissingFieldsException(), ids);
			} catch (MissingFieldsException e) {
			} catch (StackOverflowError sfr) {
				sfr.getMessage();
				Logger.logError(this, "Produsul " + productName + " are reteta incorecta ( recursiva )");
			}
		} else if ((productId > 0) && (pricesMap != null)) {
			Double c1 = pricesMap.get(productId);
			if (c1 != null)
				cost = c1;
		}
		return cost;
	}

	private PriceItem buildProductCostRow(final Product product) throws SQLException {
		int idStock = getRestProductsImpl().findRecipeIdByProduct(product.getId());
		PriceItem row = new PriceItem();
		double price = this.applyAsDouble(product.getId());
		row.price = price;
		row.name = product.getName();
		if (idStock > 0) {
			row.quantity = idStock;
			try {
				Vector ids = new Vector();
				double cost = this.computeRecipeCostInternal(idStock, new MissingFieldsException(), ids);
				row.cost = cost;
				int categoryId = product.getIdCategorie();
				ColoredItem pcat = this.productCatalog.getSubCategoryByIdSafe(categoryId);
				// a subcategory with no VAT rate counts as 0%
				PriceEntry vat = ProductRegistry.getInstance().getByValue(pcat.priority);
				double vatRate = MathUtils.toRate(vat != null ? vat.price : 0);
				row.vatRate = vatRate;
				double ratio = price / ((vatRate + 1) * cost);
				double percent = (ratio - 1) * 100;
				row.priceRatio = ratio;
				row.markupPercent = percent;
				double profit = price / (vatRate + 1) - cost;
				row.profit = profit;
				row.active = true;
			} catch (MissingFieldsException e) {
			} catch (StackOverflowError sfr) {
				sfr.getMessage();
				Logger.logError(this, "Produsul " + product.getName() + " are reteta incorecta ( recursiva )");
			}
		} else {
			int stockId = -1;
			if ((stockId = this.getCachedCount(product.getId())) > 0) {
				double cost = this.stockLogic.getStockValue(stockId);
				row.cost = cost;
				row.active = true;
				row.unitId = stockId;
			}
		}
		row.setPrice(price);
		return row;
	}

	public final Vector listProductCosts() {
		Vector<PriceItem> result = new Vector();
		Vector products = this.productCatalog.getAllProducts(0, 1);
		try {
			for (int i = 0; i < products.size(); i++) {
				Product product = (Product) products.elementAt(i);
				PriceItem row = this.buildProductCostRow(product);
				result.add(row);
			}
		} catch (SQLException e2) {
			Logger.logException(this, e2);
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException e3) {
				Logger.logException(this, e3);
			}
			this.transactionManager.release();
		}
		Collections.sort(result, new CodeComparator2());
		return result;
	}

	public final Vector aggregateIngredientUsage(final Vector orders, final User2 user) {
		Hashtable<Integer, StockItem> per_user_accumulator = new Hashtable();
		for (int i = 0; i < orders.size(); i++) {
			NamedItem2 info = (NamedItem2) orders.elementAt(i);
			Vector items = this.getOrderLines(info.count, user.userId);
			for (int j = 0; j < items.size(); j++) {
				StockEntry item = (StockEntry) items.elementAt(j);
				this.accumulateIngredient(item, per_user_accumulator, info.amount);
			}
		}

		return new Vector(per_user_accumulator.values());
	}

	private void accumulateIngredient(final StockEntry item, final Hashtable items,
			final double quantity) {
		double price = item.price;
		Double sum = new Double(price * quantity);
		String name = item.name;
		int idProductStock = item.id;
		if (idProductStock > 0) {
			StockItem si = (StockItem) items.get(idProductStock);
			if (si == null) {
				si = new StockItem();
				si.cost = sum.doubleValue();
				si.name = name;
				si.count = idProductStock;
				items.put(idProductStock, si);
			} else {
				si.cost = si.cost + sum.doubleValue();
			}
			return;
		}

		// a sub-recipe: expand its ingredients with the scaled quantity
		int idPretetaStock = item.stockId;
		if (idPretetaStock > 0) {
			int pproductId = this.getItemCountSafe(idPretetaStock);
			Vector childs = this.getOrderLines(pproductId, AdministrationPanel.session.id);
			for (int i = 0; i < childs.size(); i++) {
				StockEntry item_ = (StockEntry) childs.elementAt(i);
				this.accumulateIngredient(item_, items, sum.doubleValue());
			}

		} else {
			System.out.println("SHIT. this shouldnt'd happen !");
		}
	}

	public final Vector listProductionsInRange(final Hashtable parameters, final int type) {
		Date dStart = (Date) parameters.get(DisplayKeys.startDateKey);
		Date dStop = (Date) parameters.get(DisplayKeys.endDateKey);

		try {
			Timestamp tStart = new Timestamp(dStart.getTime());
			Timestamp tStop = new Timestamp(dStop.getTime());
			return this.clDao().loadDocumentsBetween(tStart, tStop, type);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			this.transactionManager.release();
		}
	}

	/**
	 * Applies the stock effect of the given document; which kind of document it is
	 * follows from the first of its ids that is set.
	 */
	public final boolean applyMovement(Document2 document) {
		try {
			// Only the first non-zero id is handled; the checks run in this fixed order and each
			// branch returns, so a document with several ids set is treated as an invoice first,
			// then an order, and so on.
			if (document.factura != 0) {
				NirService session = NirService.getInstance();
				Timestamp timestamp = document.date;
				String note = document.name;
				boolean flagged = document.fiscal;
				StockLogic.COMANDA_TYPE type = document.comandaType;
				boolean applied = false;
				Nir nir;
				// A missing NIR returns false; an existing one returns true even when nothing was
				// booked because the invoice is transfer based or no entry touches stock.
				if ((nir = session.getNirRaw(document.factura)) != null) {
					int idFactura = nir.getIdFactura();
					if (!session.getFacturiDao().findFactura(idFactura).isTransferBased()) {
						for (NirEntryFull entry : session.loadNirEntriesSafe(session.getNirDao().findByInvoice(idFactura).getId())) {
							double cant = entry.getCant();
							double purchaseValue = entry.getPpuc() * cant;
							double saleValue = entry.getPpuvtva() * cant;
							if (session.stockLogic.findStockItem(entry.getIngredientId()).isDescarcaStoc()) {
								// Under this stock management mode, an entry dated in the past
								// must update every later quantity point for the ingredient, so
								// rows from the entry date up to now are replayed in date order
								// before the entry itself is recorded.
								if (session.isGestiuneCmp()) {
									int ingredientId = entry.getIngredientId();
									StocksDao dao = session.stockLogic.getStocksDao();
									dao.deleteStockCmpFromStmt.setInt(1, ingredientId);
									dao.deleteStockCmpFromStmt.setTimestamp(2, timestamp);
									dao.deleteStockCmpFromStmt.execute();
									Hashtable filter;
									(filter = new Hashtable<>()).put(DisplayKeys.startDateKey, timestamp);
									filter.put(DisplayKeys.endDateKey, DateUtils.now());
									filter.put("id_stock_key", ingredientId);
									filter.put("facturi_furnizor_key", -1);
									Vector rows;
									// The rows are sorted so that running totals accumulate
									// chronologically.
									Collections.sort(rows = session.loadReportRows(filter, 2, false), new ReportRowComparator());
									for (ReportRow3 row : (Vector<ReportRow3>) rows) {
										StockLogic rowLogic = session.stockLogic;
										QuantityPoint point = new QuantityPoint();
										Vector points;
										// The first existing quantity point at the row date is the
										// base; without one the row starts from an empty point.
										if ((points = rowLogic.getStocksDao().listStockCmp(ingredientId, row.date)).size() > 0) {
											point = (QuantityPoint) points.get(0);
										}
										// The point accumulates the row quantity and value, e.g. a
										// point of 10 units worth 50 plus a row of 2 units worth
										// 12 becomes 12 units worth 62.
										point.quantity += row.quantity;
										point.value += row.value;
										// Comparing to null with equals is false for any non-null
										// date, so this branch always inserts and continues; the
										// update path below is reached only if equals returns
										// true.
										if (!row.date.equals(null)) {
											StocksDao pointDao = rowLogic.getStocksDao();
											pointDao.insertStockCmpStmt.setInt(1, ingredientId);
											pointDao.insertStockCmpStmt.setTimestamp(2, row.date);
											pointDao.insertStockCmpStmt.setDouble(3, point.value);
											pointDao.insertStockCmpStmt.setDouble(4, point.quantity);
											pointDao.insertStockCmpStmt.execute();
											continue;
										}
										StocksDao pointDao = rowLogic.getStocksDao();
										pointDao.updateStockCmpStmt.setDouble(1, point.quantity);
										pointDao.updateStockCmpStmt.setDouble(2, point.value);
										pointDao.updateStockCmpStmt.setInt(3, point.id);
										pointDao.updateStockCmpStmt.executeUpdate();
									}
								}
								StockLogic entryLogic = session.stockLogic;
								int ingredientId = entry.getIngredientId();
								int idMagazie = entry.getIdMagazie();
								double ppuc = entry.getPpuc();
								entry.getPpuvtva();
								entryLogic.recordStockEntry(ingredientId, idMagazie, 2, note, timestamp, ppuc, entry.getCant(), purchaseValue, saleValue,
										entry.getDenumireProdus(), entry.getCodBare(), flagged, type,
										entry.getIdFacturaEntry(), idFactura);
							}
						}
					}
					applied = true;
				}
				return applied;
			}
			if (document.nota != 0) {
				Order order;
				// Orders that are still only a comanda do not move stock.
				if ((order = this.findFirstOrder(document.nota)).isComanda()) {
					return false;
				}
				boolean stockForAllOrders = AppSettings2.getInstance().stockForAllOrders;
				StockLogic.COMANDA_TYPE type = document.comandaType;
				boolean applied = true;
				Vector lines = new Vector<>();
				// Stock moves only for fiscal or protocol orders, unless the setting requests
				// stock for all orders.
				if (order.isFiscal() || order.isProtocol() || stockForAllOrders) {
					PriceInfo priceInfo = this.getTable6(Integer.valueOf(order.getTable()));
					this.getOrders();
					lines.addAll(OrdersImpl.findSalesPrinted(order.getId(), !AppSettings2.getInstance().perLocationStock, -1, -1, this.dbManager.getConnection().connection, new RowFilter()));
					Vector records = new Vector<>();
					Map priceMap = this.buildPriceMap(lines);
					for (int i = 0; i < lines.size(); i++) {
						OrderLine line = (OrderLine) lines.elementAt(i);
						boolean itemApplied = this.applyItemToStock(this.productRepository.getCachedProduct(Integer.valueOf(line.getProductId())), line.basePrice + line.extraPrice, line.courseId, priceInfo.locationId,
								new Timestamp(order.getStopTime()), document.name, new RecordingStockUpdate(), records, document.fiscal, order.isProtocol(), totalModifiers(priceMap));
						// The result is true only if every line was applied; a failed line does
						// not stop the remaining lines.
						applied = applied && itemApplied;
					}
					// Records for the same product and category (and location, when stock is kept per location) are summed up
					Hashtable merged = new Hashtable<>();
					for (int i = 0; i < records.size(); i++) {
						SyncRecord record = (SyncRecord) records.elementAt(i);
						// The key joins product and category ids, e.g. product 12 in category 3
						// gives "12_3", or "12_3_5" at location 5 when stock is kept per location.
						String key = record.productId + "_" + record.categoryId;
						if (AppSettings2.getInstance().perLocationStock) {
							key = key + "_" + record.locationId;
						}
						SyncRecord existing;
						if ((existing = (SyncRecord) merged.get(key)) != null) {
							// The first record for a key is kept and later ones only add their
							// value; its other fields, such as timestamp and name, come from that
							// first record.
							existing.value += record.value;
						} else {
							merged.put(key, record);
						}
					}
					for (SyncRecord record : (Collection<SyncRecord>) merged.values()) {
						this.stockLogic.recordStockMove(record.categoryId, record.productId, record.value, record.locationId, record.timestamp, record.name, record.active, record.enabled, type, order.getId());
					}
				}
				return applied;
			}
			if (document.transfer != 0) {
				StockLogic logic = this.stockLogic;
				int transferId = document.transfer;
				StocksDao dao = logic.getStocksDao();
				StockMovement2 transfer = null;
				dao.transferByIdStmt.setInt(1, transferId);
				ResultSet set;
				// An unknown transfer id returns false and leaves stock unchanged.
				if ((set = dao.transferByIdStmt.executeQuery()).next()) {
					transfer = StocksDao.readTransfer(set);
				}
				set.close();
				if (transfer == null) {
					return false;
				}
				Vector transferLines = logic.loadTransferLines(transferId);
				AmountHolder total = new AmountHolder();
				logic.applyTransfer(transferLines, transfer.type, transfer.productId, document.date, total, document.name, document.fiscal, StockLogic.transferTypeCode(transfer.note), document.comandaType, transferId);
				// The transfer's stored value is overwritten with the total accumulated while
				// applying its lines.
				logic.getStocksDao().updateTransferValue(transferId, total.amount);
				return true;
			}
			if (document.consum != 0) {
				StockLogic logic = this.stockLogic;
				int consumptionId = document.consum;
				StocksDao dao = logic.getStocksDao();
				unnamed.StockMovement consumption = null;
				dao.consumptionVoucherByIdStmt.setInt(1, consumptionId);
				ResultSet set;
				if ((set = dao.consumptionVoucherByIdStmt.executeQuery()).next()) {
					consumption = StocksDao.readConsumptionVoucher(set);
				}
				set.close();
				// An unknown consumption id returns false, like a missing transfer.
				if (consumption == null) {
					return false;
				}
				Vector consumptionLines = logic.loadConsumptionLines(consumptionId);
				AmountHolder total = new AmountHolder();
				logic.applyConsumption(consumptionLines, consumption.type, document.date, document.name, document.fiscal, total, document.comandaType, consumption.count);
				StocksDao valueDao = logic.getStocksDao();
				valueDao.updateConsumptionTotalStmt.setDouble(1, total.amount);
				valueDao.updateConsumptionTotalStmt.setInt(2, consumptionId);
				valueDao.updateConsumptionTotalStmt.execute();
				return true;
			}
			if (document.fabricare != 0) {
				return this.applyProductionToStock(document.fabricare, document.name, document.date, document.fiscal, document.comandaType);
			}
			if (document.facturaEmisa != 0) {
				return InvoiceService.getInstance().applyStockMovements(document.facturaEmisa, document.date, document.name, document.fiscal, document.comandaType);
			}
			if (document.corectie != 0) {
				TimedEntry entry;
				int productId = (entry = this.stockLogic.findTimedEntry(document.corectie)).code;
				Map stockMap;
				// Stock is applied only when the product has a non-empty mapping; the result is
				// true either way.
				if ((stockMap = (Map) this.stockLogic.loadStockMap(productId, NumberParser.parseIntegers(new Integer[]{Integer.valueOf(-1)})).get(productId)) != null
						&& stockMap.size() > 0) {
					this.stockLogic.applyMappedStock(stockMap, entry.index, entry.timestamp, document.name, document.fiscal, document.comandaType, productId);
				}
				return true;
			}
			// A deletion removes the stock item but still reports false.
			if (document.modifPret != 0) {
				this.stockLogic.removeStockItem(document.modifPret, document.comandaType);
			}
			return false;
		} catch (Throwable thrown) {
			// Any failure, including checked SQL exceptions, propagates to the caller instead of
			// returning false.
			throw rethrow(thrown);
		}
	}

	@Override
	public final int insertCommand(int id, Timestamp timestamp, String note, boolean flagged, StockLogic.COMANDA_TYPE type) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.insertInvoiceDocumentStatement.setTimestamp(1, timestamp);
		dao.insertInvoiceDocumentStatement.setString(2, note);
		dao.insertInvoiceDocumentStatement.setInt(3, id);
		dao.insertInvoiceDocumentStatement.setInt(4, flagged ? 1 : 0);
		dao.insertInvoiceDocumentStatement.setInt(5, type.getIdTip());
		dao.insertInvoiceDocumentStatement.execute();
		// The returned id is the session's last insert id; for the update variants it reflects the
		// most recent insert on that session, not this update.
		return this.dbManager.getConnection().lastInsertId();
	}

	@Override
	public final void saveCommand(int id, Timestamp timestamp, String note, boolean flagged, StockLogic.COMANDA_TYPE type) throws SQLException {
		// Key type 2 selects the document linked to a count; the update and edit variants use 8,
		// 4, 9, 6 and 7. The row must exist, as a missing one fails on the lookup.
		int documentId = this.getIdByKey(2, id);
		this.getClDao().updateDocument(documentId, timestamp, note, flagged, type);
		this.getClDao().setDocumentStatus(documentId);
	}

	private int insertRecordCount(int productId, Timestamp timestamp, String notes, boolean flagged) throws SQLException {
		this.getClDao().insertOrderDocument(productId, timestamp, notes, flagged);
		return this.dbManager.getConnection().lastInsertId();
	}

	@Override
	public final int updateCommand(int id, Timestamp timestamp, String note, boolean flagged, StockLogic.COMANDA_TYPE type) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.insertInvoiceEmisaDocumentStatement.setTimestamp(1, timestamp);
		dao.insertInvoiceEmisaDocumentStatement.setString(2, note);
		dao.insertInvoiceEmisaDocumentStatement.setInt(3, id);
		dao.insertInvoiceEmisaDocumentStatement.setInt(4, flagged ? 1 : 0);
		dao.insertInvoiceEmisaDocumentStatement.setInt(5, type.getIdTip());
		dao.insertInvoiceEmisaDocumentStatement.execute();
		return this.dbManager.getConnection().lastInsertId();
	}

	@Override
	public final void storeCommand(int id, Timestamp timestamp, String note, boolean flagged, StockLogic.COMANDA_TYPE type) throws SQLException {
		int documentId = this.getIdByKey(8, id);
		this.getClDao().updateDocument(documentId, timestamp, note, flagged, type);
		this.getClDao().setDocumentStatus(documentId);
	}

	@Override
	public final int insertRecord(int id, Timestamp timestamp, String note, boolean flagged) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.insertConsumDocumentStatement.setTimestamp(1, timestamp);
		dao.insertConsumDocumentStatement.setString(2, note);
		dao.insertConsumDocumentStatement.setInt(3, id);
		dao.insertConsumDocumentStatement.setInt(4, flagged ? 1 : 0);
		dao.insertConsumDocumentStatement.execute();
		return this.dbManager.getConnection().lastInsertId();
	}

	@Override
	public final void saveRecord(int id, Timestamp timestamp, String note, boolean flagged) throws SQLException {
		int documentId = this.getIdByKey(4, id);
		this.getClDao().updateDocument(documentId, timestamp, note, flagged, StockLogic.COMANDA_TYPE.EFECTUAT);
		this.getClDao().setDocumentStatus(documentId);
	}

	@Override
	public final int updateRecord(int id, Timestamp timestamp, String note, boolean flagged) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.insertCorrectionDocumentStatement.setTimestamp(1, timestamp);
		dao.insertCorrectionDocumentStatement.setString(2, note);
		dao.insertCorrectionDocumentStatement.setInt(3, id);
		dao.insertCorrectionDocumentStatement.setInt(4, flagged ? 1 : 0);
		dao.insertCorrectionDocumentStatement.execute();
		return this.dbManager.getConnection().lastInsertId();
	}

	@Override
	public final void storeRecord(int id, Timestamp timestamp, String note, boolean flagged) throws SQLException {
		int documentId = this.getIdByKey(9, id);
		this.getClDao().updateDocument(documentId, timestamp, note, flagged, StockLogic.COMANDA_TYPE.EFECTUAT);
		this.getClDao().setDocumentStatus(documentId);
	}

	@Override
	public final int deleteRecord(int id, Timestamp timestamp, String note) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.insertDocumentStatement.setTimestamp(1, timestamp);
		dao.insertDocumentStatement.setString(2, note);
		dao.insertDocumentStatement.setInt(3, id);
		// Plain counts are always stored with the flag set to 1.
		dao.insertDocumentStatement.setInt(4, 1);
		dao.insertDocumentStatement.execute();
		return this.dbManager.getConnection().lastInsertId();
	}

	@Override
	public final void removeRecord(int id, Timestamp timestamp, String note) throws SQLException {
		int documentId = this.getIdByKey(6, id);
		this.getClDao().updateDocument(documentId, timestamp, note, true, StockLogic.COMANDA_TYPE.EFECTUAT);
		this.getClDao().setDocumentStatus(documentId);
	}

	@Override
	public final int insertLine(int id, Timestamp timestamp, String note) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.insertTransferDocumentStatement.setTimestamp(1, timestamp);
		dao.insertTransferDocumentStatement.setString(2, note);
		dao.insertTransferDocumentStatement.setInt(3, id);
		dao.insertTransferDocumentStatement.execute();
		return this.dbManager.getConnection().lastInsertId();
	}

	@Override
	public final void saveLine(int id, Timestamp timestamp, String note) throws SQLException {
		int documentId = this.getIdByKey(7, id);
		this.getClDao().updateDocument(documentId, timestamp, note, true, StockLogic.COMANDA_TYPE.EFECTUAT);
		this.getClDao().setDocumentStatus(documentId);
	}

	private int insertPlainRecordCount(int id, Timestamp timestamp, String note) throws SQLException {
		this.getClDao().insertFabricareDocument(id, timestamp, note);
		return this.dbManager.getConnection().lastInsertId();
	}

	public final boolean isOpen(int type, int id) {
		Map row = (Map) this.getClDao().documentStatuses(type, new Integer[]{Integer.valueOf(id)}).get(Integer.valueOf(id));
		// Any status other than 3 counts as open; a missing row fails with a NullPointerException.
		return ((Integer) row.get(SortKey.status)).intValue() == 3 ? false : true;
	}

	@Override
	public final boolean hasEntryAt(Timestamp beforeTimestamp) throws SQLException {
		boolean result = true;
		Timestamp lastTimestamp = this.getClDao().maxClosedDocumentTime();
		// With no documents yet any timestamp is accepted; otherwise it must be strictly later
		// than the last document.
		if (lastTimestamp != null) {
			if (lastTimestamp.compareTo(beforeTimestamp) < 0) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	public final int getIdByKey(int type, int id) {
		Map row = (Map) this.getClDao().documentStatuses(type, new Integer[]{Integer.valueOf(id)}).get(id);
		return (Integer) row.get(SortKey.id);
	}

	public final Map<Integer, Integer> getIdMap(int tableIds, Integer... keys) {
		Map allTables = this.getClDao().documentStatuses(tableIds, keys);
		Function<Integer, Integer> valueMapper = (k) -> {
			Map row = (Map) allTables.get(k);
			return (Integer) row.get(SortKey.id);
		};
		// Duplicate keys keep the first id found.
		return (Map) allTables.keySet().stream().collect(Collectors.toMap(Function.identity(), valueMapper, (a, b) -> {
			return a;
		}));
	}

	public final void flushStockDate(Timestamp pToDate) {
		// Old stock data is deleted before the flushed markers are cleared, both up to the same
		// date.
		StockLogic.getInstance().deleteBefore(pToDate);
		StockLogic.getInstance().clearFlushed(pToDate);
	}

	public final Document2 loadRecord(int id) {
		try {
			ClDaoImpl dao = this.getClDao();
			Document2 document = null;
			dao.documentByIdStatement.setInt(1, id);
			ResultSet set;
			if ((set = dao.documentByIdStatement.executeQuery()).next()) {
				document = ClDaoImpl.construct(set);
			}
			set.close();
			return document;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			// The connection is always committed and released, even when the lookup fails and null
			// is returned.
			try {
				this.dbManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			this.dbManager.releaseConnection();
		}
	}

	/**
	 * The documents of the start/stop period for the documents report, fiscal ones only for 2,
	 * non-fiscal ones only for 3, all otherwise; each shows its name and time.
	 */
	public final Vector getDocuments(Hashtable params, int fiscalFilter) {
		Vector documents = listProductionsInRange(params, fiscalFilter);
		for (int i = 0; i < documents.size(); i++) {
			Document2 document = (Document2) documents.elementAt(i);
			document.label = document.name;
		}
		return documents;
	}

	/** The sales of each day of the start/stop period, per section (see getRecordsForPeriod). */
	public final Vector listByDateRange(Hashtable params) {
		return getRecordsForPeriod(params);
	}

	/**
	 * Deletes the line added last to the order: its newest sale row together with the rows that
	 * hang off the same parent sale. Runs in the caller's transaction.
	 */
	public final void deleteLastLine(Order order) throws SQLException {
		Connection connection = this.transactionManager.getConnection().connection;
		PreparedStatement last = connection.prepareStatement("select coalesce(id_parentsale, id) from sales where id_order = ? order by id desc limit 1");
		try {
			last.setInt(1, order.getId());
			ResultSet rs = last.executeQuery();
			if (rs.next()) {
				int parentId = rs.getInt(1);
				PreparedStatement delete = connection.prepareStatement("delete from sales where id_order = ? and (id = ? or id_parentsale = ?)");
				try {
					delete.setInt(1, order.getId());
					delete.setInt(2, parentId);
					delete.setInt(3, parentId);
					delete.executeUpdate();
				} finally {
					delete.close();
				}
			}
			rs.close();
		} finally {
			last.close();
		}
	}

	public final Timestamp mapTypeToTimestamp(int type, Timestamp timestamp) {
		// Each document type gets its own millisecond bucket, so documents of different types
		// stamped in the same second never collide. Types 3 and 13 share bucket 4; any unlisted
		// type falls into bucket 9.
		switch (type) {
			default:
				return this.computeTimestampBucket(9, timestamp);
			case 9:
				return this.computeTimestampBucket(3, timestamp);
			case 8:
				return this.computeTimestampBucket(6, timestamp);
			case 7:
				return this.computeTimestampBucket(1, timestamp);
			case 6:
				return this.computeTimestampBucket(8, timestamp);
			case 5:
				return this.computeTimestampBucket(7, timestamp);
			case 4:
				return this.computeTimestampBucket(5, timestamp);
			case 3:
			case 13:
				return this.computeTimestampBucket(4, timestamp);
			case 2:
				return this.computeTimestampBucket(0, timestamp);
		}
	}

	/**
	 * Looks for a free millisecond within the bucket's range of the given timestamp's second;
	 * when the range is used up, moves the timestamp one step further and tries again.
	 */
	private Timestamp computeTimestampBucket(int bucket, Timestamp timestamp) {
		// Each bucket owns a block of 100 milliseconds within a second, e.g. bucket 4 covers
		// 400..499. Buckets above 9 would give milliseconds past 999.
		int bucketStart = bucket * 100;
		int bucketEnd = (bucket + 1) * 100;
		boolean found = false;

		while (!found) {
			Timestamp from = DateUtils.withMillis(timestamp, bucketStart);
			Timestamp to = DateUtils.withMillis(timestamp, bucketEnd);
			Vector documents = new Vector();

			try {
				// On a query failure the range is treated as empty, so the first slot of the range
				// is returned even if it may be taken.
				documents = this.getClDao().loadDocumentsBetween(from, to, -1);
			} catch (SQLException e) {
				Logger.logException(this, e);
			} finally {
				try {
					this.dbManager.commitConnection();
				} catch (SQLException e) {
					Logger.logException(this, e);
				}

				this.dbManager.releaseConnection();
			}

			// Starting from the range start means an empty range yields bucketStart + 1, never
			// bucketStart itself.
			Timestamp latest = from;

			for (int i = 0; i < documents.size(); ++i) {
				Document2 document = (Document2) documents.elementAt(i);
				if (document.date.compareTo(latest) > 0) {
					latest = document.date;
				}
			}

			int nextMillis;
			// The next free millisecond is one past the latest document already in the range; with
			// no documents it is bucketStart + 1. Example: bucket 3 covers 300..399, latest at
			// .342 gives .343; a latest at .399 gives 400, which is not below bucketEnd, so the
			// range counts as full.
			if ((nextMillis = (int) (latest.getTime() % 1000L) + 1) < bucketEnd) {
				found = true;
				timestamp = DateUtils.withMillis(timestamp, nextMillis);
			} else {
				// A full range moves the timestamp one minute forward and restarts at bucketStart.
				// This mutates the caller's Timestamp object in place before the reassignment
				// below, so the caller sees the shifted time.
				timestamp.setTime(DateUtils.addMinutes((Date) timestamp, 1).getTime());
				timestamp = DateUtils.withMillis(timestamp, bucketStart);
			}
		}

		return timestamp;
	}

    
    public final Vector<TipDocument> getOrderTypes() {
        Vector<TipDocument> v = new Vector<TipDocument>();
        v.add(new TipDocument(2, "Intrare"));
        v.add(new TipDocument(3, "Vanzare"));
        v.add(new TipDocument(13, "Vanzare protocol"));
        v.add(new TipDocument(4, "Bon consum"));
        v.add(new TipDocument(5, "Productie"));
        v.add(new TipDocument(6, "Modif pret"));
        v.add(new TipDocument(7, "Transfer"));
        v.add(new TipDocument(8, "Factura emisa"));
        v.add(new TipDocument(9, "Corectie"));
        return v;
    }

    
    public static Vector<TipDocument> getSaleTypes() {
        Vector v = new Vector();
        v.add(new TipDocument(3, "Vanzare"));
        v.add(new TipDocument(13, "Vanzare protocol"));
        v.add(new TipDocument(4, "Bon consum"));
        v.add(new TipDocument(5, "Productie"));
        return v;
    }

    
    @Override
    public final Vector listEntries() {
        Vector v = new Vector();
        v.add(new TipDocument(3, "Vanzare"));
        v.add(new TipDocument(13, "Vanzare protocol"));
        v.add(new TipDocument(4, "Bon consum"));
        v.add(new TipDocument(7, "Transfer"));
        v.add(new TipDocument(8, "Factura emisa"));
        v.add(new TipDocument(9, "Corectie"));
        return v;
    }

    
    public static void notifyProductionSection(StockRecord user) {
        String nd = "";
        if (user == null) {
            return;
        }
        if (AppSettings3.getInstance().productionNotifications) {
            //notificari sectie productie
            
            String prodTopic = "productiesectie_" + user.id;
            Vector<SortableEntry> alerts = MessengerService.getInstance().loadMessages(prodTopic);
            if (alerts != null && alerts.size() != 0) {
                Collections.sort(alerts);
                for (SortableEntry curAlert : alerts) {
                    nd += "<li>" + curAlert.name;

                }            
                DialogUtils.confirmInFrame(UiUtils.mainFrame, nd, "NOTIFICARI SECTIE ");
                MessengerService.getInstance().clearMessages(prodTopic);
            }
            
        }
    }

    
    public final String getRecipeDescription(int productId) {
        
        StringBuffer sb = new StringBuffer("Materii prime:\n\n");
        
        Product product = productCatalog.getCachedProductSafe(productId);
        
        int acId = getRecipeId(product.getId());
        Vector v = getOrderLines(acId, 1);
        for (int i=0; i<v.size(); i++) {
            StockEntry si = (StockEntry) v.elementAt(i);
            
            sb.append(si.name + " " + si.price + " " + si.unit + "\n");
        }
        sb.append('\n');
        sb.append('\n');
        sb.append("Mod preparare:\n\n");
        sb.append(getLabelById(acId));
        return sb.toString();
    }

    
    public final Vector getFoUsers() {
        return AccessManager.getInstance().getGroupUsers("group_fo_users");
    }

    public static Vector<StockRecord> getAllStaffUsers() {
        Vector v3 = AccessManager.getInstance().getGroupUsers("group_fo_users");
        Vector v4 = AccessManager.getInstance().getGroupUsers("group_receptioneri");
        Vector v2 = new Vector();
        v2.addAll(v3);
        v2.addAll(v4);
        return v2;
    }

    
    @Override
    public final boolean isEnabled(int orderId, int userId) throws SQLException {
        Order o = findFirstOrder(orderId);
        setOrderUser(userId, o);
        if (!AppSettings3.getInstance().fiscalAfterPayment) {
            //print the fiscal receipt
            if (!isReadyToPrint(o)) {
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.casaMarcatUnModPlata, UiStrings.nuPotContinua);
                return false;
            }
            setOrderFiscal(o, true);
        }
        completeOrder(o, (Timestamp) null, (CompletionCallback) null);
        return true;
    }

    @Override
    public final boolean isLinked(int orderId, int userId) throws SQLException {
        Order o = findFirstOrder(orderId);
        setOrderUser(userId, o);
        printAndSave(o, getTable6(o.getTable()), AppSettings3.getInstance().closeOrderSetting > 0, null, false);
        if (AppSettings3.getInstance().fiscalAfterPayment) {
            //print the fiscal receipt
            if (!isReadyToPrint(o)) {
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.casaMarcatUnModPlata, UiStrings.nuPotContinua);
                return false;
            }
            setOrderFiscal(o, true);
        }
        return true;
    }

    public final TableLocation getOrderTableInfo(int orderId) {
        
        
        Order o = findFirstOrder(orderId);
        int locationId, numberOnMap;
        
        ItemKey n = getTable6(o.getTable());
        locationId = n.locationId;
        numberOnMap = n.numberOnMap;
        ListItem2 nv = getLocationById(locationId);
        TableLocation st = new TableLocation();
        st.locationName = nv.title;
        st.tableName = n.name;
        st.tableNumber = numberOnMap;
        return st;
    }

    
    
    @Override
    public final boolean isAvailable(int orderId, int userId) {
        boolean sentAlert = true;
        //notify the client of the sent order by sms
        
        String message = AppSettings3.getInstance().smsOrderTemplate;
        if (!Validators.correctString(message)) {
            return sentAlert; //configuration level disabled
        }
        Order o = findFirstOrder(orderId);
        Client cl;
        try {
        if ((cl = ClientManager.getInstance().getClient(o.getIdClient())) != null) {
            String phone;
            if (Validators.correctString(phone = cl.getTelefonMobil())) {
                if (phone.replaceAll("[^\\d]", "").length() <= 7) {
                    sentAlert = false;
                    return sentAlert; //incomplete phone number
                }
                BonIdentifierType pt;
                if (AppSettings3.getInstance().deliveryBarcodePrinter) {
                    pt = BonIdentifierType.LIVRARI_BARCODE_PRINTER;
                } else {
                    pt = BonIdentifierType.NORMAL;
                }
                String barcode = buildOrderIdentifier(o, getTable6(o.getTable()), pt);
                
                String custPhone = AccessManager.getInstance().getUser(userId).phone;
                message = AlephFormatter.str(message).arg("orderid", barcode).arg("phone", custPhone).arg("businessname", AppSettings3.getInstance().businessName).fmt();
                reportSender.removeValues(message, Collections.singletonList(phone));
            } else {
                Logger.logWarning(this, " Telefon mobil necompletat pt clientul " + cl);
            }
        } else {
            Logger.logWarning(this, "Client neselectat pe comanda " + orderId);
        }
        } catch (SQLException e) { Logger.logException(this, e); }
        return sentAlert;
    }

    
    public static Vector getFreeFoUsers() {
        Vector all = AccessManager.getInstance().getGroupUsers("group_fo_users");
        Vector clean = new Vector();
        for (int i=0; i<all.size(); i++) {
            StockRecord r = (StockRecord) all.elementAt(i);
            if (!r.active) {
                clean.add(r);
            }
        }
        return clean;
    }

    
    public static Vector getBoUsers() {
        return AccessManager.getInstance().getGroupUsers("group_bo_users");
    }

    
    public final Vector getRecordsForPeriod(Hashtable filter) {
        try {
            Date from = (Date) filter.get(DisplayKeys.startDateKey);
            Date to = (Date) filter.get(DisplayKeys.endDateKey);
            Timestamp fromTs = new Timestamp(from.getTime());
            Timestamp toTs = new Timestamp(to.getTime());
            Vector nv = getClDaoFactory().dailyCategoryTotals(fromTs, toTs);
            transactionManager.commitConnection();
            transactionManager.releaseConnection();
            return nv;
        } catch (SQLException se) {
            Logger.logException(this, se);
            return new Vector();
        }
    }

    
    @Override
    public final String getLabel2(StockRecord r) {
        int occCount = getOrderTypesForUser(r).size();
        if (occCount > 0) {
            return ("Acest utilizator are mese deschise");
        }
        return null;
    }

    
    public final Vector resolveLocations(Vector req) {
        Vector nv = new Vector();
        for (int i=0; i<req.size(); i++) {
            String locationName = (String) req.elementAt(i);
            ListItem2 nand;
            if ((nand = fetchLocationByName(locationName)) != null) {
                nv.add(nand);
            }
        }
        return nv;
    }

    
    
    
    public static Vector emptyVector() {
        return new Vector();
    }

    
    @Override
    public final boolean addToRecipe(int productId, int supplierId, double quantity, boolean updateStock, boolean fromPurchase, Component caller) {
        boolean saved = false;
        
        try {

            insertSaleLine(productId, supplierId, quantity, updateStock, fromPurchase, caller);
            transactionManager.commitConnection();
            saved = true;
            notifyListeners(2);
            notifyObjectListeners(101, productCatalog.getCachedProductSafe(supplierId));
        } catch (SQLException se) {
            Logger.logException(this, se);
            
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException se2) {
                Logger.logException(this, se2);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        
        return saved;
    }

    
    public final int insertSaleLine(int productId, int supplierId, double quantity, boolean updateStock, boolean fromPurchase, Component caller) throws SQLException {
        
        Vector v = new Vector();
        
        getProductsImpl().addRecipeProduct(supplierId, quantity, "", true, 1);
        //first, insert the line
        int lastId = transactionManager.getConnection().lastInsertId();
        stockLogic.refreshOrderLines(supplierId); //update stocks order lines cache
        if (fromPurchase) {
                        
            StockEntry si = new StockEntry();
            si.price = 1.0;
            si.id = productId;
            v.add(si);
        }
        if (updateStock) {
            //update stocks
            stockLogic.updateStock(productId, caller);
        }
        
        if (v.size() > 0) {
            saveOrderItems(lastId, v);
        }
        return lastId;
        
    }

    
    public final Vector<ProductRecord2> getValidMenus() {
        //return the valid menus on the current date and time
        Vector nv = new Vector();
        Vector<ProductRecord2> menus = getAllMenus();
        for (ProductRecord2 meniu : menus) {
            
            if (!meniu.active) {
                continue; //this menu is not enabled
            }
            String hsto = meniu.description;
            String hfro = meniu.barcode;
            boolean ok = Validity.isValidOn(meniu.code, 2, hsto, hfro, new Date(), null, null);
            if (ok) {
                nv.add(meniu);
            }

        }
        return nv;
    }

    
    public final Vector<ProductRecord2> getAllMenus() {
        
        Vector nv = new Vector();
        try {
            
            nv = queryAllMenus();
        } catch (SQLException se) {
            Logger.logException(this, se);
        } finally {
            
            try {
                
                transactionManager.commitConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
            transactionManager.releaseConnection();
        }
        
        return nv;
    }

    
    public final Vector<ProductRecord2> queryAllMenus() throws SQLException {
        return getClDaoFactory().loadActiveMenus();
    }

    
    public final ProductRecord2 getMenuById(int id) {
        
        ProductRecord2 meniu = null;
        try {
            ClDaoImpl cnode = getClDaoFactory();
            ProductRecord2 value = null;
            cnode.menuByIdStatement.setInt(1, id);
            
            ResultSet rz;
            
            rz = cnode.menuByIdStatement.executeQuery();
            if (rz.next()) {
                value = ClDaoImpl.construct_M(rz);
            }
            rz.close();
            meniu = value;
        } catch (SQLException se) {
            Logger.logException(this, se);
            
            try {
                
                transactionManager.commitConnection();
            } catch (SQLException se2) {
                Logger.logException(this, se2);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        
        return meniu;
    }

    
    public final int insertProductGroup(String name, String description, String status, String sortOrder, String color) {
        int idm = -1;
        
        try {
            ClDaoImpl cnode = getClDaoFactory();
            cnode.insertMenuStatement.setString(1, name);
            cnode.insertMenuStatement.setString(2, description);
            cnode.insertMenuStatement.setString(3, status);
            cnode.insertMenuStatement.setString(4, sortOrder);
            cnode.insertMenuStatement.setString(5, color);
            cnode.insertMenuStatement.execute();
            
            idm = transactionManager.getConnection().lastInsertId();
            if (!"".equals(color)) {
                saveLabel(idm, color);
            } else {
                saveLabel(idm, String.valueOf(idm));
            }
            transactionManager.commitConnection();
            notifyListeners(401);
        } catch (SQLException se) {
            Logger.logException(this, se);
            
            try {
                
                transactionManager.rollbackConnection();
            } catch (SQLException se2) {
                Logger.logException(this, se2);
            }
            
        } finally {
            transactionManager.releaseConnection();
        }
        return idm;
    }

    
    public final void updateRecord(String name, boolean status, int orderId, String startTime, String endTime, String validityDays) {
        try {
            
            getClDaoFactory().updateMenu(name, status, startTime, endTime, validityDays, orderId);
            transactionManager.commitConnection();
            notifyListeners(401);
        } catch (SQLException se) {
            Logger.logException(this, se);
            
            try {
                
                transactionManager.rollbackConnection();
            } catch (SQLException se2) {
                Logger.logException(this, se2);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        
    }

    
    public final void deleteRecord(int orderId) {
        
        try {
            
            getClDaoFactory().deactivateMenu(orderId);
            transactionManager.commitConnection();
            notifyListeners(401);
        } catch (SQLException se) {
            Logger.logException(this, se);
            
            try {
                
                transactionManager.rollbackConnection();
            } catch (SQLException se2) {
                Logger.logException(this, se2);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        
    }

    
    public final Vector getAllRecords() {
        Vector nv = new Vector();
        try {
            
            nv = getClDaoFactory().loadOptions();
        } catch (SQLException se) {
            Logger.logException(this, se);
        } finally {
            
            try {
                
                transactionManager.commitConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
            transactionManager.releaseConnection();
        }
        
        return nv;
    }

    
    public final Vector<OrderLine2> findStockLines(int menuCategoryId, int orderId) {
        Vector<OrderLine2> nv = new Vector<OrderLine2>();
        try {
            
            nv = getClDaoFactory().loadMenuItems(menuCategoryId, orderId);
        } catch (SQLException se) {
            Logger.logException(this, se);
        } finally {
            
            try {
                
                transactionManager.commitConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
            transactionManager.releaseConnection();
        }
        
        return nv;
    }

    public final Vector<OrderLine2> getStockLines(int menuCategoryId, int status) {
        Vector<OrderLine2> nv = new Vector<OrderLine2>();
        try {
            
            nv = loadStockLines(menuCategoryId, status);
        } catch (SQLException se) {
            Logger.logException(this, se);
        } finally {
            
            try {
                
                transactionManager.commitConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
            transactionManager.releaseConnection();
        }
        
        return nv;
    }

    
    public final Vector<OrderLine2> loadStockLines(int menuCategoryId, int orderId) throws SQLException {
        
        Vector v = getClDaoFactory().loadMenuItems(menuCategoryId, orderId);
        Vector clean = new Vector();

        for (int i = 0; i < v.size(); i++) {
            OrderLine2 m = (OrderLine2) v.elementAt(i);
            if (m.lineId > 0) {
                
                //expand the subcategory into its products
                ColoredItem rs1 = productCatalog.getSubCategoryById(m.lineId);
                Vector prods = productCatalog.fetchProductsInSubCategory(rs1);
                
                for (int j = 0; j < prods.size(); j++) {
                    Product ap = (Product) prods.elementAt(j);
                    
                    if (!ap.isUzIntern()) {
                        
                        OrderLine2 m2 = new OrderLine2();
                        m2.menuId = m.menuId;
                        m2.optionId = m.optionId;
                        m2.quantity = PriceService.getInstance().getPriceSafely(m, ap.getId());
                        m2.unitPrice = m.unitPrice;
                        m2.orderId = ap.getId();
                        m2.productName = ap.getName();
                        
                        clean.add(m2);
                    }
                }
            } else {
                
                Product ap = productCatalog.getCachedProduct(m.orderId);
                if (ap != null && ap.getStatus() == 1 && !ap.isUzIntern()) {
                    
                    clean.add(m);
                }
            }
        }
        
        Collections.sort(clean, new NameComparator4());
        
        return clean;
    }

    
    public final Vector<NamedOption> getAuxLines(int menuCategoryId) {
        Vector<NamedOption> nv = new Vector<NamedOption>();
        try {
            
            nv = queryAuxLines(menuCategoryId);
        } catch (SQLException se) {
            Logger.logException(this, se);
        } finally {
            
            try {
                
                transactionManager.commitConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
            transactionManager.releaseConnection();
        }
        
        return nv;
    }

    
    public final Vector<NamedOption> queryAuxLines(int menuCategoryId) throws SQLException {
        return getClDaoFactory().loadMenuOptions(menuCategoryId);
    }

    
    public final void updateLine(int menuCategoryId, int itemId, int sectionMatrixId, int subCategoryId, double qty, double prc) {
        try {
            
            getClDaoFactory().insertMenuItem(menuCategoryId, itemId, sectionMatrixId, subCategoryId, qty, prc);
            transactionManager.commitConnection();
        } catch (SQLException se) {
            Logger.logException(this, se);
            
            try {
                
                transactionManager.rollbackConnection();
            } catch (SQLException se2) {
                Logger.logException(this, se2);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        
    }

    
    public final void exportMenuXml(int menuId, String filePath) throws SQLException {
        StringBuffer sb = new StringBuffer();
        
        sb.append("<document>");
        
        ProductRecord2 meniu = RestLogic.getInstance().getMenuById(menuId);
        if (meniu != null) {
            sb.append("<meniu ");
            sb.append("\tlabel=\"" + meniu.name + "\"\n");
            sb.append("\tcodsync=\"" + meniu.category + "\"\n");
            sb.append("\tactiv=\"" + (meniu.active ? "true" : "false") + "\"\n");
            sb.append("\tzile=\"" + meniu.code + "\"\n");
            sb.append("\torastart=\"" + meniu.description + "\"\n");
            sb.append("\torastop=\"" + meniu.barcode + "\"\n");
            sb.append("\tstatus=\"" + meniu.position + "\"\n");
            sb.append("/>\n"); //end meniu
            
            //get the lines
            Vector<OrderLine2> catLines = RestLogic.getInstance().getMenuCategories();
            for (OrderLine2 rst : catLines) {
                if (rst.menuId == meniu.stockLevel) {
                    sb.append("<optiune ");
                    //get optiune
                    Product ap = productCatalog.getCachedProductSafe(rst.productId);
                    if (ap != null) {
                        sb.append("\tcodSync=\"" + ap.getCodSync() + "\"\n");
                    }
                    String _optiune = getCategoryName(rst.optionId);
                    sb.append("\toptiune=\"" + _optiune + "\"\n");
                    sb.append("\tlabelmeniu=\"" + getMenuById(rst.menuId).name + "\"\n");
                    sb.append("\tpret=\"" + rst.price + "\"\n");
                    sb.append("\tcantitate=\"" + rst.quantity + "\"\n");
                    Integer idsc = rst.subcategoryId;
                    ColoredItem rs = productCatalog.getSubCategoryByIdSafe(idsc);
                    if (rs != null) {
                        sb.append("\tsubcategory=\"" + rs.label + "\"\n");
                    }
                    sb.append("/>\n"); //end optiune
                }
            }
        }
        
        sb.append("</document>");
        try {
            
            FileUtils.writeTextToFile(filePath, sb.toString());
        } catch (IOException se) {
            Logger.logException(this, se);
        }
        
        
    }

    
    public final void processRecords(Hashtable fields, Vector modes, String locationId, long workers, String lw) {
        try {
            
            exportSalesXml(fields, modes, locationId, 0.0, 0, workers, lw);
        } catch (Exception se) {
            Logger.logException(this, se);
        } finally {
            try {
                
                transactionManager.commitConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
            transactionManager.releaseConnection();
        }
    }

    public final void exportSalesXml(Hashtable printObjects, Vector printsV, String toFile, double totalSum, int visibleNo, long closeDate, String tipInvoice) throws SQLException {
        StringBuffer sb = new StringBuffer();
        sb.append("<document cardinal=\""+visibleNo+"\" total=\""+ AppUtils.formatMoney2(totalSum)+"\"");

        //get listOfPayments + amounts for this ticket
        String tipuriPlata="";
        Vector payments = PaymentRepository.getInstance().findItems(visibleNo);
        for (int i=0;i<payments.size();i++){
            Payment2 rp = (Payment2) payments.elementAt(i);
            double amount = rp.amount;
            String denTipPlata = rp.typeName;
            String amountStr = denTipPlata + "|" + AppUtils.formatMoney2(amount);
            tipuriPlata+=amountStr+";";
        }
        sb.append(" tipuri_plata=\""+tipuriPlata+"\"");
        sb.append(" closedate=\""+ closeDate+"\"");
        sb.append(" "+tipInvoice);

        sb.append(">\n");
        sb.append("<filters ");
        for (Iterator iterator = printObjects.keySet().iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            Object val = printObjects.get(key);
            sb.append("\t"+AppUtils2.escapeXml(key.toString())+"=\""+ AppUtils2.escapeXml(val.toString())+"\"\n");
        }
        sb.append("/>\n");
        //loop for each product

        Hashtable promRulesCache=new Hashtable();

        for (int i=0;i<printsV.size();i++) {
            sb.append("<sale ");
            ProductDocument pp = (ProductDocument) printsV.elementAt(i);
            sb.append("\tprodus=\""+ AppUtils2.escapeXml(pp.unit)+"\"\n");
            sb.append("\tcodBare=\""+pp.supplier+"\"\n");
            sb.append("\tcodSync=\""+pp.barcode+"\"\n");
            sb.append("\tpret=\""+AppUtils.formatMoney2(pp.costs)+"\"\n");
            sb.append("\tdiscount=\""+AppUtils.formatMoney2(pp.weight)+"\"\n");
            sb.append("\toriginalPrice=\""+AppUtils.formatMoney2(pp.margin)+"\"\n");
            sb.append("\tcantitate=\""+AppUtils.formatThreeDecimals(pp.price)+"\"\n");
            sb.append("\tcotaTva=\""+AppUtils.formatMoney2(pp.volume)+"\"\n");
            //check if discount by promotion rule
            int priceTag = pp.lineCount;
            Promotion promRule = (Promotion) promRulesCache.get(priceTag);
            if (promRule==null){
                promRule = PromotionManager.getInstance().loadPromotion(priceTag);
                if (promRule!=null){
                    promRulesCache.put(priceTag, promRule);
                }
            }
            if (promRule!=null) {
                sb.append("\tpromoName=\""+promRule.getName()+"\"\n");
            }
            sb.append("/>\n");
        }
        sb.append("</document>");
        try {
            FileUtils.writeTextToFile(toFile, sb.toString());
        } catch (IOException ioe){
            Logger.logException(this,ioe);
        }
    }

     public final void registerPayment(double total, String name) {
            receiptPrinter.printPayment(total,name);
     }

      public final void flushPayments() {
            receiptPrinter.closeReceipt();
      }

    public final void saveOrderForUser(int userId, Order order){
        try {
            setOrderUser(userId, order);
            transactionManager.commitConnection();
        } catch (SQLException sqle) {
            Logger.logException(this,sqle);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e) {
                Logger.logException(this,e);
            }
        } finally{
            transactionManager.releaseConnection();
        }
    }

    private void setOrderUser(int userId, Order order) throws SQLException{
        order.setUser(userId);
        getOrdersDao().updateUser(order.getId(), userId);
    }

    public static Vector<DateRange3> getOrderTypes2(){
      return AppSettings2.getInstance().getDateRanges();
    }

        public final String exportScaleFile(Vector<Product> prodsCantar) {
            StringBuffer sb = new StringBuffer();

            Vector allProducts=prepareScaleProducts(prodsCantar);
            int lungTock= AppSettings3.getInstance().cashNameLength;
            for (int i=0;i<allProducts.size();i++){
                Product productItem = (Product) allProducts.elementAt(i);
                String cantarBc = productItem.getScaleBarcodeTemp();
                if (cantarBc!=null) {
                        if (cantarBc.length()>=5){
                            continue;
                        }
                    //line: internal code (4) + cash name + price (7) + expiry days (4)
              String ppp="";
              String numeCasa = productItem.getNumeCasa();
              numeCasa = StringUtils.pad(lungTock, numeCasa,Character.valueOf(' '),false);
              String itemcod = StringUtils.pad(4, cantarBc, Character.valueOf('0'), true);
              long priceL = MathUtils.toScaledLong(productItem.getTempPrice(),2);
              String expDays = String.valueOf(productItem.getZileExpirare());
              if (productItem.getZileExpirare()<=0) {
                  expDays="1";
              }
              String expDays4 = StringUtils.pad(4,expDays, Character.valueOf('0'), true);
              String priceStr = StringUtils.pad(7, String.valueOf(priceL), Character.valueOf('0'), true);
              ppp = itemcod+numeCasa+priceStr+expDays4;
              sb.append(ppp+"\r\n");
            }
       }

       String retPath=null;
       try {
            String expFile = AppSettings3.getInstance().exportFilePath;
            FileUtils.writeTextToFile(expFile, sb.toString());
            retPath = new File(expFile).getAbsolutePath();
        } catch (IOException ioe) {
                Logger.logException(this,ioe);
        }
        return retPath;
    }

    public final String exportScaleBarcodeFile(Vector<Product> prodsCantar) {
                StringBuffer sb = new StringBuffer();

                Vector allProducts=prepareScaleProducts(prodsCantar);
                int lungTock= AppSettings3.getInstance().cashNameLength;

                for (int i=0;i<allProducts.size();i++){
                     String rnd="";
                     Product prod = (Product) allProducts.elementAt(i);
                     String cantarBc = prod.getScaleBarcodeTemp();
                     if (cantarBc!=null) {
                              if (cantarBc.length()>=8){
                                 continue;
                              }
                            String numeCasa = prod.getNumeCasa();
                            String descr="";
                             if (numeCasa.length()>lungTock){
                                 descr = numeCasa.substring(lungTock,Math.min(2*lungTock, numeCasa.length())).trim();
                                 numeCasa = numeCasa.substring(0,lungTock);
                             }
                        //one hex-encoded record per product; the part lengths are noted below
                       int packLen=29;
                       if (Validators.correctString(descr)){
                           packLen = 31;
                       }
                       packLen+=(numeCasa.length()+descr.length());

                       String comAfterCant = StringUtils.pad(8,cantarBc, Character.valueOf('0'), true);

                       rnd=rnd+comAfterCant; //8
                       String lenPack = AppUtils.byteToHex((byte)packLen);
                       lenPack = StringUtils.pad(4,lenPack, Character.valueOf('0'), true);
                       rnd=rnd+lenPack; //4
                       rnd=rnd+"7000"; //4
                       rnd=rnd+"0D2000"; //6
                       long priceL = MathUtils.toScaledLong(prod.getTempPrice(),2);
                       String realCost = String.valueOf(priceL);
                       realCost = StringUtils.pad(8, realCost, Character.valueOf('0'), true);
                        rnd=rnd+realCost; //8
                        rnd=rnd+"11"; //2
                        rnd=rnd+"05"; //2
                        rnd=rnd+"29"; //2

                        String cb5 = StringUtils.pad(5, cantarBc, Character.valueOf('0'), true);

                        rnd=rnd+cb5; //5
                        rnd=rnd+"0000000"; // 7
                        String pref = AppSettings3.getInstance().scalePrefix;
                        rnd=rnd+pref;
                        String numcHex = AppUtils.byteToHex((byte)numeCasa.length());
                        numcHex = StringUtils.pad(2,numcHex, Character.valueOf('0'), true);
                        rnd=rnd+numcHex;//2
                        String nmCasaHex = AppUtils.stringToHex(numeCasa);
                        rnd=rnd+nmCasaHex;
                        rnd=rnd+"0D";//2
                          if (Validators.correctString(descr)){
                                 //adaugam si descrierea
                                 rnd=rnd+pref;
                                 //lungimea descriere field
                                 String fiLenHex = AppUtils.byteToHex((byte)descr.length());
                                 fiLenHex = StringUtils.pad(2,fiLenHex, Character.valueOf('0'), true);
                                 rnd=rnd+fiLenHex;//2
                                 rnd=rnd+AppUtils.stringToHex(descr);
                         }

                        rnd=rnd+"0C";//2
                        rnd=rnd+"00";//2
                        sb.append(rnd);
                      }
                 }

            String retPath=null;
            try {
                String expFile = AppSettings3.getInstance().exportFilePath;
                FileUtils.writeTextToFile(expFile, sb.toString());
                retPath = new File(expFile).getAbsolutePath();
            } catch (IOException ioe) {
                Logger.logException(this,ioe);
            }
            return retPath;
    }


    private Double findDefaultPrice(int prodId) throws SQLException{
           String priceTag = AppSettings3.getInstance().defaultPriceTag;
          if (Validators.correctString(priceTag)){
             Vector pp = getClDao().loadProducts(StringUtils.joinIds(new Integer[]{prodId}), "NULL", -1);
             if (pp.size()>0){
                   PriceEntry priceEntry = (PriceEntry) pp.get(0);
                   Map priceTags = priceEntry.qtyPrices;
                   if (priceTags!=null&&priceTags.size()>0){
                         Set keys = priceTags.keySet();
                         for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                             String dlName = (String) iterator.next();
                             if (dlName.equalsIgnoreCase(priceTag)){
                                  Logger.logDebugVerbose(this,"Found price tag \""+dlName+"\" acting as default price for workplace , for product "+prodId);
                                  PriceQtyBean pqtyB = (PriceQtyBean) priceTags.get(dlName);
                                  return pqtyB.getPrice();
                             }
                         }
                  }
             }
         }
         return null;
    }


    private Vector<Product> prepareScaleProducts(Vector<Product> prodsCantar) {
         Vector allProducts = productCatalog.getAllProducts();
         Vector cantarProds = new Vector();
         try {
         for (Iterator iterator = allProducts.iterator(); iterator.hasNext();) {
                    Product p = (Product) iterator.next();
                    String barcode = ProductManager.getInstance().getFirstBarcodeSafe(p.getId());
                    if (!Validators.correctString(barcode)){
                          prodsCantar.add(p);
                          Logger.logWarning(this,"ExportCantar : lipsa cod bare pt produsul "+p+" |id="+p.getId());
                          continue;
                    }
                    barcode = AppUtils.stripLeadingZeros(barcode);
                    if (barcode.length()<8){
                        double priceOrig = computeSalePrice(p.getId());
                        Double defPrice = findDefaultPrice(p.getId());
                        if (defPrice!=null){
                            p.setTempPrice(defPrice);
                        } else {
                            p.setTempPrice(priceOrig);
                        }
                        p.setScaleBarcodeTemp(barcode);
                        cantarProds.add(p);
                    } else {
                        prodsCantar.add(p);
                        Logger.logWarning(this,"ExportCantar : Cod bare DE FURNIZOR ("+barcode+" ) pt produsul "+p+" |id="+p.getId());
                    }
            }
         Collections.sort(cantarProds,new ProductOrderComparator());
         //identificam produsele care nu au orderinlista. Trebuie sa li se puna o ordine.
         Vector needOrdered = new Vector();
         int maxOrdList=0;
         for (Iterator iterator = cantarProds.iterator(); iterator.hasNext();) {
                    Product p = (Product) iterator.next();
                    int ordNo = p.getCantarOrder();
                    if (ordNo > maxOrdList) {
                        maxOrdList = ordNo;
                    }
         }
         for (Iterator iterator = cantarProds.iterator(); iterator.hasNext();) {
             Product p = (Product) iterator.next();
             if (p.getCantarOrder()<0){
                 p.setCantarOrder((maxOrdList+1));
                 maxOrdList++;
                 needOrdered.add(p);
             }
         }
         for (Iterator iterator = needOrdered.iterator(); iterator.hasNext();) {
             Product p = (Product) iterator.next();
             CategoriesImpl categories = productCatalog.getCategories();
             categories.updateCantarOrder.setInt(1, p.getCantarOrder());
             categories.updateCantarOrder.setInt(2, p.getId());
             categories.updateCantarOrder.execute();
          }
         //chemam commit pt ordinea exportului
         transactionManager.commitConnection();
    }catch (SQLException e) {
            Logger.logException(this,e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this,e);
            }
            return null;
    }finally {
         transactionManager.releaseConnection();
    }
   return cantarProds;
  }

    public final String exportScaleWithFormatter(Component parentComp, Vector<Product> prodsCantar, StringBuffer sb, LabelFormatter formatter) {
        Vector allProducts = prepareScaleProducts(prodsCantar);
        int maxOrder = 1;
        for (Iterator iterator = allProducts.iterator(); iterator.hasNext();) {
            Product p = (Product) iterator.next();
            int ordNo = p.getCantarOrder();
            if (ordNo > maxOrder) {
                maxOrder = ordNo;
            }
        }
        Map byOrder = Collections.synchronizedMap(new LinkedHashMap());
        for (Iterator iterator = allProducts.iterator(); iterator.hasNext();) {
            Product p = (Product) iterator.next();
            byOrder.put(p.getCantarOrder(), p);
        }
        //gaps in the scale order are filled with placeholder "deleted" products
        int deletedNo = 1;
        for (int ord = 1; ord <= maxOrder; ord++) {
            if (byOrder.get(ord) == null) {
                Product placeholder = new Product();
                placeholder.setCantarOrder(ord);
                placeholder.setTempPrice(1.0);
                placeholder.setNumeCasa("PRODUS STERS "+deletedNo);
                int internalCode = deletedNo + 9000;
                if (internalCode > 9999) {
                    DialogUtils.showNimbusMessage(parentComp,"Prea multe produse sterse . Am depasit 4 cifre pt codul intern ! Este necesara renumerotarea produselor cantaribile ! ",UiStrings.nuPotContinua);
                    return null;
                }
                placeholder.setScaleBarcodeTemp(String.valueOf(internalCode));
                byOrder.put(ord, placeholder);
                deletedNo++;
            }
        }
        Map namesByPrefix = new Hashtable();
        String header = formatter.getLabelTemplate();
        if (header != null) {
            sb.append(header);
        }
        for (int ord = 1; ord <= maxOrder; ord++) {
            Product p = (Product) byOrder.get(ord);
            String cantarBc = p.getScaleBarcodeTemp();
            String numeCasa = p.getNumeCasa();
            int prefixLen = AppSettings3.getInstance().scaleNameCompareLength;
            String otherName = (String) namesByPrefix.get(p.getNumeCasa().substring(0, Math.min(prefixLen, numeCasa.length())));
            if (otherName != null) {
                DialogUtils.showNimbusMessage(parentComp,"Produsele "+numeCasa+" si "+otherName+" au aceeasi denumire (nume casa!!) pana la pozitia "+prefixLen,UiStrings.nuPotContinua);
                return null;
            }
            if (cantarBc == null || cantarBc.length() >= 8) {
                DialogUtils.showNimbusMessage(parentComp,"Produsul "+numeCasa+" are cod intern lipsa sau mai mare de 5 caractere , sau are si cod EAN13 ! Corectati !",UiStrings.nuPotContinua);
                return null;
            }
            sb.append(formatter.formatLabel(p));
        }

        String retPath;
        try {
            String expFile = AppSettings3.getInstance().exportFilePath;
            FileUtils.writeTextToFile(expFile, sb.toString());
            retPath = new File(expFile).getAbsolutePath();
        } catch (IOException ioe) {
            Logger.logException(this,ioe);
            retPath = null;
        }
        return retPath;
    }

    public final String exportScaleExcel(Vector<Product> prodsCantar) {
        String expFile = AppSettings3.getInstance().exportFilePath;
        String retPath = null;
        if (Validators.correctString(expFile)) {
            Vector allProducts = prepareScaleProducts(prodsCantar);
            File f = new File(expFile);
            try {
                ExcelExporter.export(f, allProducts, new PluSheetWriter(), new Hashtable());
                retPath = f.getAbsolutePath();
            } catch (IOException e) {
                Logger.logException(this,e);
            } catch (WriteException e) {
                Logger.logException(this,e);
            }
        }
        return retPath;
    }

    public static void backupFiles(){
        String backExe = AppSettings3.getInstance().backupCommand;
        File workDir=new File(AppSettings3.getInstance().backupDir);
        AppUtils.execCommand(backExe, workDir);
    }


    public final String exportByDateRange(Component parentComp) {
        Date start = DateUtils.startOfCurrentMonth();

        String startStr = JOptionPane.showInputDialog(parentComp, "Introduceti data de start", Formatters.DATE_AND_TIME_FORMAT.format(start));
        if (!Validators.correctDate(startStr,Formatters.DATE_AND_TIME_FORMAT)) {
            DialogUtils.showNimbusMessage(parentComp,"Format de data incorect",UiStrings.nuPotContinua);
            return null;
        }
        try{
                start = Formatters.DATE_AND_TIME_FORMAT.parse(startStr);
         } catch (ParseException pe)
         {}

        Timestamp tsStart = new Timestamp(start.getTime());

        Date end = DateUtils.nextMonth(DateUtils.startOfCurrentMonth());
          String endStr = JOptionPane.showInputDialog(parentComp, "Introduceti data de stop", Formatters.DATE_AND_TIME_FORMAT.format(end));
        if (!Validators.correctDate(endStr,Formatters.DATE_AND_TIME_FORMAT)) {
            DialogUtils.showNimbusMessage(parentComp,"Format de data incorect",UiStrings.nuPotContinua);
            return null;
        }
        try{
                end = Formatters.DATE_AND_TIME_FORMAT.parse(endStr);
         } catch (ParseException pe)
         {}

        Timestamp tsEnd = new Timestamp(end.getTime());

        String wrkDir=AppSettings3.getInstance().nirExportDir;
        File wrkDirF=new File(wrkDir);
        String outDir = wrkDirF.getAbsolutePath();

        File outDirFil=new File(outDir);
        if (outDirFil.exists()&&outDirFil.isFile()){
            DialogUtils.showNimbusMessage(parentComp,"Fisierul "+outDir+" ar trebui sa fie director. Va rugam sa-l stergeti.",UiStrings.nuPotContinua);
            return null;
        } else if (!outDirFil.exists()){
            if (!outDirFil.mkdirs()) {
                DialogUtils.showNimbusMessage(parentComp,"Nu am putut crea directorul "+outDir+". Verificati drepturile de scriere.",UiStrings.nuPotContinua);
                return null;
             }
        }
        //cream fisiere text. Cate unul pt. fiecare zi
        boolean result=false;
        result = exportNirFiles(outDir, tsStart, tsEnd);
        if (!result) {
            return null;
        }
        //exportam fisierul de disponibilitati
        result=exportBarcodeLog(outDir, start, end);
        if (!result) {
            return null;
        }
        return outDir;
    }

    private boolean exportBarcodeLog(String outDir, Date start, Date end) {
        boolean ok=true;
        String oneName = Formatters.PLATFORMA_BC_FILE_FORMAT.format(start);
        String fileName = outDir+File.separator+"BC"+oneName+".TXT";
        Vector availRows = StockLogic.getInstance().getAvailability(start, end);

        StringBuffer  sb = new StringBuffer();

        for (int i=0;i<availRows.size();i++){
            ReportLine rl = (ReportLine) availRows.elementAt(i);
            sb.append(rl.toString());
            sb.append("\n");
        }

         try {
            FileUtils.writeTextToFile(fileName, sb.toString());
        } catch (IOException e) {
            ok=false;
            Logger.logException(this,e);
        }
        return ok;
    }

    private boolean exportNirFiles(String outDir, Timestamp tsStart, Timestamp tsEnd) {
          boolean ok=false, sigOk=false;
        Date start = tsStart;
        while (!sigOk){
            Date stop = DateUtils.nextDay(start);

            Vector facturi = NirService.getInstance().findFacturiBetween(new Timestamp(start.getTime()),new Timestamp(stop.getTime()));

               StringBuffer sb = new StringBuffer();
            for (int i=0;i<facturi.size();i++){
                ExportRecord pdoc = (ExportRecord) facturi.elementAt(i);
                sb.append(pdoc.toString());
                sb.append("\n");
            }
            try {
                String oneName = Formatters.PLATFORMA_NIR_FILE_FORMAT.format(start);
                String fileName = outDir+File.separator+"NIR"+oneName+".TXT";
                FileUtils.writeTextToFile(fileName, sb.toString());
                ok=true;
            } catch (IOException e) {
                ok=false;
                Logger.logException(this,e);
                break;
            }
            start = stop;
            if (stop.getTime()>=tsEnd.getTime()) {
                sigOk = true;
            }
        }

        return ok;
    }

    public final void recalculatePrices(Vector<PriceEntry> priceTable) {
            try {
                recomputePriceDetails(priceTable);
            } catch (SQLException sqle) {
                Logger.logException(this,sqle);
            } finally {
                try {
                    transactionManager.commitConnection();
                } catch (SQLException e) {
                    Logger.logException(this,e);
                }
                transactionManager.releaseConnection();
            }
    }

    private void recomputePriceDetails(Vector<PriceEntry> priceTable) throws SQLException {
         int categId = -1;
         ColoredItem cc;
         getClDao();
         Hashtable buyPrices = ClDaoImpl.buyPricesByStock(transactionManager.getConnection().connection);

        for (Iterator iterator = priceTable.iterator(); iterator.hasNext();) {
            PriceEntry pe = (PriceEntry) iterator.next();
            categId = pe.productId;
            cc = (ColoredItem) ObjectCache.getInstance().loadObject(CacheKeys.CATEGORY_BY_ID, categId);
            double tax = (((TvaRate) ObjectCache.getInstance().loadObject(CacheKeys.TVA_BY_ID_TVA, Integer.valueOf(cc.priority))).value);
            tax = MathUtils.toRatio(tax);
            //at this level the price is WITHOUT  VAT
            double pretVanzare = pe.price;
            double pretCuTva = MathUtils.applyTax(pretVanzare, tax);
            double pretAchizitie = computeProductCost(pe.position, pe.name,buyPrices,pe.index);
            double margin = (pretCuTva-pretAchizitie)/pretAchizitie*100;
            margin = MathUtils.round(margin, 2);
            pe.margin = pretAchizitie;
            pe.discount = margin;

            Map qtyPriceBeans = pe.qtyPrices;
            if (qtyPriceBeans!=null&&qtyPriceBeans.size()>0){
                Iterator it = qtyPriceBeans.values().iterator();
                for (;it.hasNext();){
                     PriceQtyBean pqtyb = (PriceQtyBean) it.next();
                    pqtyb.compute(pretAchizitie, (int)MathUtils.round(100.00*tax, 0),pretVanzare);
                }

            }
        }
    }

    public final Map<Integer,Map<String,PriceQtyBean>>getPriceBeansByIds(Collection<Integer>productId) throws SQLException {
          return getClDao().priceTagsByProduct(productId);
    }

    /**
     * The filter must hold an Integer under "Categorie"; a missing one fails on unboxing. On a SQL
     * error the empty vector is returned. The connection is committed and released in every case.
     */
    public final Vector<PriceEntry> searchProducts(Hashtable v) {
        Integer temp = Integer.MIN_VALUE;
        Vector<PriceEntry> l = new Vector<PriceEntry>();

        try {
            List products = NumberParser.asList(v.get("Product"));
            int category = (Integer) v.get("Categorie");
            String barcode = (String) v.get("Cod bare");

            l = getClDao().loadProducts(products, barcode, category);

            // Price details are recomputed only when the setting is on, after loading.
            if (AppSettings2.getInstance().recomputePrices)
                recomputePriceDetails(l);
        }
        catch (SQLException e1) {
            Logger.logException(this, e1);
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
        return l;
    }

    public final void updateProducts(Map<Integer, PriceEntry> l) {
        SqlUtils.executeActionQuietly(() -> getClDao().attachPriceTags(l));
    }

    /**
     * Parses the whole file before touching the database, so unmatched lines are reported in err
     * while valid lines are still saved. Each product runs as its own action; an unknown name adds
     * an error and skips only that product.
     */
    public final void importPriceFile(List<String> err, String filename) {
        Pattern r = Pattern.compile(AppSettings2.getInstance().priceLinePattern);
        try {
            ArrayList<PriceQtyCache> l = new ArrayList<PriceQtyCache>();
            String line;
            LineNumberReader br = new LineNumberReader(new FileReader(filename));
            int lineNr = 0;
            PriceQtyCache cn;
            while ((line = br.readLine()) != null) {
                lineNr++;
                if ((cn = parsePriceLine(line, r)) != null) {
                    l.add(cn);
                }
                else {
                    err.add("Line " + lineNr + " : NOT PARSED : " + line);
                }
            }
            for (final PriceQtyCache priceQtyCache : l) {
                SqlUtils.executeAction(() -> {
                    String productName = priceQtyCache.name;
                    Product p1;
                    if ((p1 = (Product) HandlerRegistry.getInstance().loadObject(RegistryKey.PRODUCTS_NAME, productName)) != null) {
                        Iterator it2 = priceQtyCache.entries.values().iterator();
                        PriceQtyBean pqb;
                        while (it2.hasNext()) {
                            pqb = (PriceQtyBean) it2.next();
                            // Zero prices come from missing or invalid values in the line, so
                            // saving them would overwrite a tier with 0; they are logged and
                            // skipped.
                            if (!NumberParser.isZero(pqb.getPrice())) {
                                pqb.setIdProduct(p1.getId());
                                savePrice(pqb);
                            }
                            else
                                Logger.logDebugVerbose(this, "Product " + p1.getName()
                                    + " : Ignoring price tag " + pqb.getTagname()
                                    + " because zero price .");
                        }
                    }
                    else {
                        err.add("Produsul cu numele " + productName
                            + " negasit in baza . Corectati fisierul si importati doar linia in cauza");
                        return;
                    }
                });
            }
        }
        catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }

    /**
     * Parses one price-file line with the configured named-group pattern into a name plus one
     * PriceQtyBean per configured tag. The product id is left as -1 until the importer resolves
     * the name.
     */
    private static PriceQtyCache parsePriceLine(String line, Pattern r) {
        PriceQtyCache pqc = null;
        Matcher m = r.matcher(line);
        if (m.matches()) {
            // The pattern must define the groups "categorie", "produs", "priceBASE" and, for every
            // configured tag name s, "price"+s and "qty"+s, or m.group throws
            // IllegalArgumentException. The category value is read but not used.
            m.group("categorie");
            String prodName = m.group("produs");
            String priceBase = m.group("priceBASE");
            priceBase = Validators.correctDouble(priceBase) ? priceBase : "0";

            pqc = new PriceQtyCache();
            double pbase = Double.parseDouble(priceBase);

            pqc.name = prodName;
            String qt, pr;
            PriceQtyBean pqb;
            for (String s : AppSettings2.getInstance().priceTagNames) {
                pr = m.group("price" + s);
                pr = Validators.correctDouble(pr) ? pr : "0";
                qt = m.group("qty" + s);
                // A missing or malformed quantity becomes 999999, so the price tier applies to any
                // quantity; a missing price becomes 0, which the importer later skips.
                qt = Validators.correctDouble(qt) ? qt : "999999";
                pqb = new PriceQtyBean(Double.parseDouble(pr), Double.parseDouble(qt), -1, s);
                pqc.entries.put(s, pqb);
            }
        }
        return pqc;
    }

    public final void savePrice(final PriceQtyBean pqb) throws SQLException {
        getClDao().insertPriceTag(pqb);
    }

    public final boolean trySavePrice(final PriceQtyBean pqb) {
        Object result = SqlUtils.executeActionResult(() -> {
            savePrice(pqb);
            return "OK";
        });
        // Any non-null result means the save succeeded; null means the action failed.
        return result != null;
    }

    public final int importFile(String fileName, String description) {
        File file;
        FileInputStream fis = null;
        int id = -1;
        try {
            file = new File(fileName);
            // The length is cast to int, so files over Integer.MAX_VALUE bytes give a wrong length
            // to storeFile.
            int length = (int) file.length();
            fis = new FileInputStream(fileName);
            id = FileStorage.getInstance().storeFile(fileName, description, fileName, "", fis, length);
        }
        catch (FileNotFoundException fnfex) {
            Logger.logException(this, fnfex);
        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
        // Returns -1 when the file is not found or storing fails.
        return id;
    }

    /**
     * Every table is written at the same position 200,200 with size 100x100.
     */
    public final void exportTableGraph(String fileName, int idlocation) {
        String out = "<graph>\n", tabl;
        int x = 200, y = 200;
        Vector<PriceInfo> l = getTablesList(idlocation);
        PriceInfo nt;
        for (int i = 0; i < l.size(); i++) {
            nt = l.elementAt(i);
            tabl = "<table type=\"patrat\" name=\"" + nt.name + "\" x=\"" + x + "\" y=\"" + y + "\" width=\"100\" height=\"100\"/>\n";
            out += tabl;
        }
        out += "</graph>";
        try {
            FileUtils.writeTextToFile(fileName, out);
        }
        catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    /**
     * Returns the stored index of the file, or -1 when it is not registered, in which case nothing
     * is removed.
     */
    public static int unregisterFile(String oldFileName) {
        int idFile = FileStorage.getInstance().findIndex(oldFileName);
        if (idFile != -1) {
            File oldFile = new File(oldFileName);
            FileStorage.getInstance().removeFile(oldFile, idFile);
        }
        return idFile;
    }

    public final void setOrderStatus(Order or, int stat) {
        try {
            getOrdersDao().updatePersons(stat, or.getId());
            transactionManager.commitConnection();
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                transactionManager.rollbackConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
        }
        finally {
            transactionManager.releaseConnection();
        }
    }

    /**
     * Returns -1 both when no order row exists and on a SQL error.
     */
    public final int getGuestCount(int idOrder) {
        try {
            OrdersImpl ordimp = getOrdersDao();
            int stat = -1;
            ordimp.personsByOrderQuery.setInt(1, idOrder);
            ResultSet rs = ordimp.personsByOrderQuery.executeQuery();
            if (rs.next())
                stat = rs.getInt("nr_persoane");
            rs.close();
            return stat;
        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
            return -1;
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
    }

    private static Hashtable copyWithoutProtocol(Hashtable v) {
        Hashtable nt = new Hashtable();
        for (Object obm : v.keySet())
            nt.put(obm, v.get(obm));
        nt.put("Tip protocol", "false");
        return nt;
    }

    private static Hashtable copyWithProtocol(Hashtable v) {
        Hashtable nt = new Hashtable();
        for (Object obm : v.keySet())
            nt.put(obm, v.get(obm));
        nt.put("Tip protocol", "true");
        return nt;
    }

    /**
     * Builds statistics in two passes over copies of the filter: first with "Tip protocol" set to
     * "false", then "true". The order of entries added fixes the display order, for example
     * commission is listed before average duration.
     */
    public final Vector buildReceiptSummary(Hashtable oldV, int state) {
        Vector<AttributeEntry> entries = new Vector<AttributeEntry>();
        try {
            Hashtable nv = copyWithoutProtocol(oldV);
            AttributeEntry ent0, ent1, ent3, ent4, ent2, ent5, ent6, ent7;

            int npax = getClDao().countOrders(nv, state);

            ent0 = new AttributeEntry();
            ent0.attribute = "Numar note (note fara protocol)";
            ent0.value = AppUtils.formatMoney2(npax);

            ClDaoImpl clDao = getClDao();
            int nrPers = 0;
            ResultSet rs = SqlUtils.executeQuery("select sum(nr_persoane) from orders where id in ( "
                    + ClDaoImpl.buildOrderFilter(nv, state, false, false) + " )", clDao.db.connection);
            if (rs.next())
                nrPers = rs.getInt(1);
            rs.close();

            ent1 = new AttributeEntry();
            ent1.attribute = UiStrings.numarPersoane + " (note fara protocol)";
            ent1.value = AppUtils.formatMoney2(nrPers);

            double[] top = getClDao().orderTotals(nv, state);

            ent3 = new AttributeEntry();
            ent3.attribute = "Total note (note fara protocol)";
            ent3.value = AppUtils.formatMoney2(top[0]);

            // Average per note and per person divide doubles by int counts; with zero notes or
            // zero persons this gives Infinity or NaN rather than an exception, and that value is
            // formatted as is.
            double mv = top[0] / npax;

            ent4 = new AttributeEntry();
            ent4.attribute = "Valoare medie nota (note fara protocol)";
            ent4.value = AppUtils.formatMoney2(mv);

            mv = top[0] / nrPers;

            ent2 = new AttributeEntry();
            ent2.attribute = "Valoare medie nota / persoana (note fara protocol)";
            ent2.value = AppUtils.formatMoney2(mv);

            ent5 = new AttributeEntry();
            ent5.attribute = "Total discount (note fara protocol)";
            ent5.value = AppUtils.formatMoney2(top[1]);

            long dm = getClDao().orderDuration(nv, state);
            ent6 = new AttributeEntry();
            String mm = "N/A";
            // The duration average is guarded because dm / npax is long division and would throw
            // ArithmeticException when npax is 0.
            if (npax > 0)
                mm = DateUtils.formatInterval(0L, dm / npax);
            ent6.attribute = "Durata medie nota (note fara protocol)";
            ent6.value = mm;

            clDao = getClDao();
            double val = 0.0;
            // Commission per line is quantity times unit price times the subcategory percentage /
            // 100; for example 2 x 50.0 at 10 gives 10.0.
            rs = SqlUtils.executeQuery(" select sum(quantity_float * sales.ppu * subcategories.comision / 100) as comision  from sales inner JOIN products ON sales.id_product = products.id inner JOIN subcategories ON products.id_subcategory = subcategories.id where sales.id_order in ( "
                    + ClDaoImpl.buildOrderFilter(nv, state, false, false) + " )", clDao.db.connection);
            if (rs.next())
                val = rs.getDouble(1);
            rs.close();
            ent7 = new AttributeEntry();
            ent7.attribute = "Total comision (note fara protocol)";
            ent7.value = AppUtils.formatMoney2(val);

            entries.add(ent0);
            entries.add(ent1);
            entries.add(ent3);
            entries.add(ent4);
            entries.add(ent2);
            entries.add(ent5);
            entries.add(ent7);
            entries.add(ent6);

            // The protocol pass reports top[1] as the total, while the non-protocol pass uses
            // top[0] for totals and top[1] for discount.
            oldV = copyWithProtocol(oldV);
            top = getClDao().orderTotals(oldV, state);
            ent3 = new AttributeEntry();
            ent3.attribute = "Total note (note protocol)";
            ent3.value = AppUtils.formatMoney2(top[1]);

            npax = getClDao().countOrders(oldV, state);
            ent0 = new AttributeEntry();
            ent0.attribute = "Numar note protocol";
            ent0.value = AppUtils.formatMoney2(npax);

            mv = top[1] / npax;
            ent4 = new AttributeEntry();
            ent4.attribute = "Valoare medie nota (note protocol)";
            ent4.value = AppUtils.formatMoney2(mv);

            dm = getClDao().orderDuration(oldV, state);
            ent6 = new AttributeEntry();
            mm = "N/A";
            if (npax > 0)
                mm = DateUtils.formatInterval(0L, dm / npax);
            ent6.attribute = "Durata medie nota (note protocol)";
            ent6.value = mm;

            entries.add(ent0);
            entries.add(ent3);
            entries.add(ent4);
            entries.add(ent6);
        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
        return entries;
    }

    public final void setTableCode(int nrm, String codRand) {
        try {
            getTablesDao().setAuthCode(codRand, nrm);
            transactionManager.commitConnection();
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                transactionManager.rollbackConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
        }
        finally {
            transactionManager.releaseConnection();
        }
    }

    public final PriceInfo findTableByCode(String code) {
        try {
            TablesImpl til = getTablesDao();
            til.authCodeStatement.setString(1, code);
            ResultSet rs = til.authCodeStatement.executeQuery();
            PriceInfo pret = null;
            if (rs.next())
                pret = TablesImpl.readTable(rs);
            rs.close();
            return pret;
        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
            return null;
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
    }

    public final void showTableCodes() {
        try {
            TablesImpl tim = getTablesDao();
            Vector<LabelledText> l = tim.listTableAuthCodes();
            LabelledText atr;
            StringBuffer sb = new StringBuffer("Locatie|Cod\n");
            for (int i = 0; i < l.size(); i++) {
                atr = l.elementAt(i);
                sb.append(atr.thirdValue + " " + atr.secondValue + "|" + atr.firstValue + "\n");
            }
            clDaoFactory.printDailyReport("Coduri", sb.toString());

        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
    }

    /**
     * Returns false at once when blocking is disabled; otherwise a table counts as blocked when
     * any item has sortOrder 2.
     */
    public final boolean hasBlockedTables() {
        if (!AppSettings2.getInstance().tableBlockingEnabled)
            return false;
        Vector<ListItem2> v = getOrderItems(-1);
        ListItem2 ps;
        for (int i = 0; i < v.size(); i++) {
            ps = v.elementAt(i);
            if (ps.sortOrder == 2)
                return true;
        }
        return false;
    }


    /**
     * Moves the order onto a hotel room: existing payments are deleted and committed in their own
     * transaction before the new hotel payment is saved, then lines are added to the room's order
     * and printed grouped by category. Returns false without changes if the payment type or the
     * room order is missing.
     */
    public final boolean transferToRoom(Component parent, double paid, PriceInfo ni, Order nord) {
        String tipP = AppSettings2.getInstance().hotelPaymentType;
        PaymentType at = PaymentTypeService.getInstance().findByName(tipP);
        if (at == null) {
            Dialogs.showNimbusMessage(parent, "Tip plata hotel incorect", UiStrings.nuPotContinua);
            return false;
        }

        Order nui = findOrderForRow(ni);
        if (nui == null) {
            Dialogs.showNimbusMessage(parent, "Camera goala", UiStrings.nuPotContinua);
            return false;
        }

        PaymentRepository payments = PaymentRepository.getInstance();
        try {
            payments.updateStatus(nord.getId(), -1, -1);
            payments.transactions.commitConnection();
        }
        catch (SQLException sqlex) {
            Logger.logException(payments, sqlex);
            try {
                payments.transactions.rollbackConnection();
            }
            catch (SQLException sqlex1) {
                Logger.logException(payments, sqlex);
            }
        }
        finally {
            payments.transactions.releaseConnection();
        }
        Payment2 paymRec = new Payment2(at.id, paid, at.ecrMapping, at.label,
            "Transfer la camera " + ni.name, 0, paid);
        PaymentRepository.getInstance().savePayment(nord, paymRec, DateUtils.nowTimestamp());
        Vector<OrderLine> akeys = new Vector<OrderLine>();

        String cuppParams = AppSettings2.getInstance().hotelPaymentCodes;
        if (applyHotelPaymentCodes(nord, parent, new OrderLineAdder(this, nui, akeys), cuppParams)) {
            Hashtable<ItemKey, Vector<OrderLine>> ht = new Hashtable<ItemKey, Vector<OrderLine>>();
            Vector<OrderLine> tmp;
            OrderLine op;
            ItemKey key;
            for (int i = 0; i < akeys.size(); i++) {
                op = akeys.elementAt(i);
                // Lines are grouped by cached category so each category prints as a separate
                // order.
                key = productCatalog.getCachedCategory(op.categoryId);
                tmp = ht.get(key);
                if (tmp == null)
                    tmp = new Vector<OrderLine>();
                tmp.add(op);
                ht.put(key, tmp);
            }

            for (ItemKey item : ht.keySet()) {
                tmp = ht.get(item);
                printOrder(tmp, nui, ni, item, false);
            }

            return true;
        }
        else
            return false;
    }

    /**
     * Sums record amounts matching both filters; a filter value of 0 or below matches everything.
     * For example (-1, 3) sums every record whose zNumber is 3.
     */
    private static double sumMatchingTaxes(int codSecThosp, int catTvaThosp, Collection<ReceiptRecord> akeys) {
        double sumSecTTotal = 0;
        for (ReceiptRecord txk : akeys) {
            boolean ok1 = true, ok2 = true;
            if (codSecThosp > 0 && txk.nr != codSecThosp)
                ok1 = ok1 && false;
            if (catTvaThosp > 0 && txk.z != catTvaThosp)
                ok2 = ok2 && false;

            if (ok1 && ok2) {
                sumSecTTotal += txk.total;
            }
        }// fine iterare TVA-uri
        return sumSecTTotal;
    }

    /**
     * Each comma-separated entry must hold at least three '='-separated parts: category name or
     * "*", VAT rate or "*", and a numeric product id. For every entry with a positive matching sum
     * the listener gets that product and sum as quantity. The first invalid entry shows a message
     * and returns false, but listeners already called for earlier entries are not undone.
     */
    public final boolean applyHotelPaymentCodes(Order nord, Component parent, ProductQuantityListener pui, String cuppParams) {
        Collection<ReceiptRecord> akeys = collectProductTotals(nord.getId(), -1);
        Vector<String> pairs = NumberParser.splitValues(cuppParams, ',');
        Vector<String> currentValues;
        String codSecThosp, catTvaThosp, codProdThosp;
        int id_sectie = -1, id_cota = -1, idProdTmp;
        TvaRate tttt;
        ItemKey ipc;
        for (String tmpP : pairs) {
            currentValues = NumberParser.splitValues(tmpP, '=');
            codSecThosp = currentValues.get(0);
            catTvaThosp = currentValues.get(1);
            codProdThosp = currentValues.get(2);

            if (!Validators.correctInteger(codProdThosp)) {
                Dialogs.showNimbusMessage(parent, "hotelPlataLaCazareCoduri: codProdus " + codProdThosp
                        + " nu e un numar !!", UiStrings.nuPotContinua);
                return false;
            }
            idProdTmp = Integer.parseInt(codProdThosp);
            Product p0 = productCatalog.getProductSafe(idProdTmp);
            if (p0 == null) {
                Dialogs.showNimbusMessage(parent, "hotelPlataLaCazareCoduri: nu am gasit produsul cu codul " + idProdTmp, UiStrings.nuPotContinua);
                return false;
            }

            id_sectie = -1;
            id_cota = -1;
            if (!codSecThosp.equals("*")) {
                ipc = productCatalog.findCategoryByNameSafe(codSecThosp);
                if (ipc == null) {
                    Dialogs.showNimbusMessage(parent, "hotelPlataLaCazareCoduri: Nu am gasit sectia " + codSecThosp, UiStrings.nuPotContinua);
                    return false;
                }
                id_sectie = ipc.id;
            }
            if (!catTvaThosp.equals("*")) {
                tttt = TvaService.getInstance().getByValue(NumberParser.parseRate(catTvaThosp));
                if (tttt == null) {
                    Dialogs.showNimbusMessage(parent, "hotelPlataLaCazareCoduri: Nu am gasit cota TVA " + catTvaThosp, UiStrings.nuPotContinua);
                    return false;
                }
                id_cota = tttt.id;
            }

            final double vpai = sumMatchingTaxes(id_sectie, id_cota, akeys);
            if (vpai > 0) {
                pui.onProductQuantity(p0, vpai);
            }
        } // fine iterare cod * prod
        return true;
    }

    /**
     * Reads the rights setting as a comma list where an entry "table=X" closes the group of field
     * entries before it and files them under X; field entries after the last "table=" are dropped.
     * Markers: "*" mandatory, "#" unique, "!" hidden. The key is the entry with all non-word
     * characters removed.
     */
    public static HashMap<String, HashMap<String, PhysicalPersonRights>> parseClientRights() {
        HashMap<String, HashMap<String, PhysicalPersonRights>> templArr = new HashMap<String, HashMap<String, PhysicalPersonRights>>();
        HashMap<String, PhysicalPersonRights> ins = new HashMap<String, PhysicalPersonRights>();
        PhysicalPersonRights temp;

        Vector<String> templPers;
        String key = null;
        String clientPersFizicaRights = null;
        try {
            clientPersFizicaRights = AppSettings.getInstance().resolveString("clientPersFizicaRights",  null);
        }
        catch (SQLException sqlex) {
            sqlex.printStackTrace();
        }

        templPers = NumberParser.splitValues(clientPersFizicaRights, ',');
        for (String eachPers : templPers) {
            temp = new PhysicalPersonRights();
            if (eachPers.startsWith("table=")) {
                templArr.put(eachPers.replace("table=", ""), ins);
                ins = new HashMap<String, PhysicalPersonRights>();
                continue;
            } else {
                if (eachPers.contains("*")) {
                    temp.mandatory = Boolean.TRUE;
                }
                if (eachPers.contains("#")) {
                    temp.unique = Boolean.TRUE;
                }
                if (eachPers.contains("!")) {
                    temp.visible = Boolean.FALSE;
                }

                key = eachPers.replaceAll("\\W", "");
                ins.put(key, temp);
            }
        }
        return templArr;
    }

    /**
     * Keeps only fields marked unique, per table. tocheck must contain every configured table,
     * otherwise get on the missing table throws NullPointerException.
     */
    public static HashMap<String, HashMap<String, String>> filterRights(HashMap<String, HashMap<String, String>> tocheck) {
        HashMap<String, HashMap<String, String>> filtered = new HashMap<String, HashMap<String, String>>();
        HashMap<String, String> innr = new HashMap<String, String>();
        HashMap<String, HashMap<String, PhysicalPersonRights>> larange = parseClientRights();
        for (Map.Entry<String, HashMap<String, PhysicalPersonRights>> allTables : larange.entrySet()) {
            final HashMap<String, PhysicalPersonRights> table = allTables.getValue();
            for (Map.Entry<String, PhysicalPersonRights> right : table.entrySet()) {
                if (right.getValue().unique) {
                    innr.put(right.getKey(), tocheck.get(allTables.getKey()).
                            get(right.getKey()));
                }
            }
            filtered.put(allTables.getKey(), innr);
            innr = new HashMap<String, String>();
        }
        return filtered;
    }

    @Override
    public final boolean checkName(String myString) {
        return DatabaseBackup.backupDatabase(myString);
    }

    /**
     * Commits directly on the raw connection rather than through transactionManager, then releases
     * it.
     */
    @Override
    public final boolean isValid() {
        Connection conn = null;
        try {
            conn = transactionManager.getConnection().connection;
            LoggerFactory$1.verifyDatabase(conn);
        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
            return false;
        }
        finally {
            try {
                conn.commit();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
        return true;
    }

	
	
	public final Vector loadBonItems(Hashtable order) {
		Vector v = new Vector();
		CategoryItem locatie = (CategoryItem) order.get(DisplayKeys.sectionKey);
		int idLocatie = locatie.id;
		Vector <TextTriple> tasks = orderItemSource.findUsers(order);
		try {
			for (int i=0;i<tasks.size();i++){
				String task = tasks.elementAt(i).first;
				String prefix = "Bon marcaj "+locatie.name;
				// Only tasks whose text contains "Bon marcaj " followed by this order's location
				// name are read; every other task is ignored.
				if (task.contains(prefix)) {
					String idDocumentFix = task.substring(prefix.length());
					// The four characters after the location-name prefix are skipped before the
					// rest is parsed as the document id; a task text whose remainder is not an
					// integer throws NumberFormatException, which is not caught here.
					String idString = idDocumentFix.substring(4);
					int id = Integer.parseInt(idString);
					Vector vBuff = getBonImpl().getBonTexts(id,idLocatie);
					if (vBuff.size() > 0) {
						v.addAll(vBuff.subList(0, vBuff.size()));
						// An empty string is appended after each non-empty group of items, so the
						// returned vector separates the items of each document with a blank entry.
						v.add("");
					}
				}
			}
		} catch (SQLException ex) {
			Logger.logException(this, ex);
		} finally {
			// The connection is committed and released even when the loop fails, so the read never
			// leaves a transaction open.
			try {
				transactionManager.commitConnection();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}			
			transactionManager.releaseConnection();
		}
		return v;
	}

	


	/**
	 * executa comanda de tip cantar
	 */
	@Override
	public final int findId(String comanda) {
		if (comanda.equalsIgnoreCase(AppSettings3.getInstance().scaleCommand)) {
			handleScaleCommand();
			return 2;
		}
		return -1;
	}

	/**
	 * executa comanda de tip end
	 */
	@Override
	public final int findIndex(String comanda) {
		if (comanda.equalsIgnoreCase(AppSettings3.getInstance().endCommand)) {
			receiptPrinter.printFooter();
			
			return 2;
		}
		return -1;
	}

	
	private void sendMessage(String linie) {
		receiptPrinter.printLine(linie);
	}

	
	/**
	 * verifica daca linia este comanda de tip cantar
	 */
	@Override
	public final boolean exists2(String comanda) {
		return comanda.equalsIgnoreCase(AppSettings3.getInstance().scaleCommand);
	}

	/**
	 * verifica daca linia este comanda de tip end
	 */
	@Override
	public final boolean isActive(String comanda) {
		return comanda.equalsIgnoreCase(AppSettings3.getInstance().endCommand);
	}

	
	@Override
	public final void setRows(Vector lista, int idOperator) {
		try {
			String s = AppUtils.joinList((List) lista);
			// initializeaza DAO-ul inainte de apelul static
			getClDao();
			ClDaoImpl.mergeStocks(transactionManager.getConnection().connection, idOperator, s);
			transactionManager.commitConnection();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
            	Logger.logException(this, ex1);
            }		
			return;
		} finally {
			transactionManager.releaseConnection();
		}
	}

	
	/**
	 * The stored current order becomes -1 unless the id is positive, the order exists and its
	 * table is not hidden.
	 */
	public final void setCurrentOrder(int idOrder) throws SQLException {
		int id = -1;
		if (idOrder > 0) {
			Order order = findFirstOrder(idOrder);
			if (order != null){
				PriceInfo info = getTable6(order.getTable());
				if (!info.hidden) {
					id = idOrder;
				}
			}
		}
		storeCurrentOrderId(id);
	}



	private void storeCurrentOrderId(int currentOrder) throws SQLException {
		synchronized (currentOrderLock) {
			String currentOrderKey = currentOrderKey();
			// The id is only written when a valid integer is already stored under the key;
			// otherwise the key is created with "-1" and the requested id is not saved on this
			// call.
			String stringId = ConfigManager.getInstance().getStringRawQuiet(currentOrderKey);
			if (!Validators.correctInteger(stringId)) {
				ConfigManager.getInstance().setConfigOrCreate(currentOrderKey, "-1",false);
			} else {
				ConfigManager.getInstance().setConfigValue(currentOrderKey, String.valueOf(currentOrder));
			}
		}		
	}

	
	
	private int loadCurrentOrderId() throws SQLException {
		synchronized (currentOrderLock) {
			int crtValue = -1;
			// This key is built from AppUtils.message, while currentOrderKey() uses
			// AppUtils.label, so reading and writing use the same entry only when both values are
			// equal.
			String currentOrderKey = "afisajClientCurrentOrder_"+AppUtils.message;
			String id = ConfigManager.getInstance().getStringRawQuiet(currentOrderKey);
			if (!Validators.correctInteger(id)) {
				ConfigManager.getInstance().setConfigOrCreate(currentOrderKey, "-1",false);
			} else {
				crtValue = Integer.parseInt(id);
			}
			return crtValue;
		}
	}

	
	private static String currentOrderKey(){
		return "afisajClientCurrentOrder_"+AppUtils.label;
	}

	public final void selectOrder(final int idOrder) {
		try {
			setCurrentOrder(idOrder);
			transactionManager.commitConnection();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
            	Logger.logException(this, ex);
            }		
			return;
		} finally {
			transactionManager.releaseConnection();
		}		
	}



	public final boolean deleteProduction(final int id,Component parent,Timestamp chkDate) {
		try {
			// A production that fails the isOpen(5, id) check is not deleted; the transaction is
			// rolled back and the connection released before returning.
			if (!isOpen(5, id)){
				DialogUtils.showNimbusMessage(parent, "Nu puteti sterge aceasta productie", UiStrings.nuPotContinua);
				transactionManager.rollbackConnection();
				transactionManager.releaseConnection();
				return false;
			}
			// The items are deleted before the production record itself, and the stock date is
			// flushed before the commit so both changes land in one transaction.
			getClDao().deleteFabricareItems(id);
			ClDaoImpl dao = getClDao();
			dao.deleteFabricareStatement.setInt(1, id);
			dao.deleteFabricareStatement.execute();
			flushStockDate(chkDate);
			transactionManager.commitConnection();
			transactionManager.releaseConnection();
			return true;
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			return false;
		}
	}

	
	
	
	/**
	 * Exporta borderoul in format csv
	 * @param v
	 * @param fisier
	 * @return true = success , false = eroare la salvare in fisier
	 */
	public final boolean exportCsv(Vector v,String fisier){
		StringBuffer sb = new StringBuffer();
		sb.append(UiStrings.sectie);
		sb.append(',');
		sb.append("Cod");
		sb.append(',');
		sb.append(UiStrings.produs);
		sb.append(',');
		sb.append(UiStrings.cantitate);
		sb.append(',');
		sb.append("Pret vanzare");
		sb.append(',');
		sb.append(UiStrings.promotie);
		sb.append(',');
		sb.append(UiStrings.discount);
		// Rows end with CR LF.
		sb.append('\r');
		sb.append('\n');
		for (int i=0;i<v.size();i++){
			ProductDocument br = (ProductDocument) v.elementAt(i);
			sb.append(br.code);
			sb.append(',');
			sb.append(br.barcode);
			sb.append(',');
			sb.append(br.unit);
			sb.append(',');
			sb.append(AppUtils.formatMoney2(br.quantity));
			sb.append(',');
			sb.append(AppUtils.formatMoney2(br.costs));
			sb.append(',');
			String t = br.promos;
			// An empty or missing promotion is written as a single space so the column count of
			// the row stays the same.
			if (!Validators.correctString(t)){
				t = " ";
			}
			sb.append(t);
			sb.append(',');
			sb.append(AppUtils.formatMoney2(br.discount));
			sb.append('\r');
			sb.append('\n');
		}
		try {
	        FileUtils.writeTextToFile(fisier, sb.toString());
        } catch (IOException ex) {
        	Logger.logException(this, ex);
        	return false;
        }
        return true;
	}

	

	public final void markOrderNonFiscal(int idOrder) throws SQLException {
		Order order = findFirstOrder(idOrder);
		if (order != null) {
			setOrderFiscal(order, false);
			ClDaoImpl dao = getClDao();
			// The order is first marked non-fiscal in the in-memory orders, then the document row
			// is updated with fiscal = 0; both happen inside the caller's transaction.
			dao.updateDocumentFiscalStatement.setInt(1,0);//fiscal = 0
			dao.updateDocumentFiscalStatement.setInt(2, idOrder);
			dao.updateDocumentFiscalStatement.execute();			
		}
	}

	
	public final void setOrderFiscal(Order order,boolean fiscal){
		order.setFiscal(fiscal);
		getOrders().updateFiscal(order);
	}


	@Override
	public final boolean accepts(int idOrder) {
		try {
		    markOrderNonFiscal(idOrder);
		    transactionManager.commitConnection();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
            	Logger.logException(this, ex1);
            }		
			return false;
		} finally {
			transactionManager.releaseConnection();
		}
		return true;
	}

	
	private Double getGuaranteeValue(int idProdusFinal){
		try {
	        return calculateGuarantee(idProdusFinal);
        } catch (SQLException ex) {
        	Logger.logException(this, ex);
        	return null;
        } finally {
			try {
				transactionManager.commitConnection();
            } catch (SQLException ex) {
            	Logger.logException(this, ex);
            }			
			transactionManager.releaseConnection();
		}
	}

	/**
	 * Calculeaza garantia pt produsul cu indexul respectiv,
	 * ca suma garantiilor produselor asociate, rotunjita la 2 zecimale.
	 * @param idProdusFinal
	 * @return suma garantiilor sau null daca nu exista produse asociate
	 * @throws SQLException 
	 */
	private static Double calculateGuarantee(final int idProdusFinal) throws SQLException {
		// Returns null, not 0, when no associated products exist, so callers can leave the
		// guarantee text empty.
		Vector <Product> products = ProductManager.getInstance().getProductsForId(idProdusFinal);
		if (products.size() > 0) {
			double sum = 0;
			for (Product p : products) {
				sum += RestLogic.getInstance().applyAsDouble(p.getId());
			}
			// Each associated product contributes applyAsDouble(id); the sum is rounded to 2
			// decimals, e.g. 0.5 + 0.5 + 0.25 gives 1.25.
			sum = MathUtils.round(sum, 2);
			return sum;
		}
		return null;
	}

	/**
	 * tipareste etichetele de pret; daca export este false, doar pentru intrarile selectate
	 */
	public final boolean printPriceTags(Vector <PriceEntry> table,String path,final Indexed entry,boolean export){

		try {
			// First pass: computes each entry's discounted price and records which products are
			// exported to the scale; the second pass prints using those results.
			Map <Integer, Integer> map = new Hashtable <Integer, Integer>();
			for (int i=0;i < table.size();i++){
				PriceEntry info = table.elementAt(i);
				if (!export && !info.selected){
					continue;
				}
				int index = info.categoryId;
				double price = info.price;
				Product product = productCatalog.getCachedProduct(index);
				if (product != null){
					ColoredItem sectie = productCatalog.getSubCategoryById(product.getIdCategorie());	
					// The discounted price is stored back into the entry's costPrice, so the table
					// passed in is modified.
					info.costPrice = dataSource.createPromotion(product.getId(), product.getIdCategorie(), sectie.sortKey, -1, price, System.currentTimeMillis(), 0.0,true).amount;
					if (product.isExportCantar()){
						map.put(product.getId(), product.getId());
					}
				}
			}
			transactionManager.commitConnection();

			for (int i=0;i < table.size();i++){
				PriceEntry info = table.elementAt(i);
				if (!export && !info.selected){
					continue;
				}
				String nume = info.name;
				String codManual = info.code;
				
				Map <PriceTagField,String> m = new HashMap <PriceTagField,String>();
				
				int index = info.categoryId;
				
				if (map.get(index) != null){
					
					int position = productCatalog.getCantarOrder(index);
					
					m.put(PriceTagField.CANTAR_POSITION, String.valueOf(position));
				}
				
				String codBareDeFloare = ProductManager.getInstance().getBarcodeMatchingLength(index);
				if (!Validators.correctString(codBareDeFloare)) {
					codBareDeFloare = codManual;
				}
				
				double pretVanzare = info.price;
				double price = info.costPrice;
				
				m.put(PriceTagField.LABEL_FILE, path);
				m.put(PriceTagField.PRINTER_MANAGED_MULTIPLE_COPIES,AppSettings3.getInstance().printerManagedMultipleCopies+"");
				m.put(PriceTagField.PRET_VANZARE, AppUtils.formatTwoDecimalsNoTrunc(pretVanzare));
				m.put(PriceTagField.PRET_REDUS, AppUtils.formatTwoDecimalsNoTrunc(price));
				m.put(PriceTagField.PRODUS_BARCODE, codBareDeFloare);
				m.put(PriceTagField.PRODUS_NAME, nume);
				m.put(PriceTagField.TEXT_GARANTIE, "");
				
				Double garantie = calculateGuarantee(info.categoryId);
				if (garantie != null) {
					String garantieStr = AppUtils.formatMoney2(garantie)+" RON";
					m.put(PriceTagField.TEXT_GARANTIE, "Garantie "+garantieStr);
				}
				
				String um = "BUC";
				
				// The unit defaults to "BUC" unless a positive stock id is cached for the product.
				int stockId = getCachedCount(index);
				if (stockId > 0) {
					int idUnit = stockLogic.getStockById(stockId).getIdUnit();
					um = UnitsService.getInstance().findById(Integer.valueOf(idUnit)).name;
				}
				
				m.put(PriceTagField.UM, um);
				
				// The price per kg is based on the discounted price, not the sale price.
				addPricePerKg(m, index, price);
				//este produsul exportat la cantar
				if (productCatalog.isCantarExport(index)){
					um = "100gr";
					String um_100gr = AppSettings3.getInstance().unit100gr;
					if (Validators.correctString(um_100gr)){
						um = um_100gr;
					}
					
					int div = AppSettings3.getInstance().priceDivisor;
					
					m.put(PriceTagField.UM, um);
					// For scale products the prices are divided by priceDivisor, e.g. 25.00 with a
					// divisor of 10 prints 2.50; a divisor of 0 yields an infinite or NaN value.
					m.put(PriceTagField.PRET_VANZARE_100gr, AppUtils.formatTwoDecimalsNoTrunc(pretVanzare/div));
					m.put(PriceTagField.PRET_REDUS_100gr, AppUtils.formatTwoDecimalsNoTrunc(price/div));
				} else {
					m.put(PriceTagField.PRET_VANZARE_100gr, "");
					m.put(PriceTagField.PRET_REDUS_100gr, "");
				}
				
				m.put(PriceTagField.PRICE_TAGS, AppUtils.toJsonPretty(info.qtyPrices));
				
				int nrCopies = entry.findIndex(info);
				PrinterManager.getInstance().printBarcodeLabels(m, nrCopies);
			}	
			transactionManager.commitConnection();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
	            // The outer exception is logged again here instead of ex1.
	            Logger.logException(this, ex);
            }
            return false;
		} finally {
			transactionManager.releaseConnection();
		}
		return true;
	}

	
	/**
	 * adauga pretul pe Kg in functie de gramaj.
	 */
	private void addPricePerKg(final Map <PriceTagField,String> m,final int index,final Double price) throws SQLException {
		
		Hashtable attributes = productCatalog.getAttributesByCode(index);
		
		String gramaj = (String)attributes.get("gramaj");
		if (Validators.correctDouble(gramaj) && price != null){
			double gramajDbl = Double.parseDouble(gramaj);
			if (!StringUtils.isZero(gramajDbl)){
				// Price per kg is price * 1000 / grams, e.g. 5.00 for 250 g gives 20.00; a zero
				// weight adds no price per kg.
				double pretKg = price*1000/gramajDbl;
				pretKg = MathUtils.round(pretKg, 2);				
				m.put(PriceTagField.PRET_KG, StringUtils.formatPrice(pretKg));
			}
		}
		addNutritionInfo(m,attributes);
	}

	
	/**
	 * se adauga informatii suplimentare informative
	 */
	private static void addNutritionInfo(Map <PriceTagField,String> m,Hashtable <String,String> attributes){
		putProductField(attributes,PriceTagField.ZILE_EXPIRARE,"zile_expirare",m);
		putProductField(attributes,PriceTagField.GRAMAJ,"gramaj",m);
		putProductField(attributes,PriceTagField.CALORII,"calorii",m);
		putProductField(attributes,PriceTagField.INGREDIENTE,"Ingrediente",m);
		putProductField(attributes,PriceTagField.PROTEINE,"proteine",m);
		putProductField(attributes,PriceTagField.GLUCIDE,"glucide",m);
		putProductField(attributes,PriceTagField.LIPIDE,"lipide",m);
		putProductField(attributes,PriceTagField.FIBRE,"fibre",m);
		putProductField(attributes,PriceTagField.ALERGENI,"info_alergeni",m);
		putProductField(attributes,PriceTagField.RAW,"raw",m);
	}

	
	/**
	 * pune un camp pt. eticheta
	 */
	private static void putProductField(Hashtable <String,String> atrs,PriceTagField k,String key,Map <PriceTagField,String> m){
		// Missing or empty attributes are written as empty strings, so every label field is always
		// present in the map.
		String val = atrs.get(key);
		if (!Validators.correctString(val)){
			val = "";
		}
		m.put(k, val);
	}

	
	/**
	 * produce PDF-ul cu etichete
	 */
	public final String generateLabelsPdf(final Vector <PriceEntry> table,final Indexed entry, final String path,boolean all) {	
		try {
			// Labels are laid out in rows of perLine cells (2 by default); a row is opened when
			// nrCol is a multiple of perLine and closed at the last cell of the row.
			int perLine = ConfigManager.getInstance().getIntOrDefault("etichetePerLine",2);
			String eticheta = path+File.separator+"eticheta.txt";
			int nrCol = 0;
			String buff = "";
			boolean end = true;
			for (Iterator iterator = table.iterator(); iterator.hasNext();) {
				PriceEntry priceEntry = (PriceEntry) iterator.next();
				// The barcode is stored on every entry, including unselected ones that are skipped
				// just below.
				priceEntry.label = ProductManager.getInstance().getBarcodeMatchingLength(priceEntry.categoryId);
				if (!all && !priceEntry.selected){
					continue;
				}
				// Each entry is repeated as many times as entry.findIndex returns, one cell per
				// copy.
				for (int i=0;i < entry.findIndex(priceEntry) ;i++) {
					if (nrCol % perLine == 0) {
						buff +="<fo:table-row display-align=\"center\">\n"+"\n";
						end = false;
					}
					boolean print = productCatalog.isCantarExport(priceEntry.categoryId);
					String string = fillLabelTemplate(priceEntry,print,eticheta );
					buff += string+"\n";
					if (nrCol % perLine == (perLine-1) ) {
						buff +="</fo:table-row>"+"\n"+"\n";
						end = true;
					}
					nrCol++;
				}
			}
			// Closes a row left partly filled, e.g. 3 labels with 2 per line leave the second row
			// open.
			if (!end) {
				buff +="</fo:table-row>";			
			}	
			
			
			
			String template = path+File.separator+"A4Etichete.txt";
			String content = FileUtils.readFileToString(template);
			// replaceAll treats the replacement as a regex replacement, so a "$" or "\" in the
			// label markup is interpreted rather than copied.
			content = content.replaceAll("%%content%%", buff);
			
			String tempFile = FileUtils.getTempDir()+File.separator+"retete.fo";
			FileWriter fw = new FileWriter(tempFile);
			fw.write(content);
			fw.close();
			
			File targetDir = new File(FileUtils.getTempDir()+File.separator+"etichete");
			targetDir.mkdirs();
			
			String name = entry.getName();
			String postFix = "";
			if (Validators.correctString(name)){
				postFix = name+"_";
			}
			
			// The file name carries the current date and time, so each run produces a new PDF.
			String pdf = targetDir.getAbsolutePath()+File.separator+"Etichete_"+postFix+Formatters.currentDateAndTimeForFileSystem.format(new Date())+".pdf";
	        LoggerFactory$1.printPdf(tempFile, pdf);
	        return pdf;
        } catch (IOException ex) {
        	Logger.logException(this, ex);
        	return null;
        }
	}


	
	
	/**
	 * incarca si replace-uieste sablonul unei etichete cu valori concrete
	 * @param priceEntry
	 * @param all true daca produsul este exportat la cantar
	 * @param path fisierul sablon
	 */
	private String fillLabelTemplate(final PriceEntry priceEntry, boolean all, final String path){
		String nume = "";
		try {
			
			String template = FileUtils.readFileToString(path);
			// The name is XML-escaped because the template is XSL-FO markup.
			nume = template.replaceAll("%%nume%%", " "+AppUtils2.escapeXml(priceEntry.name));
			
			String jsonString = AppUtils.toJsonPretty(priceEntry.qtyPrices);
			
			Gson gson = new Gson();
			
			// The quantity prices are serialized to JSON and read back as a map of PriceQtyBean
			// keyed by string, giving placeholders %%sp_<key>_ppu%% and %%sp_<key>_qty%%.
			Map<String,PriceQtyBean> beans = gson.fromJson(jsonString, new PriceQtyMapToken().getType());
			
			for (Iterator iterator = beans.keySet().iterator(); iterator.hasNext();) {
				String index = (String) iterator.next();
				PriceQtyBean priceQty = beans.get(index);
				if (priceQty != null) {
					
					String qty = StringUtils.formatDecimals(priceQty.getQty(),3);
					String price = StringUtils.formatDecimals(priceQty.getPrice(),2);
					
					price = StringUtils.defaultIfNull(price, "");
					qty = StringUtils.defaultIfNull(qty, "");
					
					nume = nume.replaceAll("%%sp_"+index+"_ppu%%", price);					
					nume = nume.replaceAll("%%sp_"+index+"_qty%%", qty);					
				} else {
					nume = nume.replaceAll("%%sp_"+index+"_ppu%%", "");
					nume = nume.replaceAll("%%sp_"+index+"_qty%%", "");
				}
			}
			
			double pret = priceEntry.costPrice;
			double pretPlin = priceEntry.price;
			
			nume = nume.replaceAll("%%pret_intreg%%", StringUtils.formatPrice(pretPlin));
			nume = nume.replaceAll("%%pret_redus%%", StringUtils.formatPrice(pret));
			
			// When the product is exported to the scale, the full price is shown per KG and the
			// 100 g prices are divided by priceDivisor.
			if (all) {
				
				String pretDblStr = AppUtils.formatTwoDecimalsNoTrunc(pretPlin);
				
				pretDblStr = pretDblStr+" / KG";
				
				nume = nume.replaceAll("%%pretkg%%", pretDblStr);
				nume = nume.replaceAll("%%pret_kg%%", pretDblStr);
				
				String um = "100gr";
				// %%gramaj%% is replaced with "100gr" before the unit is overridden, so a custom
				// unit only affects %%um%%.
				nume = nume.replaceAll("%%gramaj%%", um);
				String um_100gr = AppSettings3.getInstance().unit100gr;
				if (Validators.correctString(um_100gr)){
					//um custom
					um = um_100gr;
				} else {
					//luam din definitia produsului
					if (priceEntry.index >= 0){
						Stock s = StockLogic.getInstance().findStock(priceEntry.index);
						if (s != null) {
							um = UnitsService.getInstance().findById(Integer.valueOf(s.getIdUnit())).name;
						}
					}
				}
				
				nume = nume.replaceAll("%%um%%", um);
				int index = AppSettings3.getInstance().priceDivisor;//factorul la care se impart preturile
				
				double pretPlin100gr = pretPlin/index;
				double pretRedus100Gr = pret/index;
				
				nume = nume.replaceAll("%%pret%%", AppUtils.formatTwoDecimalsNoTrunc(pretPlin100gr));			
				nume = nume.replaceAll("%%pret_intreg_100gr%%", StringUtils.formatPrice(pretPlin100gr));
				nume = nume.replaceAll("%%pret_redus_100gr%%", StringUtils.formatPrice(pretRedus100Gr));
				
				Integer pos = SqlUtils.executeActionWithResult(() -> productCatalog.getCantarOrder(priceEntry.categoryId));
				String str = (pos != null) ? String.valueOf(pos) : "";
				nume = nume.replaceAll("%%cantar_position%%", str);
			} else {
				
				String pretDblStr = "";
				try {
					
					Hashtable attributes = productCatalog.getAttributesByCode(priceEntry.categoryId);
					String gramaj = (String)attributes.get("gramaj");
					if (Validators.correctDouble(gramaj)){
						double gramajDbl = Double.parseDouble(gramaj);
						if (!StringUtils.isZero(gramajDbl)){
							// Price per kg uses the full price here, e.g. 4.00 for 200 g gives
							// 20.00.
							double val = pretPlin*1000/gramajDbl;
							val = MathUtils.round(val, 2);
							pretDblStr = AppUtils.formatTwoDecimalsNoTrunc(val);
							pretDblStr = pretDblStr+" / KG";
						}
					} 
					// If the gramaj attribute is missing, gramaj is null and replaceAll throws
					// NullPointerException, which is not caught here.
					nume = nume.replaceAll("%%gramaj%%", gramaj);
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
				nume = nume.replaceAll("%%pretkg%%", pretDblStr);
				nume = nume.replaceAll("%%pret_kg%%", pretDblStr);
				
				
				String um = "BUC";
				nume = nume.replaceAll("%%um%%", um);
				
				nume = nume.replaceAll("%%pret%%", AppUtils.formatTwoDecimalsNoTrunc(pretPlin));
			}
			
			Double garantie = getGuaranteeValue(priceEntry.categoryId);
			if (garantie != null){
				String garantieStr = AppUtils.formatMoney2(garantie)+" RON";
				nume = nume.replaceAll("%%garantie%%", "Garantie "+garantieStr);
			} else {
				nume = nume.replaceAll("%%garantie%%","");
			}
			
			FileUtils.buildDir(FileUtils.getTempDir(), "barcodes");
			String barcodePath = FileUtils.getTempDir()+File.separator+"barcodes"+File.separator;
			
			String imgPath = barcodePath+priceEntry.categoryId+".jpg";
			String barcodeStr = priceEntry.label;
			// When no barcode image is produced, the label shows the internal code as text
			// instead.
			imgPath = saveBarcodeJpeg(imgPath, barcodeStr);
			if (imgPath != null) {
				imgPath = AppUtils2.escapeXml(imgPath);
				String border = "<fo:external-graphic src=\"url('"+imgPath+"')"+"\"/>";
				nume = nume.replaceAll("%%barcode%%", border);
			} else {
				nume = nume.replaceAll("%%barcode%%", "Cod intern : "+priceEntry.code);
			}
			nume = nume.replaceAll("%%barcode_text%%", barcodeStr);
        } catch (Exception ex) {
        	Logger.logException(this, ex);
        }
		// On IOException the partly filled text, or an empty string if the template could not be
		// read, is returned.
		return nume;
	}

	public final void setTableState(int idMasa, boolean state) throws SQLException {
		getTables().setState(idMasa, state);
	}

	/**
	 *
	 * Imports stock from file
	 *
	 * Format: barcode or internal code | quantity
	 */
	public final boolean importStockFromFile(String filePath, Vector<String> logResults) {
		ConnectionPool transactionManager = null;
		int lineNumber = 0;
		try {
			Timestamp timestamp = DateUtils.nowTimestamp();
			LineNumberReader reader = new LineNumberReader(
					new FileReader(
							filePath));
			transactionManager = ConnectionPool.peekInstance();
			String line = reader.readLine();
			lineNumber++;
			while (line != null) {
				Vector fields = StringUtils.splitFields(line, '|', ' ');
				String identifier = (String) fields.get(0);
				String quantityStr = (String) fields.get(1);

				ProductCodeType identifierType = ProductCodeType.UNKNOWN;
				if (Validators.correctCodBareEAN13(
						identifier) || Validators.correctCodBareEAN8(
								identifier))
					identifierType = ProductCodeType.BARCODE;
				else if (Validators.correctInteger(
						identifier)) {
					Product product = (Product) ObjectCache.getInstance().loadObject(
							CacheKeys.PRODUCTS_BY_CODE,
							Integer.parseInt(
									identifier));
					if (product != null)
						identifierType = ProductCodeType.INTERNAL_CODE;
				}

				if (Validators.correctDouble(
						quantityStr)) {

					Product product = null;
					switch (identifierType) {
						case BARCODE :
							product = (Product) ObjectCache.getInstance().loadObject(
									CacheKeys.PRODUCTS_BY_BARCODE,
									identifier);
							break;
						case INTERNAL_CODE :
							product = (Product) ObjectCache.getInstance().loadObject(
									CacheKeys.PRODUCTS_BY_CODE,
									Integer.parseInt(
											identifier));
							break;
						case UNKNOWN :
							product = (Product) ObjectCache.getInstance().loadObject(
									CacheKeys.PRODUCTS_BY_BARCODE,
									identifier);
							break;
					}

					if (product != null) {

						double quantity = StringUtils.parseAmount(
								quantityStr);
						int stockProductId = -1;

						stockProductId = getCachedItemCount(
								product.getId());

						if (stockProductId > 0)
							updateStock(
									stockProductId,
									quantity);
						else {
							stockProductId = getCachedCount(
									product.getId());
							StockLogic.getInstance().setStockValue(
									stockProductId,
									quantity);
							stockLogic.recordStock(
									stockProductId,
									quantity,
									timestamp);
						}

						productCatalog.setProductFlag(true, product.getId());
						
					} else {						
						String msg = "Line "+lineNumber+" : Nu am gasit produsul cu codul " + identifier;
						Logger.logWarning(this, msg);
						logResults.add(msg);						
					}
				} else {
					Logger.logWarning(this, "Linia " + lineNumber + " incorecta");
				}
				line = reader.readLine();
				lineNumber++;
			}
			transactionManager.commitConnection();
		} catch (Exception e) {
			Logger.logException(this, e);
			try {
				// the reader may fail before a connection was taken
				if (transactionManager != null)
					transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
			return false;
		} finally {
			if (transactionManager != null)
				transactionManager.releaseConnection();
		}
		return true;
	}

	private static String createEan13Code() throws SQLException {
		String basePrefix = ConfigManager.getInstance().resolveString(
				"barcodePrefix",
				"");
		String storeId = StringUtils.padTo(
				12,
				basePrefix,
				Character.valueOf(
						'0'),
				false);
		String paramName = "barcodeGenerator_index";

		String value = ConfigManager.getInstance().getStringRawQuiet(
				paramName);

		if (Validators.correctBigInteger(
				value)) {
			BigInteger bigValue = new BigInteger(
					value);
			bigValue = bigValue.add(BigInteger.ONE);
			storeId = bigValue.toString();
			ConfigManager.getInstance().setConfigValue(
					paramName,
					storeId);
		} else
			ConfigManager.getInstance().setConfigOrCreate(
					paramName,
					String.valueOf(
							storeId),
					true);

		int checksum = EAN13Barcode.getMod10CheckDigit(
				storeId);
		if (checksum == 10)
			checksum = 0;

		return storeId + checksum;
	}

	/**
	 * Generate EAN-13 code from prefix + raw index in configuration table , and
	 * the checksum
	 */
	public final String nextBarcode() {
		try {
			String ean13 = createEan13Code();
			transactionManager.commitConnection();
			return ean13;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			transactionManager.releaseConnection();
		}
		return null;
	}

	public final String saveBarcodePng(String filename, String barcode) {
		try {
			boolean cutChecksumIfPresent = false;
			String barcodeToSave = barcode;
			if (barcode.length() == 13) {
				barcodeToSave = barcode.substring(
						0,
						12);
				cutChecksumIfPresent = true;
			} else if (barcode.length() == 12)
				cutChecksumIfPresent = true;
			if (!cutChecksumIfPresent)
				return null;
			Barcode ean13Barcode = BarcodeFactory.createEAN13(barcodeToSave);

			ean13Barcode.setMaximumSize(
					new Dimension(
							AppSettings3.getInstance().imageWidth,
							AppSettings3.getInstance().imageHeight));
			BarcodeImageHandler.savePNG(
					ean13Barcode,
					new File(
							filename));
		} catch (BarcodeException e) {
			Logger.logException(this, e);
			return null;
		} catch (OutputException e) {
			Logger.logException(this, e);
			return null;
		}
		return filename;
	}

	private String saveBarcodeJpeg(String filename, String barcode) {
		try {
			boolean cutChecksumIfPresent = false;
			String barcodeToSave = barcode;
			if (barcode.length() == 13) {
				barcodeToSave = barcode.substring(
						0,
						12);
				cutChecksumIfPresent = true;
			} else if (barcode.length() == 12)
				cutChecksumIfPresent = true;
			if (!cutChecksumIfPresent)
				return null;
			Barcode ean13Barcode = BarcodeFactory.createEAN13(barcodeToSave);

			ean13Barcode.setMaximumSize(
					new Dimension(
							AppSettings3.getInstance().imageWidth,
							AppSettings3.getInstance().imageHeight));
			BarcodeImageHandler.saveJPEG(
					ean13Barcode,
					new File(
							filename));
		} catch (BarcodeException e) {
			Logger.logException(this, e);
			return null;
		} catch (OutputException e) {
			Logger.logException(this, e);
			return null;
		}
		return filename;
	}

	
	public final void printProductLabel(Product product, double quantity, StockRecord w) {
		int idCategory = -1;
		PaymentType paymentType = PaymentTypeService.getInstance().findDefault();
		Vector discounts = new Vector();
		Vector payments = new Vector();
		Vector<SaleItem> receiptCart = new Vector<SaleItem>();

		ColoredItem subCategory = ProductManager.getInstance().getSubCategoryByIdSafe(product.getIdCategorie());
		CategoryItem category = productCatalog.findParentCategorySafe(subCategory.id);
		
		String subCategoryName = subCategory.description;
		idCategory = subCategory.id;

		TvaRate	vat = TvaService.getInstance().fetchById(subCategory.priority);
		String sectionName = category.name;
		String vatName = vat.name;
		double vatPercent = MathUtils.roundValue(vat.value);

		SaleItem saleItem = new SaleItem(
				product.getName(), 1.0d, quantity, quantity, 0.0, product.getCod(), subCategoryName, idCategory, vatName, vatPercent, sectionName, "buc", "");
		receiptCart.add(saleItem);

		receiptPrinter.printReceipt(receiptCart, quantity, discounts, paymentType, payments, w.displayName+"_"+AppUtils.getLabel(), -1, null, null, null);

	}

	@Override
	public final String getLabel(int orderId) {
		Vector facturaIds = NirService.getInstance().findFacturaIds(orderId, -1);
		if (facturaIds.size() > 0)
			return AppUtils.joinList((List) new Vector(facturaIds));
		return null;
	}

	@Override
	public final Vector getRows() {
		NirService nirService = NirService.getInstance();
		return NirService.getSortedClients(
				-1);
	}

	public final double getClientTurnover(Client client, Date start, Date stop) {
		Hashtable attributes = new Hashtable();
		attributes.put(
				DisplayKeys.startKey,
				start);
		attributes.put(
				DisplayKeys.stopKey,
				stop);
		if (client instanceof ClientPersJuridica)
			attributes.put(
					"client_pj",
					client);
		else if (client instanceof ClientPersFizica)
			attributes.put(
					"client_pf",
					client);
		double output = 0.0;
		Vector allOrders = fetchSalesSummary(attributes,1);
		for (int i = 0; i<allOrders.size(); i++) {
			GridCell cell = (GridCell) allOrders.elementAt(i);
			double sale = cell.weight;
			output += sale;
		}
		return output;
	}

	/**
	 * Citeste in baza de date vanzarile clientului , si a det ce mai ramane
	 * pana la premiu
	 *
	 * @param clientIndex
	 * @param currentTransactionTurnover
	 */
	public final Vector getPrizeWarnings(int clientIndex,
			double currentTransactionTurnover) {
		Vector prizeWarnings = new Vector();
		Vector prizes = PromotionManager.getInstance().listPrizes();
		Date hi = DateUtils.endOfDay(
				new Date());
		Client clientSelected = ClientManager.getInstance().loadClient(
				clientIndex);
		for (int i = 0; i < prizes.size(); i++) {
			PromotionRecord p = (PromotionRecord) prizes.elementAt(
					i);

			Date lo = DateUtils.startOfDay(
					DateUtils.addDaysFixed(
							hi,
							-p.kind));

			double alreadyHasForLo = getClientTurnover(clientSelected, lo, hi);
			double treshold = p.amount;

			double missing = alreadyHasForLo + currentTransactionTurnover - treshold;

			String prizeRuleLabel = p.label + (missing >= 0
					? ""
					: " ( Prag pt premiu = " + AppUtils.formatMoney2(
							treshold) + ", Necesar = " + AppUtils.formatMoney2(
									missing) + ")");

			if (missing >= 0)
				prizeWarnings.add(
						"!! " + prizeRuleLabel);
			else
				prizeWarnings.add(
						prizeRuleLabel);
		}
		return prizeWarnings;
	}

	public final int countClientOrders(Client client, Date start, Date stop) {
		Hashtable attributes = new Hashtable();
		attributes.put(
				DisplayKeys.startKey,
				start);
		attributes.put(
				DisplayKeys.stopKey,
				stop);
		if (client instanceof ClientPersJuridica)
			attributes.put(
					"client_pj",
					client);
		else if (client instanceof ClientPersFizica)
			attributes.put(
					"client_pf",
					client);
		Vector allOrders = fetchSalesSummary(attributes,1);
		return allOrders.size();
	}

	public final void setDefaultFunction(int newFunction) {
		try {
			String paramName = "fdefault";

			String value = ConfigManager.getInstance().resolveString(
					paramName,
					null);
			if (Validators.correctInteger(
					value))
				ConfigManager.getInstance().setConfigValue(
						paramName,
						String.valueOf(
								newFunction));
			else
				ConfigManager.getInstance().setConfigOrCreate(
						paramName,
						"1",
						false);
			RestLogic.getInstance().copyCount = newFunction;

			transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException ee) {
				Logger.logException(
						this,
						ee);
			}
		} finally {
			transactionManager.releaseConnection();
		}
	}

	@Override
	public final void onWeight(double weight) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			QuantityListener quantityListener = (QuantityListener) iter.next();
			Logger.logDebug(
					this,
					"Notifying: " + quantityListener.getClass().getName() + " for quantity " + weight);
			quantityListener.onWeight(
					weight);
		}
	}

	
	public final void addQuantityListener(QuantityListener ql) {
		listeners.add(
				ql);
	}

	
	@Override
	public final void hangup(String caller) {
		Iterator iter = listeners2.iterator();
		boolean found = false;
		while (iter.hasNext()) {
			CallHandler asteriskListener = (CallHandler) iter.next();
			Logger.logDebug(
					this,
					"HANGUP on extension " + caller + " : Notifying asterisk listeners " + asteriskListener);
			asteriskListener.hangup(
					caller);
			found = true;
		}
		if (found == false)
			Logger.logDebug(
					this,
					"HANGUP: No asterisk listener ");
	}

	
	@Override
	public final void connected(String caller) {
		Iterator iter = listeners2.iterator();
		boolean found = false;
		while (iter.hasNext()) {
			CallHandler asteriskListener = (CallHandler) iter.next();
			Logger.logDebug(
					this,
					"PICKUP: Notifying asterisk listener " + asteriskListener);
			asteriskListener.connected(
					caller);
			found = true;
		}
		if (found == false)
			Logger.logDebug(
					this,
					"PICKUP: No asterisk listener ");
	}

	/**
	 * Logica de importare a produselor din shop online.
	 *
	 * @return cea mai mare referinta de actualizare (updateReference) intoarsa
	 *         de produsele de pe pagina
	 */
	public final long importOnlineShopPage(OnlineShopProductImportPage selectedPage, int defaultVatPercent,
			String defaultNewProductsSection, String defaultNewProductsCategory, boolean autoCreateCategories,
			boolean autoAddProducts, boolean autoCreateSections, ProductTypeIndication defaultTypeIndication) {

		long maxUpdateRef = -1l;
		try {
			List products = selectedPage.getProducts();
			Collections.sort(
					products,
					new OnlineProductImportComparator());
			Logger.logDebug(
					this,
					"OnlineShopImporter : " + products.size() + " products to process on this page !");

			Iterator iter = products.iterator();
			while (iter.hasNext()) {
				OnlineShopProductImportBean bean = (OnlineShopProductImportBean) iter.next();
				if (bean.getCodes()==null) {
					Logger.logWarning(this, "Bean to import has null codes: "+bean);
					continue;
				}
				long nextMax = importOnlineShopProduct(
						bean,
						defaultVatPercent,
						defaultNewProductsSection,
						defaultNewProductsCategory,
						autoCreateCategories,
						autoAddProducts,
						autoCreateSections,
						defaultTypeIndication,
						new ArrayList<Integer>());
				if (nextMax>maxUpdateRef)
					maxUpdateRef = nextMax;								
			}

			transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			transactionManager.releaseConnection();
		}
		
		return maxUpdateRef;
	}

	public final long importOnlineShopProduct(OnlineShopProductImportBean bean, int defaultVatPercent,
			String defaultNewProductsSection, String defaultNewProductsCategory, boolean autoCreateCategories,
			boolean autoAddProducts, boolean autoCreateSections, ProductTypeIndication defaultTypeIndication,
			List<Integer> hintNewProductIds) throws SQLException {
		
		
		long maxUpdateRef = -1l;
		
		Collections.sort(bean.getCodes(), new StringLengthComparator());
		Product matchingProduct = null;
		for (String code:bean.getCodes()) {
			matchingProduct = ProductManager.getInstance().findProductByCode(code);
			if (matchingProduct!=null)
				break;
		}
		
		
		if (matchingProduct!=null) {
			int productId = matchingProduct.getId();
			boolean nameEquals = bean.getTitle().equals(
					matchingProduct.getName());

			boolean priceEquals = false;
			if (nameEquals) {
				double priceInBase = applyAsDouble(productId);
				priceEquals = StringUtils.pricesMatch(bean.getPretVzCuTva() -priceInBase);
			}
			if (!nameEquals || !priceEquals) {
				matchingProduct.setTempPrice(
						bean.getPretVzCuTva());
				matchingProduct.setName(
						bean.getTitle());
				int stockProductId = getCachedItemCount(productId);
				int returnabilStockProductId = -1;
				if (stockProductId <= 0)
					returnabilStockProductId = getCachedCount(
							productId);

				productCatalog.insertProductRecord(matchingProduct);

				productCatalog.setProductFlag(true, matchingProduct.getId());				

				if (returnabilStockProductId > 0)
					stockLogic.setStockValue(
							returnabilStockProductId,
							matchingProduct.getTempPrice());
				else
					updateStock(
							stockProductId,
							matchingProduct.getTempPrice());
			}
			maxUpdateRef = bean.getUpdateReference();
		} else if (!autoAddProducts)
			Logger.logError(
					this,
					"Refuz sa adaug automat produsul " + bean + " ( per configuration ) ");
		else {
			String section = defaultNewProductsSection;
			if (Validators.correctString(
					bean.getGrandparentCategory()))
				section = bean.getGrandparentCategory();

			String parentCategory = defaultNewProductsCategory;
			if (Validators.correctString(
					bean.getParentCategory()))
				parentCategory = bean.getParentCategory();

			while (true) {
				ColoredItem category = ProductManager.getInstance().findSubCategoryByCodes(
						parentCategory,
						section);
				if (category != null) {
					if (bean.getTypeIndication() == null)
						bean.setTypeIndication(
								defaultTypeIndication);

					switch (bean.getTypeIndication()) {
						case MARFA :
							Product p = StockLogic.getInstance().createProduct(
									category,
									MathUtils.round(
											bean.getPretVzCuTva(),
											defaultVatPercent),
									bean.getTitle(),
									new Vector<String>(bean.getCodes()));
							if (p != null) {
													
								Logger.logWarning(
										this,
										"Am adaugat automat , CA MARFA , produsul " + bean + "\" in categoria \"" + parentCategory
												+ "\" sectia \"" + section + "\" , cu id-ul " + p.getId()+" tostring: "+p);
								
								maxUpdateRef = bean.getUpdateReference();
								hintNewProductIds.add(p.getId());
							}
							return maxUpdateRef;
							
						case SERVICIU :
							int[] idArray = addProductFromBean(
									bean,
									category,
									bean.getTitle(),
									stockLogic.getStockKey("Servicii vandute"));
							
							Logger.logWarning(
									this,
									"Am adaugat automat , CA SERVICIU , produsul " + bean + "\" in categoria \"" + parentCategory
											+ "\" sectia \"" + section + "\" , cu id-ul " + idArray[0]);
							
							hintNewProductIds.add(idArray[0]);
							
							return maxUpdateRef;
						case PRODUS_FINIT :
							idArray = addProductFromBean(
									bean,
									category,
									bean.getTitle(),
									stockLogic.getStockKey("Produse finite"));
							
							Logger.logWarning(
									this,
									"Am adaugat automat , CA PRODUS FINIT , produsul " + bean + "\" in categoria \"" + parentCategory
											+ "\" sectia \"" + section + "\" , cu id-ul " + idArray[0]);
							
							hintNewProductIds.add(idArray[0]);
													
							return maxUpdateRef;
						default :
							return maxUpdateRef;
					}
				}

				if (!autoCreateCategories) {
					Logger.logError(
							this,
							"Refuz sa adaug automat categoria " + parentCategory + " in sectia " + section + " ( per configuration ) ");
					return maxUpdateRef;
				}

				CategoryItem parentCategoryItem = ProductManager.getInstance().findCategoryByName(										
								section);
				if (parentCategoryItem != null) {
					TvaRate cotaTva = TvaService.getInstance().getByValue(TvaService.getInstance().tvaPercent);
					category = ProductManager.getInstance().createSubCategory(
							parentCategoryItem.id,
							parentCategory,
							Color.YELLOW.getRGB(),
							"1",
							cotaTva.id,
							false,
							0.0);
					Logger.logInfo(
							this,
							"Category " + parentCategory + " created with id : " + category.id+" in sectia "+parentCategoryItem);
					// the new category is looked up again on the next pass
					continue;
				}

				if (!autoCreateSections) {
					Logger.logError(
							this,
							"Refuz sa adaug automat sectia " + section);
					return maxUpdateRef;
				}
				productCatalog.insertCategory(										
								section,
								"",
								"");
			}

		}
		return maxUpdateRef;
	}

	private int[] addProductFromBean(OnlineShopProductImportBean bean, ColoredItem category, String shortProductName,
			StockKey stockKey) throws SQLException {
		int categoryId = category.id;
		double priceExclVat = bean.getPretVzCuTva();
		Vector barcodes = new Vector();
		int productId = productCatalog.getNextId();
		return saveOrderWithLines(
				categoryId,
				shortProductName,
				priceExclVat,
				barcodes,
				productId,
				shortProductName,
				shortProductName,
				"",
				"",
				"",
				false,
				true,
				false,
				null,
				bean.getCodSync(),
				new Vector<String>(bean.getCodes()),
				stockKey.id);
	}

	public final synchronized void runWithCallback(String fileName, String callbackFileName) throws IOException, SAXException {
		AppUtils.parseXml(
				new StockAndProductHandler(
						this,
						callbackFileName),
				fileName);
	}

	public final void exportRecipeXml(int productId, String fileName) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		buffer.append(
				"<document>\n");
		try {
			Product p = productCatalog.loadProduct(
					productId);
			int stockProductId = -1;
			stockProductId = getCachedItemCount(
					p.getId());
			
			if (stockProductId<=0)
				return;
						
			ColoredItem subCategory = productCatalog.getSubCategoryById(p.getIdCategorie());
			CategoryItem category = productCatalog.findCategoryById(subCategory.sortKey);
			
			double price = applyAsDouble(p.getId());
			String barcodes = RestLogic.getBarcodes(p.getId());

			AppUtils2.appendXml(
					p,
					buffer,
					"reteta","barcodes=\"" + barcodes + "\" categorie=\"" + subCategory.label + "\" sectie=\""
							+ category.name + "\" price=\"" + price + "\"");
			Vector recipeLines = getOrderLines(
					stockProductId, 1);
			for (int i = 0; i<recipeLines.size(); i++) {
				StockEntry record = (StockEntry) recipeLines.elementAt(
						i);

				int stockKey = record.id;
				if (stockKey>0) {
					String uniqueId = stockLogic.getStockItem(
							stockKey).getUniqueCode();
					buffer.append(
							"<recipeentry stock_unique_id=\"" + uniqueId + "\"" + " quantity=\"" + AppUtils.formatMoney6(
									record.price) + "\"" + "/>\n");
				} else {
					String barcode = ProductManager.getInstance().getFirstBarcodeSafe(
							record.stockId);
					buffer.append(
							"<recipeentry product_unique_id=\"" + barcode + "\"" + " quantity=\"" + AppUtils.formatMoney6(
									record.price) + "\"" + "/>\n");
				}
			}
			buffer.append(
					"</document>");
			FileUtils.writeTextToFile(
					fileName,
					buffer.toString());
			return;
		} catch (SQLException e) {
			Logger.logException(this, e);
		} catch (RuntimeException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
	}

    public final void exportNirToXml(int NIRID, String outputPath) {
        StringBuffer stringBuffer = null;

        stringBuffer = new StringBuffer();
        stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        stringBuffer.append("<document>\n");

        try {
            if (false) {
                throw (IllegalAccessException) null;
            }
            Nir nir = NirService.getInstance().getNir(NIRID);
            if (nir == null) {
                return;
            }
            AppUtils2.appendXml(nir, stringBuffer, "nir", "");
            Factura factura = NirService.getInstance().getFactura(nir.getIdFactura());
            ClientPersJuridica supplier = (ClientPersJuridica) ClientManager.getInstance().getClient(factura.getIdFurnizor());
            AppUtils2.appendXml(factura, stringBuffer, "factura", "cui_furnizor=\"" + supplier.getCui() +"\"");
            Vector<NirEntryFull> nirShipments = NirService.getInstance().loadNirEntriesSafe(NIRID);
            for (int shipmentIdx = 0; shipmentIdx < nirShipments.size(); shipmentIdx++) {
                NirEntryFull nirEntryFull = nirShipments.elementAt(shipmentIdx);
                String uniqueCode = stockLogic.getIngredient(nirEntryFull.getIngredientId()).getUniqueCode();
                AppUtils2.appendXml(nirEntryFull, stringBuffer, "nir_entry", "codUnic=\"" + uniqueCode + "\"");
            }
            stringBuffer.append("</document>");
            FileUtils.writeTextToFile(outputPath, stringBuffer.toString());
        } catch (SQLException e1) {
            Logger.logException(this, e1);
        }  catch (IllegalAccessException e3) {
            Logger.logException(this, e3);
        } catch (IOException e) {
            Logger.logException(this, e);
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    public final synchronized void scheduleTask(String clDaoResponse) {
        AppUtils.runAsync(new NirImportHandler(this), clDaoResponse);
    }

    public final synchronized void scheduleUpdate(String webAppResponse) {
        AppUtils.runAsync(new StockImportHandler(this), webAppResponse);
    }

    public final synchronized void scheduleNotify(String webAppResponse, String extraStuff) {
        AppUtils.runAsync(new RecipeImportHandler(this, extraStuff), webAppResponse);
    }

    public final Vector<GridCell> getClientOrders(int clientId) {
        Hashtable filtersDTO = new Hashtable();
        Client client = ClientManager.getInstance().loadClient(clientId);
        if(client instanceof ClientPersJuridica) {
            filtersDTO.put("client_pj",client);
        } else if (client instanceof ClientPersFizica) {
            filtersDTO.put("client_pf",client);
        }
        filtersDTO.put(DisplayKeys.startKey, DateUtils.epochTimestamp());
        filtersDTO.put(DisplayKeys.stopKey, DateUtils.futureTimestamp());
        return fetchSalesSummary(filtersDTO, -1);
    }

    public final double calculateTotalSales() {
        try {
            List<Integer> restIds = Collections.singletonList(-1);
            return ClDaoImpl.salesTotals(-1, -1, 1, restIds, ConnectionPool.peekInstance().getConnection().connection)[0];
        } catch (SQLException e) {
            Logger.logException(this, e);
            return 0.0;
        } finally {
            ConnectionPool.peekInstance().releaseConnection();
        }
    }

    public final double calculateTotalSalesExtended() {
        try {
            List<Integer> restIds = Collections.singletonList(-1);
            return ClDaoImpl.salesTotals(-1, -1, 1, restIds, ConnectionPool.peekInstance().getConnection().connection, -1)[0];
        } catch (SQLException e) {
            Logger.logException(this, e);
            return 0.0;
        } finally {
            ConnectionPool.peekInstance().releaseConnection();
        }
    }

    public final double getTotalRevenue() {
        try {
            ClDaoImpl clDaoImpl = getClDaoImpl();
            double total = 0.0;
            ResultSet rs = clDaoImpl.openOrdersTotalStatement.executeQuery();
            if (rs.next()) {
                total = rs.getDouble(1);
            }
            rs.close();
            return total;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return -1.0;
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    public final int countOrders() {
        try {
            ClDaoImpl clDaoImpl = getClDaoImpl();
            int total = 0;
            ResultSet rs = clDaoImpl.countOpenOrdersStatement.executeQuery();
            if (rs.next()) {
                total = rs.getInt(1);
            }
            rs.close();
            return total;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return -1;
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    public final boolean closeAllOrders() {
        try {
            ClDaoImpl clDaoImpl = getClDaoImpl();
            Vector<Integer> orders = new Vector<>();
            ResultSet rs = clDaoImpl.openOrderIdsStatement.executeQuery();
            while (rs.next()) {
                orders.add(rs.getInt(1));
            }
            rs.close();
            for (Integer orderId : orders) {
                Order order = findFirstOrder(orderId);
                closeOrder(order, (Timestamp) null);
            }
            transactionManager.commitConnection();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            try {
                transactionManager.rollbackConnection();
                return false;
            } catch (SQLException e1) {
                e1.printStackTrace();
                return false;
            }
        }
        finally {
            transactionManager.releaseConnection();
        }
    }

    public static Vector<StockRecord> getActiveItems() {
        Vector<StockRecord> foUsers = getInstance().getFoUsers();
        Vector<StockRecord> active = new Vector<StockRecord>();
        for(StockRecord item : foUsers) {
            if(Validators.correctInteger(item.description)&&(getInstance().loadUserOrders(item).size()>0)) active.add(item);
        }
        return active;
    }

    public final int getMaxSequence(Order order, Vector<OrderLine> orderItems) {
        try {
            int maxSequence = 0;
            if(order != null) {
                OrdersImpl ordersImpl = getOrdersImpl();
                int roomId = order.getId();
                int maxResult = -1;
                ordersImpl.maxClientIndexQuery.setInt(1, roomId);
                ResultSet rs = ordersImpl.maxClientIndexQuery.executeQuery();
                if (rs.next()) {
                    maxResult = rs.getInt(1);
                }
                rs.close();
                maxSequence = maxResult;
            }
            for(OrderLine OrderLine : orderItems) if(OrderLine.sequence>maxSequence) maxSequence=OrderLine.sequence;
            return maxSequence;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return -1;
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    private void updateSalesStatus(OrderLine orderItem, int desRecord) throws SQLException {
        for(int salId: orderItem.modifierIds) {
            getSalesImpl().setClientIndex(salId, desRecord);
        }
    }

    public final void updateSales(OrderLine orderItem, int desRecord) {
        try {
            updateSalesStatus(orderItem, desRecord);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public final void saveSales(OrderLine orderItem) {
        try {
            for(int salId: orderItem.modifierIds) {
                getSalesImpl().setServing(salId, orderItem.position);
            }
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public final void updateOrderStatus(int tableId, int status) {
        try {
            getOrdersImpl().updateTable(tableId, status);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public final Hashtable<Integer, LabelledAmount> loadOrdersByIds(Vector<Integer> ordersNeeded) {
        try {
            getOrdersImpl();
            return OrdersImpl.getPaymentsBySaleIds(ordersNeeded, transactionManager.getConnection().connection);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    public final ClientDisplayBean buildBillSummary() {
        ClientDisplayBean obj = new ClientDisplayBean();
        Vector items = new Vector();
        obj.paymentsText = "";
        obj.balanceDue = 0.0;
        obj.sales = items;
        obj.total = 0.0;
        try {
            int tableId = loadCurrentOrderId();
            if (tableId > 0) {
                Vector sales = getOrdersForClient(tableId, false, new IndexOfItemFinder());
                double total = totalPrice(sales);
                Order abstract_order = findFirstOrder(tableId);
                if (abstract_order != null && abstract_order.getIdClient() > 0) {
                    StringBuffer accountsText = new StringBuffer();
                    Vector balances = ClientManager.getInstance().getAccountValues(abstract_order.getIdClient(), -1);
                    for (int j = 0; j < balances.size(); j++) {
                        ValueEntry val = (ValueEntry) balances.elementAt(j);
                        accountsText.append(val.text).append(": ").append(AppUtils.formatMoney2(val.amount)).append(", ");
                    }
                    if (accountsText.length() > 2) {
                        accountsText.delete(accountsText.length() - 2, accountsText.length());
                    }
                    obj.accounts = accountsText.toString();
                    obj.customerName = ClientManager.getInstance().getClient(abstract_order.getIdClient()).toString();
                }
                if (abstract_order != null && abstract_order.getIdPromotie() > 0) {
                    obj.promotion = PromotionManager.getInstance().loadPromotion(abstract_order.getIdPromotie()).getName();
                }
                double payment = 0.0;
                StringBuffer paymentsText = new StringBuffer();
                Vector items2 = PaymentRepository.getInstance().findItems(tableId);
                for (int j = 0; j < items2.size(); j++) {
                    Payment2 abstract_payment = (Payment2) items2.elementAt(j);
                    double value = abstract_payment.amount;
                    paymentsText.append(abstract_payment.typeName).append(" = ").append(AppUtils.formatMoney2(value));
                    if (j < items2.size() - 1) {
                        paymentsText.append(", ");
                    }
                    payment += value;
                }
                obj.payments = items2;
                obj.paymentsText = AppUtils.formatMoney2(payment) + " ( " + paymentsText + " )";
                obj.balanceDue = MathUtils.roundTo(payment - total, 2);
                obj.sales = sales;
                obj.total = total;
                obj.nullFlag = false;
            }
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            return obj;
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            transactionManager.releaseConnection();
        }
        return obj;
    }

    @Override
    public final Param getParam(int paramId) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        Param cP = null;
        clDaoImpl.exportMappingByProductStatement.setInt(1, paramId);
        ResultSet rs = clDaoImpl.exportMappingByProductStatement.executeQuery();
        if (rs.next()) {
            cP = ClDaoImpl.mapExportMapping(rs);
        }
        rs.close();
        return cP;
    }

    public final Vector<Param> findAllClients() throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        Vector params = new Vector();
        ResultSet rs = clDaoImpl.exportMappingsStatement.executeQuery();
        while (rs.next()) {
            params.add(ClDaoImpl.mapExportMapping(rs));
        }
        rs.close();
        return params;
    }

    // Keeps the last matching row
    @Override
    public final Param getParamOrNull(int paramId) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        Param cP = null;
        clDaoImpl.exportMappingByStockStatement.setInt(1, paramId);
        ResultSet rs = clDaoImpl.exportMappingByStockStatement.executeQuery();
        while (rs.next()) {
            cP = ClDaoImpl.mapExportMapping(rs);
        }
        rs.close();
        return cP;
    }

    @Override
    public final Param getParamByName(String paramName) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        Param cP = null;
        clDaoImpl.exportMappingByCodeStatement.setString(1, paramName);
        ResultSet rs = clDaoImpl.exportMappingByCodeStatement.executeQuery();
        while (rs.next()) {
            cP = ClDaoImpl.mapExportMapping(rs);
        }
        rs.close();
        return cP;
    }

    // Ids that are not positive are stored as SQL NULL
    @Override
    public final void setText(String param, int clientId, int stockId) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        if (stockId > 0) {
            clDaoImpl.insertExportMappingStatement.setInt(1, stockId);
        } else {
            clDaoImpl.insertExportMappingStatement.setNull(1, Types.INTEGER);
        }
        if (clientId > 0) {
            clDaoImpl.insertExportMappingStatement.setInt(2, clientId);
        } else {
            clDaoImpl.insertExportMappingStatement.setNull(2, Types.INTEGER);
        }
        clDaoImpl.insertExportMappingStatement.setString(3, param);
        clDaoImpl.insertExportMappingStatement.execute();
    }

    @Override
    public final void setInt(String param, int clientId) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        clDaoImpl.updateExportCodeStatement.setString(1, param);
        clDaoImpl.updateExportCodeStatement.setInt(2, clientId);
        clDaoImpl.updateExportCodeStatement.execute();
    }

    @Override
    public final void setDouble(double param, int clientId) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        clDaoImpl.updateExportTvaStatement.setDouble(1, param);
        clDaoImpl.updateExportTvaStatement.setInt(2, clientId);
        clDaoImpl.updateExportTvaStatement.execute();
    }

    public static void registerEntries(Vector payments, String cdatastring, int i_entry, String cdataEntry, Timestamp contaTime, String tipEntry, String string, Vector numere) {
        for (int index = 0; index < payments.size(); index++) {
            Payment2 payment2 = (Payment2) payments.elementAt(index);
            NirService nirService = NirService.getInstance();
            IdentifiedLabel account = nirService.getAccountDao().findAccount(payment2.id, i_entry);
            if(account!=null) {
                nirService.addPayment(payment2.amount, cdatastring + ' ' + cdataEntry, tipEntry, string, account.id, contaTime, numere, true, -1);
            }
        }
    }

    @Override
    public final Vector<DatedNote> getNotes(Client client) {
        Vector obj = new Vector();
        Vector<GridCell> tableOrders = getClientOrders(client.getId());
        for(GridCell gridCell: tableOrders) {
            Order order = getInstance().findOrderById(gridCell.rowIndex);
            String notes = order.getDetalii();
            if (Validators.correctString(notes)) {
                DatedNote note = new DatedNote();
                note.text = notes;
                note.date = new Date(order.getStopTime());
                obj.add(note);
            }
        }
        Vector cardNumbers = SubscriptionService.getInstance().listCardNumbers(client.getId());
        for (int index = 0; index < cardNumbers.size(); index++) {
            String str = (String) cardNumbers.elementAt(index);
            DatedNote note = new DatedNote();
            note.text = str;
            note.date = null;
            obj.add(note);
        }
        return obj;
    }

    @Override
    public final Vector<HistoryRow> getPurchases(Client client) {
        Vector obj = new Vector();
        Hashtable filtersDTO = new Hashtable();
        filtersDTO.put(DisplayKeys.startKey, DateUtils.epochTimestamp());
        filtersDTO.put(DisplayKeys.stopKey, DateUtils.futureTimestamp());
        filtersDTO.put("client_pf", client);
        for(ReportRow2 row2: getInstance().getOrderList(filtersDTO, false, -1)) {
            String desc = (row2.date == null) ? "" : ((AppSettings3.getInstance().showCodeInHistory ? row2.address + "," : "") + row2.name + "," + AppUtils.formatMoney2(row2.total));
            String dateString = (row2.date == null) ? "" : Formatters.DATE_AND_TIME_FORMAT.format(row2.date);
            HistoryRow historyRow = new HistoryRow();
            historyRow.description = desc;
            historyRow.date = dateString;
            historyRow.code = row2.code;
            historyRow.amount = row2.amount;
            historyRow.unitPrice = row2.price / row2.amount;
            obj.add(historyRow);
        }
        return obj;
    }

    public final int getIdByExternalId(String idExtern) throws SQLException {
        return getOrdersImpl().getIdByExternalId(idExtern);
    }

    public final Vector<Payment2> getSalesItems(int ID, int paymentId) {
        try {
            if (false) {
                throw (SQLException) null;
            }
            return loadSalesItems(ID, paymentId);
        } catch(SQLException e) {
            Logger.logException(this, e);
            return new Vector<Payment2>();
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    public static Vector<Payment2> loadSalesItems(int ID, int paymentId) {
        return PaymentRepository.getInstance().findItems(ID, paymentId);
    }

    public static void addSaleItem(Order order, Payment2 abstract_payment) {
        PaymentRepository.getInstance().savePayment(order, abstract_payment, DateUtils.nowTimestamp());
    }

    public static void recordPayment(Order order, Payment2 abstract_payment, Vector<OrderLine> items, Timestamp paymentTime) {
        PaymentRepository repository = PaymentRepository.getInstance();
        try {
            repository.getStatements().addPayment(order.getId(), abstract_payment.id, abstract_payment.amount,
                    abstract_payment.description, abstract_payment.status, abstract_payment.remainingBefore, paymentTime);
            int paymentId = repository.transactions.getConnection().lastInsertId();
            // links every sale line of the paid items to the new payment
            for (OrderLine item : items) {
                for (Integer saleId : item.modifierIds) {
                    PaymentImpl paymentImpl = repository.getStatements();
                    paymentImpl.updateSalePayment.setInt(1, paymentId);
                    paymentImpl.updateSalePayment.setInt(2, saleId);
                    paymentImpl.updateSalePayment.execute();
                }
            }
            repository.transactions.commitConnection();
        } catch (SQLException e) {
            Logger.logException(repository, e);
            try {
                repository.transactions.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(repository, e);
            }
        } finally {
            repository.transactions.releaseConnection();
        }
    }

    public static void addOrderLine(Order order, Payment2 abstract_payment, Timestamp paymentTime) {
        PaymentRepository.getInstance().savePaymentItems(order, abstract_payment, paymentTime);
    }

    public final void copyOrderToSales(int sourceId, Order destination) {
        try {
            getClDaoImpl();
            for (Integer orderIndex : ClDaoImpl.clientAccountOrderIds(sourceId, transactionManager.getConnection().connection)) {
                Iterator iterator = getOrdersForLocation(orderIndex.intValue(), false, -1, new IndexOfItemFinder(), -1).iterator();
                while (iterator.hasNext()) {
                    OrderLine orderItem = (OrderLine) iterator.next();
                    orderItem.tableId = destination.getId();
                    orderItem.extraPrice = orderItem.basePrice;
                    orderItem.basePrice = 0.0;
                    orderItem.tip = 0.0;
                    splitItem(orderItem, destination.getUser(), -1);
                }
            }
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e2) {
                Logger.logException(this, e2);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public static boolean adjustStock(PriceEntry item, JComponent parent) {
        boolean ok = StockLogic.getInstance().deleteStock(item.index, parent);
        if(ok) ProductManager.getInstance().notifyListeners(2);
        return ok;
    }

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

    private Vector<OrderLine2> getClientList() {
        Vector<OrderLine2> v = new Vector<OrderLine2>();
        try {
            ClDaoImpl clDao = getClDao();
            v = clDao.loadAllMenuItems();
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
            clDao.optionLabelByIdStatement.setInt(1, id);
            ResultSet rs = clDao.optionLabelByIdStatement.executeQuery();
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
            clDao.menuIdByCodSyncStatement.setString(1, code);
            ResultSet rs = clDao.menuIdByCodSyncStatement.executeQuery();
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
            clDao.menuIdByLabelStatement.setString(1, name);
            ResultSet rs = clDao.menuIdByLabelStatement.executeQuery();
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
            clDao.optionIdByLabelStatement.setString(1, alias);
            ResultSet rs = clDao.optionIdByLabelStatement.executeQuery();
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
            clDaoImpl.deleteMenuItems(id);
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
            clDaoImpl.updateMenuSync(id, label);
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
    public final void writePromotionXml(int idClient, String fileName, String delete) {
        StringBuffer s = new StringBuffer();
        s.append("<document>");
        if (delete == null) {
            Vector<ClientCard> cards = PromotionManager.getInstance().getCouponsByPromotion(idClient);
            if (!cards.isEmpty()) {
                Client c = ClientManager.getInstance().loadClient(idClient);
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
        dao.discountUpdate.setDouble(1, tip);
        dao.discountUpdate.setDouble(2, total);
        dao.discountUpdate.setInt(3, orderId);
        dao.discountUpdate.executeUpdate();
    }

    public final void setOrderTotals(Order order, double total, double total_unitate) {
        try {
            updateOrderAmounts(order.getId(), total, total_unitate);
            order.setReducereValorica(total, total_unitate);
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
        dao.updateDetails(orderId, note);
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

    private void persistOrderUser(Order o, int user) throws SQLException {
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
                Vector<OrderLine> items = getOrdersForLocation(orderId, true, status, new StrictItemFinder(), condition);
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

    public final Hashtable<Integer, unnamed.StockInfo> buildProductInfo(Vector<Integer> sums, Order o) {
        Hashtable<Integer, unnamed.StockInfo> h = new Hashtable<Integer, unnamed.StockInfo>();
        for (Integer id : sums) {
            if (h.get(id) == null) {
                unnamed.StockInfo pi = stockLogic.getStockInfo(id.intValue(), o);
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

    private static boolean hasPendingItem(Vector<OrderLine> items) {
        for (OrderLine oi : items) {
            if (oi.isTakeaway && !oi.isVoid) {
                return true;
            }
        }
        return false;
    }

    public static void mergeItem(Vector<OrderLine> pendingItems, ItemFinder finder, OrderLine oi, boolean forSync) {
        int pos;
        if ((pos = finder.indexOf(oi, pendingItems)) != -1) {
            OrderLine item = pendingItems.elementAt(pos);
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

    public final void allocateItems(Order o, Vector<OrderLine> orderItems) {
        Vector<OrderLine> allItems = getOrdersFiltered(o.getId(), false, -1, new StrictItemFinder());
        Hashtable<Integer, OrderLine> h = new Hashtable<Integer, OrderLine>();
        for (OrderLine item : allItems) {
            h.put(item.firstModifierId(), item);
        }
        for (OrderLine itemV : orderItems) {
            double price = itemV.basePrice;
            for (Integer itemId : itemV.modifierIds) {
                OrderLine item = h.get(itemId);
                if (price >= item.basePrice) {
                    price -= item.basePrice;
                } else if (price > 0) {
                    double itemCost = item.basePrice;
                    item.basePrice = price;
                    OrderLine clone = item.copy();
                    clone.basePrice = itemCost - price;
                    clone.extraPrice = itemCost - price;
                    price = 0;
                    try {
                        insertSale(item.firstModifierId(), item.basePrice, item.rowId, item.vat, item.unitPrice, item.isLegacy);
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

    public final void adjustInvoiceItems(Order o, Vector<OrderLine> items) {
        int fatura = InvoiceService.getInstance().findInvoiceIdForOrder(o);
        if (fatura == -1) {
            return;
        }
        try {
            int docId = loadRecord(fatura).documentId;
            Vector<FacturaItemView> invoiceItems = InvoiceService.getInstance().buildItemViews(docId);
            Vector<FacturaItemView> updateItems = new Vector<FacturaItemView>();
            for (OrderLine oi : items) {
                int itemId = oi.getProductId();
                for (FacturaItemView fiv : invoiceItems) {
                    if (fiv.getIdProduct() == itemId) {
                        InvoiceService service = InvoiceService.getInstance();
                        int id = fiv.getId();
                        FacturiDao facturiDao = service.getFacturiDao();
                        facturiDao.deleteItemByIdStatement.setInt(1, id);
                        facturiDao.deleteItemByIdStatement.execute();
                        if (oi.basePrice < fiv.getCantitate()) {
                            double requestedQty = oi.basePrice;
                            double cantitate = fiv.getCantitate() - requestedQty;
                            fiv.setCantitate(cantitate);
                            fiv.setValoare(cantitate * fiv.getPpuFaraTva());
                            fiv.setValoareTva(fiv.getValoare() * fiv.getCotaTva());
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
            dao.selectSalePictures.setInt(1, orderItemId);
            ResultSet rs = dao.selectSalePictures.executeQuery();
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

    public final Double getTotalPrice(Vector<OrderLine> items) {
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

    private Double sumPrices(Vector<OrderLine> items) {
        Double total = 0D;
        for (OrderLine oi : items) {
            double price = applyAsDouble(oi.getProductId());
            total += price;
        }
        return total;
    }

    public final boolean isWithinCreditLimit(Integer productId, Client client, Vector<OrderLine> items) {
        try {
            Double toPay = applyAsDouble(productId.intValue());
            Double total = sumPrices(items);
            Double balance = ClientManager.getInstance().getBalance(client.getId());
            if (toPay + total <= balance) {
                return true;
            }
        } catch (Exception e) {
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
            File jpg = QrCodeBuilder.create(AppUtils.buildFooterLine(ScanTarget.deverFoodPdaScanTable.name(), entityName, s)).format(ImageFormat.JPG).errorCorrection(ErrorCorrectionLevel.L).charset("UTF-8").margin().build();
            System.out.println("Result file : " + jpg);
            printables.put(s, jpg.getAbsolutePath());
        }
        return renderQrPdf(printables, columns);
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
        } catch (Exception e) {
            Logger.logException(this, e);
        }
        return content;
    }

    /**
     * Returneaza componentele impozitului calculate pe totalul clientului din
     * luna curenta plus articolele primite; prima intrare este totalul.
     */
    public final Map<ImpozitComponents, Double> getImpozitComponents(Client client, Vector<OrderLine> orderLines) throws SQLException {
        Date now = DateHelper.endOfDay(new Date());
        Date start = DateHelper.startOfDay(DateHelper.startOfMonth(now));

        double initialAmount = getClientTurnover(client, start, now);
        double linesTotal = 0.0;
        for (OrderLine orderLine : orderLines) {
            linesTotal += orderLine.tip * orderLine.basePrice;
        }
        double grandTotal = MathUtils.round(initialAmount + linesTotal, 2);
        Map<ImpozitComponents, Double> componentsValue = Collections.synchronizedMap(new LinkedHashMap<>());
        componentsValue.put(ImpozitComponents.TOTAL_DISCOUNT, grandTotal);
        for (ImpozitComponents component : AppSettings2.getInstance().impozitPercentByComponent.keySet()) {
            double value = AppSettings2.getInstance().impozitPercentByComponent.get(component).doubleValue() * grandTotal;
            componentsValue.put(component, MathUtils.truncate(value, 2));
        }
        return componentsValue;
    }

    /**
     * Adauga produsul in contul clientului si inregistreaza tranzactia de
     * incarcare.
     *
     * @return id-ul comenzii sau -1 daca produsul nu exista ori operatia a esuat
     */
    public final int addToFoodContainer(int idProdus, double quantity, PriceInfo printerSelected, int docType, int userId, PaymentType h, String note, int docNumber) {
        int orderId = -1;

        try {
            Product idProdus1 = productCatalog.getCachedProduct(idProdus);
            if (idProdus1 != null) {
                orderId = addProductToOrder(idProdus, quantity, printerSelected, docType, userId, h, -1);
                ClientManager.getInstance().recordTransaction(docNumber, userId, quantity, note, orderId, TranzactieContType.INCARCARE, h);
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
    public final String getOrderNames(Vector<ReportRow2> faturaList) {
        try {
            Map<String, String> orderList = Collections.synchronizedMap(new LinkedHashMap<>());
            for (ReportRow2 invoiceLine : faturaList) {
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
        Vector<Payment2> orderLines = loadSalesItems(order.getId(), -1);
        String name = "";
        for (Payment2 itemValue : orderLines) {
            name += itemValue.typeName + "=" + NumberFormatter.formatMoney2(itemValue.amount) + ", ";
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
    public final boolean recordCategoryValues(Vector<ReportRow2> faturaList) {
        Map<Integer, ColoredItem> categoryById = Collections.synchronizedMap(new LinkedHashMap<>());
        Map<Integer, PriceEntry> lineById = Collections.synchronizedMap(new LinkedHashMap<>());
        Map<Integer, PriceInfo> itemById = Collections.synchronizedMap(new LinkedHashMap<>());
        Map<Integer, ListItem2> locatieById = Collections.synchronizedMap(new LinkedHashMap<>());
        Map<String, ConfigLookup> configLookups = Collections.synchronizedMap(new LinkedHashMap<>());
        Map<Integer, Order> orderById = Collections.synchronizedMap(new LinkedHashMap<>());
        try {
            for (ReportRow2 il : faturaList) {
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
                            ColoredItem pc = categoryById.get(catId);
                            if (pc == null) {
                                pc = productCatalog.getSubCategoryById(catId);
                                categoryById.put(catId, pc);
                            }

                            int plId = pc.priority;
                            PriceEntry pl = lineById.get(plId);
                            if (pl == null) {
                                pl = ProductRegistry.getInstance().getById(plId);
                                lineById.put(plId, pl);
                            }

                            PriceInfo pi = itemById.get(itemId);
                            if (pi == null) {
                                pi = getTable6(itemId);
                                itemById.put(itemId, pi);
                            }

                            int locationId = pi.quantity;
                            ListItem2 location = locatieById.get(locationId);
                            if (location == null) {
                                location = getLocationById(locationId);
                                locatieById.put(locationId, location);
                            }

                            String labelTemplate = location.title;
                            ConfigLookup config = configLookups.get(labelTemplate);
                            if (config == null) {
                                config = new PrefixedConfigLookup(labelTemplate);
                                configLookups.put(labelTemplate, config);
                            }
                            double rawRate = pl.rate;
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
        getSalesDao().setVatRate(idOrder.intValue(), rawRate.doubleValue());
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
        return PaymentTypeService.getAllGroups();
    }

    /**
     * Creeaza un voucher cadou valabil un an, il salveaza si il tipareste.
     */
    public final void createGiftVoucher(Map<NumericOption, Double> products, double price) {
        Map variables = new HashMap<>();
        variables.put(ReportColumn.ENTITYNAME, AppSettings2.getInstance().entityName);
        Date sdate = new Date();
        Date edate = DateHelper.addYears(sdate, 1);
        variables.put(ReportColumn.EXPIRY, Formatters.DATE_FORMAT_RO.format(edate));
        variables.put(ReportColumn.VALUE, NumberFormatter.formatMoney2(price));
        variables.put(ReportColumn.DATE, Formatters.DATE_FORMAT_RO.format(sdate));
        try {
            UUID id = UUID.randomUUID();
            String code = createEan13Code();
            variables.put(ReportColumn.BARCODE, code);
            variables.put(ReportColumn.UUID, id.toString());
            List<Map<String, Object>> items = new ArrayList<>();
            for (NumericOption numericOption : products.keySet()) {
                int idProdus = ((NamedValue) numericOption).id;
                Product produs = ProductManager.getInstance().getCachedProduct(idProdus);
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
            variables.put(ReportColumn.ITEMS, items);
            Reservation2 voucher = new Reservation2(edate, sdate, price, code, id);
            ClDaoImpl clDao = getClDao();
            clDao.insertVoucherStatement.setObject(1, voucher.uuid);
            clDao.insertVoucherStatement.setTimestamp(2, new Timestamp(voucher.startTime.getTime()));
            clDao.insertVoucherStatement.setDouble(3, voucher.amount);
            clDao.insertVoucherStatement.setString(4, voucher.note);
            clDao.insertVoucherStatement.setTimestamp(5, new Timestamp(voucher.endTime.getTime()));
            clDao.insertVoucherStatement.execute();
            transactionManager.commitConnection();
            PrinterManager.getInstance().printReturnVoucher(variables);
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
        return AsyncRunner.executeActionWithResult(() -> {
            boolean hasMapping = false;
            Vector<Payment2> orderItems = loadSalesItems(orderId, -1);
            for (Payment2 itemInfo : orderItems) {
                if (Validators.correctString(PaymentTypeService.getInstance().loadById(itemInfo.id).ecrMapping)) {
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
        ordersDao.shiftsForOrdersQuery.setArray(1, ordersDao.database.createArrayOf("int", orderIds.toArray()));
        ResultSet set = ordersDao.shiftsForOrdersQuery.executeQuery();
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

    public static ConnectionPool getTransactionManager(RestLogic logic) {
        return logic.transactionManager;
    }

    public static NewProductieLogic getProductionLogic(RestLogic logic) {
        return logic.productionLogic;
    }

    public static FiscalPrinter getOrderPrinter(RestLogic logic) {
        return logic.receiptPrinter;
    }

    public static void processOrderPrint(RestLogic logic, Order currentOrder, boolean b, FiscalPrinter orderPrinter, Vector orderIds, Vector orderLines, int docType) {
        logic.printFiscalReceipt(currentOrder, b, orderPrinter, null, true, orderIds, orderLines, docType);
    }

    public static FiscalPrinter getFiscalPrinter(RestLogic logic) {
        return logic.dataSource2;
    }

    public static void buildListText(List intList, StringBuffer list, List aggregatedItems) {
        appendNamesAndIds(intList, list, aggregatedItems);
    }

    public static void generateOperatorReports(RestLogic logic, List operatorList, int locationId, List locationFilter, String prefix, boolean sendEmail, DateRange3 dateRange, String timeSpecByLocation, String save) throws SQLException {
        for (Integer operatorId : (List<Integer>) operatorList) {
            String[] report = logic.buildTotalsReport(operatorId.intValue(), locationId, locationFilter, timeSpecByLocation, true, false);
            String userCode = "Toti Operatorii";
            if (operatorId.intValue() != -1) {
                User2 operator = AccessManager.getInstance().getUser(operatorId.intValue());
                userCode = operator.displayName;
            }
            String footerText = buildFooterLine(dateRange, prefix, userCode, timeSpecByLocation, save);
            String[] receiptText = new String[]{report[0]};
            Map params = buildNodeDescription(footerText, receiptText);
            AppSingleton.getInstance().notifyObjectListeners(1007, params);
            if (sendEmail) {
                // then send the text as a message;
                if (report[1].length() > 0) {
                    logic.reportSender.addValues(report[1], logic.messageRecipients);
                }
            } else {// print the text
                if (report[0].length() > 0) {
                    logic.clDaoFactory.printZReport(footerText, report[0]);
                }
            }
        }
    }

    public static AppSettings2 getReportGenerator(RestLogic logic) {
        return logic.dayService;
    }

    public static void exportExcelReports(RestLogic logic, List operatorList, String labelTemplate, Hashtable params, int locationId, boolean sendEmail, DateRange3 dateRange, String timeSpecByLocation, String archive, List locationFilter, String save) {
        if (locationFilter != null) {
            params.put("Locatii ids", locationFilter);
        }
        for (Integer operatorId : (List<Integer>) operatorList) {
            String userCode = "Toti Operatorii";
            File excelFile;
            User2 operator = null;
            if (operatorId.intValue() != -1) {
                operator = AccessManager.getInstance().getUser(operatorId.intValue());
                userCode = operator.displayName;
            }

            excelFile = new File(FileUtils.getCurrentDir() + File.separator + labelTemplate + ".xls");
            if (operator != null) {// fara operator, raportul este pentru toti operatorii
                params.put(DisplayKeys.userKey, operator.id);
            }

            Vector data = logic.loadStockEntries(params, locationId);
            if (save.equals("excel")) {
                try {
                    ExcelExporter.export(excelFile, data, new SalesReportExporter(), new Hashtable());
                } catch (IOException ex) {
                    Logger.logException(logic, ex);
                } catch (WriteException ex) {
                    Logger.logException(logic, ex);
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
                Vector catList = StringUtils.split(categories, ',');
                for (int i = 0; i < catList.size(); i++) {
                    String cat = (String) catList.elementAt(i);
                    StringBuffer buffer = buildSalesLines(data, cat, sendEmail, p);
                    String footerText = buildFooterLine(dateRange, labelTemplate
                            + " " + cat, userCode, timeSpecByLocation, archive);
                    Map params2 = buildNodeDescription(footerText, new String[]{buffer.toString()});
                    AppSingleton.getInstance().notifyObjectListeners(1007, params2);
                    logic.clDaoFactory.printZReport(footerText, buffer.toString());
                }
            } else {
                StringBuffer buffer = buildSalesLines(data, null, sendEmail, p);
                String footerText = buildFooterLine(dateRange, labelTemplate, userCode, timeSpecByLocation, archive);
                Map params2 = buildNodeDescription(footerText, new String[]{buffer.toString()});
                AppSingleton.getInstance().notifyObjectListeners(1007, params2);
                logic.clDaoFactory.printZReport(footerText, buffer.toString());
            }
        }
    }

    public static ProductManager getProductCatalog(RestLogic logic) {
        return logic.productCatalog;
    }

    public static void applyOrderItems(RestLogic logic, Vector articleList, Order order, int locationId) throws SQLException {
        logic.attachItemsToOrder(articleList, order, locationId);
    }

    // ReportSource, VectorLoader, Exportable and Configurable2 under the names the interfaces use

    @Override
    public final boolean isAllowed(int area, int action) {
        return isOpen(area, action);
    }

    @Override
    public final Timestamp findTimestamp(int area, Timestamp intralock) {
        return mapTypeToTimestamp(area, intralock);
    }

    @Override
    public final void resetFrom(Timestamp timestamp) {
        flushStockDate(timestamp);
    }

    @Override
    public final Vector<TipDocument> listItems() {
        return getOrderTypes();
    }

    @Override
    public final Document2 findRecord(int fileId) {
        return loadRecord(fileId);
    }

    @Override
    public final Vector load(int parentId) throws SQLException {
        return getPrinterNames(parentId);
    }

    @Override
    public final String getFileName() {
        return nextBarcode();
    }

    @Override
    public final Vector getAllEntries() {
        return getFoUsers();
    }

    /**
     * The location name and the table number of the order's table.
     */
    @Override
    public final TextPair2 getEntry(int orderId) {
        TableLocation location = getOrderTableInfo(orderId);
        TextPair2 pair = new TextPair2();
        pair.first = location.locationName;
        pair.second = String.valueOf(location.tableNumber);
        return pair;
    }

    /**
     * Reprices every line of the order (promotions, "N + 1 free") and writes the lines back, in
     * the caller's transaction.
     */
    public final void recalculateOrder(Order order) throws SQLException {
        Vector<OrderLine> lines = getOrdersForClient(order.getId(), false, new IndexOfItemFinder());
        applyPromotionPrices(order, lines, new RestLogicUpdater(this));
    }

    /**
     * Recalculates the order in its own transaction: committed when it succeeds, rolled back
     * otherwise, and released in every case.
     */
    public final void lockOrder(Order order) {
        try {
            recalculateOrder(order);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e2) {
                Logger.logException(this, e2);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public final void fireEvent(Event event) {
        notifyOrderListeners(event);
    }

    public final Hashtable<Integer, LabelledAmount> getPaymentsBySale(Vector<Integer> saleIds) {
        return loadOrdersByIds(saleIds);
    }

    public final Vector<OrderLine> getOrderProducts(int orderId, boolean collect, int user, ItemFinder finder) {
        return getOrdersFiltered(orderId, collect, user, finder);
    }

    public final Vector<OrderLine> getOrderSales(int orderId, boolean collect, int user, ItemFinder finder, int page) {
        return getSortedOrders(orderId, collect, user, finder, page);
    }

    public final Vector<OrderLine> getSaleLines(int orderId, boolean collect, int user, ItemFinder finder, int page) {
        return getSortedOrders(orderId, collect, user, finder, page);
    }

    /**
     * Sets the order's client and promotion (-1 clears either), in the caller's transaction.
     */
    public final void attachClient(Order order, int clientId, int promoId) throws SQLException {
        getOrders().updateClient(clientId, order.getId());
        order.setIdClient(clientId);
        setPromotion(order, promoId);
    }

    /**
     * attachClient in its own transaction.
     */
    public final void assignClientPromo(Order order, int clientId, int promoId) {
        try {
            attachClient(order, clientId, promoId);
            transaction.commit();
        } catch (SQLException sqx) {
            Logger.logException(this, sqx);
            try {
                transaction.rollback();
            } catch (SQLException sqx2) {
                Logger.logException(this, sqx2);
            }
        } finally {
            transaction.release();
        }
    }

    /**
     * The active servings (courses) with the given id, or all of them for -1.
     */
    public final Vector<DatedItem> loadDatedItems(int servingId) throws SQLException {
        return loadDays(servingId);
    }

    /**
     * loadDatedItems within the caller's transaction; an error is logged and gives an empty list.
     */
    public final Vector<DatedItem> getDatedItems(int servingId) {
        try {
            return loadDatedItems(servingId);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector<DatedItem>();
        }
    }

    // The DAO wrappers under the short names the merged parts call

    /**
     * The product whose recipe makes the given stock (preparate joined to produse_reteta), or -1.
     */
    public final int getProductIdForRecipe(int stockId) throws SQLException {
        ClDaoImpl dao = clDao();
        dao.recipeProductsByStockStatement.setInt(1, stockId);
        ResultSet rs = dao.recipeProductsByStockStatement.executeQuery();
        int result = rs.next() ? rs.getInt(1) : -1;
        rs.close();
        return result;
    }

    public final SalesImpl getOrderItemsDao() {
        return getSales();
    }

    public final ClDaoImpl getClDao() {
        return getClDaoImpl();
    }

    public final ClDaoImpl clDao() {
        return getClDaoImpl();
    }

    public final ClDaoImpl getClDaoFactory() {
        return getClDaoImpl();
    }

    public final OrdersImpl getOrders() {
        return getOrdersImpl();
    }

    public final SalesImpl getSales() {
        return getSalesImpl();
    }

    public final LocationsImpl getLocations() {
        return getLocationsImpl();
    }

    public final RestProductsImpl getRestProducts() {
        return getRestProductsImpl();
    }

    public final CorrectionsImpl getCorrections() {
        return getCorrectionsImpl();
    }

    public final NewProductieLogic getProductionLogic() {
        return productionLogic;
    }

    /**
     * The category with the given id, from the product catalog cache.
     */
    public final CategoryItem getFoUsers(int categoryId) {
        return productCatalog.getCachedCategory(categoryId);
    }

    // The names other classes use for the instance and for RestLogic's own state

    public static RestLogic counter() {
        return getInstance();
    }

    public static RestLogic copyCount() {
        return getInstance();
    }

    public static RestLogic getCounter() {
        return getInstance();
    }

    public static RestLogic getCopyCount() {
        return getInstance();
    }

    public final ListItem2 getLocation(int locationId) {
        return getLocationById(locationId);
    }

    public final LocationsImpl getLocationsStore() {
        return getLocationsImpl();
    }

    public final OrdersImpl getOrdersStore() {
        return getOrdersImpl();
    }

    public final RestProductsImpl getProductsStore() {
        return getRestProductsImpl();
    }

    public final Order getOrderById(int orderId) {
        return findOrderById(orderId);
    }

    public final PriceInfo getTableFromCache(int tableId) {
        return (PriceInfo) ObjectCache.getInstance().getQuietly(CacheKeys.TABLE, Integer.valueOf(tableId));
    }

    public final Server getWebServer() {
        return getServer();
    }

    public final void startWebServer() throws Exception {
        startServer();
    }

    public final int getStockIdForProduct(int productId) {
        return getWidth(productId);
    }

    public final TablesImpl getTablesDao() {
        return getTablesImpl();
    }

    public final OrdersImpl getOrdersDao() {
        return getOrdersImpl();
    }

    public final PosImpl getPos() {
        return getPosImpl();
    }

    public final ModPreparareDao getModPreparare() {
        return getModPreparareDao();
    }

    public final PriceInfo getTableById(int tableId) {
        return getTable6(tableId);
    }

    public final TablesImpl getTableDao() {
        return getTablesImpl();
    }

    public final TablesImpl getTables() {
        return getTablesImpl();
    }

    public final SalesImpl getSalesStore() {
        return getSalesImpl();
    }

    public final SalesImpl getSalesDao() {
        return getSalesImpl();
    }

    public final RestProductsImpl getProductsImpl() {
        return getRestProductsImpl();
    }

    public final BonImpl getBon() {
        return getBonImpl();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * How a receipt identifies its order: the plain receipt number, the short format, the delivery
     * barcode printer, or the order id used as receipt id.
     */
    public enum BonIdentifierType {
        NORMAL,
        SHORT,
        LIVRARI_BARCODE_PRINTER,
        ORDERID_AS_RECEIPTID
    }

    /**
     * The internal numbering registers of RegistryNumberService: key is the register's unique key,
     * nume its name (the register is created on first use).
     */
    public enum RegistreInterne {
        BON_CONSUM_INTERN("bon_consum_intern", "Bonuri de consum interne"),
        BON_TRANSFER_INTERN("bon_transfer_intern", "Bonuri de transfer interne");

        public final String key;
        public final String nume;

        RegistreInterne(String key, String nume) {
            this.key = key;
            this.nume = nume;
        }
    }

    /**
     * The moment the given number of minutes after the timestamp.
     */
    private static Timestamp addMinutes(int minutes, Timestamp timestamp) {
        return new Timestamp(timestamp.getTime() + minutes * 60000L);
    }

    /** The sale price of a product, as applyAsDouble computes it. */
    public final double computeSalePrice(int productId) {
        return applyAsDouble(productId);
    }

    /** The unit price of a product, as applyAsDouble computes it. */
    public final double getUnitPrice(int productId) {
        return applyAsDouble(productId);
    }

    /** Saves a line moved to another order, the same way addOrderItem saves a new line. */
    private OrderLine splitItem(OrderLine line, int user, int courseId) {
        return addOrderItem(line, user, courseId);
    }

    /** Saves a line split off another one, the same way addOrderItem saves a new line. */
    private OrderLine assignItem(OrderLine line, int user, int courseId) {
        return addOrderItem(line, user, courseId);
    }

    /** The recipe (produse_reteta) id of a product, or -1 if it has none. */
    public final int getRecipeId(int productId) {
        return getRestProductsImpl().findRecipeIdByProduct(productId);
    }

    /** Whether the product's recipe is marked for production. */
    public final boolean isProduction(int productId) throws SQLException {
        RestProductsImpl impl = getRestProductsImpl();
        impl.selectProduction.setInt(1, productId);
        ResultSet rs = impl.selectProduction.executeQuery();
        boolean production = false;
        if (rs.next()) {
            production = rs.getInt(1) == 1;
        }
        rs.close();
        return production;
    }

    /** The active users that are real persons. */
    public final Vector getUsers() {
        return userManager.getUsers();
    }

    /** The open orders of a user. */
    public final Vector getOrderTypesForUser(StockRecord user) {
        try {
            return getOrdersImpl().getOpenOrdersByUser(user.id);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector();
        } finally {
            transactionManager.releaseConnection();
        }
    }

    /** The discount the client got in the current month (see getImpozitComponents). */
    private double getClientDiscount(Client client) {
        try {
            return getImpozitComponents(client, new Vector<OrderLine>()).get(ImpozitComponents.TOTAL_DISCOUNT).doubleValue();
        } catch (SQLException e) {
            Logger.logException(this, e);
            return 0.0;
        }
    }

    /** The location a table sits in, as shown after the table name; an empty label when unknown. */
    private ItemKey getSeating(int locationId) {
        ListItem2 location = getLocationById(locationId);
        String title = location == null ? "" : location.title;
        return new PriceInfo(Integer.valueOf(locationId), title, 0, 0, true, title);
    }

    /** Applies promotion promoId to the order (see setPromotion). */
    public final void applyPromotion(Order order, int promoId) throws SQLException {
        setPromotion(order, promoId);
    }

    /** The order's value, from its lines. */
    private double computeOrderAmount(Order order) {
        return sumOrderValue(order);
    }

    /** Sets the status (printed flag) of a saved sale line. */
    private void setLineStatus(OrderLine line, int status) throws SQLException {
        PreparedStatement ps = transactionManager.getConnection().connection.prepareStatement("update sales set printed = ? where id = ?");
        try {
            ps.setInt(1, status);
            ps.setInt(2, line.firstModifierId());
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /** The scale command exports the scale products file (see exportScaleFile). */
    private void handleScaleCommand() {
        Vector<Product> failed = new Vector<Product>();
        String file = exportScaleFile(failed);
        Logger.logInfo(this, "Export cantar: " + file + ", produse neexportate: " + failed.size());
    }

    /** Keeps the lines that the filter accepts, in order. */
    private static Vector filterLines(Vector lines, LineFilter filter) {
        Vector result = new Vector();
        for (Object o : lines) {
            if (filter.accept((OrderLine) o)) {
                result.add(o);
            }
        }
        return result;
    }

    /** Moves the order to another table. */
    private void assignTable(Order order, int tableId) throws SQLException {
        getOrdersImpl().updateTable(tableId, order.getId());
        order.setTable(tableId);
    }

    /** The discount product (setting facturareCodProdusDiscount), whose lines carry a promotion; null if none. */
    private Product getPromoProduct() {
        int code = AppSettings3.getInstance().discountProductCode;
        return code > 0 ? productCatalog.findProductByCodeSafe(String.valueOf(code)) : null;
    }

    /** The product whose lines promotions never reprice: the tips product, or null. */
    private Product findDefaultProduct() {
        return getTipsProduct();
    }

    /** Closes the order inside the caller's transaction (see completeOrder); the callback runs when it is closed. */
    private void doProcessOrder(Order order, Timestamp timestamp, final OrderCallback callback) throws SQLException {
        completeOrder(order, timestamp, callback == null ? null : new CompletionCallback() {
            @Override
            public void complete() {
                callback.complete();
            }
        });
    }

    /** Records the product on the printed line's id list, once. */
    private void registerPrice(Vector<Integer> ids, int productId, double price) {
        if (ids != null && !ids.contains(Integer.valueOf(productId))) {
            ids.add(Integer.valueOf(productId));
        }
    }

    /**
     * Saves the lines on the order and prints their kitchen ticket for category l, like printOrder
     * does; u is the order's table.
     */
    private void printOrderItems(Vector v, Order order, ItemKey u, ItemKey l, boolean bon2, AbstractPrinter printer, Client client, int user, CutterSupport cutter, ValueFormatter labelFormat) throws SQLException {
        attachItemsToOrder(v, order, user);
        Collections.sort(v);
        if (v.size() > 0) {
            String startTime = Formatters.TIME_FORMAT.format(new Date(order.getStartTime()));
            ListItem2 location = getLocationById(u.locationId);
            String tableName = u.name + " " + (location == null ? "" : location.title);
            printReceipt(v, user, tableName, l, location, printer, cutter, bon2, new ReceiptPrintTask(this, u, order, startTime), getOrderPrintFields(order), client, labelFormat);
        }
    }

    /** The header of an operator report: period, title and operator, then the time spec and the output. */
    private static String buildFooterLine(DateRange3 dateRange, String title, String userCode, String timeSpec, String output) {
        String header = buildReportHeader(dateRange, title + " " + userCode);
        if (Validators.correctString(timeSpec)) {
            header = header + "\n" + timeSpec;
        }
        if (Validators.correctString(output)) {
            header = header + "\n" + output;
        }
        return header;
    }

    /**
     * Prints the payments of each front-office operator over the period (only operator's when one
     * is given), one block per operator, in one report.
     */
    private void printUserReport(DateRange3 period, StockRecord operator, int locationId) throws SQLException {
        List<Integer> locationIds = Collections.singletonList(locationId);
        StringBuffer text = new StringBuffer();
        Vector operators = getFoUsers();
        for (int i = 0; i < operators.size(); i++) {
            User2 candidate = (User2) operators.elementAt(i);
            if (operator == null || candidate.id == operator.id) {
                String[] payments = buildPaymentTotals(candidate.id, -1, locationIds, true);
                if (Validators.correctString(payments[0])) {
                    text.append("Operator : " + candidate.displayName + "\n");
                    text.append(payments[0] + "\n");
                }
            }
        }
        PrinterManager.getInstance().printZReport(buildReportHeader(period, "Incasari operatori"), text.toString());
    }

    /** Prints the sales summary of the day (from slot 1 until now) for the location, as generateSalesReport exports it. */
    private void printSalesReport(int reportType, DateRange3 period, int locationId) {
        Hashtable params = new Hashtable();
        params.put(DisplayKeys.startKey, dayService.getDayTimestamp(1));
        params.put(DisplayKeys.stopKey, new Date());
        params.put("tip_produs_key", "All");
        if (locationId > 0) {
            params.put(DisplayKeys.locationKey, locationId);
        }
        Vector saleLines = getSaleLines(params, reportType);
        Collections.sort(saleLines, new ItemDescriptionComparator());
        printSalesReport(saleLines, period, null, AppSettings2.getInstance().includeZeroSales);
    }

    /**
     * Prints the order's fiscal receipt with its payments; the ticket printer of the bill is not a
     * fiscal one, so the receipt goes to the receipt printer, or to the given printer when it is
     * also a fiscal printer.
     */
    private void printSaleReceipt(Order order, double amount, AbstractPrinter printer, AccountRecord user) throws SQLException {
        FiscalPrinter fiscalPrinter = printer instanceof FiscalPrinter ? (FiscalPrinter) printer : receiptPrinter;
        Vector<OrderLine> sales = findOrderSales(order.getId(), -1);
        printWithPayments(order, true, fiscalPrinter, null, true, -1, sales);
        if (user != null) {
            userManager.logAction(user.id, "Bon fiscal nota " + order.getId() + " " + NumberFormatter.formatMoney2(amount));
        }
    }

    /** The warehouses of each product per location (see loadIdMap), for the given product ids. */
    private Map<Integer, Map<Integer, List<Integer>>> buildProductMap(List productIds) {
        return loadIdMap((Integer[]) productIds.toArray(new Integer[0]));
    }

    /** The warehouses of each product per location (see loadIdMap). */
    public final Map<Integer, Map<Integer, List<Integer>>> loadStockMap(Integer[] productIds) {
        return loadIdMap(productIds);
    }

    /** The warehouse lookup over a product/location map. */
    private IdListProvider buildStockPlan(Map map) {
        return toIdListProvider(map);
    }

    /** The warehouse lookup over a product/location map. */
    private IdListProvider totalModifiers(Map map) {
        return toIdListProvider(map);
    }

    /** The warehouses of the products of the given lines, per location (see groupItemsByProduct). */
    private Map<Integer, Map<Integer, List<Integer>>> buildPriceMap(Vector lines) {
        return groupItemsByProduct(lines);
    }

    /**
     * Books quantity of the product (its own stock or its recipe) with the given stock operation into
     * the warehouses map gives for the location; false when some part could not be booked.
     */
    public final boolean addProductChecked(Product product, double quantity, int courseId, int locationId, Timestamp at, String who,
                                           StockOperation store, Vector records, boolean addLine, boolean previewOnly, IdListProvider map) throws SQLException {
        return operateOnProduct(product, quantity, courseId, locationId, at, who, store, records, addLine, previewOnly, map);
    }

    /**
     * Takes a sold (or, negative, returned) quantity of the product out of the stock of the
     * warehouses mapped to the location, as a done order movement.
     */
    private void applyStockChange(Product product, double quantity, int courseId, int locationId, Timestamp at, String label,
                                  boolean fiscal, boolean protocol, Map<Integer, Map<Integer, List<Integer>>> groupedItems) throws SQLException {
        operateOnProduct(product, quantity, courseId, locationId, at, label,
                new OrderStockOperation(this, StockLogic.COMANDA_TYPE.EFECTUAT, -1), new Vector(), false, false, toIdListProvider(groupedItems));
    }

    /**
     * Passes the stock movements of a sold quantity of the product (its own stock or its recipe) to
     * store, for the warehouses map gives for the location; the two flags travel with each movement.
     */
    private boolean applyItemToStock(Product product, double quantity, int courseId, int locationId, Timestamp at, String who,
                                     StockOperation store, Vector records, boolean fiscal, boolean protocol, IdListProvider map) throws SQLException {
        return operateOnProduct(product, quantity, courseId, locationId, at, who, store, records, fiscal, protocol, map);
    }

    /** Every menu line (optiuni_produse): menu, option, product or subcategory, price and quantity. */
    public final Vector<OrderLine2> getMenuCategories() {
        Vector<OrderLine2> lines = new Vector<OrderLine2>();
        try {
            PreparedStatement ps = transactionManager.getConnection().connection.prepareStatement(
                    "select id, id_meniu, id_optiune, coalesce(id_product, -1) as id_product, coalesce(id_subcategory, -1) as id_subcategory, pret, cantitate from optiuni_produse order by id_meniu, id");
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                OrderLine2 line = new OrderLine2();
                line.id = rs.getInt("id");
                line.menuId = rs.getInt("id_meniu");
                line.optionId = rs.getInt("id_optiune");
                line.productId = rs.getInt("id_product");
                line.subcategoryId = rs.getInt("id_subcategory");
                line.price = rs.getDouble("pret");
                line.quantity = rs.getDouble("cantitate");
                lines.add(line);
            }
            rs.close();
            ps.close();
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            transactionManager.releaseConnection();
        }
        return lines;
    }

    /** The label of a menu option (optiuni), or "" when there is none with that id. */
    private String getCategoryName(int optionId) throws SQLException {
        for (Object o : getClDaoFactory().loadOptions()) {
            NamedItem option = (NamedItem) o;
            if (option.id == optionId) {
                return option.name;
            }
        }
        return "";
    }

    /** The sale lines of the report criteria (all orders, fiscal or not), for the location when one is given. */
    private Vector loadStockEntries(Hashtable params, int locationId) {
        if (locationId > 0) {
            params.put(DisplayKeys.locationKey, locationId);
        }
        return getSaleLines(params, 1);
    }

    /** The DAO of the back-office queries (see getClDaoFactory). */
    public final ClDaoImpl clDaoFactory() {
        return getClDaoFactory();
    }

    /** The orders DAO (see getOrders). */
    public final OrdersImpl productCatalog() {
        return getOrders();
    }

    /** The DAO of the warehouse / section links (see getPos). */
    public final PosImpl transactionManager() {
        return getPos();
    }

    /** Sets or clears the protocol flag of the order, in its own transaction (see setProtocolSafe). */
    public final void setOrderProtocol(Order order, boolean protocol) {
        order.setProtocol(protocol);
        setProtocolSafe(order, protocol);
    }

    /** Stores a payment of the order without committing (see addOrderLine). */
    public static void addPayment(Order order, Payment2 payment, Timestamp paymentTime) {
        addOrderLine(order, payment, paymentTime);
    }

    /** Sets the order's client and, when one is given, its delivery address, in one transaction. */
    public final void assignClient(Order order, int clientId, String deliveryAddress) {
        try {
            getOrders().updateClient(clientId, order.getId());
            order.setIdClient(clientId);
            if (Validators.correctString(deliveryAddress)) {
                getOrders().updateDeliveryAddress(deliveryAddress, order.getId());
                order.setAdresaLivrare(deliveryAddress);
            }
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

    /** Puts cash into (positive) or takes it out of (negative) the fiscal printer's drawer. */
    public final void addCashMovement(double amount, String label) {
        registerPayment(amount, label);
    }

    /** Sets the order's tips (see applyTips). */
    public final void recordTips(Order order, double tips, User2 waiter) {
        applyTips(order, tips, waiter);
    }

    /** The id of the order with the given external code, or -1. */
    public final int getOrderIdByCode(String code) {
        try {
            return getIdByExternalId(code);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return -1;
        } finally {
            transactionManager.releaseConnection();
        }
    }

    /** The highest platou (shared plate) id used on the order's lines, 0 when none; -1 on a database error. */
    public final int getMaxPlatouId(Order order) {
        try {
            OrdersImpl orders = getOrders();
            orders.maxPlatouByOrderQuery.setInt(1, order.getId());
            ResultSet rs = orders.maxPlatouByOrderQuery.executeQuery();
            int max = 0;
            if (rs.next()) {
                max = rs.getInt(1);
            }
            rs.close();
            transactionManager.commitConnection();
            return max;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return -1;
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public final int findPlatouId(Order order) {
        return getMaxPlatouId(order);
    }

    public final int fetchPlatouId(Order order) {
        return getMaxPlatouId(order);
    }

    /** The active servings (servire), all of them for -1 (see getDays). */
    public final Vector<DatedItem> getServeOrders(int servingId) {
        return getDays(servingId);
    }

    public final Vector<DatedItem> loadServeItems(int servingId) {
        return getDays(servingId);
    }

    public final Vector<DatedItem> findServireOrders(int servingId) {
        return getDays(servingId);
    }

    /** The name of an active serving, "" when there is none with that id. */
    public final String getServingName(int servingId) {
        if (servingId <= 0) {
            return "";
        }
        Vector<DatedItem> servings = getDays(servingId);
        return servings.isEmpty() ? "" : servings.get(0).name;
    }

    public final String getServireLabel(int servingId) {
        return getServingName(servingId);
    }

    /** The preparation methods (see getModPreparari). */
    public final Vector getPreparationItems() {
        return getModPreparari();
    }

    /** The sale price of a product (see applyAsDouble). */
    public final double getSellingPrice(int productId) {
        return applyAsDouble(productId);
    }

    /** The product made from a recipe that uses the stock (see getProductIdForRecipe); -1 on a database error. */
    public final int findProductIdByStock(int stockId) {
        try {
            return getProductIdForRecipe(stockId);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return -1;
        } finally {
            transactionManager.releaseConnection();
        }
    }

    /** Other name of notifyOrderListeners. */
    public final void publish(final Event event) {
        notifyOrderListeners(event);
    }

    /** Other name of canPrintOrder: false when the order's payments need multi-payment support the printers lack. */
    public final boolean checkPaymentModes(final Order order) {
        return canPrintOrder(order);
    }

    /** Other name of printFiscalOrder. */
    public final void closeFiscal(final Order order, final boolean printFiscal) {
        printFiscalOrder(order, printFiscal);
    }

    /** Other name of addOrderLine. */
    public final OrderLine createSale(Product product, double qty, String orderNote, int tableId, int orderId,
                                      int course, int copies, long timestamp, double subtotal, int sequence) {
        return addOrderLine(product, qty, orderNote, tableId, orderId, course, copies, timestamp, subtotal, sequence);
    }

    /** Closes the order as processOrder does; the listener is not used. */
    public final void finishOrder(final Order order, final OrderCloseListener listener) {
        processOrder(order, null);
    }

    /** The lines of the vector that belong to the section (as filterByCategory does for a category). */
    public static Vector filterBySection(CategoryItem section, Vector sales) {
        Vector result = new Vector();
        for (int i = 0; i < sales.size(); i++) {
            OrderLine line = (OrderLine) sales.elementAt(i);
            if (section.id != null && section.id.intValue() == line.categoryId)
                result.add(line);
        }
        return result;
    }

    /** The lines of the vector that belong to the category (top-level category id of the line). */
    public final Vector filterSalesByCategory(CategoryItem category, Vector sales) {
        return filterBySection(category, sales);
    }

    /** Prints the kitchen order (marcaj) of the section's lines. */
    public final void printSectionMarcaj(Vector sales, Order order, ItemKey table, CategoryItem section, boolean protocol,
                                         AbstractPrinter printer, Client client) {
        printOrder(sales, order, table, section, protocol, printer, client);
    }

    /** Saves the order's lines after a marcaj (see saveOrderState). */
    public final void commitMarcaj(Order order) {
        saveOrderState(order);
    }

    /** Other name of getTableSafe. */
    public final PriceInfo findTable(Integer id) {
        return getTableSafe(id);
    }

    /** Other name of getTablesList. */
    public final Vector<PriceInfo> getTablesForLocation(int locationId) {
        return getTablesList(locationId);
    }

    /** Reprices and saves the order's lines in their own transaction (see lockOrder). */
    public final void releaseOrder(Order order) {
        lockOrder(order);
    }

    /** Reprices and saves the order's lines in their own transaction (see lockOrder). */
    public final void refreshOrder(Order order) {
        lockOrder(order);
    }

    /** Other name of deleteReceipt: cancels (deletes) the order and returns its stock. */
    public final void cancelOrder(Order order, StockRecord user, String reason, Component parent, boolean showMessages) {
        deleteReceipt(order, user, reason, parent, showMessages);
    }

    /** Sets the order's waiter in its own transaction. */
    @Override
    public final void setWaiter(int orderId, int userId) {
        try {
            setOrderUser(userId, findFirstOrder(orderId));
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    /** The user who confirmed with the password becomes the order's user. */
    @Override
    public final void setPasswordUser(int orderId, int userId) {
        setWaiter(orderId, userId);
    }

    /** The user who confirmed with the code becomes the order's user. */
    @Override
    public final void setCodeUser(int orderId, int userId) {
        setWaiter(orderId, userId);
    }

    /** The name of the product; an empty string when it is unknown. */
    @Override
    public final String getItemLabel(int productId) {
        Product product = ProductManager.getInstance().getCachedProductSafe(productId);
        return product == null ? "" : product.getName();
    }

    /** The front-office users, one production panel each. */
    @Override
    public final Vector getTableList() {
        return getFoUsers();
    }

    /** A new receipt (bon) record for the two ids, as createReceipt makes it. */
    public final ItemPrintSettings getOrderLineData(Integer location, Integer user) throws SQLException {
        return createReceipt(location, user);
    }

    /** Builds and prints the receipt of the lines (see buildReceipt); the scope is the location of the table. */
    public final String printOrderLines(Vector<OrderLine> lines, String label, ItemKey l, Location scope, AbstractPrinter printer,
                                        CutterSupport cutter, boolean bon2, ExportRecordWriter writer, String[] extraLines,
                                        Client client, StockRecord user, ItemPrintSettings receipt, ValueFormatter labelFormat) throws SQLException {
        return buildReceipt(lines, label, l, (ListItem2) scope, printer, cutter, bon2, writer, extraLines, client,
                user instanceof User2 ? (User2) user : null, receipt, labelFormat);
    }

    /** Fills the table rows of the location just opened in the panel (see printAllOrders). */
    public final void registerLocationPanel(LocationsPanel2 panel, ListItem2 location) {
        printAllOrders(panel, location);
    }

    /** The open orders of the location (any client). */
    public final Vector getOrderNamesForSale(int locationId) {
        return getOrdersByStatus(-1, locationId);
    }

    /** The stored index of the diagram file, or -1 when it is not registered. */
    public static int findDiagramId(String fileName) {
        return FileStorage.getInstance().findIndex(fileName);
    }

    /** Registers the diagram file (see importFile); -1 on failure. */
    public final int createDiagram(String fileName, String description) {
        return importFile(fileName, description);
    }

    /** Stores the edited diagram file as the newest version of the registered file fileId. */
    public final void saveDiagram(int fileId, String description, String fileName) {
        FileInputStream fis = null;
        try {
            File file = new File(fileName);
            fis = new FileInputStream(file);
            DocumentGenerator.getInstance().getDao().addFileVersion(fileId, description, "", fis, (int) file.length());
            transactionManager.commitConnection();
        } catch (FileNotFoundException fnfex) {
            Logger.logException(this, fnfex);
        } catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            transactionManager.releaseConnection();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioex) {
                    Logger.logException(this, ioex);
                }
            }
        }
    }

    /** The locations whose names are in the list (unknown names are skipped). */
    public final Vector<ListItem2> getLocationsByNames(Vector names) {
        Vector<ListItem2> result = new Vector<>();
        if (names == null)
            return result;
        for (Object name : names) {
            ListItem2 location = fetchLocationByName(String.valueOf(name));
            if (location != null && !result.contains(location))
                result.add(location);
        }
        return result;
    }

    /** Other name of addOrderItem: saves the line (already moved to its order) for the user, under the parent sale. */
    public final OrderLine assignItemToUser(OrderLine line, int userId, int parentSaleId) {
        return addOrderItem(line, userId, parentSaleId);
    }

    /** Other name of exportScaleWithFormatter; the products that cannot go to the scale are added to failed. */
    public final String exportScaleProducts(Component parent, Vector failed, StringBuffer sb, LabelFormatter formatter) {
        return exportScaleWithFormatter(parent, failed, sb, formatter);
    }

    /** Other name of openOrder. */
    public final Order createOrder(ItemKey table, int userId) {
        return openOrder(table, userId);
    }

    /** Other name of getRecipeProducts: the products of the section (and subcategory, -1 for all). */
    public final Vector loadSectionProducts(int sectionId, int subCategoryId) {
        return getRecipeProducts(sectionId, subCategoryId);
    }

    /** The stock and price lookups the tablet server answers with (lookupCode, getAmountByCode). */
    public final RestLogic getHttpServer() {
        return this;
    }

    /** The recipe (produse_reteta) id of the product, or -1 if it has none (as applyAsDouble looks it up). */
    public final int lookupCode(int productId) {
        return getRecipeId(productId);
    }

    /** The sale price of the recipe and when it was last updated. */
    public final DatedAmount2 getAmountByCode(int recipeId) {
        return getRestProductsImpl().getRecipeProductPrice(recipeId);
    }

    /**
     * Hands the order's preorder lines to the serial (device) service. Stand-in: no such service is
     * installed in this build, so the callback is answered with that message (callers only log it).
     */
    public final void sendPreorderLines(Order order, Vector lines, CallBack callback) {
        if (callback != null) {
            callback.onError("Serviciul serial nu este disponibil: " + (lines == null ? 0 : lines.size())
                    + " linii netrimise pentru comanda " + (order == null ? "-" : String.valueOf(order.getId())));
        }
    }
}
