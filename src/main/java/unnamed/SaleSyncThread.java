/*
 * Copies closed orders from a remote Derby database into the local restaurant logic and then
 * removes them remotely. The constructor opens an append-mode log file and starts the thread at
 * once. The run loop connects, retrying every 60 s, and reads orders with status 4. It skips
 * orders whose close date was already seen or is found locally by isOrderSynced. Each remaining
 * order's payments and sales go to importReceipt. The remote rows are then deleted unless the
 * order's fiscal flag is true. An SQL failure on an order rolls back the local session and forces
 * a reconnect.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.logic.SaleSyncImpl;
import ro.prinezo.utils.noarch.Formatters;

public final class SaleSyncThread extends Thread {
    private int port;
    private String host;
    private PreparedStatement ordersStatement;
    private PreparedStatement salesStatement;
    private PreparedStatement deleteOrderStatement;
    private PreparedStatement deleteSalesStatement;
    private PreparedStatement paymentsStatement;
    private PreparedStatement deletePaymentsStatement;
    private Connection connection;
    private ConnectionPool sessionPool;
    /**
     * Static, so every instance shares one writer, and each construction replaces it.
     */
    private static PrintWriter logWriter;

    /**
     * Loops until the pool returns a SaleSyncImpl for the pooled connection, registering the
     * class's statements whenever the lookup comes back null.
     */
    private synchronized SaleSyncImpl getSaleSync() {
        PooledConnection pooledConnection = sessionPool.getConnection();
        SaleSyncImpl impl = null;
        while (impl == null) {
            impl = (SaleSyncImpl) sessionPool.getStatement(SaleSyncImpl.class, pooledConnection);
            if (impl == null) {
                sessionPool.registerStatements(SaleSyncImpl.class.getName(), pooledConnection);
            }
        }
        return impl;
    }

    public SaleSyncThread(String dbHost, int dbPort) {
        host = dbHost;
        port = dbPort;
        sessionPool = ConnectionPool.peekInstance();
        setName("SaleSync");
        try {
            logWriter = new PrintWriter(new FileWriter("salesync.log", true));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Starts the thread as the last step, so every field is set before run begins.
        start();
    }

    private static void logError(Exception e) {
        logWriter.println(">>>> " + Formatters.currentDateAndTimeForFileSystem.format(DateUtils.nowTimestamp()) + ": Exception: " + e.getMessage());
        e.printStackTrace(logWriter);
        logWriter.flush();
    }

    private static void logInfo(String message) {
        logWriter.println(">>>> " + Formatters.currentDateAndTimeForFileSystem.format(DateUtils.nowTimestamp()) + ": Info: " + message);
        logWriter.flush();
    }

    /**
     * Returns true when the local closed-orders query finds at least one row for the shifted close
     * date. For example, a close date of 12:00:00 is queried as 12:03:00. An SQLException yields
     * false, so the order is treated as not yet imported. The finally block commits and releases
     * the pool connection on every call.
     */
    private boolean isOrderSynced(Timestamp closedate) {
        boolean result = false;
        try {
            SaleSyncImpl saleSync = getSaleSync();
            // importReceipt closes the order through completeOrder, which stores the close date 3 minutes later
            Timestamp timestamp = new Timestamp(closedate.getTime() + 3 * 60000L);
            boolean found = false;
            saleSync.closedOrdersStatement.setTimestamp(1, timestamp);
            ResultSet set = saleSync.closedOrdersStatement.executeQuery();
            if (set.next()) {
                found = true;
            }
            set.close();
            return found;
        } catch (SQLException e) {
            logError(e);
            return result;
        } finally {
            try {
                sessionPool.commitConnection();
            } catch (SQLException e) {
                logError(e);
            }
            sessionPool.releaseConnection();
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // close dates of orders already imported locally
        Hashtable hashtable = new Hashtable();
        while (true) {
            boolean connected = false;
            while (!connected) {
                try {
                    // Derby network-client URL for the database named db on the configured host
                    // and port.
                    String url = "jdbc:derby://" + this.host + ":" + this.port + "/db";
                    Class.forName("org.apache.derby.jdbc.ClientDriver").newInstance();
                    Properties properties = new Properties();
                    properties.put("user", "user1");
                    properties.put("password", "DB_PASSWORD_PLACEHOLDER");
                    // Any previous connection is rolled back and closed before reconnecting;
                    // errors from doing this are ignored.
                    if (this.connection != null) {
                        try {
                            this.connection.rollback();
                        } catch (SQLException ignored) {
                        }
                        try {
                            this.connection.close();
                        } catch (SQLException ignored) {
                        }
                    }
                    this.connection = DriverManager.getConnection(url, properties);
                    // Autocommit is off, so the three deletes for an order commit together, and
                    // reads are ended by explicit commits.
                    this.connection.setAutoCommit(false);
                    // Status 4 orders are read oldest close date first, so they are imported in
                    // closing order.
                    this.ordersStatement = this.connection.prepareStatement("select * from orders where status = 4 order by closedate");
                    this.deleteOrderStatement = this.connection.prepareStatement("delete from orders where id = ?");
                    this.salesStatement = this.connection.prepareStatement("select sales.*, products.cod from sales inner join products on sales.id_product = products.id where id_order = ?");
                    this.deleteSalesStatement = this.connection.prepareStatement("delete from sales where id_order = ?");
                    this.paymentsStatement = this.connection.prepareStatement("select suma, map_ecr from rest_incasari inner join tip_plata on rest_incasari.id_tip_plata = tip_plata.id where id_order = ?");
                    this.deletePaymentsStatement = this.connection.prepareStatement("delete from rest_incasari where id_order = ?");
                    connected = true;
                    logInfo("Connected");
                } catch (Exception e) {
                    logError(e);
                    try {
                        sleep(60000L);
                    } catch (InterruptedException e2) {
                    }
                }
            }
            while (connected) {
                Vector syncrecords = new Vector();
                try {
                    ResultSet set = ordersStatement.executeQuery();
                    while (set.next()) {
                        // Boolean.valueOf gives true only for the text "true" in any case; null or
                        // any other value gives false.
                        boolean synced = Boolean.valueOf(set.getString("protocol")).booleanValue();
                        int initid = set.getInt("id");
                        set.getInt("id_promotie");
                        Timestamp closedate2 = set.getTimestamp("closedate");
                        String note = set.getString("fiscal");
                        SyncRecord3 record = new SyncRecord3();
                        // The remote order id is kept in attempts and used as the key for the
                        // payment, sales and delete statements.
                        record.attempts = initid;
                        record.createdAt = closedate2;
                        record.note = note;
                        record.synced = synced;
                        syncrecords.add(record);
                    }
                    set.close();
                } catch (SQLException e3) {
                    logError(e3);
                    connected = false;
                    continue;
                } finally {
                    try {
                        connection.commit();
                    } catch (SQLException e4) {
                        logError(e4);
                    }
                }
                Vector filteredRecords = new Vector();
                for (int i = 0; i < syncrecords.size(); i++) {
                    SyncRecord3 record2 = (SyncRecord3) syncrecords.elementAt(i);
                    Timestamp closedate3 = record2.createdAt;
                    // The cache is keyed by close date, so an order whose close date is already
                    // stored is skipped without querying locally. Dates found locally are cached
                    // so later passes skip the query.
                    if (hashtable.get(closedate3) == null) {
                        if (isOrderSynced(closedate3)) {
                            hashtable.put(closedate3, record2);
                        } else {
                            filteredRecords.add(record2);
                        }
                    }
                }
                // Each order has its own try. A failure clears connected, but this loop still goes
                // on with the remaining orders, and the reconnect only happens after the 60 s
                // sleep.
                for (int i2 = 0; i2 < filteredRecords.size(); i2++) {
                    try {
                        SyncRecord3 syncrecord = (SyncRecord3) filteredRecords.elementAt(i2);
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.timestamp = syncrecord.createdAt.getTime();
                        Vector payments2 = new Vector();
                        paymentsStatement.setInt(1, syncrecord.attempts);
                        ResultSet set2 = paymentsStatement.executeQuery();
                        while (set2.next()) {
                            PaymentLine2 line2 = new PaymentLine2();
                            line2.value = set2.getDouble("suma");
                            String mapping2 = set2.getString("map_ecr");
                            // A payment with no matching ECR mapping aborts the whole order
                            // through the SQLException handler, which rolls back locally and
                            // forces a reconnect.
                            if (PaymentTypeService.getInstance().findByEcrMapping(mapping2) == null) {
                                throw new SQLException("No payment type for ECR mapping " + mapping2);
                            }
                            line2.ecrId = PaymentTypeService.getInstance().findByEcrMapping(mapping2).id;
                            payments2.add(line2);
                        }
                        set2.close();
                        orderInfo.payments = payments2;
                        Vector vector = new Vector();
                        salesStatement.setInt(1, syncrecord.attempts);
                        ResultSet set3 = salesStatement.executeQuery();
                        while (set3.next()) {
                            int cod = set3.getInt("cod");
                            double quantity = set3.getDouble("quantity_float");
                            int id1 = set3.getInt("id_platou");
                            SaleItem3 saleItem3 = new SaleItem3();
                            // The product code goes into itemCount, quantity_float into amount and
                            // id_platou into index.
                            saleItem3.itemCount = cod;
                            saleItem3.amount = quantity;
                            saleItem3.index = id1;
                            vector.add(saleItem3);
                        }
                        set3.close();
                        // Ends the remote read transaction before the local import starts.
                        connection.commit();
                        orderInfo.items = vector;
                        RestLogic.copyCount().importReceipt(orderInfo, 1, 1, syncrecord.synced, false, false);
                        // The local import is committed before any remote delete, so the local
                        // rollback in the handler below cannot undo it if a delete then fails.
                        sessionPool.commitConnection();
                        // When the fiscal column reads "true", the remote rows are kept; in both
                        // cases the close date is cached below, so this thread does not import the
                        // order again.
                        boolean duplicate = Boolean.parseBoolean(syncrecord.note);
                        if (!duplicate) {
                            int initattempts = syncrecord.attempts;
                            // Child rows (sales, then payments) are deleted before the order row,
                            // in one remote transaction. On failure it is rolled back and the
                            // exception is rethrown to the per-order handler.
                            try {
                                this.deleteSalesStatement.setInt(1, initattempts);
                                this.deleteSalesStatement.execute();
                                this.deletePaymentsStatement.setInt(1, initattempts);
                                this.deletePaymentsStatement.execute();
                                this.deleteOrderStatement.setInt(1, initattempts);
                                this.deleteOrderStatement.execute();
                                connection.commit();
                            } catch (SQLException e5) {
                                logError(e5);
                                try {
                                    this.connection.rollback();
                                    logInfo("Remote rollback ok");
                                } catch (SQLException e7) {
                                    logError(e7);
                                }
                                throw e5;
                            }
                        }
                        hashtable.put(syncrecord.createdAt, syncrecord);
                    } catch (SQLException e8) {
                        logError(e8);
                        try {
                            sessionPool.rollbackConnection();
                            logInfo("Local rollback ok");
                        } catch (SQLException e9) {
                            logError(e9);
                        }
                        connected = false;
                    } finally {
                        // Releases the pool connection after every order, whether it succeeded or
                        // failed.
                        sessionPool.releaseConnection();
                    }
                }
                // Orders are polled once a minute; an interrupt only ends the sleep early.
                try {
                    sleep(60000L);
                } catch (InterruptedException e10) {
                }
            }
        }
    }
}
