/*
 * Parses the reply to a cash-in or cash-out operation. It holds the status character and, when
 * present, the drawer cash total and the added and taken sums.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.Response2;

public class DebetingCrediting extends Response2 implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private char orderStatus;
    private double totalCash;
    private double addedSumm;
    private double takenSumm;
    /**
     * Set to the moment the response object is built, not to a time sent by the device.
     */
    private Date time = new Date();

    public DebetingCrediting(String[] res, boolean isEndLine) {
        super(isEndLine);
        if (res.length > 0) {
            // Only the first character of the first field is kept as the status.
            orderStatus = res[0].charAt(0);
            // With a status-only reply, the three amounts stay 0.0. Once there are two or more
            // fields, fields 1 to 3 are all read.
            if (res.length > 1) {
                totalCash = Double.parseDouble(res[1]);
                addedSumm = Double.parseDouble(res[2]);
                takenSumm = Double.parseDouble(res[3]);
            }
        }
    }

    public char getOrderStatus() {
        return orderStatus;
    }

    public double getTotalCash() {
        return totalCash;
    }

    public double getAddedSumm() {
        return addedSumm;
    }

    public double getTakenSumm() {
        return takenSumm;
    }
}
