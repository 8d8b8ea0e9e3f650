/*
 * Holds the identifying numbers of one fiscal receipt, its daily number and closure number kept as
 * strings, together with the receipt's total as a double.
 */
package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class FiscalReceiptInfo implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    String dailyNumber;
    String closureNumber;
    /**
     * A primitive double, so an unset total reads as 0.0.
     */
    double total;

    public String getDailyNumber() {
        return dailyNumber;
    }

    public void setDailyNumber(String dailyNumber) {
        this.dailyNumber = dailyNumber;
    }

    public String getClosureNumber() {
        return closureNumber;
    }

    public void setClosureNumber(String closureNumber) {
        this.closureNumber = closureNumber;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
