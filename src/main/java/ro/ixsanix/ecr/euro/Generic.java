/*
 * Builds one semicolon-separated text block per receipt and hands it to printingThread in a single
 * print call. Every record starts with a two-digit type: 01 for a sale, 03 for a comment and 02
 * for a payment. Six fields of widths 14, 14, 11, 2, 5 and 25 follow, each closed by ';', and a
 * newline ends the record. Sales come first, then comments, then payments; forceTotal, read in
 * loadSettings, decides whether a closing payment record without an amount is always added.
 */
package ro.ixsanix.ecr.euro;

import java.util.Properties;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase {

    /**
     * When true, printReceipt appends a closing payment record in the default method even when the
     * listed payments already cover the total.
     */
    private boolean forceTotal;

    @Override
    public final void loadSettings(Properties props) {
        super.loadSettings(props);
        forceTotal = Boolean.parseBoolean(props.getProperty("forceTotal", "false"));
    }

    @Override
    public final void printReceipt(Vector<SaleItem> itemsList, double total, Vector<PaymentLine> paymentList, PaymentType paymentInfo,
                             Vector<String> commentsList, String nrUid, int copyNo, String clientCui, String clientName, String clientAddress) {
        String textToPrint = "";
        for (int i = 0; i < itemsList.size(); i++) {
            SaleItem si = itemsList.elementAt(i);
            // The VAT rate is turned into a long by MathUtils.toScaledLong with 2 places, and that
            // long is then formatted with two decimals into the 5-character VAT field.
            long procentTvaX100 = MathUtils.toScaledLong(si.cotaTva, 2);

            //01;.(14 c.);PPU(14 c.);CANTITATE(11 c.);DEPARTAMENT(2 c.);CODTVA(5 c.);DENUMIRE(25 c.);
            textToPrint += "01;"
                    + StringUtils.pad(14, ".", ' ', false) + ";"
                    + StringUtils.pad(14, AppUtils.formatTwoDecimalsNoTrunc(si.ppuDupaDiscount), '0', true) + ";"
                    + StringUtils.pad(11, AppUtils.formatFourDecimals(si.quantity), '0', true) + ";"
                    + StringUtils.pad(2, si.departament, '0', true) + ";"   //f.DEPARTAMENT
                    + StringUtils.pad(5, AppUtils.formatTwoDecimalsNoTrunc(procentTvaX100), '0', true) + ";"  //f.TVA
                    + StringUtils.pad(25, si.product, ' ', false) + ";\n";
        }

        String formatedPayment = "   ";
        for (int i = 0; i < commentsList.size(); i++) {
            String comment = commentsList.elementAt(i);
            //03;NrMesaj(14 c.);campuri goale;Text mesaj(25 c.);
            textToPrint += "03;"
                    + StringUtils.pad(14, String.valueOf(i + 1), ' ', false) + ";"
                    + StringUtils.pad(14, " ", ' ', false) + ";"
                    + StringUtils.pad(11, " ", ' ', false) + ";"
                    + StringUtils.pad(2, " ", ' ', false) + ";"
                    + StringUtils.pad(5, " ", ' ', false) + ";"
                    + StringUtils.pad(25, comment, ' ', false) + ";\n";
        }

        // The default method is "1" unless paymentInfo is given, in which case its ecrMapping is
        // used; it only appears on records that carry no amount.
        String payMethod = "1";
        if (paymentInfo != null)
            payMethod = paymentInfo.ecrMapping;
        // With no payment lines, a single 02 record with the default method and an empty value is
        // written.
        if ((paymentList == null) || (paymentList.size() == 0)) {
            textToPrint += formatedPayment(payMethod, "");
        } else {
            double sum = 0;
            for (PaymentLine ptr : paymentList) {
                formatedPayment = formatedPayment(ptr.paymentType, AppUtils.formatTwoDecimalsNoTrunc(ptr.sum));
                textToPrint += formatedPayment;
                sum += ptr.sum;
            }
            // A final amountless record is added when forceTotal is set or the listed sums fall
            // short. For example, total 50 with payments of 20 and 20 gives sum 40, so one more 02
            // record in the default method follows.
            if (forceTotal || (sum < total)) {
                formatedPayment = formatedPayment(payMethod, "");
                textToPrint += formatedPayment;
            }
        }

        printingThread.print(textToPrint);
    }

    /**
     * Builds one 02 record: the method code goes in the first field, the amount text in the second
     * padded with '0', and the remaining four fields are blank.
     */
    private static String formatedPayment(String nrMesaj, String valoare) {
        String result = "02;";
        result += StringUtils.pad(14, nrMesaj, ' ', false) + ";";
        result += StringUtils.pad(14, valoare, '0', true) + ";";
        result += StringUtils.pad(11, " ", ' ', false) + ";";
        result += StringUtils.pad(2, " ", ' ', false) + ";";
        result += StringUtils.pad(5, " ", ' ', false) + ";";
        result += StringUtils.pad(25, " ", ' ', false) + ";\n";
        return result;
    }

    @Override
    public final void reset() {
    }
}
