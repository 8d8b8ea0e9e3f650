package ro.ixsanix.restaurant.logic;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import org.mortbay.jetty.Server;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.restaurant.store.cl.RestProductsImpl;
import ro.ixsanix.restaurant.store.cl.TablesImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.AbstractDbManager;
import unnamed.ActionsImpl;
import unnamed.AppSettings2;
import unnamed.AppUtils;
import unnamed.BarcodeLookup;
import unnamed.CallHandler;
import unnamed.ClientHistoryService;
import unnamed.ClientManager;
import unnamed.CompletionCallback;
import unnamed.Configurable2;
import unnamed.DateUtils;
import unnamed.DbSessionManager;
import unnamed.Exportable;
import unnamed.FiscalPrinter;
import unnamed.IntFilter;
import unnamed.IntToDoubleFunction;
import unnamed.ItemEntry;
import unnamed.ItemKey;
import unnamed.NirService;
import unnamed.OrderLine;
import unnamed.PaymentRepository;
import unnamed.PaymentTypeRegistry;
import unnamed.PriceInfo;
import unnamed.PrinterScope;
import unnamed.ProductRepository;
import unnamed.RecordLabelProvider;
import unnamed.ReportItem;
import unnamed.ReportSource;
import unnamed.RowFilter;
import unnamed.RowItemAccessor;
import unnamed.SalesStore;
import unnamed.SqlUtils;
import unnamed.StatementBinder;
import unnamed.StringQuery;
import unnamed.UserManager;
import unnamed.ValueEntry;
import unnamed.VectorLoader;
import unnamed.WeightListener;
import unnamed.WuNameIgnoreCaseComparator;
import unnamed.WuValueComparator;


public class RestLogic extends AbstractDbManager implements CallHandler , WeightListener  , Exportable , VectorLoader , RecordLabelProvider , StatementBinder , IntToDoubleFunction , ReportSource , RowItemAccessor , IntFilter , StringQuery , ClientHistoryService , ActionsImpl , Configurable2 
{

  private static RestLogic instance = null;
  public StockLogic stockLogic;
  public FiscalPrinter fiscalPrinter;
  public UserManager userManager;
  public ProductRepository productRepository;
  public SalesStore salesStore;
  public BarcodeLookup barcodeLookup;
  private Server httpServer;
  
  public DbSessionManager dbSessionManager;
  
  public Vector<CallHandler> listeners2 = new Vector<CallHandler>();
  
  
  
  public final boolean isProductEnabled (int productId) 
  {
    // Commit and release run in the finally block on every path, including the error path that
    // returns false, so the session never stays open after this check.
    try
    {
      RestProductsImpl impl = getRestProductsImpl();
      int intValue = productId;
      boolean enabled = false;
      impl.selectProduction.setInt(1, intValue);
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

  private Hashtable orderIdCache = new Hashtable();
  private Hashtable<Integer ,Double  > priceCache = new Hashtable<Integer ,Double> ();
  public static boolean enabled = false;
  public static boolean active = false;
  public static boolean ready = false;
  public static boolean pending = false;
  
  
  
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
    return impl.selectValue(productId);
  }
  
  
  @Override
  public final int getCachedId(int id) {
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
  public final int getCachedValue(int productId) {
    return getCachedCount(productId);
  }

  @Override
  public final Hashtable<Integer,String> getStockSummary(int stockOrArticleId, int optionId) {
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
    UserManager.getInstance().logEvent("Adaugare ingredient " + stockLabel + " cantitate " + AppUtils.formatMoney6(quantity) + " la produsul " + productLabel);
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
      UserManager.getInstance().logEvent("Stergere ingredient " + stockLabel + " cantitate " + AppUtils.formatMoney6(quantity) + " din produsul " + productLabel);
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
  public final PriceInfo findOrCreateOrder(Vector<PrinterScope> orderItems) throws SQLException {
    PriceInfo tableRow = null;
    if(orderItems.size() > 0) {
      for(int candidatePos = 0; candidatePos < orderItems.size(); ++candidatePos) {
        PrinterScope candidate = (PrinterScope)orderItems.elementAt(candidatePos);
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
        PrinterScope candidate2 = getLocationsImpl().findByName(((PrinterScope)orderItems.get(0)).title);
        candLoc = candidate2.getId();
      } else {
        PrinterScope candidate3;
        if((candidate3 = getLocationsImpl().findByName(AppSettings2.getInstance().defaultTableName)) != null) {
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
      tables.insertTable.setInt(3, order.delivery);
      tables.insertTable.setInt(4, order.fastSelect ? 1 : 0);
      tables.insertTable.setString(5, order.level);
      tables.insertTable.execute();
      int id = dbSessionManager.getConnection().nextId();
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
    String label = tableLabel;
    int location = locationId;
    Object found = null;
    tables.selectActiveByLocationAndLabel.setInt(1, location);
    tables.selectActiveByLocationAndLabel.setString(2, label);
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
  public final Order openOrder(PriceInfo table, int userId) {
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
        addOrderLines(entries, order, table, categoryEntry, false, null, userId);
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
  public final Order createOrder(int tableId, int userId, boolean td)
  {

    Order order = new Order(-1, tableId, userId);
    order.setProtocol(td);
    order.setStatus(1);
    int nextId = lookupIdByName("sequence_orderid_human");
    order.setHumanOrderId(nextId);
    OrdersImpl orders = getOrdersImpl();
    orders.insertOrder(order);
    int id = dbSessionManager.getConnection().nextId();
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
      String newDetails = details;
      int order = orderId;
      OrdersImpl orders;
      (orders = getOrdersImpl()).exportStatusUpdate.setString(1, newDetails);
      orders.exportStatusUpdate.setInt(2, order);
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
      String newNote = note;
      int order = orderId;
      this.saveOrderNote(order, newNote);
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
  
  public final void printOrder(Order order, PriceInfo table, AbstractPrinter printer) {
    this.printAndSave(order, table, AppSettings2.getInstance().autoPrintBill, printer, false);
  }
  
  
  
  public final void printAndSave(Order order, PriceInfo table, boolean flag, AbstractPrinter printer, boolean isTemporary) {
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
  private void processOrderPrint(Order order, PriceInfo table, boolean flag, AbstractPrinter printer, boolean isTemporary, int qr) throws SQLException {
    boolean separateReceipts = AppSettings2.getInstance().useSeparateReceipts;
    getOrdersImpl().setStatusFive(order);
    if (flag && !order.isProtocol()) {
      double amount = computeOrderAmount(order);
      this.printSaleReceipt(order, amount, printer, this.userManager.findUser(order.getUser()));
    }

    this.recalculateOrder(order);
    boolean needsPrinting = true;
    // payments mapped to a cash register skip the bill print
    if (!AppSettings2.getInstance().skipPaymentCheck) {
      Vector paymentItems;
      if (!(paymentItems = PaymentRepository.getInstance().findItems(order.getId(), -1)).isEmpty()) {
        Iterator iterator = paymentItems.iterator();

        while (iterator.hasNext()) {
          if (Validators.correctString(((ReportItem) iterator.next()).description)) {
            needsPrinting = false;
            break;
          }
        }
      } else {
        ItemEntry entry;
        if ((entry = PaymentTypeRegistry.getInstance().getDao().getDefault()) != null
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
    order.setStatus(5);
    this.userManager.logUserAction(order.getUser(), "Nota " + order.getId());
  }
  
  
  public final void printProforma(Order order, PriceInfo table) {
    try {
      this.recalculateOrder(order);
      this.printBill(order, table, null, false, -1);
      this.userManager.logUserAction(order.getUser(), "Proforma " + order.getId());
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
      this.printIntermediateBill(order, table);
      this.userManager.logUserAction(order.getUser(), "Intermediara " + order.getId());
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
  
  
  public final void saveOrder(Order order, PriceInfo table) {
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
    this.completeOrder(order, timestamp, null);
  }
  

  /**
   * Runs inside the caller's transaction and does not commit. An order with no printed sales is
   * deleted along with its payment status; otherwise it is closed with a new EAN-13 code.
   */
  public final void completeOrder(Order order, Timestamp timestamp, CompletionCallback callback) {
    this.getOrdersImpl();
    if(OrdersImpl.findSalesPrinted(order.getId(), true, -1, -1, dbSessionManager.getConnection().connection, new RowFilter()).size() == 0) {
      PaymentRepository.getInstance().updateStatus(order.getId(), -1, -1);
      this.getOrdersImpl().deleteOrder(order.getId());
    } else {
      String ean13 = this.createEan13Code();
      this.getOrdersImpl().closeOrder(order, ean13);
      order.setStatus(4);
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

      this.updatePlainCount(order.getId(), closeTimeAdjusted, orderRef, registerNir);
      Vector paymentItems = PaymentRepository.getInstance().findItems(order.getId());
      PriceInfo tableInfo = this.getTable6(order.getTable());
      // The table's quantity field holds its location id, which is used to fetch the location
      // title.
      PrinterScope location = this.getLocationById(tableInfo.quantity);
      String locationTitle = location.title;
      int idClient;
      if((idClient = order.getIdClient()) != -1) {
        if(AppSettings2.getInstance().useLoyaltyPoints) {
          for(int i = 0; i < paymentItems.size(); ++i) {
            ReportItem payment = (ReportItem)paymentItems.elementAt(i);
            this.createFlaggedEntry(order, orderRef, payment, locationTitle, idClient);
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
            Vector pointsEntries = ClientManager.getInstance().getPointsEntries(idClient, -1);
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
                ClientManager.getInstance().addPointsTransaction(pointsEntry.item.id, idClient, -consumed, description, order.getId(), TranzactieContType.SALE, null);
              }

              if(remainingPoints <= 0.0D) {
                break;
              }
            }
          }

          double amount = this.computeOrderTotal(order.getId(), -1);
          ClientManager.getInstance().updateBalance(idClient, amount, description);
        }
      }

      if(AppSettings2.getInstance().registerNirOnSaleFlag) {
        for(int i = 0; i < paymentItems.size(); ++i) {
          ReportItem payment = (ReportItem)paymentItems.elementAt(i);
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
      this.userManager.logUserAction(order.getUser(), "Incasat " + order.getId());
    }
  }

}
