package ro.ixsanix.restaurant.logic;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.restaurant.store.cl.PaymentImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Account;
import unnamed.ActionsImpl;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.CallHandler;
import unnamed.ClientDisplayBean;
import unnamed.ClientHistoryService;
import unnamed.ClientManager;
import unnamed.Configurable2;
import unnamed.ConnectionPool;
import unnamed.DataChangeListener;
import unnamed.DatedNote;
import unnamed.DateUtils;
import unnamed.DisplayKeys;
import unnamed.Exportable;
import unnamed.FiscalPrinter;
import unnamed.GridCell;
import unnamed.HistoryRow;
import unnamed.IndexOfItemFinder;
import unnamed.IntFilter;
import unnamed.IntToDoubleFunction;
import unnamed.LabelledAmount;
import unnamed.ListenerRegistry;
import unnamed.LookupProvider;
import unnamed.MathUtils;
import unnamed.NirImportHandler;
import unnamed.NirService;
import unnamed.NullLookupProvider;
import unnamed.OrderItem2;
import unnamed.Param;
import unnamed.Payment2;
import unnamed.PaymentRepository;
import unnamed.PriceEntry;
import unnamed.PrinterManager;
import unnamed.ProductManager;
import unnamed.PromotionManager;
import unnamed.RecipeImportHandler;
import unnamed.RecordLabelProvider;
import unnamed.ReportRow2;
import unnamed.ReportSource;
import unnamed.RowItemAccessor;
import unnamed.SalesStore;
import unnamed.StatementBinder;
import unnamed.StockImportHandler;
import unnamed.StockRecord;
import unnamed.StringQuery;
import unnamed.SubscriptionService;
import unnamed.ValueEntry;
import unnamed.VectorLoader;

public class RestLogic extends ListenerRegistry implements CallHandler, DataChangeListener, Exportable, VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl, Configurable2 {
    private static RestLogic instance = null;
    public LookupProvider config = new NullLookupProvider();
    public StockLogic stockLogic;
    public PrinterManager dataSource;
    public FiscalPrinter dataSource2;
    public ProductManager productCatalog;
    public SalesStore orderItemsStore;
    public ConnectionPool transactionManager;
    public Vector<DataChangeListener> listeners = new Vector<>();
    public int copyCount = 1;
    public static boolean printEnabled = false;
    public static boolean autoCreateCategories = false;
    public static boolean autoCreateSections = false;

    public final void exportNirToXml(int NIRID, String outputPath) {
        StringBuffer stringBuffer = null;

        stringBuffer = new StringBuffer();
        stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        stringBuffer.append("<document>\n");

        try {
            if (false) {
                throw (IllegalAccessException) null;
            }
            if (false) {
                throw (IOException) null;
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
            ResultSet rs = clDaoImpl.sumStatement.executeQuery();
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

    public final int countOrders() {
        try {
            ClDaoImpl clDaoImpl = getClDaoImpl();
            int total = 0;
            ResultSet rs = clDaoImpl.countStatement.executeQuery();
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
                if (false) {
                    throw (SQLException) null;
                }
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

    public final int getMaxSequence(Order order, Vector<OrderItem2> orderItems) {
        try {
            int maxSequence = 0;
            if(order != null) {
                OrdersImpl ordersImpl = getOrdersImpl();
                int roomId = order.getId();
                int maxResult = -1;
                ordersImpl.maxSequenceStatement.setInt(1, roomId);
                ResultSet rs = ordersImpl.maxSequenceStatement.executeQuery();
                if (rs.next()) {
                    maxResult = rs.getInt(1);
                }
                rs.close();
                maxSequence = maxResult;
            }
            for(OrderItem2 OrderItem2 : orderItems) if(OrderItem2.sequence>maxSequence) maxSequence=OrderItem2.sequence;
            return maxSequence;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return -1;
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

    private void updateSalesStatus(OrderItem2 orderItem, int desRecord) throws SQLException {
        for(int salId: orderItem.modifierIds) {
            getSalesImpl().updateSaleLine(salId, desRecord);
        }
    }

    public final void updateSales(OrderItem2 orderItem, int desRecord) {
        try {
            updateSalesStatus(orderItem, desRecord);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public final void saveSales(OrderItem2 orderItem) {
        try {
            for(int salId: orderItem.modifierIds) {
                getSalesImpl().addSaleLine(salId, orderItem.position);
            }
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                if (false) {
                    throw (SQLException) null;
                }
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
                if (false) {
                    throw (SQLException) null;
                }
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
            return OrdersImpl.getOrdersByIds(ordersNeeded, transactionManager.getConnection().connection);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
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
                    Vector balances = ClientManager.getInstance().loadClientBalances(abstract_order.getIdClient(), -1);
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
                    paymentsText.append(abstract_payment.label).append(" = ").append(AppUtils.formatMoney2(value));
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
                if (false) {
                    throw (SQLException) null;
                }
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
        int pid = paramId;
        Param cP = null;
        clDaoImpl.selectParamStatement.setInt(1, pid);
        ResultSet rs = clDaoImpl.selectParamStatement.executeQuery();
        if (rs.next()) {
            cP = ClDaoImpl.mapParam(rs);
        }
        rs.close();
        return cP;
    }

    public final Vector<Param> findAllClients() throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        Vector params = new Vector();
        ResultSet rs = clDaoImpl.selectAllParamsStatement.executeQuery();
        while (rs.next()) {
            params.add(ClDaoImpl.mapParam(rs));
        }
        rs.close();
        return params;
    }

    // Keeps the last matching row
    @Override
    public final Param getParamOrNull(int paramId) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        int pid = paramId;
        Param cP = null;
        clDaoImpl.selectParamByKeyStatement.setInt(1, pid);
        ResultSet rs = clDaoImpl.selectParamByKeyStatement.executeQuery();
        while (rs.next()) {
            cP = ClDaoImpl.mapParam(rs);
        }
        rs.close();
        return cP;
    }

    @Override
    public final Param getParamByName(String paramName) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        String name = paramName;
        Param cP = null;
        clDaoImpl.selectParamByNameStatement.setString(1, name);
        ResultSet rs = clDaoImpl.selectParamByNameStatement.executeQuery();
        while (rs.next()) {
            cP = ClDaoImpl.mapParam(rs);
        }
        rs.close();
        return cP;
    }

    // Ids that are not positive are stored as SQL NULL (type 4 = INTEGER)
    @Override
    public final void setText(String param, int clientId, int stockId) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        if (stockId > 0) {
            clDaoImpl.updateParamStatement.setInt(1, stockId);
        } else {
            clDaoImpl.updateParamStatement.setNull(1, 4);
        }
        if (clientId > 0) {
            clDaoImpl.updateParamStatement.setInt(2, clientId);
        } else {
            clDaoImpl.updateParamStatement.setNull(2, 4);
        }
        clDaoImpl.updateParamStatement.setString(3, param);
        clDaoImpl.updateParamStatement.execute();
    }

    @Override
    public final void setInt(String param, int clientId) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        clDaoImpl.updateParamTextStatement.setString(1, param);
        clDaoImpl.updateParamTextStatement.setInt(2, clientId);
        clDaoImpl.updateParamTextStatement.execute();
    }

    @Override
    public final void setDouble(double param, int clientId) throws SQLException {
        ClDaoImpl clDaoImpl = getClDaoImpl();
        clDaoImpl.updateParamValueStatement.setDouble(1, param);
        clDaoImpl.updateParamValueStatement.setInt(2, clientId);
        clDaoImpl.updateParamValueStatement.execute();
    }

    public static void registerEntries(Vector payments, String cdatastring, int i_entry, String cdataEntry, Timestamp contaTime, String tipEntry, String string, Vector numere) {
        for (int index = 0; index < payments.size(); index++) {
            Payment2 payment2 = (Payment2) payments.elementAt(index);
            NirService nirService = NirService.getInstance();
            Account account = nirService.getAccountDao().findAccount(payment2.accountId, i_entry);
            if(account!=null) {
                nirService.registerPayment(payment2.documentId, cdatastring + ' ' + cdataEntry, tipEntry, string, account.accountNumber, contaTime, numere, true, -1);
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

    public static Vector<Payment2> loadSalesItems(int ID, int paymentId) {
        return PaymentRepository.getInstance().findItems(ID, paymentId);
    }

    public static void addSaleItem(Order order, Payment2 abstract_payment) {
        PaymentRepository.getInstance().savePayment(order, abstract_payment, DateUtils.nowTimestamp());
    }

    public static void recordPayment(Order order, Payment2 abstract_payment, Vector<OrderItem2> items, Timestamp paymentTime) {
        PaymentRepository repository = PaymentRepository.getInstance();
        try {
            repository.getPaymentImpl().insertPayment(order.getId(), abstract_payment.accountId, abstract_payment.documentId,
                    abstract_payment.paymentType, abstract_payment.reference, abstract_payment.amount, paymentTime);
            int paymentId = repository.connectionPool.getConnection().lastInsertId();
            // links every sale line of the paid items to the new payment
            for (OrderItem2 item : items) {
                for (Integer saleId : item.modifierIds) {
                    PaymentImpl paymentImpl = repository.getPaymentImpl();
                    paymentImpl.linkSaleStatement.setInt(1, paymentId);
                    paymentImpl.linkSaleStatement.setInt(2, saleId);
                    paymentImpl.linkSaleStatement.execute();
                }
            }
            repository.connectionPool.commitConnection();
        } catch (SQLException e) {
            Logger.logException(repository, e);
            try {
                if (false) {
                    throw (SQLException) null;
                }
                repository.connectionPool.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(repository, e);
            }
        } finally {
            repository.connectionPool.releaseConnection();
        }
    }

    public static void addOrderLine(Order order, Payment2 abstract_payment, Timestamp paymentTime) {
        PaymentRepository.getInstance().savePaymentItems(order, abstract_payment, paymentTime);
    }

    public final void copyOrderToSales(int sourceId, Order destination) {
        try {
            getClDaoImpl();
            for (Integer orderIndex : ClDaoImpl.orderIdsByClientAndType(sourceId, transactionManager.getConnection().connection)) {
                Iterator iterator = getOrdersForLocation(orderIndex.intValue(), false, -1, new IndexOfItemFinder(), -1).iterator();
                while (iterator.hasNext()) {
                    OrderItem2 orderItem = (OrderItem2) iterator.next();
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
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.rollbackConnection();
            } catch (SQLException e2) {
                Logger.logException(this, e2);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

    public static boolean adjustStock(PriceEntry item, JComponent parent) {
        boolean ok = StockLogic.getInstance().adjustStock(item.index, parent);
        if(ok) ProductManager.getInstance().notifyListeners(2);
        return ok;
    }

}
