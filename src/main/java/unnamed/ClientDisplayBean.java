/*
 * Holds the data shown for one client as public mutable fields and renders them as a single text
 * line in toString.
 */
package unnamed;

import java.util.Vector;

/**
 * Bean cu informatiile de afisat pentru un client:
 * vanzari, plati, rest de plata, total, promotie si conturi.
 */
public final class ClientDisplayBean {
    public String customerName = "";
    public Vector<OrderLine> sales;
    public Vector<Payment2> payments;
    public String paymentsText;
    public double balanceDue;
    public double total;
    public String promotion = "";
    public String accounts = "";
    /**
     * Starts as true and is not changed in this class; toString prints it under the label isNull.
     */
    public boolean nullFlag = true;

    @Override
    public final String toString() {
        // The labels are fixed text and differ from the field names (balanceDue prints as
        // restdeplata, accounts as conturi). The string fields default to empty, while sales,
        // payments and paymentsText print as null until they are set.
        return "AfisajClientBean{" +
                "sales=" + this.sales +
                ", restdeplata=" + this.balanceDue +
                ", total=" + this.total +
                ", platiString='" + paymentsText + '\'' +
                ", isNull=" + this.nullFlag +
                ", customerName='" + this.customerName + '\'' +
                ", promotion='" + this.promotion + '\'' +
                ", conturi='" + this.accounts + '\'' +
                ", plati=" + this.payments +
                '}';
    }
}
