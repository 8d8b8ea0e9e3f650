package unnamed;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import lombok.SneakyThrows;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.db.ClientiDao;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.logic.exports.DataSyncBean;
import ro.ixsanix.restaurant.logic.exports.DataSyncClientDaoImpl;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.TIP_ORDER;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Executes tasks for generated sync data messages
 */
public class DataSyncWorker implements Runnable {

    private static Hashtable<String, SyncChannel> channels;
    private String location = "";
    private String fallbackUser = "";
    private String salesDir;
    private String partnersDir;
    private String productsDir;
    private String nirDir;
    private String stocksDir;
    private String rawMaterialsDir;
    private String recipesDir;
    private String menusDir;
    private String transactionsDir;
    private String cardsDir;
    private String eventDefDir;
    private String eventInstanceDir;
    private String eventClientsDir;
    private String clientsLocationsDir;
    private String tombolaDir;
    private ConnectionPool dbPool = ConnectionPool.peekInstance();
    private static DataSyncWorker instance;

    private synchronized DataSyncClientDaoImpl acquireDao() {
        PooledConnection cx = dbPool.getConnection();
        DataSyncClientDaoImpl statement = null;
        boolean ok = false;
        while (!ok) {
            statement = (DataSyncClientDaoImpl) dbPool.getStatement(DataSyncClientDaoImpl.class, cx);
            if (statement == null) {
                dbPool.registerStatements(DataSyncClientDaoImpl.class.getName(), cx);
            } else {
                ok = true;
            }
        }
        return statement;
    }

    public static synchronized DataSyncWorker createInstance(Hashtable<String, SyncChannel> channels,
            String thisLocation, String fallbackNameValue) {
        if (instance == null) {
            try {
                instance = new DataSyncWorker(channels, thisLocation, fallbackNameValue);
            } catch (Exception e) {
                Logger.logException(DataSyncWorker.class.getName(), e);
            }
        }
        return instance;
    }

    public static synchronized DataSyncWorker getInstance() {
        return instance;
    }

    private DataSyncWorker(Hashtable<String, SyncChannel> channels,
            String thisLocation, String fallbackNameValue) {
        DataSyncWorker.channels = channels;
        this.location = thisLocation;
        fallbackUser = fallbackNameValue;
        String tempPath = FileUtils.getTempDir();
        File tempDir = new File(tempPath + File.separator + "exports" + File.separator + "sales");
        tempDir.mkdirs();
        salesDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "parteneri");
        tempDir.mkdirs();
        partnersDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "produse");
        tempDir.mkdirs();
        productsDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "stocuri");
        tempDir.mkdirs();
        stocksDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "niruri");
        tempDir.mkdirs();
        nirDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "matprima");
        tempDir.mkdirs();
        rawMaterialsDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "retete");
        tempDir.mkdirs();
        recipesDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "meniuri");
        tempDir.mkdirs();
        menusDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "tranzactii");
        tempDir.mkdirs();
        transactionsDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "carduri");
        tempDir.mkdirs();
        cardsDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "ev_def");
        tempDir.mkdirs();
        eventDefDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "ev_instance");
        tempDir.mkdirs();
        eventInstanceDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "ev_clients");
        tempDir.mkdirs();
        eventClientsDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "clients_locations");
        tempDir.mkdirs();
        clientsLocationsDir = tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "buletine");
        tempDir.mkdirs();
        tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "pasapoarte");
        tempDir.mkdirs();
        tempDir.getAbsolutePath();
        tempDir = new File(tempPath + File.separator + "exports" + File.separator + "tombola_tichete");
        tempDir.mkdirs();
        tombolaDir = tempDir.getAbsolutePath();
        Thread pollThread = new Thread(this);
        pollThread.setName("DataSync");
        pollThread.start();
    }

    @SneakyThrows
    private void recordExport(String generatedFile, int idTriggeredData) {
        DataSyncClientDaoImpl statements = acquireDao();
        statements.markSentStatement.setString(1, generatedFile);
        statements.markSentStatement.setInt(2, idTriggeredData);
        statements.markSentStatement.execute();
        dbPool.commitConnection();
    }

    @Override
    public void run() {
        while (true) {
            try {
                Vector<Integer> ids2Delete = new Vector<Integer>();
                Vector<SyncRecord2> timedOutEvents = new Vector<>(acquireDao().fetchTimedOut());
                for (SyncRecord2 timeoutEvent : timedOutEvents) {
                    int idTriggeredData = timeoutEvent.id;
                    int tip = timeoutEvent.type;
                    int idData = timeoutEvent.quantity;
                    String filename = timeoutEvent.code;
                    for (String channelName : channels.keySet()) {
                        SyncChannel channel = channels.get(channelName);
                        Logger.logDebugVerbose(this, "idTriggeredData " + idTriggeredData + " tip " + tip + " idData " + idData + " textFilter " + null + " channel " + channel);
                        boolean passFilter = false;
                        if (channel.syncObjects == null || channel.syncObjects.size() <= 0) {
                            Logger.logDebugVerbose(this, "NO SYNC OBJECTS DEFINED FOR CHANNEL " + channelName + " . WE ACCEPT EVERYTHING . ");
                            passFilter = true;
                        } else {
                            SyncType syncObjFromDb = DataSyncManager.getTypeByCode(tip);
                            Logger.logDebugVerbose(this, "Sync Object from DB : " + syncObjFromDb);
                            Iterator<String> itObj = channel.syncObjects.iterator();
                            while (itObj.hasNext()) {
                                String syncObjFromChannelDef = itObj.next();
                                SyncType syncObjFromChannel = SyncType.valueOf(syncObjFromChannelDef);
                                Logger.logDebugVerbose(this, "TRY MATCH WITH SYNC OBJ FROM CHANNEL DEF " + syncObjFromChannelDef + " FOUND SYNC OBJ : " + syncObjFromChannel);
                                if (syncObjFromDb == syncObjFromChannel) {
                                    String tfExpected = channel.textFilters.get(syncObjFromChannel);
                                    if (Validators.correctString(tfExpected)) {
                                        if (Validators.correctString(null)) {
                                            // check substring
                                            if (((String) null).toLowerCase().contains(tfExpected.toLowerCase())) {
                                                Logger.logDebugVerbose(this, "TEXT FILTER MATCH ( expected = " + tfExpected + " from db = " + null);
                                                passFilter = true;
                                            } else {
                                                Logger.logDebugVerbose(this, "TEXT FILTER NOT MATCH ( expected = " + tfExpected + " from db = " + null);
                                                passFilter = false;
                                            }
                                        } else {
                                            Logger.logDebugVerbose(this, "TEXT FILTER NOT MATCH ( expected = " + tfExpected + " from db = " + null);
                                            passFilter = false;
                                        }
                                    } else {
                                        Logger.logDebugVerbose(this, "NO TEXT FILTER REQUIRED");
                                        passFilter = true;
                                    }
                                }
                            }
                        }
                        if (passFilter) {
                            DataSyncClientDaoImpl statements = acquireDao();
                            statements.insertStatement.setInt(1, tip);
                            statements.insertStatement.setInt(2, 0);
                            statements.insertStatement.setInt(3, idData);
                            statements.insertStatement.setString(4, channelName);
                            statements.insertStatement.setString(5, filename);
                            statements.insertStatement.setTimestamp(6, DateHelper.now());
                            statements.insertStatement.execute();
                        }
                    }
                    ids2Delete.add(idTriggeredData);
                }
                Iterator<Integer> it = ids2Delete.iterator();
                while (it.hasNext()) {
                    Integer i = it.next();
                    DataSyncClientDaoImpl statements = acquireDao();
                    statements.deleteStatement.setInt(1, i);
                    statements.deleteStatement.execute();
                }
                dbPool.commitConnection();
                Vector<SyncRecord2> events = new Vector<>(acquireDao().fetchPending());
                for (SyncRecord2 msg : events) {
                    int idTriggeredData = msg.id;
                    int tip = msg.type;
                    int idData = msg.quantity;
                    String channelName = msg.name;
                    String filename = msg.code;
                    if (idTriggeredData > 0) {
                        SyncType syncObj = DataSyncManager.getTypeByCode(tip);
                        switch (syncObj) {
                            case SYNC_NOTA: {
                                String fname = salesDir + File.separator + idData + "_" + channelName + ".xml";
                                Hashtable receiptSearchCond = new Hashtable();
                                receiptSearchCond.put("id_order_key", idData);
                                receiptSearchCond.put("Tip_Order", TIP_ORDER.ALL);
                                Order order = RestLogic.getInstance().findFirstOrder(idData);
                                if (order != null) {
                                    double orderTotal = RestLogic.getInstance().getOrderTotal(order.getId());
                                    Vector saleLines = RestLogic
                                            .getInstance()
                                            .loadSaleLines(receiptSearchCond, -1);
                                    String extra = "";
                                    String userDisplayName = "";
                                    StockRecord user = AccessManager.getInstance().findUser(order.getUser());
                                    if (user != null) {
                                        userDisplayName = user.displayName;
                                    }
                                    Client client = ClientManager.getInstance().getClient(order.getIdClient());
                                    if (client != null && Validators.correctString(client.getCodSyncClient())) {
                                        extra += " clientCodSync=\"" + client.getCodSyncClient() + "\"";
                                    }
                                    extra += " location=\"" + location + "\"";
                                    extra += " fallbackUser=\"" + fallbackUser + "\"";
                                    extra += " idTable=\"" + order.getTable() + "\"";
                                    String tableName = "";
                                    ItemKey mapItem = RestLogic.getInstance().getTable6(order.getTable());
                                    if (mapItem != null) {
                                        tableName = mapItem.name;
                                    }
                                    extra += " tablename=\"" + tableName + "\"";
                                    extra += " idUser=\"" + order.getUser() + "\"";
                                    extra += " username=\"" + userDisplayName + "\"";
                                    extra += " f=\"" + order.isFiscal() + "\"";
                                    extra += " protocol=\"" + order.isProtocol() + "\"";
                                    extra += " orderIdentifier=\"" + RestLogic.buildFileName(userDisplayName, order.getId()) + "\"";
                                    extra += " tipOrder=\"" + order.getTipOrder().toString() + "\"";
                                    CountTriple bfnCounters = RestLogic.getInstance().loadReceipt(order.getId());
                                    if (bfnCounters != null) {
                                        extra += " bfn_nrz=\"" + bfnCounters.second + "\"";
                                        extra += " bfn_nrbon=\"" + bfnCounters.third + "\"";
                                        extra += " bfn_nrcasa=\"" + bfnCounters.first + "\"";
                                    }
                                    int idPromotie = order.getIdPromotie();
                                    Promotion promotion = PromotionManager.getInstance().loadPromotion(idPromotie);
                                    if (promotion != null) {
                                        extra += " promoName=\"" + promotion.getName() + "\"";
                                    }
                                    RestLogic.getInstance().exportSalesXml(
                                            receiptSearchCond,
                                            saleLines,
                                            fname,
                                            orderTotal,
                                            order.getId(),
                                            order.getStopTime(),
                                            extra);
                                } else {
                                    Logger.logWarning(this, "Order deleted: " + idData);
                                }
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_PRODUCT: {
                                String fname = productsDir + File.separator + idData + "_" + channelName + ".xml";
                                RestLogic logic = RestLogic.getInstance();
                                StringBuffer buffer = new StringBuffer();
                                buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                                buffer.append("<document>\n");
                                try {
                                    Product product = logic.productCatalog.getProductSafe(idData);
                                    if (product != null) {
                                        int stockId = logic.getStockIdForProduct(idData);
                                        if (stockId > 0) {
                                            Stock stock = logic.stockLogic.findStock(stockId);
                                            double price = logic.stockLogic.getPrice(stockId);
                                            XmlExporter.appendXml(stock, buffer, "stock", "price=\"" + price + "\"");
                                        }
                                        ColoredItem category = logic.productCatalog.getSubCategoryById(product.getIdCategorie());
                                        CategoryItem section = logic.productCatalog.findCategoryById(Integer.valueOf(category.sortKey));
                                        String barcodes = RestLogic.getBarcodes(product.getId());
                                        XmlExporter.appendXml(product, buffer, "product",
                                                "barcodes=\"" + barcodes + "\" categorie=\"" + category.label
                                                + "\" sectie=\"" + section.name + "\"");
                                    }
                                    buffer.append("</document>");
                                    FileUtils.writeTextToFile(fname, buffer.toString());
                                    if (product != null) {
                                        StockLogic.markProductSynced(product.getId());
                                    }
                                } catch (Exception e) {
                                    Logger.logException(logic, e);
                                    try {
                                        logic.transactionManager.rollbackConnection();
                                    } catch (SQLException e1) {
                                        Logger.logException(logic, e1);
                                    }
                                } finally {
                                    try {
                                        logic.transactionManager.commitConnection();
                                    } catch (SQLException e) {
                                        Logger.logException(logic, e);
                                    }
                                    logic.transactionManager.releaseConnection();
                                }
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_NIR: {
                                String fname = nirDir + File.separator + idData + "_" + channelName + ".xml";
                                RestLogic.getInstance().exportNirToXml(idData, fname);
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_STOCK: {
                                String fname = stocksDir + File.separator + idData + "_" + channelName + ".xml";
                                RestLogic logic = RestLogic.getInstance();
                                StringBuffer buffer = new StringBuffer();
                                buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                                buffer.append("<document>\n");
                                try {
                                    Stock stock = logic.stockLogic.findStock(idData);
                                    if (stock != null) {
                                        double price = logic.stockLogic.getPrice(idData);
                                        XmlExporter.appendXml(stock, buffer, "stock", "price=\"" + price + "\"");
                                        int productId = logic.stockLogic.getProductId(idData);
                                        Product product = ProductManager.getInstance().getProductSafe(productId);
                                        if (product != null) {
                                            ColoredItem category = logic.productCatalog.getSubCategoryById(product.getIdCategorie());
                                            CategoryItem section = logic.productCatalog.findCategoryById(Integer.valueOf(category.sortKey));
                                            String barcodes = RestLogic.getBarcodes(product.getId());
                                            XmlExporter.appendXml(product, buffer, "product",
                                                    "barcodes=\"" + barcodes + "\" categorie=\"" + category.label
                                                    + "\" sectie=\"" + section.name + "\"");
                                        }
                                        logic.stockLogic.setSyncPending(stock.getId(), false);
                                    }
                                    buffer.append("</document>");
                                    logic.transactionManager.commitConnection();
                                    FileUtils.writeTextToFile(fname, buffer.toString());
                                } catch (Exception e) {
                                    Logger.logException(logic, e);
                                    try {
                                        logic.transactionManager.rollbackConnection();
                                    } catch (SQLException e1) {
                                        Logger.logException(logic, e1);
                                    }
                                } finally {
                                    logic.transactionManager.releaseConnection();
                                }
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_MAT_PRIMA: {
                                String fname = rawMaterialsDir + File.separator + idData + "_" + channelName + ".xml";
                                RestLogic logic = RestLogic.getInstance();
                                StringBuffer buffer = new StringBuffer();
                                buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                                buffer.append("<document>\n");
                                try {
                                    XmlExporter.appendXml(logic.stockLogic.findStock(idData), buffer, "stock", "");
                                    buffer.append("</document>");
                                    FileUtils.writeTextToFile(fname, buffer.toString());
                                } catch (Exception e) {
                                    Logger.logException(logic, e);
                                    try {
                                        logic.transactionManager.rollbackConnection();
                                    } catch (SQLException e1) {
                                        Logger.logException(logic, e1);
                                    }
                                } finally {
                                    try {
                                        logic.transactionManager.commitConnection();
                                    } catch (SQLException e) {
                                        Logger.logException(logic, e);
                                    }
                                    logic.transactionManager.releaseConnection();
                                }
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_RETETA: {
                                String fname = recipesDir + File.separator + idData + "_" + channelName + ".xml";
                                RestLogic.getInstance().exportRecipeXml(idData, fname);
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_MENIU: {
                                String fname = menusDir + File.separator + idData + "_" + channelName + ".xml";
                                RestLogic.getInstance().exportMenuXml(idData, fname);
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_CONTCLIENT: {
                                String fname = transactionsDir + File.separator + channelName + "_" + idData + ".xml";
                                RestLogic logic = RestLogic.getInstance();
                                StringBuffer buffer = new StringBuffer();
                                buffer.append("<document>");
                                ClientiDao dao = ClientManager.getInstance().getDao();
                                Payment5 transaction = null;
                                dao.selectAccountEntryById.setInt(1, idData);
                                ResultSet set = dao.selectAccountEntryById.executeQuery();
                                if (set.next()) {
                                    transaction = ClientiDao.readAccountEntry(set);
                                }
                                set.close();
                                if (transaction != null && filename == null) {
                                    String codSyncClient = ClientManager.getInstance().getClient(transaction.orderId).getCodSyncClient();
                                    buffer.append("<tranzactie ");
                                    buffer.append("\ttipcont=\"" + transaction.paymentId + "\"\n");
                                    buffer.append("\tcodSyncClient=\"" + codSyncClient + "\"\n");
                                    buffer.append("\tdata=\"" + transaction.paidAt + "\"\n");
                                    buffer.append("\tvaloare=\"" + transaction.amount + "\"\n");
                                    buffer.append("\tdetalii=\"" + XmlExporter.escapeXml(transaction.method) + "\"\n");
                                    buffer.append("\tcodSyncTranzactie=\"" + transaction.reference + "\"\n");
                                    buffer.append("/>\n");
                                } else {
                                    buffer.append("<tranzactie \ttodelete=\"true\"\n");
                                    buffer.append("\tcodSyncTranzactie=\"" + filename + "\"\n");
                                    buffer.append("/>\n");
                                }
                                buffer.append("</document>");
                                try {
                                    FileUtils.writeTextToFile(fname, buffer.toString());
                                } catch (IOException e) {
                                    Logger.logException(logic, e);
                                }
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_CARDURI: {
                                String fname = cardsDir + File.separator + channelName + "_" + idData + ".xml";
                                RestLogic.getInstance().writePromotionXml(idData, fname, filename);
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_EV_DEF: {
                                String fname = eventDefDir + File.separator + idData + "_" + channelName + ".xml";
                                EventManager events2 = EventManager.getInstance();
                                StringBuffer buffer = new StringBuffer();
                                buffer.append("<document>");
                                EventDefinition definition = events2.getEventDefById(Integer.valueOf(idData));
                                if (definition != null) {
                                    buffer.append("<ev_def ");
                                    buffer.append("\tid=\"" + definition.id + "\"\n");
                                    buffer.append("\tlabel=\"" + definition.label + "\"\n");
                                    buffer.append("\ttip=\"" + definition.type.code + "\"\n");
                                    buffer.append("\tactiv=\"" + definition.active + "\"\n");
                                    buffer.append("\ttipcont=\"" + definition.pointsBalance + "\"\n");
                                    buffer.append("\tpuncte_def=\"" + definition.points + "\"\n");
                                    buffer.append("\tdelta_t_inainte=\"" + definition.deltaBefore + "\"\n");
                                    buffer.append("\tdelta_t_dupa=\"" + definition.deltaAfter + "\"\n");
                                    buffer.append("\tnotify_sms_period=\"" + definition.smsPeriod + "\"\n");
                                    buffer.append("\tnotify_email_period=\"" + definition.emailPeriod + "\"\n");
                                    buffer.append("\tcod_sync=\"" + definition.syncCode + "\"\n");
                                    buffer.append("\tstatus=\"" + definition.version + "\"\n");
                                    buffer.append("/>\n");
                                }
                                buffer.append("</document>");
                                try {
                                    FileUtils.writeTextToFile(fname, buffer.toString());
                                } catch (IOException e) {
                                    Logger.logException(events2, e);
                                }
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_EV_INSTANCE: {
                                String fname = eventInstanceDir + File.separator + idData + "_" + channelName + ".xml";
                                EventManager events2 = EventManager.getInstance();
                                StringBuffer buffer = new StringBuffer();
                                buffer.append("<document>");
                                EventInstance eventInstance = events2.findEventInstance(idData);
                                if (eventInstance != null) {
                                    int locationId = eventInstance.locationId;
                                    Location eventLocation = RestLogic.getInstance().getLocation(locationId);
                                    EventDefinition definition = EventManager.getInstance().getEventDefById(Integer.valueOf(eventInstance.eventDefId));
                                    buffer.append("<ev_instance ");
                                    buffer.append("\tid=\"" + eventInstance.id + "\"\n");
                                    buffer.append("\tid_locatie=\"" + locationId + "\"\n");
                                    buffer.append("\tcod_locatie=\"" + eventLocation.code + "\"\n");
                                    buffer.append("\tid_ev_def=\"" + eventInstance.eventDefId + "\"\n");
                                    buffer.append("\tcod_sync_id_def=\"" + definition.syncCode + "\"\n");
                                    buffer.append("\tdata_start=\"" + eventInstance.startDate + "\"\n");
                                    buffer.append("\tdata_stop=\"" + eventInstance.stopDate + "\"\n");
                                    buffer.append("\tcod_sync=\"" + eventInstance.syncCode + "\"\n");
                                    buffer.append("\tdeleted=\"" + eventInstance.deleted + "\"\n");
                                    buffer.append("/>\n");
                                }
                                buffer.append("</document>");
                                try {
                                    FileUtils.writeTextToFile(fname, buffer.toString());
                                } catch (IOException e) {
                                    Logger.logException(events2, e);
                                }
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_EV_CLIENTS: {
                                String fname = eventClientsDir + File.separator + idData + "_" + channelName + ".xml";
                                EventManager events2 = EventManager.getInstance();
                                StringBuffer buffer = new StringBuffer();
                                buffer.append("<document>");
                                EventClient eventClient = events2.findEventClient(idData);
                                if (eventClient != null) {
                                    int locationId = eventClient.locationId;
                                    Location eventLocation = RestLogic.getInstance().getLocation(locationId);
                                    EventDefinition definition = EventManager.getInstance().getEventDefById(eventClient.eventDefId);
                                    Integer clientId = eventClient.clientId;
                                    ClientPersFizica person = (ClientPersFizica) ClientManager.getInstance().loadClient(clientId);
                                    buffer.append("<ev_client ");
                                    buffer.append("\tid=\"" + eventClient.id + "\"\n");
                                    buffer.append("\tid_locatie=\"" + locationId + "\"\n");
                                    buffer.append("\tcod_locatie=\"" + eventLocation.code + "\"\n");
                                    buffer.append("\tclient_cod_sync=\"" + person.getCodSyncClient() + "\"\n");
                                    buffer.append("\tid_ev_def=\"" + eventClient.eventDefId + "\"\n");
                                    buffer.append("\tcod_sync_id_def=\"" + definition.syncCode + "\"\n");
                                    buffer.append("\tpuncte_client=\"" + eventClient.points + "\"\n");
                                    buffer.append("\tdata_puncte=\"" + eventClient.pointsDate + "\"\n");
                                    buffer.append("\tnr_card=\"" + eventClient.cardNumber + "\"\n");
                                    buffer.append("\ttip_card=\"" + eventClient.cardType + "\"\n");
                                    buffer.append("\tcod_sync=\"" + eventClient.syncCode + "\"\n");
                                    buffer.append("/>\n");
                                }
                                buffer.append("</document>");
                                try {
                                    FileUtils.writeTextToFile(fname, buffer.toString());
                                } catch (IOException e) {
                                    Logger.logException(events2, e);
                                }
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_PARTENER_NEW: {
                                String fname = partnersDir + File.separator + channelName + "_" + idData + ".xml";
                                ClientManager.getInstance().syncClient(idData, fname);
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_CLIENTS_LOCATIONS: {
                                String fname = clientsLocationsDir + File.separator + channelName + "_" + idData + ".xml";
                                ClientManager clients = ClientManager.getInstance();
                                StringBuffer buffer = new StringBuffer();
                                buffer.append("<document>");
                                if (filename == null) {
                                    try {
                                        ClientiDao dao = clients.getDao();
                                        ClientLocation mapping = null;
                                        dao.selectClientLocationById.setInt(1, idData);
                                        ResultSet set = dao.selectClientLocationById.executeQuery();
                                        if (set.next()) {
                                            mapping = ClientiDao.readClientLocation(set);
                                        }
                                        set.close();
                                        if (mapping != null) {
                                            Client client = ClientManager.getInstance().getClient(mapping.clientId);
                                            String locationCode = "";
                                            Location mappedLocation = RestLogic.getInstance().getLocationById(mapping.locationId);
                                            if (mappedLocation != null) {
                                                locationCode = mappedLocation.code;
                                            }
                                            buffer.append("<clientLocationMapping ");
                                            buffer.append("\tcodLocation=\"" + locationCode + "\"\n");
                                            buffer.append("\tcodClient=\"" + client.getCodSyncClient() + "\"\n");
                                            buffer.append("\tcodSync=\"" + mapping.codSync + "\"\n");
                                            buffer.append("/>\n");
                                        }
                                    } catch (SQLException e) {
                                        Logger.logException(clients, e);
                                    } finally {
                                        try {
                                            clients.dbSession.commitConnection();
                                        } catch (SQLException e) {
                                            Logger.logException(clients, e);
                                        }
                                        clients.dbSession.releaseConnection();
                                    }
                                } else {
                                    buffer.append("<clientLocationMapping ");
                                    buffer.append("\tcodSync=\"" + filename + "\"\n");
                                    buffer.append("\ttodelete=\"delete\"\n");
                                    buffer.append("/>\n");
                                }
                                buffer.append("</document>");
                                try {
                                    FileUtils.writeTextToFile(fname, buffer.toString());
                                } catch (IOException e) {
                                    Logger.logException(clients, e);
                                }
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            case SYNC_TOMBOLA_TICKETS: {
                                String fname = tombolaDir + File.separator + idData + "_" + channelName + ".xml";
                                ClientManager clients = ClientManager.getInstance();
                                StringBuffer buffer = new StringBuffer();
                                buffer.append("<document>");
                                Hashtable ticketSearchCond = new Hashtable();
                                ticketSearchCond.put("ID", idData);
                                ticketSearchCond.put(TicketSearchKeys.START_DATE, DateHelper.periodStart());
                                ticketSearchCond.put(TicketSearchKeys.END_DATE, DateHelper.periodEnd());
                                Vector tickets = ClientManager.getInstance().getTombolaTickets(ticketSearchCond);
                                if (tickets != null && tickets.size() == 1) {
                                    TicketRecord ticket = (TicketRecord) tickets.get(0);
                                    buffer.append("<tombola localId=\"" + ticket.quantity
                                            + "\" nr=\"" + ticket.ticketIndex
                                            + "\" card=\"" + ticket.lotName
                                            + "\" codSyncClient=\"" + ticket.clientSyncCode
                                            + "\" codSyncLocatie=\"" + ticket.locationSyncCode
                                            + "\" codSyncTichet=\"" + ticket.ticketSyncCode
                                            + "\" dataEmiterii=\"" + Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(ticket.timestamp)
                                            + "\" dataExpirarii=\"" + Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(ticket.date)
                                            + "\" />\n");
                                }
                                buffer.append("</document>");
                                try {
                                    FileUtils.writeTextToFile(fname, buffer.toString());
                                } catch (IOException e) {
                                    Logger.logException(clients, e);
                                }
                                recordExport(fname, idTriggeredData);
                                break;
                            }
                            default:
                                break;
                        } // switch
                    }
                } // for

                dbPool.commitConnection();
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.logError(this, e);
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignore) {
            }
        }
    }

    public final List<DataSyncBean> fetchPending(String channelCode) {
        List<DataSyncBean> result = new Vector<DataSyncBean>();
        try {
            Vector<SyncRecord2> events = new Vector<>(acquireDao().fetchByChannel(channelCode));
            for (SyncRecord2 ev : events) {
                int id = ev.id;
                int tip = ev.type;
                String filename = ev.unit;
                String xmlData = "";
                try {
                    xmlData = FileUtils.readFileToString(filename);
                } catch (Exception e) {
                    e.printStackTrace();
                    String errorCode = "File error while reading xml file \"" + filename + "\" from disk.";
                    acquireDao().markError(errorCode, id);
                    Logger.logWarning(this, "Permanently dropping message with id=" + id);
                    continue;
                }
                DataSyncBean result_i = new DataSyncBean();
                result_i.setDataType(tip);
                result_i.setId(id);
                result_i.setPayload(xmlData);
                result.add(result_i);
            }
            dbPool.commitConnection();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                dbPool.rollbackConnection();
            } catch (SQLException ex1) {
                Logger.logException(this, ex);
            }
        } finally {
            dbPool.releaseConnection();
        }
        return result;
    }

    public final void markSent(List<DataSyncBean> idList) {
        try {
            Iterator<DataSyncBean> it = idList.iterator();
            while (it.hasNext()) {
                DataSyncBean ev = it.next();
                DataSyncClientDaoImpl statements = acquireDao();
                statements.markDoneStatement.setInt(1, ev.getId());
                statements.markDoneStatement.execute();
            }
            dbPool.commitConnection();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                dbPool.rollbackConnection();
            } catch (SQLException ex1) {
                Logger.logException(this, ex);
            }
        }
    }

    public final void markFailed(List<DataSyncBean> idList) {
        try {
            Iterator<DataSyncBean> it = idList.iterator();
            while (it.hasNext()) {
                DataSyncBean ev = it.next();
                acquireDao().markError(ev.getErrorMessage(), ev.getId());
            }
            dbPool.commitConnection();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                dbPool.rollbackConnection();
            } catch (SQLException ex1) {
                Logger.logException(this, ex);
            }
        } finally {
            dbPool.releaseConnection();
        }
    }

    public static Hashtable<String, SyncChannel> parseChannels(String dataSyncChannels) {
        // channels are separated by ','; each one is "name=objects prefix filters",
        // objects separated by '-', filters as '-' separated "OBJECT;text" pairs
        Hashtable<String, SyncChannel> channels = new Hashtable<String, SyncChannel>();
        Vector<String> tokenizer = StringUtils.split(dataSyncChannels, ',');
        Iterator<String> i = tokenizer.iterator();
        while (i.hasNext()) {
            String nextToken = i.next();
            String syncObjectsList = "";
            String textFilters = "";
            Vector<String> pair = StringUtils.split(nextToken, '=', ' ');
            String channelName = pair.get(0);
            if (pair.size() > 1) {
                syncObjectsList = pair.get(1);
            }
            SyncChannel channel = new SyncChannel();
            String prefix = "";
            if (pair.size() > 2) {
                prefix = pair.get(2);
                if (prefix != null) {
                    prefix = prefix.trim();
                } else {
                    prefix = "";
                }
            }
            channel.prefix = prefix;
            if (pair.size() > 3) {
                textFilters = pair.get(3);
                if (textFilters != null) {
                    textFilters = textFilters.trim();
                } else {
                    textFilters = "";
                }
            }

            channel.channelName = channelName;
            if (Validators.correctString(syncObjectsList)) {
                Vector<String> syncObjects = StringUtils.split(syncObjectsList, '-');
                channel.syncObjects = syncObjects;
            } else {
                channel.syncObjects = new Vector<String>();
            }
            // filter list
            if (Validators.correctString(textFilters)) {
                Vector<String> textFilter = StringUtils.split(textFilters, '-');
                Iterator<String> itFilters = textFilter.iterator();
                while (itFilters.hasNext()) {
                    String filter_pair_s = itFilters.next();
                    Vector<String> filter_pair = StringUtils.split(filter_pair_s, ';');
                    if (filter_pair.size() == 2) {
                        String syncObjectName = filter_pair.get(0);
                        String syncObjectFilter = filter_pair.get(1);
                        SyncType syncObjectType = SyncType.valueOf(syncObjectName);
                        channel.textFilters.put(syncObjectType, syncObjectFilter);
                    }
                } // while
            } // if
            channels.put(channelName, channel);
        }

        return channels;
    }
}
