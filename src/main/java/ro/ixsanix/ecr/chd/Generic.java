/*
 * Builds a text script of key-value commands and passes it to the printing thread. There is one
 * SALE line per item and one named TENDER line per payment. A bare TENDER line is added when there
 * are no payments, or after the named ones when forceTotal is set. Every line ends with CRLF.
 */
package ro.ixsanix.ecr.chd;

import java.util.Properties;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase {
    /**
     * Read from the forceTotal property with a default of false. Boolean.parseBoolean yields true
     * only for "true", ignoring case.
     */
    private boolean forceTotal;

    public Generic() {
        forceTotal = false;
    }

    @Override
    public final void loadSettings(Properties props) {
        super.loadSettings(props);
        String lb = props.getProperty("forceTotal", "false");
        forceTotal = Boolean.parseBoolean(lb);
    }

    @Override
    public final void printReceipt(Vector items, double total, Vector payments, PaymentType mainPayment, Vector unused2,
                                   String chosierName, int receiptNumber, String strazi, String inch, String unusedParam6) {
        String xull = "";

        for (SaleItem item : (Vector<SaleItem>) items) {
            // The product name is padded to 18 characters and quoted in the NAME field.
            String produs = StringUtils.padString(18, item.product, null, false);
            String line =
                    "SALE: DEPTNR = "
                            + item.departament
                            + "; PRICE = "
                            + AppUtils.formatMoney2(item.ppuDupaDiscount)
                            + "; QNTY = "
                            + AppUtils.formatThreeDecimals(item.quantity)
                            + "; NAME = \""
                            + produs
                            + "\"";

            xull += line + "\r\n";
        }
        if (null == payments || payments.size() == 0) {
            // With a null or empty payment list, a bare TENDER line with no name or amount is
            // written.
            xull += "TENDER" + "\r\n";
        } else {
            for (PaymentLine paymentLine : (Vector<PaymentLine>) payments) {
                String line =
                        "TENDER: NAME = "
                                + paymentLine.paymentType
                                + "; AMOUNT = "
                                + AppUtils.formatTwoDecimalsNoTrunc(paymentLine.sum);
                xull += line + "\r\n";
            }
            // When forceTotal is set, a bare TENDER line follows the named tenders, whatever their
            // sum.
            if (forceTotal) {
                xull += "TENDER" + "\r\n";
            }
        }
        printingThread.print(xull);
    }

    @Override
    public final void reset() {
    }
}
