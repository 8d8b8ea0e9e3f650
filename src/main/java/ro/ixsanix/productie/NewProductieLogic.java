/*
 * Serves kitchen display devices over GSON RMI. Each device is registered by name with a
 * KitchenDroidConfiguration in a static table, and every remote call starts from that
 * configuration. A call loads pending production sales, filtered by section, location and status,
 * groups them into orders under a header built from a template, and advances their status through
 * updateSaleStatus. That method writes the next status through the dao, builds a message and
 * notifies the order's user, while its callers commit or roll back the pooled connection and
 * release it. RETUR sales live only as messages on each device's channel: addRETURMessageOnChannel
 * posts them and getReturSaleBeans reads them back. getFirstInstance must run before getInstance
 * returns anything but null.
 */
package ro.ixsanix.productie;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.URISyntaxException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.xml.sax.SAXException;

import ro.ixsanix.nomenclatura.db.CategoriesImpl;
import ro.ixsanix.productie.db.NewProductieDao;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.android.foodtablet.gsonserver.GSONEntity;
import ro.prinezo.android.kitchendroid.KitchenDroidConfiguration;
import ro.prinezo.android.kitchendroid.KitchenDroidStatus;
import ro.prinezo.android.kitchendroid.KitchenDroidTimeStatus;
import ro.prinezo.android.kitchendroid.KitchenOrderBean;
import ro.prinezo.android.kitchendroid.KitchenSaleBean;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.MessengerKeys;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AccessManager;
import unnamed.ClientManager;
import unnamed.ConnectionPool;
import unnamed.CategoryItem;
import unnamed.Configurable2;
import unnamed.DateUtils;
import unnamed.KitchenDroidConfigHandler;
import unnamed.DisplayKeys;
import unnamed.ItemKey;
import unnamed.ListItem2;
import unnamed.MessengerService;
import unnamed.PooledConnection;
import unnamed.ProductManager;
import unnamed.ReturMessageKeys;
import unnamed.SortableEntry;
import unnamed.StockRecord;
import unnamed.StringUtils;
import unnamed.TableLocation;
import unnamed.AppSettings3;
import unnamed.AppUtils;

public class NewProductieLogic extends GSONEntity {
    /**
     * Used by buildSaleMessage to find an order's table and location, so it must be set before any
     * status change reaches that method.
     */
    private Configurable2 productieInterface;

    /**
     * Static and keyed by device name, so every instance shares it; registerDevice fills it and
     * each RMI call reads it, and an unknown name yields null.
     */
    private static Hashtable<String, KitchenDroidConfiguration> devices = new Hashtable<String, KitchenDroidConfiguration>();
    /**
     * Each method here that takes the pool's connection ends by committing or rolling back and
     * then calling releaseConnection, including on error paths.
     */
    private ConnectionPool pool = ConnectionPool.peekInstance();

    /**
     * Caches configured section and location names to their ids; names that cannot be resolved are
     * not cached, so they are looked up again on every call.
     */
    private Hashtable<String, Integer> sectiiIdMapping = new Hashtable<String, Integer>();
    private Hashtable<String, Integer> locatiiIdMapping = new Hashtable<String, Integer>();

    // registers the dao statements on the connection until the dao becomes available
    private synchronized NewProductieDao getDao() {
        NewProductieDao out = null;
        PooledConnection conn = pool.getConnection();
        // getStatement gives null until registerStatements has prepared the dao's statements on
        // this connection, after which the next pass returns them.
        while (out == null) {
            out = (NewProductieDao) pool.getStatement(NewProductieDao.class,
                    conn);
            if (out == null) {
                pool.registerStatements(NewProductieDao.class.getName(), conn);
            }
        }
        return out;
    }

    private static NewProductieLogic instance;

    /**
     * Replaces the singleton on each call; if construction throws, the error is only logged and
     * the earlier instance, or null, is returned.
     */
    public static synchronized NewProductieLogic getFirstInstance(String endpoint,
                                                                  String userName, String pass, Integer syncPort) {
        try {
            instance = new NewProductieLogic(endpoint, userName, pass, syncPort);
        } catch (URISyntaxException e) {
            Logger.logException(NewProductieLogic.class.getName(), e);
        }
        return instance;
    }

    /**
     * Returns null until getFirstInstance has succeeded once.
     */
    public static synchronized NewProductieLogic getInstance() {
        return instance;
    }

    private NewProductieLogic(String endpoint, String userName, String pass,
                              Integer syncPort) throws URISyntaxException {
        super(endpoint, userName, pass, syncPort);
    }

    /**
     * Exceptions and RMI parameters get the gsonrmi serializers, and dates use the application's
     * configured format, which the devices must parse with the same pattern.
     */
    @Override
    public final Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Exception.class, new ExceptionSerializer());
        builder.registerTypeAdapter(Parameter.class, new ParameterSerializer());
        builder.setDateFormat(AppSettings3.getInstance().dateFormat);
        return builder.create();
    }

    public void setProductieInterface(Configurable2 productieInterface) {
        this.productieInterface = productieInterface;
    }

    /**
     * I/O and XML parse errors are only logged, so the caller gets no signal that the device was
     * not set up.
     */
    public void addDevice(String id, String path) {
        try {
            AppUtils.parseXml(new KitchenDroidConfigHandler(this, id), path);
        } catch (IOException e) {
            Logger.logException(this, e);
        } catch (SAXException e) {
            Logger.logException(this, e);
        }
    }

    @RMI
    public KitchenDroidConfiguration getKitchenConfiguration(String id) {
        return devices.get(id);
    }

    /**
     * Returns the raw pending sales for the device, without grouping them into orders, adding
     * RETUR entries or auto-advancing overdue sales as getKitchenOrders does.
     */
    @RMI
    public List<KitchenSaleBean> getKitchenBeans(String deviceName) {
        KitchenDroidConfiguration config = devices.get(deviceName);

        Logger.logDebug(this, "getKitchenBeans for device " + deviceName + " : sectii : " + config.getSectii());

        return loadSaleBeans(config);
    }

    /**
     * Advances one sale. It returns TRUE after a commit; on a SQL error it rolls back and returns
     * FALSE, and the connection is released either way.
     */
    @RMI
    public Boolean setStatusToBean(KitchenSaleBean bean, String deviceName) {
        KitchenDroidConfiguration config = devices.get(deviceName);
        Boolean out = Boolean.FALSE;
        try {
            updateSaleStatus(bean, config);
            pool.commitConnection();
            out = Boolean.TRUE;
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                pool.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
        } finally {
            pool.releaseConnection();
        }
        return out;
    }

    /**
     * Sends nothing unless the order has a positive user id and the device defines a non-empty
     * prefix for this status. The filled prefix is passed as sendMessage's first argument, the
     * position that carries a device name in addRETURMessageOnChannel.
     */
    private void sendStatusNotification(int idProductie, KitchenDroidStatus status,
                                        KitchenDroidConfiguration config, int idOrder, String message) throws SQLException {
        String stationName = config.getConfigName();

        NewProductieDao dao = getDao();

        int idUser = -1;
        // The order's user, read by the order: a RETUR sale has no production row, its id is its message's
        PreparedStatement sel = dao.database.prepare("select id_user from orders where id = ?");
        sel.setInt(1, idOrder);
        ResultSet rs = sel.executeQuery();
        if (rs.next()) {
            idUser = rs.getInt(1);
        }
        rs.close();
        sel.close();
        // idUser stays -1 when no order row matches, and in that case no notification is made.
        if (idUser > 0) {
            String statusMessage = config.getNotifyPrefixes().get(status);
            if (Validators.correctString(statusMessage)) {
                // The configured expiry is in seconds and becomes an absolute time in
                // milliseconds: an expiry of 60 gives now plus 60000.
                Long notificationExpiration = config.getNotifyExpiry().get(status) * 1000;
                notificationExpiration = System.currentTimeMillis() + notificationExpiration;
                // Example: a prefix of "%%user%%/%%status%%" for user 7 and status DELIVERED
                // becomes "7/DELIVERED".
                statusMessage = statusMessage.replace("%%user%%", String.valueOf(idUser))
                        .replace("%%stationname%%", stationName)
                        .replace("%%orderid%%", String.valueOf(idOrder))
                        .replace("%%status%%", status.name());
                MessengerService.getInstance().sendMessage(statusMessage,
                        message,
                        notificationExpiration);
            }
        }
    }

    /**
     * Collects the sale, table, location, order and section details into a key/value map and
     * encodes it with StringUtils.toMessage; the caller sends the result as the notification body.
     */
    private String buildSaleMessage(KitchenSaleBean bean, String stationName) throws SQLException {
        Map<String, String> hash = new Hashtable<String, String>();

        hash.put(MessengerKeys.PRODUCTIE_STATION_NAME.name(), stationName);
        hash.put(MessengerKeys.PRODUCT_NAME.name(), bean.getProduct());
        hash.put(MessengerKeys.PRODUCT_QTY.name(), StringUtils.formatWithPrecision(bean.getQuantity(), 3));
        hash.put(MessengerKeys.STATUS.name(), bean.getStatus().name());
        hash.put(MessengerKeys.OPTIUNI_PREPARARE.name(), bean.getOptions());
        // The event time is sent as epoch milliseconds in text form.
        hash.put(MessengerKeys.EVENT_DATE.name(), System.currentTimeMillis() + "");
        int idOrder = bean.getIdOrder();

        TableLocation tableLocation = productieInterface.getOrderTableInfo(idOrder);
        hash.put(MessengerKeys.TABLE_NAME.name(), tableLocation.tableName);
        hash.put(MessengerKeys.LOCATION_NAME.name(), tableLocation.locationName);
        hash.put(MessengerKeys.ORDER_ID.name(), String.valueOf(idOrder));

        NewProductieDao dao = getDao();

        // Stays -1 when the production row is missing, and then the category query may match
        // nothing, leaving item null.
        Integer category = -1;

        dao.selectProductStatement.setInt(1, bean.getIdProductie());
        ResultSet rs = dao.selectProductStatement.executeQuery();
        if (rs.next()) {
            category = rs.getInt(1);
        }

        CategoriesImpl categories = ProductManager.getInstance().getCategories();
        CategoryItem item = null;
        categories.categoryByProduct.setInt(1, category);
        ResultSet categoryRs = categories.categoryByProduct.executeQuery();
        if (categoryRs.next()) {
            item = CategoriesImpl.mapCategory(categoryRs);
        }
        categoryRs.close();

        // A RETUR sale has no production row to look up: it carries the section it was sent to
        hash.put(MessengerKeys.SECTIE_NAME.name(), bean.getStatus() == KitchenDroidStatus.RETUR ? bean.getSectie() : item.name);

        String servire = bean.getServire();
        // The map is a Hashtable, which rejects null values, hence the check before adding the
        // optional serving field.
        if (Validators.correctString(servire)) {
            hash.put(MessengerKeys.SERVIRE.name(), servire);
        }

        return StringUtils.toMessage(hash);
    }

    /**
     * Does not commit: setStatusToBean and getKitchenOrders commit or roll back after it. A RETUR
     * sale changes no database row; it is only notified and its channel message is deleted.
     */
    private void updateSaleStatus(KitchenSaleBean bean, KitchenDroidConfiguration config)
            throws SQLException {
        KitchenDroidStatus status = bean.getStatus();
        int idProductie = bean.getIdProductie();

        if (status == KitchenDroidStatus.RETUR) {
            String saleMessage = buildSaleMessage(bean, config.getConfigName());
            sendStatusNotification(idProductie, status, config, bean.getIdOrder(), saleMessage);
            // For a RETUR bean idProductie holds the message position set in getReturSaleBeans, so
            // this removes the message the bean was built from.
            MessengerService.getInstance().deleteMessage(idProductie);
        } else {
            KitchenDroidStatus nextStatus = nextStatus(status, config);
            // The bean gets the new status before the message is built, so the STATUS key and the
            // notification both carry the status after the change.
            bean.setStatus(nextStatus);
            NewProductieDao dao = getDao();
            dao.updateStatus(idProductie, nextStatus);
            String saleMessage = buildSaleMessage(bean, config.getConfigName());
            sendStatusNotification(idProductie, nextStatus, config, bean.getIdOrder(), saleMessage);
        }
    }

    /**
     * The device's state machine wins when it maps the current status. Otherwise NEW goes to
     * DELIVERED and any other status goes back to NEW; for example, DELIVERED with no mapping
     * becomes NEW.
     */
    private static KitchenDroidStatus nextStatus(KitchenDroidStatus status,
                                                 KitchenDroidConfiguration config) {
        KitchenDroidStatus out = null;
        Map<KitchenDroidStatus, KitchenDroidStatus> stateMachine = config.getStateMachine();
        if (stateMachine != null && stateMachine.get(status) != null) {
            out = stateMachine.get(status);
        } else {
            KitchenDroidStatus defaultValue = status
                    .equals(KitchenDroidStatus.NEW) ? KitchenDroidStatus.DELIVERED
                    : KitchenDroidStatus.NEW;
            out = defaultValue;
        }
        return out;
    }

    /**
     * Repeats the whole load until a pass finds no overdue sale. Each overdue sale is advanced and
     * committed, then everything is reloaded, so a sale whose new status is still read by the
     * device is checked again. An unknown device gets an empty collection.
     */
    @RMI
    public Collection<KitchenOrderBean> getKitchenOrders(String deviceName) {
        KitchenDroidConfiguration config = devices.get(deviceName);
        if (config == null)
            return new Vector<KitchenOrderBean>();

        Logger.logDebug(this, "getKitchenOrders for device " + deviceName + " : sectii : "
                + (config == null ? "null" : config.getSectii()));

        Vector<KitchenSaleBean> toModify = new Vector<KitchenSaleBean>();
        Collection<KitchenOrderBean> out = null;
        do {
            toModify.clear();

            List<KitchenSaleBean> beans = loadSaleBeans(config);
            Map<Integer, KitchenOrderBean> hash = Collections
                    .synchronizedMap(new LinkedHashMap<Integer, KitchenOrderBean>());
            List<KitchenSaleBean> salesList;

            // RETUR beans are added first, so the orders they open come first in the
            // LinkedHashMap's insertion order, ahead of orders that only have database sales.
            salesList = getReturSaleBeans(deviceName);
            for (KitchenSaleBean sale : salesList) {
                addSaleToOrder(hash, sale, config);
            }

            salesList = beans;
            for (KitchenSaleBean sale : salesList) {
                addSaleToOrder(hash, sale, config);
            }

            out = hash.values();
            for (KitchenOrderBean order : out) {
                for (KitchenSaleBean sale : order.getSales()) {
                    // RETUR beans are checked too; for them updateSaleStatus notifies and deletes
                    // the message, so they drop out of the next pass. Example: with 30 auto-modify
                    // minutes, a sale 45 minutes old is advanced.
                    boolean alerted = timeToAlert(sale, new Date(), config.getMinutesToAutoModify());
                    if (alerted) {
                        toModify.add(sale);
                    }
                }
            }

            if (toModify.size() > 0) {
                try {
                    for (KitchenSaleBean sale : toModify) {
                        updateSaleStatus(sale, config);
                    }
                    pool.commitConnection();
                } catch (SQLException e) {
                    Logger.logException(this, e);
                    try {
                        pool.rollbackConnection();
                    } catch (SQLException e1) {
                        Logger.logException(this, e);
                    }
                } finally {
                    pool.releaseConnection();
                }
            }

        } while (toModify.size() > 0);

        return out;
    }

    /**
     * Looks up the order's details only for the first sale of each order id. If the order is
     * missing or a SQL error occurs, it returns before caching the order, so that sale is dropped
     * and the next sale with the same id tries the lookup again.
     */
    private void addSaleToOrder(Map<Integer, KitchenOrderBean> hash, KitchenSaleBean sale,
                                KitchenDroidConfiguration config) {
        int idOrder = sale.getIdOrder();

        KitchenOrderBean order = hash.get(idOrder);
        if (order == null) {
            order = new KitchenOrderBean();
            order.setSales(new Vector<KitchenSaleBean>());
            order.setIdOrder(idOrder);

            Order o = null;
            ItemKey table = null;
            ListItem2 location = null;
            StockRecord stockRecord = null;
            Client client = null;
            try {
                o = RestLogic.counter().findFirstOrder(idOrder);
                if (o == null)
                    return;
                int idTable = o.getTable();
                table = RestLogic.counter().getTable6(idTable);
                // The location is looked up by the table item's quantity field.
                location = RestLogic.counter().getLocationById(table.quantity);

                int idUser = o.getUser();
                stockRecord = AccessManager.getInstance().getUser(idUser);
                client = ClientManager.getInstance().getClient(o.getIdClient());
            } catch (SQLException e) {
                Logger.logException(this, e);
                return;
            } finally {
                // This finally block also runs on the early returns above, so the connection is
                // committed and released on every path.
                try {
                    pool.commitConnection();
                } catch (SQLException e) {
                    Logger.logException(this, e);
                }
                pool.releaseConnection();
            }

            String localTemplate = config.getHeaderFormat();

            String localTime = Formatters.TIME_FORMAT.format(sale.getOrderDate());

            boolean sameDay = DateUtils.sameDay(
                    new Timestamp(sale.getOrderDate().getTime()),
                    DateUtils.nowTimestamp()
            );

            // Orders from today show only the time, and older ones show the date and time.
            if (!sameDay) {
                localTime = Formatters.DATE_AND_TIME_FORMAT.format(sale.getOrderDate());
            }

            // Whitespace runs are collapsed and trimmed, so empty replacements leave no gaps:
            // "%%table%%  %%protocol%%" for table 5 without protocol becomes "5 " and then "5".
            localTemplate = localTemplate.replace("%%date%%", localTime)
                    .replace("%%table%%", table.name)
                    .replace("%%location%%", location.title)
                    .replace("%%waiter%%", stockRecord.displayName)
                    .replace("%%details%%", o.getDetalii())
                    .replace("%%delivery%%", o.getAdresaLivrare())
                    .replace("%%client_name%%", client != null ? client.toString() : "")
                    .replace("%%client_phone%%",
                            client != null ? client.getTelefoane(", ") : "")
                    .replace("%%order_no%%", o.getId() + "")
                    .replace("%%protocol%%", o.isProtocol() ? "Protocol"
                            : ""
            )
                    .replaceAll("\\s+", " ")
                    .trim()
            ;

            order.setDetaliiLivrare(localTemplate);

            hash.put(idOrder, order);
        }

        // Sales are appended in the order they reach this method, RETUR ones first.
        order.getSales().add(sale);
    }

    /**
     * Inserts a NEW status row for the production id on the dao's connection; committing is left
     * to the caller.
     */
    public void addSaleBeanNoCommit(int idProductie) throws SQLException {
        NewProductieDao dao = getDao();
        int commonStatusCode = KitchenDroidStatus.NEW.getCode();
        dao.insertStatement.setInt(1, commonStatusCode);
        dao.insertStatement.setInt(2, idProductie);
        dao.insertStatement.execute();
    }

    /**
     * Posts the return to every registered device whose sections and locations both accept the
     * given ids; an empty configured list accepts any id.
     */
    public void addRETURMessageOnChannel(int idSection, int idLocation, String product,
                                         double qty, int idOrder, String options, long orderDate, long saleDate,
                                         String servire) throws SQLException {
        Iterator<String> iter = devices.keySet().iterator();
        while (iter.hasNext()) {
            String deviceName = iter.next();
            KitchenDroidConfiguration config = devices.get(deviceName);

            // a device without configured sections accepts every section
            boolean continuaSectie = true;
            Vector<Integer> devSectii = mapSectiiIds(config.getSectii());
            if (devSectii.size() > 0) {
                continuaSectie = false;
                Iterator<Integer> sectionsIterator = devSectii.iterator();
                while (sectionsIterator.hasNext()) {
                    if (sectionsIterator.next().intValue() == idSection) {
                        continuaSectie = true;
                        break;
                    }
                }
            }

            // Locations follow the same rule as sections: an empty list means no restriction.
            boolean continuaLocatie = true;
            Vector<Integer> devLocatii = mapLocatiiIds(config.getLocatii());
            if (devLocatii.size() > 0) {
                continuaLocatie = false;
                Iterator<Integer> sectionsIterator = devLocatii.iterator();
                while (sectionsIterator.hasNext()) {
                    if (sectionsIterator.next().intValue() == idLocation) {
                        continuaLocatie = true;
                        break;
                    }
                }
            }

            if (continuaLocatie && continuaSectie) {
                // Backed by a LinkedHashMap, which accepts null options or serving values and
                // keeps the keys in insertion order.
                Map<String, String> hash = Collections
                        .synchronizedMap(new LinkedHashMap<String, String>());
                hash.put(ReturMessageKeys.RETUR_HEADER.toString(), "true");
                hash.put(ReturMessageKeys.ID_ORDER.toString(), String.valueOf(idOrder));
                hash.put(ReturMessageKeys.PRODUCT_QTY.toString(), String.valueOf(qty));
                hash.put(ReturMessageKeys.PRODUCT_NAME.toString(), product);
                hash.put(ReturMessageKeys.OPTIUNI_PREPARARE.toString(), options);
                hash.put(ReturMessageKeys.ORDER_DATE.toString(), String.valueOf(orderDate));
                hash.put(ReturMessageKeys.SALE_DATE.toString(), String.valueOf(saleDate));
                hash.put(ReturMessageKeys.SERVIRE.toString(), servire);
                // Stored under the MessengerKeys section key, which getReturSaleBeans reads back
                // into the bean's section.
                hash.put(MessengerKeys.SECTIE_NAME.name(), ProductManager.getInstance().findCategoryById(idSection).name);

                // The message expires one hour after posting (3600 * 1000 ms).
                MessengerService.getInstance().sendMessage(deviceName, StringUtils.toMessage(hash),
                        System.currentTimeMillis() + 3600 * 1000);
            }
        }
    }

    /**
     * Rebuilds RETUR beans from the device's messages. Only messages whose name contains the RETUR
     * header key are parsed; the rest are ignored.
     */
    private static Vector<KitchenSaleBean> getReturSaleBeans(String deviceName) {
        Vector<KitchenSaleBean> out = new Vector<KitchenSaleBean>();

        List<SortableEntry> rows = MessengerService.getInstance().loadMessages(deviceName);
        for (SortableEntry sEntry : rows) {
            String header = sEntry.name;
            if (header.contains(ReturMessageKeys.RETUR_HEADER.toString())) {
                Hashtable<String, String> parsed = StringUtils.parseMap(header);

                KitchenSaleBean bean = new KitchenSaleBean();
                // The message position stands in for the production id, which updateSaleStatus
                // later passes to deleteMessage.
                bean.setIdProductie(sEntry.position);
                bean.setIdOrder(Integer.valueOf(parsed.get(ReturMessageKeys.ID_ORDER.toString())));
                // The quantity is negated to mark a return, so a posted "2.0" is shown as -2.0.
                bean.setQuantity(-StringUtils.parseDouble(parsed.get(ReturMessageKeys.PRODUCT_QTY.toString())));
                bean.setProduct(parsed.get(ReturMessageKeys.PRODUCT_NAME.toString()));
                bean.setOptions(parsed.get(ReturMessageKeys.OPTIUNI_PREPARARE.toString()));
                long orderTime = Long.parseLong(parsed.get(ReturMessageKeys.ORDER_DATE.toString()));
                Date orderDate = new Date(orderTime);
                bean.setOrderDate(orderDate);
                long saleTime = Long.parseLong(parsed.get(ReturMessageKeys.SALE_DATE.toString()));
                Date saleDate = new Date(saleTime);
                bean.setSaleDate(saleDate);

                bean.setSectie(parsed.get(MessengerKeys.SECTIE_NAME.name()));
                bean.setStatus(KitchenDroidStatus.RETUR);

                out.add(bean);
            }
        }

        return out;
    }

    /**
     * Sections and locations are added to the filter only when non-empty, leaving them
     * unrestricted otherwise; the status list is always present, built from the device's read
     * statuses.
     */
    private List<KitchenSaleBean> loadSaleBeans(KitchenDroidConfiguration config) {
        Hashtable<String, Vector<?>> filter = new Hashtable<String, Vector<?>>();
        Vector<Integer> sections = mapSectiiIds(config.getSectii());
        if (sections.size() > 0) {
            filter.put(DisplayKeys.sectionKey, sections);
        }

        Vector<Integer> locations = mapLocatiiIds(config.getLocatii());
        if (locations.size() > 0) {
            filter.put(DisplayKeys.locationKey, locations);
        }

        Vector<Integer> statuses = new Vector<Integer>();

        List<KitchenDroidStatus> localStatuses = config.getReadStatuses();
        for (KitchenDroidStatus status : localStatuses) {
            statuses.add(status.getCode());
        }

        filter.put(DisplayKeys.pendingStatusKey, statuses);

        List<KitchenSaleBean> beans = null;
        try {
            beans = getDao().getBeans(pool.getConnection().connection, filter,
                    config.isByProduct(), config.isOldestFirst());
        } catch (SQLException e) {
            Logger.logException(this, e);
            // On a database error this returns an empty list.
            return new Vector<KitchenSaleBean>();
        } finally {
            try {
                pool.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            pool.releaseConnection();
        }

        // CRITICAL is checked after ALERT so it overrides it. With alert 10 and critical 20
        // minutes, a sale 25 minutes old ends CRITICAL, and one 15 minutes old ends ALERT.
        for (KitchenSaleBean bean : beans) {
            Date saleDate = bean.getSaleDate();
            Date now = new Date();
            if (now.after(DateUtils.addMinutes(saleDate, config.getAlertMinutes()))) {
                bean.setTimeStatus(KitchenDroidTimeStatus.ALERT);
            }
            if (now.after(DateUtils.addMinutes(saleDate, config.getCriticalMinutes()))) {
                bean.setTimeStatus(KitchenDroidTimeStatus.CRITICAL);
            }
            bean.setMillisSinceCreation(now.getTime() - saleDate.getTime());
        }

        return beans;
    }

    /**
     * The minute conversion truncates, so with a limit of 30 a sale 29 minutes 59 seconds old is
     * not yet due.
     */
    private boolean timeToAlert(KitchenSaleBean sale, Date now, Integer minutesToAutoModify) {
        return TimeUnit.MINUTES.convert(now.getTime() - sale.getSaleDate().getTime(),
                TimeUnit.MILLISECONDS) >= minutesToAutoModify;
    }

    /**
     * Synchronized because the cache is shared by concurrent RMI calls. Unknown names are logged
     * and skipped, so if none resolve the result is empty and callers apply no section filter at
     * all.
     */
    private synchronized Vector<Integer> mapSectiiIds(Vector<String> sectii) {
        Vector<Integer> out = new Vector<Integer>();
        for (String s : sectii) {
            Integer id = sectiiIdMapping.get(s);
            if (id == null) {
                CategoryItem ci = ProductManager.getInstance().findCategoryByNameSafe(s);
                if (ci == null) {
                    Logger.logDebug(this, "sectie negasita : " + s);
                    continue;
                }
                id = ci.id;
                sectiiIdMapping.put(s, id);
            }
            out.add(id);
        }
        return out;
    }

    /**
     * Same caching and skipping as mapSectiiIds, but names are resolved through RestLogic's
     * location lookup; if none resolve, callers apply no location filter.
     */
    private synchronized Vector<Integer> mapLocatiiIds(Vector<String> locatii) {
        Vector<Integer> out = new Vector<Integer>();
        for (String s : locatii) {
            Integer id = locatiiIdMapping.get(s);
            if (id == null) {
                ListItem2 item = RestLogic.counter().fetchLocationByName(s);
                if (item == null) {
                    Logger.logDebug(this, "locatie negasita : " + s);
                    continue;
                }
                id = item.getId();
                locatiiIdMapping.put(s, id);
            }
            out.add(id);
        }
        return out;
    }

    /**
     * Static, and replaces any earlier configuration registered under the same name.
     */
    public static void registerDevice(String deviceName, KitchenDroidConfiguration pps16DeviceConfig) {
        devices.put(deviceName, pps16DeviceConfig);
    }
}
