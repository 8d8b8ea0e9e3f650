/*
 * Coordinates a kitchen production station's work on production rows stored through ProductieDao:
 * loading pending items, moving them between numeric status codes, sending status messages and
 * printing order lines and delivery notes. A lazily created singleton keeps the station's settings
 * in public fields, and the query and update methods read those fields on every call. Many public
 * methods get the DAO through openDao on the pooled connection, run their statements, then commit
 * and release the connection in a finally block; the updating ones roll back on SQLException.
 * Status changes can be followed by notifyStatus, which sends a message only for status codes
 * registered through addStatusCode.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.productie.ProductieStatus;
import ro.ixsanix.productie.ProductieType;
import ro.ixsanix.productie.db.ProductieDao;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.MessengerKeys;
import ro.prinezo.utils.noarch.Validators;

/**
 * Extends ListenerRegistry. Its public fields are the station configuration, so changing one
 * affects the next query or update call made on the single instance.
 */
final public class KitchenProductionManager extends ListenerRegistry {
    // Single static instance
    private static KitchenProductionManager instance;

    /**
     * Taken from ConnectionPool.peekInstance at construction. Every DAO lookup, commit, rollback
     * and release in this class goes through it.
     */
    public ConnectionPool sessionManager;
    /**
     * Not assigned anywhere in this class. buildMessage, serveWithWaiter, getStationLabel and
     * getTables all call it, so it has to be set before they run.
     */
    public Configurable2 tableService;
    public int delayMinutes = 30;
    /**
     * Command line that runCommand starts.
     */
    public String command = "";
    public Vector pendingItems = new Vector();
    /**
     * Status list that markSectionDone passes to the DAO. When it is empty, that method reads and
     * updates nothing.
     */
    public Vector orderRefs = new Vector();
    /**
     * Status values to show. loadProductions keeps only items whose status is in it, and
     * getPendingItems passes it to the notification query.
     */
    public Vector sectionIds = new Vector();
    /**
     * Section ids accepted by updateStatusForSections. An empty vector accepts every section.
     */
    public Vector allowedSections = new Vector();
    /**
     * Texts matched against each row's free1 in queryItems. An empty vector lets every row
     * through.
     */
    public Vector statusFilters = new Vector();
    /**
     * Status codes for which notifyStatus actually sends a message. It is filled through
     * addStatusCode.
     */
    private Vector<Integer> statusCodes = new Vector<>();
    /**
     * Starts at DateUtils.minDate and is set only after runCommand starts the command without an
     * exception.
     */
    public long lastRunTime = DateUtils.minDate().getTime();
    /**
     * When this or requirePassword is set, serveWithWaiter asks for a user once for each item
     * group.
     */
    public boolean requireWaiter;
    public boolean requirePassword;
    public boolean printReceipts;
    public boolean autoClose;
    /**
     * Checked in serveWithWaiter only inside the branch opened by requireWaiter or
     * requirePassword, so on its own it never opens the login dialog.
     */
    public boolean requireCode;
    /**
     * Passed to LoginPanel in showLoginDialog.
     */
    public boolean waitersSelection;
    /**
     * Passed with includeDone to getProductieList by loadItems.
     */
    public boolean includeCancelled;
    public boolean showAll = false;
    public boolean includeDone;

    public static String printerName;
    /**
     * Minutes after an item's timestamp at which loadProductions sets the warning flag. The field
     * is static, so every reader shares one value.
     */
    public static int firstWarningMinutes = 20;
    /**
     * Minutes after an item's timestamp at which loadProductions sets the late flag.
     */
    public static int lateWarningMinutes = 40;
    public static int overdueMinutes = 30;
    public static boolean debugMode;
    public static ProductieType defaultType = ProductieType.RESTAURANT;
    /**
     * Label read from AppUtils at construction. It is part of every notifyStatus key and every
     * buildMessage text.
     */
    public String stationName;
    /**
     * Static field, replaced with a new IntSetFilter bound to the instance whenever an instance is
     * built; with the singleton that happens once.
     */
    public static UpdateListener updateListener;
    public int retryCount;

    /**
     * Holds every modifier id loadProductions has returned, so that later calls can detect new
     * ones. This class only adds entries and never removes them.
     */
    private Map<Integer, Integer> seenItemIds = Collections.synchronizedMap(new LinkedHashMap<>());

    // Private constructor for singleton
    private KitchenProductionManager() {
        sessionManager = ConnectionPool.peekInstance();
        stationName = AppUtils.getLabel();
        updateListener = new IntSetFilter(this);
    }

    /**
     * Synchronized, so concurrent first calls still build just one instance.
     */
    public static synchronized KitchenProductionManager getInstance() {
        if (instance == null) {
            instance = new KitchenProductionManager();
        }
        return instance;
    }

    /**
     * Fetches the ProductieDao prepared for the pooled connection. If the pool returns none, it
     * registers ProductieDao's statements on that connection and asks again, looping until a DAO
     * comes back. Being synchronized, only one thread at a time runs this lookup and registration
     * on the singleton.
     */
    public final synchronized ProductieDao openDao() {
        PooledConnection connection =
                sessionManager.getConnection();
        ProductieDao dao = null;
        while (dao == null) {
            dao = (ProductieDao)
                    sessionManager.getStatement(
                            ProductieDao.class,
                            connection);
            // A null DAO means the statements are not registered for this connection yet;
            // registering them lets the next pass of the loop find the DAO.
            if (dao == null)
                sessionManager.registerStatements(
                        ProductieDao.class.getName(),
                        connection);
        }
        return dao;
    }

    /**
     * Duplicates are kept. notifyStatus only tests membership, so adding the same code twice
     * changes nothing.
     */
    public final void addStatusCode(int code) {
        statusCodes.add(Integer.valueOf(code));
    }

    /**
     * Binds the twelve parameters in the order the insert statement expects: notes go to slot 9
     * and price to slot 10, the reverse of the argument order. timestamp is in epoch milliseconds.
     * The method executes without committing or releasing, so the caller owns the transaction.
     */
    public final void insertProduction(
            String productCode,
            String productName,
            int sectionId,
            int docId,
            int tableId,
            int userId,
            int lineId,
            double quantity,
            double price,
            String notes,
            int stockId,
            long timestamp)
            throws SQLException {
        ProductieDao dao = openDao();

        dao.insertStatement.setString(1, productCode);
        dao.insertStatement.setString(2, productName);
        dao.insertStatement.setInt(3, sectionId);
        dao.insertStatement.setInt(4, docId);
        dao.insertStatement.setInt(5, tableId);
        dao.insertStatement.setInt(6, userId);
        dao.insertStatement.setInt(7, lineId);
        dao.insertStatement.setDouble(8, quantity);
        dao.insertStatement.setString(9, notes);
        dao.insertStatement.setDouble(10, price);
        dao.insertStatement.setInt(11, stockId);
        dao.insertStatement.setTimestamp(12, new Timestamp(timestamp));
        dao.insertStatement.execute();

    }

    /**
     * Binds the new section id first and the old one second. Like the other direct DAO writers, it
     * leaves commit and release to the caller.
     */
    public final void updateSection(int newSectionId, int oldSectionId)
            throws SQLException {
        ProductieDao dao = openDao();
        dao.updateParentStatement.setInt(1, newSectionId);
        dao.updateParentStatement.setInt(2, oldSectionId);
        dao.updateParentStatement.execute();
    }

    /**
     * Sets the timestamp of one item by id, without committing.
     */
    public final void updateTimestamp(Timestamp timestamp, int itemId)
            throws SQLException {
        ProductieDao dao = openDao();
        dao.updateDataStatement.setTimestamp(1, timestamp);
        dao.updateDataStatement.setInt(2, itemId);
        dao.updateDataStatement.execute();
    }

    /**
     * Returns the current time, shifted by zero milliseconds through DateUtils.addMillis, as a
     * Timestamp. loadProductions and queryItems pass it to their queries.
     */
    private static Timestamp startOfDay() {
        Date today = new Date();
        Date startDate = DateUtils.addMillis(today, 0L);
        return new Timestamp(startDate.getTime());
    }

    /**
     * Reads the group keys for statusText, then the aggregated rows for each key. It keeps rows
     * for the given table (all rows when table is null) whose status is in this.sectionIds, and
     * flags warning and late from their age. hasNewItems is an out-parameter that gets "true"
     * appended once when a kept item carries a modifier id no earlier call has returned. On
     * SQLException the rows gathered so far are returned, and the connection is committed and
     * released either way.
     */
    public final Vector<ProductieItem> loadProductions(
            Vector<Integer> sectionIds,
            String statusText,
            StringBuffer hasNewItems,
            ProductieType type,
            Integer table)
    {
        Vector items = new Vector();
        try {
            ProductieDao dao = openDao();
            // The group keys are read once; each group's rows come from a separate aggregated
            // query inside the loop.
            Vector groups = dao.getFree2ByFree1(statusText);

            // Each group key (the delivery note) is put into the result ahead of its items, so the
            // returned Vector mixes String headers with ProductieItem rows. Callers must check the
            // type of each element before casting it.
            for (int i = 0; i < groups.size(); i++) {
                String deliveryNote = (String) groups.elementAt(i);
                items.add(deliveryNote);

                Vector productions =
                        openDao().getAggregatedProductie(
                                sectionIds,
                                statusText,
                                deliveryNote,
                                startOfDay(),
                                sessionManager.getConnection().connection,
                                type);
                Vector filteredItems = new Vector();
                for (int j = 0; j < productions.size(); j++) {
                    ProductieItem item = (ProductieItem) productions.elementAt(j);
                    // A null table means no table filter; otherwise only rows whose orderId equals
                    // table stay, for example table 12 keeps rows with orderId 12.
                    if ((table == null) || (item.orderId == table.intValue()))
                        filteredItems.add(item);
                }

                for (int j = 0; j < filteredItems.size(); j++) {
                    ProductieItem item = (ProductieItem) filteredItems.elementAt(j);
                    Date createdAt = item.timestamp;
                    Date currentTime = new java.util.Date();
                    // With the default 20 and 40 minutes, an item created at 12:00 gets only
                    // warning at 12:25 and both warning and late at 12:45. The flags are set here
                    // but never cleared.
                    if (DateUtils
                            .addMinutes(createdAt, firstWarningMinutes)
                            .before(currentTime)) {
                        item.warning = true;
                    }
                    if (DateUtils
                            .addMinutes(createdAt, lateWarningMinutes)
                            .before(currentTime)) {
                        item.late = true;
                    }

                    // Items whose status is not in this instance's sectionIds (the statuses to
                    // show) are dropped after the query, whatever sectionIds argument was passed.
                    boolean sectionAllowed =
                            this.sectionIds.contains(item.status);

                    if (sectionAllowed) {
                        items.add(item);
                        int[] itemIds = item.getModifierIds();
                        for (int k = 0; k < itemIds.length; k++) {
                            int itemId = itemIds[k];
                            // The length check appends a single "true" however many new ids
                            // appear, and every id is still recorded so it counts as seen next
                            // time. Example: ids 3 and 4, with 3 already seen, append "true" once
                            // and record 4.
                            if ((!seenItemIds.containsKey(itemId))
                                    && (hasNewItems.length() == 0))
                                hasNewItems.append("true");
                            seenItemIds.put(itemId, itemId);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            // Commit runs even after a failed read, and the connection is released on every path.
            try {
                sessionManager.commitConnection();
            } catch (SQLException sql) {
                Logger.logException(this, sql);
            }
            sessionManager.releaseConnection();
        }
        return items;
    }

    /**
     * Returns the DAO list for the note and statuses, filtered by the instance's includeCancelled
     * and includeDone flags. It returns an empty Vector on SQLException.
     */
    public final Vector<ProductieItem> loadItems(
            int deliveryNote,
            Vector<Integer> statuses,
            boolean timeFilter) {
        Vector items = new Vector();
        try {
            ProductieDao dao = openDao();
            items = dao.getProductieList(
                    deliveryNote,
                    statuses,
                    includeCancelled,
                    includeDone,
                    timeFilter);
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                sessionManager.commitConnection();
            } catch (SQLException sql) {
                Logger.logException(this, sql);
            }
            sessionManager.releaseConnection();
        }
        return items;
    }

    /**
     * Marks the rows for these sections and this table as viewed. It commits on success and rolls
     * back on SQLException.
     */
    public final void markPanelOpened(Vector<Integer> sectionIds, String masa) {
        try {
            openDao().markViewed(sectionIds, masa);
            sessionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                sessionManager.rollbackConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
        } finally {
            sessionManager.releaseConnection();
        }
    }

    /**
     * Writes status 7 to the given items through the section check, then commits. A failing update
     * rolls back.
     */
    public final void markInProgress(int[] itemIds, int stationId) {
        try {
            updateStatusForSections(7, itemIds, stationId);
            sessionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                sessionManager.rollbackConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
        } finally {
            sessionManager.releaseConnection();
        }
    }

    /**
     * Sends a message only if status.code was registered through addStatusCode, and returns
     * whether it sent one. The key joins the prefix, the id passed as deliveryNote, the station
     * name, the order id and the status name with underscores: item 12, station Bar, order 5 and
     * TERMINATA give productiesectie_12_Bar_5_TERMINATA. timestamp is an absolute time that
     * callers compute as now plus a delay.
     */
    private boolean notifyStatus(
            ProductieStatus status,
            int deliveryNote,
            int orderId,
            String message,
            long timestamp)
            throws SQLException {
        if (statusCodes.contains(status.code)) {
            MessengerService.getInstance().sendMessage(
                    "productiesectie_" +
                            deliveryNote + "_" +
                            stationName + "_" +
                            orderId + "_" +
                            status.name(),
                    message,
                    timestamp);
            return true;
        }
        return false;
    }

    /**
     * Writes status 8, then sends a REFUZATA message for each item with a deadline 60000 ms (one
     * minute) ahead. All the notifications go out before the single commit, and the first
     * SQLException rolls back and stops the loop.
     */
    public final void markRefused(int[] itemIds, int stationId) {
        try {
            updateStatusForSections(8, itemIds, stationId);
            for (int i = 0; i < itemIds.length; i++) {
                ProductieDao dao = openDao();
                // Only ids come in, so each row is read back to build its message.
                ProductieItem item = dao.getProductie(itemIds[i]);
                String message = buildMessage(item, ProductieStatus.REFUZATA);
                long timeout = System.currentTimeMillis() + 60000;

                notifyStatus(
                        ProductieStatus.REFUZATA,
                        item.id,
                        item.orderId,
                        message,
                        timeout);
            }

            sessionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                sessionManager.rollbackConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
        } finally {
            sessionManager.releaseConnection();
        }
    }

    /**
     * Without modifier ids, the item is updated by product id and details through
     * updateStatusWithText with status 6. Otherwise every modifier id gets status 6 through
     * setProcessing. In that branch item.status is the station argument that the section check in
     * updateStatusForSections tests.
     */
    public final void processItem(ProductieItem item) {
        Counter2 waiter = new Counter2();
        waiter.value = -1;

        if (item.getModifierIds().length <= 0) {
            try {
                updateStatusWithText(
                        6,
                        item.productId,
                        item.details,
                        item.status);
                sessionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
                try {
                    sessionManager.rollbackConnection();
                } catch (SQLException se) {
                    Logger.logException(this, se);
                }
            } finally {
                sessionManager.releaseConnection();
            }
        } else {
            setProcessing(item.getModifierIds(), item.status);
        }
    }

    /**
     * Passes the ids and station id unchanged to setProcessing.
     */
    public final void processItems(int[] itemIds, int stationId) {
        Counter2 waiter = new Counter2();
        waiter.value = -1;

        setProcessing(itemIds, stationId);
    }

    /**
     * Sets status 6 on each id, subject to the section check, and commits; a SQLException rolls
     * back.
     */
    public final void setProcessing(int[] itemIds, int stationId) {
        try {
            updateStatusForSections(6, itemIds, stationId);
            sessionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                sessionManager.rollbackConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
        } finally {
            sessionManager.releaseConnection();
        }
    }

    /**
     * Groups items by orderId in first-seen order and prints each group through printOrderItems,
     * then commits once after all groups. Example: items for orders 5, 7 and 5 print as order 5
     * (first and third item), then order 7. A SQLException in any group skips the remaining groups
     * and rolls back.
     */
    public final void dispatchByOrder(Vector<ProductieItem> items, int stationId) {
        try {
            Vector orderItems = items;
            Map orderGroups = Collections.synchronizedMap(new LinkedHashMap<Integer, Vector<ProductieItem>>());
            Set entrySet;

            for (int i = 0; i < orderItems.size(); i++) {
                ProductieItem item = (ProductieItem) orderItems.elementAt(i);
                int orderId = item.orderId;
                Vector list = (Vector) orderGroups.get(orderId);
                if (list == null) {
                    list = new Vector();
                    orderGroups.put(orderId, list);
                }
                list.add(item);
            }

            entrySet = orderGroups.keySet();
            // The keys are copied to an array, so the printing loop works on a fixed snapshot of
            // the map.
            Object[] keys = entrySet.toArray();
            for (int i = 0; i < keys.length; i++) {
                Integer key = (Integer) keys[i];
                Vector list = (Vector) orderGroups.get(key);
                printOrderItems(list, stationId, key);
            }
            sessionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                sessionManager.rollbackConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
        } finally {
            sessionManager.releaseConnection();
        }
    }

    /**
     * Looks up the order, its client, its table, the table's location and the stock record for
     * printerId, then prints one set of order lines for each section category. Each line is
     * created by addOrderLineAuto from the cached product and then given the item's value as unit
     * price. Its tip is the difference between the line's vat field and that value, rounded to two
     * decimals.
     */
    private static void printOrderItems(
            Vector<ProductieItem> orderList, int printerId, int orderId)
            throws SQLException {
        Order order =
                RestLogic.copyCount().findFirstOrder(orderId);
        Client client =
                ClientManager
                        .getInstance()
                        .getClient(order.getIdClient());
        Formatters
                .TIME_FORMAT
                .format(new Date(order.getStartTime()));
        PriceInfo table =
                RestLogic.copyCount().getTable6(order.getTable());
        String locationName = table.name;

        String[] additionalFields =
                RestLogic.getOrderPrintFields(order);
        Location deposit;

        // The location is looked up by the table's quantity field.
        deposit = RestLogic.copyCount().getLocationById(table.quantity);

        StockRecord stock = AccessManager.getInstance().findStockRecord(printerId);
        OrderContext orderContext =
                new OrderContext(order, table);
        // Groups lines by the section (category) they were sent to, so that each section gets its own
        // printout. Items whose lookup returns null all share a single null key.
        Map itemsBySubCategory =
                Collections.synchronizedMap(new LinkedHashMap());

        for (int i = 0; i < orderList.size(); i++) {
            ProductieItem currentItem = orderList.get(i);
            CategoryItem subCategory =
                    ProductManager
                            .getInstance()
                            .findCategoryById(
                                    Integer.valueOf(currentItem.sectionId));
            Vector itemList =
                    (Vector) itemsBySubCategory.get(subCategory);
            if (itemList == null) {
                itemList = new Vector();
                itemsBySubCategory.put(subCategory, itemList);
            }
            itemList.add(currentItem);
        }

        for (Iterator it =
                itemsBySubCategory.keySet().iterator();
             it.hasNext(); ) {
            CategoryItem subCategory =
                    (CategoryItem) it.next();
            Vector orderLines = new Vector();
            Vector itemList = (Vector) itemsBySubCategory.get(subCategory);

            for (int i = 0; i < itemList.size(); i++) {
                ProductieItem item = (ProductieItem) itemList.get(i);
                Product product =
                        ProductManager
                                .getInstance()
                                .getCachedProduct(item.productId);
                // The arguments after item.platou (-1, -1, the current time and 0) are the same
                // for every line printed here.
                OrderLine orderLine =
                        RestLogic.copyCount()
                                .addOrderLineAuto(
                                        product,
                                        item.quantity,
                                        item.details,
                                        orderId,
                                        item.platou,
                                        -1,
                                        -1,
                                        System.currentTimeMillis(),
                                        0);
                // Example: vat 12.50 and item value 10.00 give unitPrice 10.00 and tip 2.50.
                double amount = orderLine.vat;
                orderLine.unitPrice = item.value;
                orderLine.tip = MathUtils.round(amount - item.value, 2);
                orderLines.add(orderLine);
            }

            // Print settings are chosen for each pair of section and printer.
            ItemPrintSettings lineData =
                    RestLogic.copyCount().getOrderLineData(
                            Integer.valueOf(subCategory.id),
                            Integer.valueOf(printerId));

            // The CutterSupport passed here reports no line as canceled and reports the cutter as
            // on for every system.
            RestLogic.copyCount().printOrderLines(
                    orderLines, locationName, subCategory,
                    deposit, null, new CutterSupport() {
                        @Override
                        public boolean isCanceled(final OrderItem orderItem) {
                            return false;
                        }
                        @Override
                        public boolean cutterOn(final String sys) { return true; }
                    }, false,
                    orderContext, additionalFields,
                    client, stock,
                    lineData, new LabelSource());
        }
    }

    /**
     * Branches like processItem but with status 5. It does a product-level update when there are
     * no modifier ids; otherwise it calls markReadyFor, which also sends TERMINATA messages.
     */
    public final void markReady(ProductieItem item) {
        Counter2 waiter = new Counter2();
        waiter.value = -1;

        if (item.getModifierIds().length <= 0) {
            try {
                updateStatusWithText(
                        5, item.productId, item.details, item.status);
                sessionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
                try {
                    sessionManager.rollbackConnection();
                } catch (SQLException se) {
                    Logger.logException(this, se);
                }
            } finally {
                sessionManager.releaseConnection();
            }
        } else {
            markReadyFor(item.getModifierIds(), item.status);
        }
    }

    /**
     * Writes status 5 to each item's modifier ids, using item.status as the station, and sends one
     * TERMINATA message per item. All items share one deadline of 30 * 60000 = 1,800,000 ms (30
     * minutes) after the call starts. One commit covers all items, and the first SQLException
     * rolls back and stops the loop.
     */
    public final void markTerminated(Vector<ProductieItem> items) {
        try {
            long timeout = System.currentTimeMillis() + 30 * 60000;
            Hashtable printerIdMap = new Hashtable();
            for (int i = 0; i < items.size(); i++) {
                ProductieItem item = items.elementAt(i);
                updateStatusForSections(5, item.getModifierIds(), item.status);
                int itemId = item.id;
                printerIdMap.put(itemId, itemId);
                String message = buildTerminatedMessage(item);

                notifyStatus(ProductieStatus.TERMINATA, itemId, item.orderId, message, timeout);
            }
            sessionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                sessionManager.rollbackConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
        } finally {
            sessionManager.releaseConnection();
        }
    }

    /**
     * SERVITA variant of buildMessage, used by the serving methods.
     */
    private String buildServedMessage(ProductieItem item) {
        return buildMessage(item, ProductieStatus.SERVITA);
    }

    /**
     * TERMINATA variant of buildMessage, used by markTerminated and markReadyFor.
     */
    private String buildTerminatedMessage(ProductieItem item) {
        return buildMessage(item, ProductieStatus.TERMINATA);

    }

    /**
     * Collects into a Hashtable the station, product, quantity to three decimals, status, details,
     * event time, table and location from tableService, order id and section label, then joins
     * them with StringUtils.joinMap. Hashtable rejects null values, so a null productName,
     * details, table name, location name or section label makes put throw NullPointerException.
     */
    private String buildMessage(ProductieItem item, ProductieStatus status) {
        Hashtable params = new Hashtable();

        params.put(MessengerKeys.PRODUCTIE_STATION_NAME.name(), stationName);
        params.put(MessengerKeys.PRODUCT_NAME.name(), item.productName);
        params.put(MessengerKeys.PRODUCT_QTY.name(),
                StringUtils.formatDouble(item.quantity, 3));
        params.put(MessengerKeys.STATUS.name(), status.name());
        params.put(MessengerKeys.OPTIUNI_PREPARARE.name(), item.details);
        params.put(
                MessengerKeys.EVENT_DATE.name(), System.currentTimeMillis() + "");
        int orderId = item.orderId;
        TableLocation tableLocation = tableService.getOrderTableInfo(orderId);
        params.put(MessengerKeys.TABLE_NAME.name(), tableLocation.tableName);
        params.put(MessengerKeys.LOCATION_NAME.name(), tableLocation.locationName);
        params.put(MessengerKeys.ORDER_ID.name(), String.valueOf(orderId));
        int subCategoryId = item.subcategoryId;
        ColoredItem subCategory =
                ProductManager.getInstance().getSubCategoryByIdSafe(subCategoryId);
        params.put(MessengerKeys.SECTIE_NAME.name(), subCategory.label);
        String serviceType = item.free1;
        // The service type is added only when Validators.correctString accepts it, so this entry
        // may be absent from the message.
        if (Validators.correctString(serviceType))
            params.put(MessengerKeys.SERVIRE.name(), serviceType);
        return StringUtils.joinMap(params);
    }

    /**
     * Sets status 5 on the ids, then reads each row back and sends a TERMINATA message with a
     * deadline recomputed for each item 30 minutes ahead. A single commit follows.
     */
    public final void markReadyFor(int[] itemIds, int stationId) {
        try {
            updateStatusForSections(5, itemIds, stationId);
            for (int index2 = 0; index2 < itemIds.length; index2++) {
                int itemId = itemIds[index2];
                ProductieDao dao = openDao();
                ProductieItem item = dao.getProductie(itemId);
                String message = buildTerminatedMessage(item);
                long timeout = System.currentTimeMillis() + 30 * 60000;

                notifyStatus(ProductieStatus.TERMINATA, item.id, item.orderId, message, timeout);
            }

            sessionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                sessionManager.rollbackConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
        } finally {
            sessionManager.releaseConnection();
        }
    }

    /**
     * serveAndPrint does the work; this method commits, rolls back on SQLException and releases
     * the connection.
     */
    public final void serveItems(Vector<ProductieItem> items, String locationName, String noteId) {
        try {
            serveAndPrint(items, locationName, noteId);
            sessionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                sessionManager.rollbackConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
        } finally {
            sessionManager.releaseConnection();
        }
    }

    /**
     * For a non-empty list, sets each item's modifier ids to status 4 and builds one print line
     * per item. It adds each totalPrice to the note total and sends a SERVITA message with a
     * 30-minute deadline, then prints one delivery note for all items. It neither commits nor
     * releases, so callers such as serveItems do. Example: items of 10.50 and 4.00 print a note
     * totaling 14.50. An empty list does nothing.
     */
    public final void serveAndPrint(Vector<ProductieItem> items, String locationName, String noteId) throws SQLException {
        if (items.size() > 0) {
            Vector printLines = new Vector();
            double totalAmount = 0.0;
            long timeout = System.currentTimeMillis() + 30 * 60000;
            Hashtable printerIdMap = new Hashtable();
            for (int i = 0; i < items.size(); i++) {
                ProductieItem item = items.elementAt(i);
                updateStatusForSections(
                        4, item.getModifierIds(), item.status);
                OrderItem printLine = new OrderItem(
                        item.productName,
                        AppUtils.formatMoney2(item.quantity),
                        AppUtils.formatMoney2(item.totalPrice()),
                        "",
                        item.subcategoryId,
                        null,
                        null);
                totalAmount += item.totalPrice();
                printLines.add(printLine);
                printerIdMap.put(item.id, item.id);
                String message = buildServedMessage(item);

                notifyStatus(ProductieStatus.SERVITA, item.id, item.orderId, message, timeout);
            }
            Set itemIds = printerIdMap.keySet();
            Object[] listeIds = itemIds.toArray();
            for (int i = 0; i < listeIds.length; i++) {
            }
            // The print time is taken once after all updates, so the whole note shares it.
            String now = Formatters.DATE_AND_TIME_FORMAT.format(new Date());
            PrinterManager.getInstance().printDeliveryNote(
                    printLines, noteId, locationName, now, totalAmount);
        }
    }

    /**
     * Shows the login dialog, then commits and releases the pooled connection, even though the
     * dialog path runs no SQL here. The waiter argument carries the chosen user back to the
     * caller.
     */
    public final void promptCredentials(Counter2 waiter) {
        try {
            showLoginDialog(waiter);
        } finally {
            try {
                sessionManager.commitConnection();
            } catch (SQLException sql) {
                Logger.logException(this, sql);
            }
            sessionManager.releaseConnection();
        }
    }

    /**
     * Builds a LoginPanel from waitersSelection and configuration values and wraps it in a sized
     * dialog over the main frame. It links the panel to the dialog and the waiter through
     * DialogCallback, then shows it. serveWithWaiter reads waiter.value as soon as this returns.
     */
    private void showLoginDialog(Counter2 waiter) {
        LoginPanel panel = new LoginPanel(
                null,
                waitersSelection,
                ConfigManager
                        .getInstance().getBooleanQuiet("requestPasswordForWaitersSelection"),
                ConfigManager
                        .getInstance()
                        .getBooleanQuiet("allowPasswords"),
                ConfigManager.getInstance().getIntQuiet("waitersPerLine"),
                ConfigManager.getInstance().getIntQuiet("codAutentificareLength"),
                ConfigManager.getInstance().getIntQuiet("touchSelectorFontSize"));
        GridBagConstraints gbcConstants = new GridBagConstraints();
        gbcConstants.fill = GridBagConstraints.BOTH;
        gbcConstants.anchor = GridBagConstraints.CENTER;
        gbcConstants.insets = new Insets(1, 1, 1, 1);
        gbcConstants.weightx = 1.0;
        gbcConstants.weighty = 1.0;
        gbcConstants.gridx = 0;
        gbcConstants.gridy = 0;

        JFrame parent = UiUtils.mainFrame;
        String labelText = UiStrings.utilizator;
        JDialog dialog =
                DialogUtils.createSizedDialog(
                        panel,
                        parent,
                        labelText,
                        1.1);
        // The callback is set before refreshWaiters and setVisible, so the panel can report a
        // choice from the moment it is shown.
        panel.parent = new DialogCallback(waiter, dialog);
        panel.tipLocatie = 1;
        panel.refreshWaiters();
        dialog.setVisible(true);
    }

    /**
     * Groups items by free2, stock code and order id. For each group it can ask for a user and
     * assign that user to the order, then sets the items to status 4, sends SERVITA messages and
     * prints a delivery note. It rolls back and returns false when no user is chosen or a
     * SQLException occurs. It returns true for an empty list or when every group succeeds.
     */
    public final boolean serveWithWaiter(Vector<ProductieItem> items) {
        if (items.size() > 0) {
            Hashtable serialMap = new Hashtable();
            try {
                for (int i = 0; i < items.size(); i++) {
                    ProductieItem item = items.elementAt(i);
                    int itemId = item.id;
                    StockRecord stock =
                            AccessManager.getInstance().findStockRecord(itemId);
                    // The key is free2_stockCode_orderId, with the word null in the middle when
                    // there is no stock record. Example: free2 Terrace, stock code B1 and order 42
                    // give Terrace_B1_42, which the split below turns back into location Terrace,
                    // note B1 and order 42. That only holds when free2 and the stock code contain
                    // no underscore.
                    String serialKey = item.free2 + "_" + "null" + "_" + item.orderId;
                    if (stock != null)
                        serialKey = item.free2 + "_" + stock.code + "_" + item.orderId;
                    // Items that share a key are collected in one list, in input order.
                    Vector seatItems = (Vector) serialMap.get(serialKey);
                    if (seatItems == null)
                        seatItems = new Vector();
                    seatItems.add(item);
                    serialMap.put(serialKey, seatItems);
                }
                String now =
                        Formatters.DATE_AND_TIME_FORMAT.format(new Date());

                // serialMap is a Hashtable, so the groups are processed in no defined order.
                for (final Iterator it =
                     serialMap.keySet().iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    Vector seatItems = (Vector) serialMap.get(key);
                    Vector keyParts = StringUtils.split(key, '_');
                    Vector printLines = new Vector();
                    String locationName = (String) keyParts.get(0);
                    String noteId = (String) keyParts.get(1);
                    String tableId = (String) keyParts.get(2);
                    double totalAmount = 0;
                    int orderId = Integer.parseInt(tableId);
                    // The dialog opens once per group, so a list spanning three groups asks three
                    // times.
                    if ((requirePassword)
                            || (requireWaiter)) {
                        Counter2 waiter = new Counter2();
                        waiter.value = -1;

                        showLoginDialog(waiter);
                        // The starting value -1, or any other value not above zero, means no user
                        // was picked. The PanelException abandons all remaining groups.
                        if (waiter.value <= 0) {
                            throw new PanelException();
                        }
                        int userId = (int) waiter.value;
                        if (requireWaiter)
                            tableService.setWaiter(orderId, userId);
                        if (requirePassword)
                            tableService.setPasswordUser(orderId, userId);
                        if (requireCode)
                            tableService.setCodeUser(orderId, userId);
                    }
                    for (int j = 0; j < seatItems.size(); j++) {
                        ProductieItem item = (ProductieItem) seatItems.elementAt(j);
                        int[] itemIds = item.getModifierIds();
                        updateStatusForSections(
                                4, itemIds, item.status);
                        OrderItem printLine =
                                new OrderItem(
                                        item.productName,
                                        AppUtils.formatMoney2(item.quantity),
                                        AppUtils.formatMoney2(item.totalPrice()),
                                        "",
                                        item.subcategoryId,
                                        null,
                                        null);
                        totalAmount += item.totalPrice();
                        printLines.add(printLine);
                        String message = buildServedMessage(item);
                        // The deadline here is one minute, much shorter than the 30 minutes
                        // serveAndPrint uses.
                        long timeout = System.currentTimeMillis() + 60 * 1000;
                        for (int k = 0; k < itemIds.length; k++) {
                            int itemId = itemIds[k];
                            ProductieDao dao = openDao();
                            // Each modifier id is read back so the notification carries its own
                            // id, while the message text is the one built from the aggregated
                            // item.
                            ProductieItem production = dao.getProductie(itemId);

                            notifyStatus(
                                    ProductieStatus.SERVITA,
                                    production.id,
                                    item.orderId,
                                    message,
                                    timeout);
                        }
                    }
                    PrinterManager
                            .getInstance()
                            .printDeliveryNote(
                                    printLines, noteId, locationName, now, totalAmount);
                }
                sessionManager.commitConnection();
            } catch (PanelException ae) {
                Logger
                        .logError(
                                this,
                                "Alegeti un utilizator");
                try {
                    sessionManager.rollbackConnection();
                } catch (SQLException e) {
                    Logger.logException(this, e);
                }
                return false;
            } catch (SQLException e) {
                Logger.logException(this, e);
                try {
                    sessionManager.rollbackConnection();
                } catch (SQLException e1) {
                    Logger.logException(this, e1);
                }
                return false;
            } finally {
                sessionManager.releaseConnection();
            }
        }
        return true;
    }

    // Applies only when no section filter is set, the section is allowed, or there is no section (-1)
    private void updateStatusForSections(
            int newStatus, int[] itemIds, int stationId)
            throws SQLException {
        // Example with allowedSections {2, 3}: station 3 or -1 goes on to update, while station 4
        // returns without touching any item. An empty allowedSections lets every station through.
        if ((allowedSections.size() > 0)
                && (!allowedSections.contains(stationId))
                && (stationId != -1)) {
            return;
        }
        for (int i = 0; i < itemIds.length; i++) {
            int itemId = itemIds[i];
            ProductieDao dao = openDao();
            // Each id is updated by its own setStatusFiltered call; an empty array updates
            // nothing.
            dao.setStatusFiltered(newStatus, itemId, stationId);
        }
    }

    /**
     * A single product-level update, with no section check and no commit. processItem and
     * markReady wrap it in their own transaction.
     */
    public final void updateStatusWithText(
            int newStatus,
            int productId,
            String note,
            int printerId)
            throws SQLException {
        ProductieDao dao = openDao();
        dao.updateStatusByProduct(
                newStatus, productId, note, printerId);
    }

    /**
     * When orderRefs is non-empty, loads the rows for stationId with orderRefs as the status list.
     * The flags are cancelled excluded, done included and no time filter, in the order loadItems
     * passes them. It then sets status 4 on each row's modifier ids under the section check for
     * printerId. With an empty orderRefs nothing is read or committed, but the connection is still
     * released.
     */
    public final void markSectionDone(int stationId, int printerId) {
        try {
            if (orderRefs.size() > 0) {
                ProductieDao dao = openDao();
                Vector items = dao.getProductieList(
                        stationId,
                        orderRefs,
                        false,
                        true,
                        false);
                for (int i = 0;
                     i < items.size();
                     i++) {
                    int[] itemIds =
                            ((ProductieItem) items.elementAt(i)).getModifierIds();
                    updateStatusForSections(
                            4, itemIds, printerId);
                }
                sessionManager.commitConnection();
            }
        } catch (SQLException e1) {
            Logger.logException(this, e1);
            try {
                sessionManager.rollbackConnection();
            } catch (SQLException se) {
                Logger.logException(this, se);
            }
        } finally {
            sessionManager.releaseConnection();
        }
    }

    /**
     * Runs queryItems with the instance's sectionIds as sections and statusFilters as name
     * filters; only the statuses come from the caller.
     */
    public final Vector<TableInfo2> getPendingItems(Vector allowedStatuses) {
        Vector sectionIds = this.sectionIds;
        Vector allowedTexts = this.statusFilters;
        Vector result = queryItems(allowedStatuses, sectionIds, allowedTexts);
        return result;
    }

    /**
     * Reads notification rows and drops those whose free1 matches none of the labels. It gives
     * each remaining row a level from its viewed flag or its status, and merges rows with the same
     * free1, login, userName and orderId into the first one seen, keeping the highest level. The
     * result follows the order in which each key first appeared.
     */
    private Vector<TableInfo2> queryItems(
            Vector statuses,
            Vector<Integer> sectionIds,
            Vector<String> labels) {
        Vector result = new Vector();
        try {
            Timestamp startOfDay = startOfDay();
            ProductieDao dao = openDao();
            Vector ordersByKey =
                    dao.getStatusNotifications(
                            statuses, sectionIds, startOfDay);

            Map seen = Collections.synchronizedMap(new LinkedHashMap());
            for (int i = 0; i < ordersByKey.size(); i++) {
                TableInfo2 order = (TableInfo2) ordersByKey.elementAt(i);
                String newOrderKey =
                        order.free1 + "_" +
                                order.login + "_" +
                                order.userName + "_" +
                                order.orderId;
                boolean allowedText = false;
                if (labels.size() == 0)
                    allowedText = true;
                for (int j = 0; j < labels.size(); j++) {
                    String text = labels.elementAt(j);
                    String productName = order.free1;
                    // Each label is placed inside ".*" on both sides and used as a regular
                    // expression, so characters such as . or ( in a label act as regex syntax. For
                    // example, the label Soup matches free1 "Soup of the day".
                    if (productName.matches(".*" + text + ".*")) {
                        allowedText = true;
                        break;
                    }
                }
                if (!allowedText)
                    continue;
                int itemStatus = order.status;
                boolean noReturn = order.viewed;

                // A row flagged viewed always gets the PRODUSE_NEVAZUTE level. Otherwise statuses
                // 1, 6, 5 and 7 map to a level, and any other status keeps the level the DAO set.
                if (noReturn)
                    order.level = ProcessingState.PRODUSE_NEVAZUTE.level;
                else {
                    switch (itemStatus) {
                        case 1:
                            order.level = ProcessingState
                                    .PRODUSE_NEVAZUTE.level;
                            break;
                        case 6:
                            order.level = ProcessingState
                                    .ALL_PROCESSING.level;
                            break;
                        case 5:
                            order.level = ProcessingState
                                    .ALL_GATA.level;
                            break;
                        case 7:
                            order.level = ProcessingState
                                    .ALL_PROCESSING.level;
                            break;
                    }
                }

                TableInfo2 existing = (TableInfo2)
                        seen.get(newOrderKey);
                // Example: two rows with the same key at levels 1 and 3 leave the first row in the
                // result with level 3, and the second row is dropped.
                if (existing != null) {
                    if (existing.level < order
                            .level)
                        existing.level = order
                                .level;
                } else {
                    seen.put(newOrderKey, order);
                }
            }
            Set orderKeys = seen.keySet();
            Object[] newOrderKeys = orderKeys.toArray();
            for (int i = 0; i < newOrderKeys.length; i++) {
                result.add(seen.get(newOrderKeys[i]));
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                sessionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            sessionManager.releaseConnection();
        }
        return result;
    }

    /**
     * Reads each id back and asks tableService for the label of its product. The last id that has
     * a row wins, and ids without a row are skipped. An empty array, or a SQLException before any
     * row is found, gives the empty string.
     */
    public final String getStationLabel(int[] itemIds) {
        String label = "";
        try {
            for (int index2 = 0; index2 < itemIds.length; index2++) {
                int itemId = itemIds[index2];
                ProductieDao dao = openDao();
                ProductieItem item = dao.getProductie(itemId);
                if (item != null) {
                    label = tableService.getItemLabel(item.productId);
                }
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                sessionManager.commitConnection();
            } catch (SQLException sql) {
                Logger.logException(this, sql);
            }
            sessionManager.releaseConnection();
        }
        return label;
    }

    /**
     * Delegates to tableService, which has to be set first.
     */
    public final Vector getTables() {
        return tableService.getTableList();
    }

    /**
     * Starts command through Runtime.exec(String), which splits it on whitespace and does not wait
     * for the process to finish. lastRunTime is set only when starting succeeds. With the default
     * empty command, exec throws IllegalArgumentException, which is only logged by message.
     */
    public final void runCommand() {
        try {
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
            lastRunTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.logError(this, e.getMessage());
        }
    }
}
