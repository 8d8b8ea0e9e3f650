/*
 * Publishes two remote print calls over gson-rmi for orders kept in the local DAO beans. printNota
 * prints an order's bill through printInvoiceLines. printBonMarcaj groups the order's sales by
 * section and prints one receipt per section. Both follow the same transaction rule: commit the
 * pooled connection after printing, roll back and return false on SQLException, and always release
 * the connection. Callers obtain the instance through getFirstInstance, which runs the base
 * registration.
 */
package ro.prinezo.android.printserver;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.android.foodtablet.dao.Clients;
import ro.prinezo.android.foodtablet.dao.Orders;
import ro.prinezo.android.foodtablet.dao.Plata;
import ro.prinezo.android.foodtablet.dao.Sales;
import ro.prinezo.android.foodtablet.dao.Sectie;
import ro.prinezo.android.foodtablet.gsonserver.GSONEntity;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.LabelSource;
import unnamed.ClientManager;
import unnamed.StockRecord;
import unnamed.AccessManager;
import unnamed.ListItem2;
import unnamed.ConnectionPool;
import unnamed.PaymentListAdapter;
import unnamed.ReceiptFormatterImpl;
import unnamed.CategoryItem;
import unnamed.ProductManager;
import unnamed.CutterSupport;
import unnamed.AppSettings2;
import unnamed.AppSettings3;

public class RealImplPrintServer extends GSONEntity implements ProguardKeepMethods {

    private static RealImplPrintServer deverFoodGsonServer;

    /**
     * Set after the base constructor finishes, so it is not available while buildGson or
     * registration runs.
     */
    private ConnectionPool pool = ConnectionPool.peekInstance();

    private RealImplPrintServer(String url, String serverName, String clientID, Integer timeServerPort) throws URISyntaxException {
        super(url, serverName, clientID, timeServerPort);
    }

    @Override
    public final Gson buildGson() {
        return new GsonBuilder().registerTypeAdapter(Exception.class,
                new ExceptionSerializer()).registerTypeAdapter(Parameter.class,
                new ParameterSerializer()).setDateFormat(AppSettings2.getInstance().gsonPrintServerDateFormat).create();
    }

    /**
     * Synchronized, so concurrent callers build instances one at a time, but each call still
     * builds a new instance and overwrites the stored one. On a bad URI the previous instance, or
     * null, is returned.
     */
    public static synchronized RealImplPrintServer getFirstInstance(String url, String serverName, String clientID,
                                                                    Integer timeServerPort) {
        try {
            // the constructor declares no InvocationTargetException; this keeps its catch legal
            if (false) {
                throw (InvocationTargetException) null;
            }
            deverFoodGsonServer = new RealImplPrintServer(url, serverName, clientID,
                    timeServerPort);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return deverFoodGsonServer;
    }

    @RMI
    public Boolean printNota(Orders order, String locatie, String opName, Collection<Sales> items, Boolean printCosts,
                             Integer detailedReceipt, Clients customer, Collection<Plata> payments, String customText) {
        try {
            // Adapts the DAO payment rows into the form printInvoiceLines expects.
            PaymentListAdapter ao = new PaymentListAdapter(payments);

            ListItem2 location = RestLogic.counter().loadLocationByName(locatie);
            // The operator id comes from the order's user, so order and its user must both be
            // non-null.
            int opId = order.getId_user().getId();

            StockRecord sr = AccessManager.getInstance().findById(opId);

            String dgv = "";
            String loyaltyInfo = "";

            // The client is looked up only when a customer is sent; otherwise, or when a setting
            // is off, c1 and c2 stay empty strings on the bill.
            Client gsonClient = null;
            if (customer != null) {
                gsonClient = ClientManager.getInstance().getClient(customer.getId());
            }

            String c1 = "";
            String c2 = "";
            if (gsonClient != null) {
                if (AppSettings3.getInstance().showClientName) {
                    c1 = gsonClient.toString();
                }
                if (AppSettings3.getInstance().showClientPhone) {
                    c2 = gsonClient.getTelefoane(", ");
                }
            }

            // One timestamp is shared by every line of this bill.
            long t = System.currentTimeMillis();
            Vector lines = new Vector<>();
            for (Sales sl : items) {
                // Each line passes the sale's own id only when it has a serving link; otherwise it
                // passes -1.
                int id = -1;
                if (sl.getId_servire() != null) {
                    id = sl.getId();
                }

                // The bill uses the reduced price, whereas printBonMarcaj uses the original price.
                double price = sl.getPret_redus();

                Product product = ProductManager.getInstance().fetchProduct(sl.getId_produs().getId());
                // The quantity goes into the first quantity argument here; printBonMarcaj passes 0
                // there and the quantity in the next one.
                lines.add(RestLogic.counter().createOrderLine(product, sl.getQuantity(), 0, sl.getMod_preparare(), -1, sl.getPlatouNr(), -1, -1, id, t, price, "", detailedReceipt));
            }

            int orderId = order.getId();
            // loyaltyInfo and dgv are always empty at this point. printCosts and detailedReceipt
            // pass through unchanged, and the order's start date goes out as its date.
            RestLogic.counter().printInvoiceLines(lines, sr, location, String.valueOf(loyaltyInfo), dgv, null, order.isProtocol(),
                    orderId, c1, c2, "", ao, opName, new Vector<String>(), -1, printCosts, detailedReceipt, "", "", order.getStart_date());

            // True is returned only after this commit; any SQLException before it yields false
            // instead.
            pool.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                pool.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
            return false;
        } finally {
            pool.releaseConnection();
        }
        return true;
    }

    @RMI
    public Boolean printBonMarcaj(Orders order, String locatie, String opName, Collection<Sales> items, String customText) {

        {
            try {
                ListItem2 location = RestLogic.counter().loadLocationByName(locatie);
                ReceiptFormatterImpl cf = new ReceiptFormatterImpl(order);
                long t = System.currentTimeMillis();
                // Sales are grouped by the category found for the id of their product's section.
                // Hashtable rejects a null key, so that lookup must find a category.
                Hashtable<CategoryItem, Vector> sectii = new Hashtable<CategoryItem, Vector>();

                for (Sales sl : items) {
                    Sectie sectie = sl.getId_produs().getId_categorie().getId_sectie();

                    CategoryItem cat = ProductManager.getInstance().findCategoryById(sectie.getId());
                    Vector line = sectii.get(cat);
                    if (line == null) {
                        line = new Vector<>();
                        sectii.put(cat, line);
                    }
                    double pret = 0;
                    double quantity = sl.getQuantity();
                    int pn = sl.getPlatouNr();
                    // The unreduced original price is used on these receipts.
                    pret = sl.getPret_original();
                    Product product = ProductManager.getInstance().fetchProduct(sl.getId_produs().getId());
                    int id = -1;
                    if (sl.getId_servire() != null) {
                        // Unlike printNota, this passes the serving's id, not the sale's own id.
                        id = sl.getId_servire().getId();
                    }
                    line.add(RestLogic.counter().createOrderLine(product, 0, quantity, sl.getMod_preparare(), -1, pn, -1, -1, id, t, pret, "", 0));
                }

                // i numbers the sections from 1 and t_0 is how many there are. For example, with
                // three sections i takes the values 1, 2 and 3, and only the third receipt's
                // cutter returns true.
                int i = 1;
                int t_0 = new java.util.Vector<CategoryItem>(sectii.keySet()).size();

                // Hashtable iteration order is unspecified, so which section prints last does not
                // follow the order of the sales.
                for (CategoryItem cat : sectii.keySet()) {
                    Vector line = sectii.get(cat);
                    // only the last section's receipt gets cut
                    final boolean isLast = (i == t_0);
                    // The lambda ignores its argument and returns the value captured for this
                    // section.
                    CutterSupport cutter = ignored -> isLast;
                    RestLogic.counter().printReceipt(line, order.getId_user().getId(), opName, cat, location, null, cutter,
                            order.isProtocol(), cf, new String[]{"", "", "", ""}, null, new LabelSource());
                    ++i;
                }
                // A single commit covers all sections; an empty item list prints nothing, still
                // commits and returns true.
                pool.commitConnection();

            } catch (SQLException e) {
                Logger.logException(this, e);
                try {
                    // A rollback undoes the database work of every section, but receipts already
                    // printed stay printed.
                    pool.rollbackConnection();
                } catch (SQLException e1) {
                    Logger.logException(this, e1);
                }
                return false;
            } finally {
                pool.releaseConnection();
            }
        }

        return true;
    }


}
