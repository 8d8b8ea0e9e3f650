/*
 * Generates synthetic sales when parameters are applied, working synchronously inside
 * setParameters. For each configured month it imports random receipts day by day until each day's
 * total passes one thirtieth of that month's target. Products come from cached category 1, and
 * users and tables are drawn at random from comma-separated parameter lists. Each receipt goes
 * through RestLogic.copyCount().importReceipt, then the shared ConnectionPool connection is
 * committed or rolled back and released.
 */
package ro.ixsanix.restaurant.modules.salesrandomizer;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.CategoryItem;
import unnamed.ConnectionPool;
import unnamed.DataProvider;
import unnamed.DateUtils;
import unnamed.OrderInfo;
import unnamed.ProductManager;
import unnamed.SaleItem3;
import unnamed.StringUtils;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(final String[] params, final Hashtable namedParams) {

        // Entries have the form month=amount, with months numbered from 1; the default entry
        // 5=2500 sets a target of 2500 for the fifth month.
        String valoriVanzari = AppUtils.lookupOrDefault("-salesRandomizerValues", params, "5=2500,6=10000,7=10000,8=15000,9=5000,10=7500");
        String masa = AppUtils.lookupOrDefault("-salesRandomizerTables", params, "21,22,23,24,25,26,27,28,29,30");
        String useri = AppUtils.lookupOrDefault("-salesRandomizerUsers", params, "19,20");


        Vector valoriVector = StringUtils.split(valoriVanzari, ',');
        Vector masaVector = StringUtils.split(masa, ',');
        Vector userVector = StringUtils.split(useri, ',');

        Random random = new Random();

        Vector<Product> products = null;

        // Only products in the category cached under id 1 are sampled; if that list is empty,
        // random.nextInt(products.size()) throws.
        CategoryItem ci = ProductManager.getInstance().getCachedCategory(1);
        products = ProductManager.getInstance().getProductsInCategory(ci);


        // The pool instance is fetched once and reused for every receipt.
        ConnectionPool cpool = ConnectionPool.peekInstance();


        // parcurgem vectorul de luni
        for (int i = 0; i < valoriVector.size(); i++) {

            String item = (String) valoriVector.elementAt(i);

            StringTokenizer st = new StringTokenizer(item, "=");

            String monthStr = st.nextToken();
            // An entry without '=' makes this second nextToken throw NoSuchElementException.
            String valueStr = st.nextToken();

            // Subtracting one gives a zero-based month, which matches Date.getMonth in the
            // end-of-month check; for example, 5 becomes 4.
            int month = Integer.parseInt(monthStr) - 1;
            double value = StringUtils.parseAmount(valueStr);

            // prima zi a lunii
            Date date = DateUtils.firstDayOfMonth(month, 2008);

            // valoarea desfacerilor pe care le generam o zi = (vanzariLuna / 30)
            double dailyLimit = value / 30;

            // The limit is always the month value divided by 30, whatever the month's real length;
            // for 5=2500 it is about 83.33.
            boolean monthChanged = false;

            // parcurgem zilele lunii corespuzatoare
            while (monthChanged == false) {

                double dayTotal = 0;

                // daca s-a terminat cu limita pe ziua respectiva
                boolean dayChanged = false;

                // bilete pe zi, pana se atinge limita pe ziua respectiva
                while (dayChanged == false) {


                    double totalBon = 0;


                    // vanzarile pentru un bon
                    Vector vanzari = new Vector();


                    // de cate ori se face un bon cat timp nu s-a ajuns la limita pe ziua respectiva
                    int bonNo = random.nextInt(1) + 2;


                    // The receipt time falls on the current day, at a random hour from 11 to 22
                    // with random minutes, seconds and milliseconds.
                    Date bonDate = DateUtils.withTime(date, random.nextInt(12) + 11, random.nextInt(60), random.nextInt(60), random.nextInt(1000));

                    Timestamp timestamp = new Timestamp(bonDate.getTime());

                    for (int k = 0; k < bonNo; k++) {

                        Product product = products.get(random.nextInt(products.size()));

                        // The quantity is 1 or 2, and the line value multiplies it by RestLogic's
                        // price for the product.
                        int cantitate = random.nextInt(2) + 1;

                        SaleItem3 sp = new SaleItem3();

                        sp.zeroedNumber = ProductManager.getInstance().getFirstBarcodeSafe(product.getId());
                        sp.amount = cantitate;

                        vanzari.add(sp);

                        double imint = cantitate * RestLogic.copyCount().getPriceSafe(product.getId());

                        // totalizare bon
                        totalBon += imint;
                    }


                    OrderInfo oinfo = new OrderInfo();
                    oinfo.timestamp = timestamp.getTime();
                    oinfo.items = vanzari;
                    oinfo.payments = new Vector();

                    try {
                        // Users and tables are parsed with Integer.parseInt here, so a non-numeric
                        // entry throws NumberFormatException, which the SQLException handler does
                        // not catch; the finally block still runs.
                        int idUser = Integer.parseInt((String) userVector.get(random.nextInt(userVector.size())));
                        int idMasa = Integer.parseInt((String) masaVector.get(random.nextInt(masaVector.size())));

                        boolean result = RestLogic.copyCount().importReceipt(oinfo, idUser, idMasa, false, true, false);

                        if (result) {
                            cpool.commitConnection();
                        } else {
                            cpool.rollbackConnection();
                        }

                    } catch (SQLException x) {
                        Logger.logException(this, x);

                        try {
                            cpool.rollbackConnection();
                        } catch (SQLException ex) {
                            Logger.logException(this, ex);
                        }

                    } finally {
                        // The connection is released whether the import was committed, rolled back
                        // or threw.
                        cpool.releaseConnection();
                    }

                    // The receipt total counts toward the day even when the import was rolled
                    // back, so the day still moves toward its limit.
                    dayTotal += totalBon;

                    // se verifica daca s-a atins limita pe ziua respectiva
                    System.out.println("nota noua: totalBon = " + totalBon + ", dayTotal=, dayLimit=" + dailyLimit);
                    // A day ends only once the running total is strictly above the daily limit, so
                    // every finished day exceeds it.
                    if (dayTotal > dailyLimit) {
                        dayChanged = true;
                        System.out.println(">>> New day");
                    }
                }

                // Days advance until nextDay crosses into another month, so each month is filled
                // from its first day to its last.
                date = DateUtils.nextDay(date);
                if (date.getMonth() != month) {
                    monthChanged = true;
                    System.out.println(">>>>>>>>>>>>> New month");
                }
            }
        }
    }
}
