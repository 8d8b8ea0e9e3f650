/*
 * Publishes a remote "printBonFiscal" call that prints a receipt through the shared restaurant
 * logic. A caller first obtains the instance with getFirstInstance, which runs the base
 * registration so the object can be called over RMI. Each call turns incoming sale lines and
 * payments into the restaurant logic's own order lines and payment records, prints them, and
 * commits the pooled database connection. On SQLException it rolls back and rethrows, and the
 * connection is released in every case.
 */
package ro.prinezo.android.gsoncasaserver;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.android.foodtablet.DeverFood.utils.gson.beans.Payment;
import ro.prinezo.android.foodtablet.DeverFood.utils.gson.beans.SaleUpper;
import ro.prinezo.android.foodtablet.gsonserver.GSONEntity;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.ConnectionPool;
import unnamed.EmptyDiscountRuleB;
import unnamed.Payment2;
import unnamed.PaymentType;
import unnamed.PaymentTypeService;
import unnamed.ProductManager;
import unnamed.AppSettings2;
import unnamed.AppSettings3;

public class RealImplCasaGSONServer extends GSONEntity implements ProguardKeepMethods {

    /**
     * Holds the most recently built instance; each getFirstInstance call replaces it.
     */
    private static RealImplCasaGSONServer deverFoodGsonCasa;

    /**
     * Assigned only after the base constructor has returned, so it is not set while registration
     * runs.
     */
    private ConnectionPool pool = ConnectionPool.peekInstance();

    private RealImplCasaGSONServer(String url, String serverName, String clientID, Integer timeServerPort) throws URISyntaxException {
        super(url, serverName, clientID, timeServerPort);
    }

    @Override
    public final Gson buildGson() {
        return new GsonBuilder().registerTypeAdapter(Exception.class, new ExceptionSerializer()).registerTypeAdapter(Parameter.class,
                new ParameterSerializer()).setDateFormat(AppSettings2.getInstance().gsonCasaServerDateFormat).create();
    }

    /**
     * Builds a new instance on every call. If the URI is rejected, the exception is printed and
     * the previous instance is returned, or null when none was ever built.
     */
    public static RealImplCasaGSONServer getFirstInstance(String url, String serverName, String clientID, Integer timeServerPort) {
        try {
            // the constructor declares no InvocationTargetException; this keeps its catch legal
            if (false) {
                throw (InvocationTargetException) null;
            }
            deverFoodGsonCasa = new RealImplCasaGSONServer(url, serverName, clientID, timeServerPort);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return deverFoodGsonCasa;
    }

    @RMI
    public String printBonFiscal(Vector<SaleUpper> lines, Vector<Payment> payments, Vector<String> ftextTop, String ftextBottom, String line1, String line2, Double discount2,
                                 String tableName, String clientName) {

        try {
            Vector orderLines = new Vector<>();
            // Each sale becomes one order line built from the cached product, the sent quantity
            // and price, and a timestamp taken separately for each line.
            for (SaleUpper line : lines) {
                Product product = ProductManager.getInstance().getCachedProduct(line.getIdProduct());
                orderLines.add(RestLogic.counter().createOrderLine(product, line.getQuantity(), 0, "", -1, -1, -1, -1, -1, System.currentTimeMillis(), line.getPrice(), "", 0));
            }
            Vector<Payment2> p1 = new Vector<Payment2>();
            Payment2 p2;
            // A null payment list prints with no payments rather than failing.
            if (payments != null) {
                for (Payment payment : payments) {
                    String pmCode = payment.getPayMode();
                    // look up by ECR mapping first, then by name
                    PaymentType paymentType = PaymentTypeService.getInstance().findByEcrMapping(pmCode);
                    if (paymentType == null) {
                        paymentType = PaymentTypeService.getInstance().loadByName(pmCode);
                    }
                    // A payment whose code matches neither lookup is logged and left out, so the
                    // printed payments can total less than what was sent. For example, payments of
                    // 50 and 30 where only the first code is known print 50 alone.
                    if (paymentType != null) {
                        double suma = payment.getSumAmount();
                        // The amount is passed twice, into both amount slots of the record.
                        p2 = new Payment2(paymentType.id, suma, payment.getPayMode(), payment.getProductLine1(), payment.getProductLine2(), 0, suma);
                        p2.typeName = paymentType.label;

                        p1.add(p2);
                    }
                    else {
                        Logger.logWarning(this, "Am primit un payment "  + pmCode + " suma " + payment.getSumAmount() + " dar nu l-am gasit in server !!");
                    }
                }
            }
            String orderNr2 = "", orderAviz = "";

            EmptyDiscountRuleB discountRuleB = new EmptyDiscountRuleB();
            // Prints with the first text line, the top texts and the client name; orderNr2 and
            // orderAviz are always empty here.
            RestLogic.counter().printReceipt(orderLines, p1, line1, ftextTop, clientName, "", discountRuleB, orderNr2, orderAviz);
            // The commit happens only after printing returns, and success is signalled by an empty
            // string.
            pool.commitConnection();
            return "";
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                // A failed rollback is swallowed, so the original SQLException is the one that
                // propagates, wrapped unchecked.
                pool.rollbackConnection();
            } catch (SQLException e1) {
                // rollback failed as well; ignored
            }
            throw new RuntimeException(e);
        } finally {
            // Runs on every exit, including exceptions other than SQLException, which skip both
            // commit and rollback.
            pool.releaseConnection();
        }
    }
}
