package ro.ixsanix.restaurant.logic;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jxl.write.WriteException;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.StockViewPanel;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.TIP_ORDER;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.CallHandler;
import unnamed.ClientRegistry;
import unnamed.ItemDescriptionComparator;
import unnamed.ItemEntry;
import unnamed.ListItem2;
import unnamed.ProductEntry;
import unnamed.ReportParams;
import unnamed.SaleLine;
import unnamed.PriceInfo;
import unnamed.OrderSummary;
import unnamed.SalesReportExporter;
import unnamed.StockSheetWriter2;
import unnamed.User2;
import unnamed.UserManager;
import unnamed.AbstractDbManager;
import unnamed.GridCell;
import unnamed.ReportRow2;
import unnamed.DateRange3;
import unnamed.DayService;
import unnamed.DbSessionManager;
import unnamed.ExcelExporter;
import unnamed.FiscalPrinter;
import unnamed.ValueSetListener;
import unnamed.StockItem3;
import unnamed.DocumentGenerator;
import unnamed.AppSettings2;
import unnamed.TableService;
import unnamed.StatementBinder;
import unnamed.ReportSource;
import unnamed.ClientHistoryService;
import unnamed.ActionsImpl;
import unnamed.IntFilter;
import unnamed.StringQuery;
import unnamed.RowItemAccessor;
import unnamed.VectorLoader;
import unnamed.Exportable;
import unnamed.RecordLabelProvider;
import unnamed.IntToDoubleFunction;
import unnamed.NumberParser;
import unnamed.SqlUtils;
import unnamed.RestService;

public class RestLogic extends AbstractDbManager implements CallHandler, RestService, Exportable, VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl, TableService {
    private static RestLogic instance = null;
    public StockLogic stockLogic;
    public Vector<CallHandler> listeners = new Vector<>();
    public ValueSetListener reportSender;
    private Collection messageRecipients;
    public FiscalPrinter receiptPrinter;
    public FiscalPrinter secondaryPrinter;
    public DocumentGenerator documentGenerator;
    public static boolean printEnabled = false;
    public static boolean autoCreateCategories = false;
    public static boolean autoCreateSections = false;
    public UserManager userManager;
    public DbSessionManager transactionManager;
    private DayService dayService;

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
                if (false) {
                    throw (IOException) null;
                }
                ExcelExporter.export(file, stockItems, new StockSheetWriter2("Stoc " + locationLabel, StockViewPanel.COLUMN_NAMES), new Hashtable());
            } catch (IOException e) {
                Logger.logException(this, e);
            } catch (WriteException e) {
                Logger.logException(this, e);
            }
        } else {
            if (format.equalsIgnoreCase("print")) {
                printStockList(stockItems, locationLabel, dateRange);
            }
        }
    }

    public final void printXReport(int reportType, User2 selectedWaiter, int locationId) throws SQLException {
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
        DateRange3 selectedRange = (DateRange3) DayService.getInstance().getDateRanges().lastElement();
        boolean allowAll = false;
        // selectedWaiter must not be null here, even though it is checked later. Users in the
        // back-office group get the full report across all operators.
        if (UserManager.getInstance().hasPermission(selectedWaiter.id, "group_bo_users")) {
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
    private void generateSalesReport(String titlePrefix, int reportType, DateRange3 period, User2 operator, boolean showEverything, int locationId, boolean printStocks) throws SQLException {
        List locationIds = Collections.singletonList(locationId);
        StringBuffer locationsDescription = new StringBuffer();
        appendLocationNames(locationIds, locationsDescription);
        String locationNames = locationsDescription.toString();
        String periodLabel = buildPeriodTitle(period, titlePrefix + locationNames + " ");
        if (showEverything) {
            StringBuffer summary = new StringBuffer();
            String[] salesReport = buildTotalsReport(-1, reportType, locationIds, locationNames, false, true);
            summary.append(salesReport[0]);
            if (AppSettings2.getInstance().showPayments) {
                summary.append("Monetar :\n");
                String[] paymentReport = buildPaymentTotals(-1, reportType, locationIds, true);
                summary.append(paymentReport[0]);
            }
            documentGenerator.printZReport(periodLabel, summary.toString());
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
            documentGenerator.printZReport(periodLabel, summary.toString());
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
        locationsList.put(ReportParams.startKey, start);
        locationsList.put(ReportParams.stopKey, new Date());
        locationsList.put("tip_produs_key", "All");
        File reportFile = new File(FileUtils.getCurrentDir() + File.separator + "vanzari.xls");
        // A restricted report limits the export to the operator. A location id of 0 or less means
        // all locations.
        if (!showEverything) {
            locationsList.put(ReportParams.userKey, operator.id);
        }
        if (locationId > 0) {
            locationsList.put(ReportParams.locationKey, locationId);
        }
        Vector saleLines = getSaleLines(locationsList, reportType);
        try {
            if (false) {
                throw (IOException) null;
            }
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
                    printSalesByGroup(saleLines, period, groupId, includeZero);
                }
            } else {
                printSalesByGroup(saleLines, period, null, includeZero);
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
                    if (false) {
                        throw (IOException) null;
                    }
                    ExcelExporter.export(warehouseReport, stockItems, new StockSheetWriter2("Stoc " + warehouse.name, StockViewPanel.COLUMN_NAMES), new Hashtable());
                } catch (IOException e3) {
                    Logger.logException(this, e3);
                } catch (WriteException e4) {
                    Logger.logException(this, e4);
                }
                if (AppSettings2.getInstance().printStockByLocation) {
                    printStockList(stockItems, warehouse.name, period);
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
            Hashtable hashtable2 = hashtable;
            ClDaoImpl clDao2 = clDao;
            Vector vector = new Vector();
            Date date = (Date) hashtable2.get(ReportParams.startKey);
            Date date2 = (Date) hashtable2.get(ReportParams.stopKey);
            clDao2.fabricareReportStatement.setTimestamp(1, new Timestamp(date.getTime()));
            clDao2.fabricareReportStatement.setTimestamp(2, new Timestamp(date2.getTime()));
            ResultSet resultSet = clDao2.fabricareReportStatement.executeQuery();
            while (resultSet.next()) {
                SaleLine saleLine = new SaleLine();
                double quantity;
                saleLine.quantity = quantity = resultSet.getDouble("cantitate");
                saleLine.description = resultSet.getString("produs");
                Timestamp timestamp = resultSet.getTimestamp("dateadd");
                saleLine.code = Formatters.DATE_AND_TIME_FORMAT.format(timestamp);
                saleLine.categoryId = resultSet.getInt("id_productie");
                saleLine.productId = resultSet.getInt("id_magazie");
                saleLine.date = timestamp;
                saleLine.unitPrice = resultSet.getDouble("pretCuTva");
                // Line total is unit price with VAT times quantity. For example, 2.5 × 12.0 gives
                // 30.0.
                saleLine.total = saleLine.unitPrice * quantity;
                vector.add(saleLine);
            }
            resultSet.close();
            Vector vector2 = vector;
            transactionManager.commitConnection();
            transactionManager.releaseConnection();
            Vector vector3 = vector2;
            return vector3;
        } catch (SQLException e) {
            Logger.logException(this, e);
            Vector vector = new Vector();
            return vector;
        }
    }

    public final Vector getCorrections(Hashtable hashtable) {
        try {
            ClDaoImpl clDao = getClDao();
            Hashtable hashtable2 = hashtable;
            ClDaoImpl clDao2 = clDao;
            // Only corrections with status 1 or 3 are listed. Each optional key in the table adds
            // one filter, and a missing key leaves that dimension unfiltered.
            String string = "select waiters.name as waiter, supervisers.login as supervizor, id_supervizor, ppu * quantity as suma, quantity, ppu, product, explanation as explanation, date as date, type from corrections inner join users waiters on corrections.id_waiter = waiters.id inner join users supervisers on corrections.id_supervizor = supervisers.id where ( corrections.status = 1 or corrections.status = 3) ";
            User2 user2;
            if ((user2 = (User2) hashtable2.get("user_fo")) != null) {
                string = string + " and waiters.id = " + user2.id;
            }
            if ((user2 = (User2) hashtable2.get("user_bo")) != null) {
                string = string + " and corrections.id_supervizor = " + user2.id;
            }
            Date date;
            if ((date = (Date) hashtable2.get(ReportParams.startKey)) != null) {
                Timestamp timestamp = new Timestamp(date.getTime());
                string = string + " and corrections.date >= '" + timestamp + "'";
            }
            Date date2;
            if ((date2 = (Date) hashtable2.get(ReportParams.stopKey)) != null) {
                Timestamp timestamp2 = new Timestamp(date2.getTime());
                string = string + " and corrections.date <= '" + timestamp2 + "'";
            }
            Integer n;
            if ((n = (Integer) hashtable2.get("retur_cancel")) != null) {
                string = string + " and corrections.type = " + n;
            }
            if ((n = (Integer) hashtable2.get(ReportParams.sectionKey)) != null) {
                string = string + " and corrections.id_sectie = " + n;
            }
            ResultSet resultSet = SqlUtils.executeQueryOn(string, clDao2.db);
            Vector vector = new Vector();
            while (resultSet.next()) {
                String string2 = resultSet.getString("waiter");
                String string3 = resultSet.getString("supervizor");
                double double1 = resultSet.getDouble("suma");
                // The explanation and unit price are read but not kept; the ProductEntry holds
                // only waiter, supervisor, sum, date, product and quantity.
                resultSet.getString("explanation");
                Timestamp timestamp3 = resultSet.getTimestamp("date");
                String dateString = Formatters.DATE_AND_TIME_FORMAT.format(timestamp3);
                String string4 = resultSet.getString("product");
                double double2 = resultSet.getDouble("quantity");
                resultSet.getDouble("ppu");
                vector.add(new ProductEntry(string2, string3, double1, dateString, string4, double2));
            }
            resultSet.close();
            Vector vector2 = vector;
            return vector2;
        } catch (SQLException e) {
            Logger.logException(this, e);
            Vector vector = new Vector();
            return vector;
        } finally {
            try {
                if (false) {
                    throw (SQLException) null;
                }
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
            Hashtable hashtable2 = hashtable;
            ClDaoImpl clDao2 = clDao;
            String string = "select users.name as waiter, locations.name as nume_locatie, tables.label || ' ' || locations.name as masa, orders.closedate, orders.opendate, orders.id as id_order, orders.id_client as id_client, orders.external_id,  coalesce(orders.cod_fiscal, '') as cod_fiscal_, orders.human_orderid, tables.id as id_table, sum(rest_incasari.suma) as suma, rest_incasari.dateadd as dataincasarii, coalesce(rest_incasari.comment, '') as detalii, locations.id as id_location, locations.tip as tip_locatie, tip_plata.name as modPlata from orders inner join users on orders.id_user = users.id inner join tables on orders.id_table = tables.id inner join rest_incasari on orders.id = rest_incasari.id_order inner join tip_plata on rest_incasari.id_tip_plata = tip_plata.id inner join locations on tables.id_locatie = locations.id where 1 = 1";
            ListItem2 listItem2;
            if ((listItem2 = (ListItem2) hashtable2.get(ReportParams.locationKey)) != null) {
                string = string + " and locations.id = " + listItem2.getId();
            }
            User2 user2;
            if ((user2 = (User2) hashtable2.get("user_fo")) != null) {
                string = string + " and users.id = " + user2.id;
            }
            Date date;
            if ((date = (Date) hashtable2.get(ReportParams.startKey)) != null) {
                Timestamp timestamp = new Timestamp(date.getTime());
                string = string + " and (rest_incasari.dateadd >= '" + timestamp + "')";
            }
            Date date2;
            if ((date2 = (Date) hashtable2.get(ReportParams.stopKey)) != null) {
                Timestamp timestamp2 = new Timestamp(date2.getTime());
                string = string + " and (rest_incasari.dateadd <= '" + timestamp2 + "')";
            }
            ItemEntry itemEntry;
            if ((itemEntry = (ItemEntry) hashtable2.get("Tip plata")) != null) {
                string = string + " and tip_plata.id = " + itemEntry.id;
            }
            PriceInfo priceInfo;
            if ((priceInfo = (PriceInfo) hashtable2.get(ReportParams.tableKey)) != null) {
                string = string + " and tables.id = " + priceInfo.id;
            }
            Client client;
            if ((client = (Client) hashtable2.get(ReportParams.clientKey)) != null) {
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
            ResultSet resultSet = SqlUtils.executeQueryOn(string + " group by users.name, tables.label, orders.closedate, orders.id, orders.id_client, tables.id, orders.external_id, orders.human_orderid, rest_incasari.suma, tip_plata.id, tip_plata.name, locations.id, locations.name, rest_incasari.comment, rest_incasari.dateadd, locations.tip, orders.opendate order by closedate desc,dataincasarii desc", clDao2.db);
            Vector<OrderSummary> vector = new Vector<OrderSummary>();
            String string2 = "";
            Timestamp timestamp3 = null;
            OrderSummary last = null;
            while (resultSet.next()) {
                OrderSummary orderSummary = new OrderSummary();
                String string3 = resultSet.getString("waiter") + " " + resultSet.getString("masa");
                int int1 = resultSet.getInt("tip_locatie");
                Timestamp closeDate = resultSet.getTimestamp("closedate");
                // For locations of type 2, the payment date stands in for the order close date. It
                // is used both for grouping and as the reported date, so each payment on such a
                // location can start its own group.
                if (int1 == 2) {
                    closeDate = resultSet.getTimestamp("dataincasarii");
                }
                // Rows for one order arrive together (sorted by close date, then payment date).
                // The first row of each table-and-date pair is the summary whose total collects
                // every payment of that pair. On the first row string2 is empty, so the left test
                // is true and timestamp3 is never dereferenced while still null. Reordering the
                // operands would throw a NullPointerException.
                if (!string2.equalsIgnoreCase(string3) || !timestamp3.equals(closeDate)) {
                    string2 = string3;
                    timestamp3 = closeDate;
                    last = orderSummary;
                }
                orderSummary.tableName = string3;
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
            Vector<OrderSummary> vector2 = vector;
            return vector2;
        } catch (SQLException e) {
            Logger.logException(this, e);
            Vector<OrderSummary> vector = new Vector<OrderSummary>();
            return vector;
        } finally {
            try {
                if (false) {
                    throw (SQLException) null;
                }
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
            Hashtable hashtable2 = hashtable;
            ClDaoImpl clDao2 = clDao;
            // The presence of a value under Integer key 6 switches the fourth argument of
            // loadOrderLines to true.
            if (hashtable2.get(Integer.valueOf(6)) != null) {
                orderLines = clDao2.loadOrderLines(hashtable2, b, n, true);
            } else {
                orderLines = clDao2.loadOrderLines(hashtable2, b, n, false);
            }
            Vector vector2 = orderLines;
            return vector2;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return vector;
        } finally {
            try {
                if (false) {
                    throw (SQLException) null;
                }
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
        Hashtable hashtable2 = hashtable;
        ClDaoImpl clDao2 = clDao;
        Date closedate = (Date) hashtable2.get(ReportParams.startKey);
        Date closedate2 = (Date) hashtable2.get(ReportParams.stopKey);
        // Only orders with status 3 or 4 are counted. Totals are quantity times unit price, and
        // the discount is quantity times the per-unit discount.
        String string = "select sum(sales.quantity_float * sales.ppu) as total, sum(sales.quantity_float * sales.discount) as discount, orders.closedate, orders.id as id_order, orders.id_client from orders inner join sales on orders.id = sales.id_order where (orders.status = 4 or orders.status = 3)";
        String string2 = "";
        ClientPersJuridica clientPersJuridica;
        // If a legal-person client comes with a natural-person client, only that person is
        // matched. Without one, the filter matches the legal person itself and every natural
        // person linked to it.
        if ((clientPersJuridica = (ClientPersJuridica) hashtable2.get("client_pj")) != null) {
            int id = clientPersJuridica.getId();
            ClientPersFizica clientPersFizica;
            if ((clientPersFizica = (ClientPersFizica) hashtable2.get("client_pf")) != null) {
                string2 = " and id_client = " + clientPersFizica.getId();
            } else {
                string2 = new StringBuilder().append(" and ").append("( id_client in ( select clienti.id from clienti inner join persoane_Fizice on clienti.idPersFizica = persoane_fizice.id where id_pers_juridica = ").append(id).append(") or id_client = ").append(id).append(")").toString();
            }
        } else {
            ClientPersFizica clientPersFizica;
            if ((clientPersFizica = (ClientPersFizica) hashtable2.get("client_pf")) != null) {
                string2 = " and id_client = " + clientPersFizica.getId();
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
        if ((tip_ORDER = (TIP_ORDER) hashtable2.get("Tip_Order")) != null) {
            string = string + " and orders.tip_order = " + tip_ORDER.tip;
        } else {
            string = string + " and orders.tip_order = " + TIP_ORDER.VANZARE.tip;
        }
        // Both start and stop keys must be present, or building the timestamps throws a
        // NullPointerException.
        String string3 = ((((string + string2) + " and orders.closedate >= '" + new Timestamp(closedate.getTime()) + "'") + " and orders.closedate <= '" + new Timestamp(closedate2.getTime()) + "'") + " group by orders.closedate, orders.id, orders.id_client") + " order by id_client, closedate desc";
        ResultSet resultSet = SqlUtils.executeQueryOn(string3, clDao2.db);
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
        Vector<GridCell> vector2 = vector;
        // Client names are resolved after the result set is closed. A client id with no match in
        // the registry is labelled "Anonim".
        for (GridCell reportRow : vector2) {
            Client client;
            if ((client = ClientRegistry.getInstance().getClient(reportRow.columnIndex)) != null) {
                reportRow.label = client.toString();
            } else {
                reportRow.label = "Anonim";
            }
        }
        return vector2;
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
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }
}
