package ro.ixsanix.restaurant.logic;

import java.awt.Component;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;
import org.mortbay.jetty.Server;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.AccessManager;
import unnamed.AppSettings3;
import unnamed.ClientManager;
import unnamed.Configurable2;
import unnamed.ConnectionPool;
import unnamed.CallHandler;
import unnamed.ClientHistoryService;
import unnamed.ActionsImpl;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.Exportable;
import unnamed.VectorLoader;
import unnamed.ItemKey;
import unnamed.IntToDoubleFunction;
import unnamed.ValueSetListener;
import unnamed.ReportSource;
import unnamed.TableLocation;
import unnamed.ListenerRegistry;
import unnamed.MenuDefinition;
import unnamed.MessengerService;
import unnamed.NameComparator4;
import unnamed.OrderCloseOptions;
import unnamed.PriceService;
import unnamed.ProductCategory;
import unnamed.RestActions;
import unnamed.UiStrings;
import unnamed.RowItemAccessor;
import unnamed.IntFilter;
import unnamed.StringQuery;
import unnamed.FiscalPrinter;
import unnamed.ProductManager;
import unnamed.PrinterManager;
import unnamed.SortableEntry;
import unnamed.StockRecord;
import unnamed.StatementBinder;
import unnamed.UiUtils;
import unnamed.RecordLabelProvider;
import unnamed.StockEntry;
import unnamed.RangeTotals;
import unnamed.OrderLine2;
import unnamed.NamedOption;
import unnamed.Validity;
import unnamed.ListItem2;
import unnamed.TipDocument;

public class RestLogic extends ListenerRegistry implements CallHandler, RestActions, Exportable, VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl, Configurable2 {

    private static RestLogic instance = null;
    public StockLogic stockLogic;
    private Collection itemCollection;
    public PrinterManager printerManager;
    public PrinterManager backupPrinterManager;
    public Vector<Integer> orderIds = new Vector<>();
    public FiscalPrinter fiscalPrinter;
    public ProductManager productCatalog;
    private Server server;
    public ConnectionPool transactionManager;
    public Vector<CallHandler> callHandlers = new Vector<>();
    public static boolean primaryOption = false;
    public static boolean secondaryOption = false;
    public static boolean tertiaryOption = false;
    public static boolean quaternaryOption = false;
    
    @Override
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
    public final Vector getRetailOrderTypes() {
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
    
    @Override
    public final String getRecipeDescription(int productId) {
        
        StringBuffer sb = new StringBuffer("Materii prime:\n\n");
        
        Product product = productCatalog.getCachedProductSafe(productId);
        
        int acId = getRecipeId(product.getId());
        Vector v = getOrderLines(acId, 1);
        for (int i=0; i<v.size(); i++) {
            StockEntry si = (StockEntry) v.elementAt(i);
            
            sb.append(si.label + " " + si.price + " " + si.unit + "\n");
        }
        sb.append('\n');
        sb.append('\n');
        sb.append("Mod preparare:\n\n");
        sb.append(getLabelById(acId));
        return sb.toString();
    }
    
    @Override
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
    public final boolean settleOrder(int orderId, int userId) throws SQLException {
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
        completeOrder(o, (Timestamp) null, (OrderCloseOptions) null);
        return true;
    }

    @Override
    public final boolean payAndClose(int orderId, int userId) throws SQLException {
        Order o = findFirstOrder(orderId);
        setOrderUser(userId, o);
        processOrder(o, getTable6(o.getTable()), AppSettings3.getInstance().closeOrderSetting, null, false, -1);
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

    @Override
    public final TableLocation getOrderTableInfo(int orderId) {
        
        
        Order o = findFirstOrder(orderId);
        int locationId, numberOnMap;
        
        ItemKey n = getTable6(o.getTable());
        locationId = n.locationId;
        numberOnMap = n.numberOnMap;
        ListItem2 nv = getLocationById(locationId);
        TableLocation st = new TableLocation();
        st.locationName = nv.name;
        st.tableNumber = numberOnMap;
        return st;
    }
    
    
    @Override
    public final boolean notifyClientByPhone(int orderId, int userId) {
        boolean sentAlert = true;
        //notify the client of the sent order by sms
        
        String message = AppSettings3.getInstance().smsOrderTemplate;
        if (!Validators.correctString(message)) {
            return sentAlert; //configuration level disabled
        }
        Order o = findFirstOrder(orderId);
        Client cl;
        if ((cl = ClientManager.getInstance().getClient(o.getIdClient())) != null) {
            String phone;
            if (Validators.correctString(phone = cl.getTelefonMobil())) {
                if (phone.replaceAll("[^\\d]", "").length() <= 7) {
                    sentAlert = false;
                    return sentAlert; //incomplete phone number
                }
                OrderIdentifierType pt;
                if (AppSettings3.getInstance().deliveryBarcodePrinter) {
                    pt = OrderIdentifierType.LIVRARI_BARCODE_PRINTER;
                } else {
                    pt = OrderIdentifierType.NORMAL;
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
    
    public ValueSetListener reportSender;
    public int copyCount = 1;
    
    public final Vector getRecordsForPeriod(Hashtable filter) {
        try {
            Date from = (Date) filter.get(DisplayKeys.dateFrom);
            Date to = (Date) filter.get(DisplayKeys.dateTo);
            Timestamp fromTs = new Timestamp(from.getTime());
            Timestamp toTs = new Timestamp(to.getTime());
            Vector nv = getClDaoFactory().loadForPeriod(fromTs, toTs);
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
    public final boolean saveSaleLine(int productId, int supplierId, double quantity, boolean updateStock, boolean fromPurchase, Component caller) {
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
        
        getProductsImpl().addLine(supplierId, quantity, "", true, 1);
        //first, insert the line
        int lastId = transactionManager.getConnection().getLastId();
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
            saveItems(lastId, v);
        }
        return lastId;
        
    }
    
    public final Vector<MenuDefinition> getValidMenus() {
        //return the valid menus on the current date and time
        Vector nv = new Vector();
        Vector<MenuDefinition> menus = getAllMenus();
        for (MenuDefinition meniu : menus) {
            
            if (!meniu.active) {
                continue; //this menu is not enabled
            }
            String hsto = meniu.startTime;
            String hfro = meniu.endTime;
            boolean ok = Validity.isValidOn(meniu.days, 2, hsto, hfro, new Date(), null, null);
            if (ok) {
                nv.add(meniu);
            }

        }
        return nv;
    }
    
    public final Vector<MenuDefinition> getAllMenus() {
        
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
    
    public final Vector<MenuDefinition> queryAllMenus() throws SQLException {
        return getClDaoFactory().loadActiveMenus();
    }
    
    public final MenuDefinition getMenuById(int id) {
        
        MenuDefinition meniu = null;
        try {
            ClDaoImpl cnode = getClDaoFactory();
            int param1 = id;
            ClDaoImpl jpw = cnode;
            MenuDefinition value = null;
            jpw.menuByIdStatement.setInt(1, param1);
            
            ResultSet rz;
            
            rz = jpw.menuByIdStatement.executeQuery();
            if (rz.next()) {
                value = ClDaoImpl.mapMenu(rz);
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
            String param5 = color;
            String param4 = sortOrder;
            String param3 = status;
            String param2 = description;
            String param1 = name;
            ClDaoImpl jpw = cnode;
            cnode.insertMenuStatement.setString(1, param1);
            jpw.insertMenuStatement.setString(2, param2);
            jpw.insertMenuStatement.setString(3, param3);
            jpw.insertMenuStatement.setString(4, param4);
            jpw.insertMenuStatement.setString(5, param5);
            jpw.insertMenuStatement.execute();
            
            idm = transactionManager.getConnection().getLastId();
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
            if (m.subCategoryId > 0) {
                
                //expand the subcategory into its products
                ProductCategory rs1 = productCatalog.getSubCategoryById(m.subCategoryId);
                Vector prods = productCatalog.fetchProductsInSubCategory(rs1);
                
                for (int j = 0; j < prods.size(); j++) {
                    Product ap = (Product) prods.elementAt(j);
                    
                    if (!ap.isUzIntern()) {
                        
                        OrderLine2 m2 = new OrderLine2();
                        m2.menuId = m.menuId;
                        m2.optionId = m.optionId;
                        m2.price = PriceService.getInstance().getPrice(m, ap.getId());
                        m2.productId = ap.getId();
                        m2.name = ap.getName();
                        
                        clean.add(m2);
                    }
                }
            } else {
                
                Product ap = productCatalog.getCachedProduct(m.productId);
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
    
    public final void exportMenuXml(int menuId, String filePath) {
        StringBuffer sb = new StringBuffer();
        
        sb.append("<document>");
        
        MenuDefinition meniu = RestLogic.getInstance().getMenuById(menuId);
        if (meniu != null) {
            sb.append("<meniu ");
            sb.append("\tlabel=\"" + meniu.label + "\"\n");
            sb.append("\tcodsync=\"" + meniu.syncCode + "\"\n");
            sb.append("\tactiv=\"" + (meniu.active ? "true" : "false") + "\"\n");
            sb.append("\tzile=\"" + meniu.days + "\"\n");
            sb.append("\torastart=\"" + meniu.startTime + "\"\n");
            sb.append("\torastop=\"" + meniu.endTime + "\"\n");
            sb.append("\tstatus=\"" + meniu.status + "\"\n");
            sb.append("/>\n"); //end meniu
            
            //get the lines
            Vector<RangeTotals> catLines = RestLogic.getInstance().getMenuCategories();
            for (RangeTotals rst : catLines) {
                if (rst.menuId.intValue() == meniu.id) {
                    sb.append("<optiune ");
                    //get optiune
                    Product ap = productCatalog.getCachedProductSafe(rst.productId);
                    if (ap != null) {
                        sb.append("\tcodSync=\"" + ap.getCodSync() + "\"\n");
                    }
                    String _optiune = getCategoryName(rst.optionId);
                    sb.append("\toptiune=\"" + _optiune + "\"\n");
                    sb.append("\tlabelmeniu=\"" + getMenuById(rst.menuId.intValue()).label + "\"\n");
                    sb.append("\tpret=\"" + rst.price + "\"\n");
                    sb.append("\tcantitate=\"" + rst.quantity + "\"\n");
                    Integer idsc = rst.subCategoryId;
                    ProductCategory rs = productCatalog.getSubCategoryByIdSafe(idsc);
                    if (rs != null) {
                        sb.append("\tsubcategory=\"" + rs.name + "\"\n");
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
    }
}
