/*
 * Builds a CRLF-separated text for one receipt and passes it to printingThread in a single call.
 * The text opens with "1;" and holds an "S" record per item, each with an optional "K" percentage
 * adjustment. Each comment becomes "D" fake-item records cut to the name width. One "T" record
 * holding the payments ends the text. loadSettings fixes decimalPlaces at 2, so prices and
 * payments are sent as hundredths.
 */
package ro.ixsanix.ecr.optima;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Optikey extends EcrPrinterBase {

    /**
     * Width of the item name field and also the size of each comment piece.
     */
    private int nameLength = 12;
    /**
     * Department written into every comment fake-item record.
     */
    private String commentDepartment = "3";

    @Override
    public final void printPayment(double valoare, String nrUid) {
    }

    @Override
    public final boolean isOnline() {
        return false;
    }

    @Override
    public final void loadSettings(Properties props) {
        super.loadSettings(props);

        nameLength = Integer.parseInt(props.getProperty("denumireCharLength","12"));
        decimalPlaces = 2;
        commentDepartment = props.getProperty("departamentComentarii","3");
    }

    @Override
    public final void printReceipt(Vector<SaleItem> itemsList, double total, Vector<PaymentLine> paymentList, PaymentType paymentInfo,
                                Vector<String> commentsList, String nrUid, int copyNo, String clientCui, String clientName, String clientAddress) {
        String LS = "\r\n";
        String returnString = "1;" + LS;
        long multiplier = 1;
        for (int i = 0; i < decimalPlaces; i++) {
            multiplier *= 10;
        }

        for (SaleItem si : itemsList) {
            String denProd = si.product;
            // ';' is the field separator, so it is replaced with '_' in names and comments to keep
            // the fields aligned.
            denProd = denProd.replace(';', '_');

            //adjust charlen
            denProd = StringUtils.pad(nameLength, denProd, null, false);
            String depart = StringUtils.pad(2, si.departament, null, false);
            double qty = si.quantity;
            double disc = si.ppuDupaDiscount;
            double pret = si.ppuOriginal;
            
            // Values are rounded to two decimals before scaling, and the scaled price is then cut
            // to a long; 12.5 becomes 1250.
            qty = MathUtils.roundTo(qty, 2);
            disc = MathUtils.roundTo(disc, 2);
            pret = MathUtils.roundTo(pret, 2);

            double pretScaled = pret * multiplier;
            pretScaled = MathUtils.fixPrecision(pretScaled, 2);
            long pretThousandths = (long) pretScaled;
            String s = "S;" + denProd + ";" + pretThousandths + ";";
            returnString += s;
            // dfs is attached to dec, so the quantity always uses ',' as the decimal separator.
            // For example, 1.5 prints as "1,5".
            DecimalFormat dec = new DecimalFormat("###0.###");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
            dfs.setDecimalSeparator(',');
            dec.setDecimalFormatSymbols(dfs);
            s = dec.format(qty);
            returnString += s;
            returnString += ";";
            returnString += depart;
            returnString += ";" + LS;

            // An adjustment record is written whenever isNonZero says the original and discounted
            // prices differ. A decrease is a "-%" of (pret - disc) * 100 / pret, so 10 to 7.5
            // gives 25.00. An increase is a "+%" of disc * 100 / pret - 100, so 10 to 12 gives
            // 20.00. A result of exactly 100 is written as 99.99.
            if (StringUtils.isNonZero(Math.abs(pret - disc))) {
                //discount [list of disctypes follows]
                String discString = "K;";
                if (pret > disc) {
                    String type = "-%";
                    double procent =  (pret - disc) * 100 / pret;
                    procent = MathUtils.roundTo(procent, 2);
                    if (procent == 100.0d) procent = 99.99;
                    discString += AppUtils.formatTwoDecimalsNoTrunc(procent) + ";" + type + ";;;;;;;" + LS;
                } else {
                    String type = "+%";
                    double procent =  ((disc * 100) / pret) - 100;
                    procent = MathUtils.roundTo(procent, 2);
                  if (procent == 100.0d) procent = 99.99;
                    discString += AppUtils.formatTwoDecimalsNoTrunc(procent) + ";" + type + ";;;;;;;" + LS;
                }
                returnString += discString;
            }
        }

        //insert comments as fake items
        for (int i = 0, commentsSize = commentsList.size(); i < commentsSize; i++) {
            String comment = commentsList.elementAt(i);
            comment = comment.toUpperCase();
            if (!Validators.correctString(comment)) {
                comment = "*";
            }

            comment = comment.replace(';', '_'); //clear comment string for csv
            int start = 0;
            int chunk = nameLength;
            int length;

            while (start < comment.length()) {
                if ((start + chunk) > comment.length()) {
                    length = comment.length();
                } else {
                    length = start + chunk;
                }
                String comm = comment.substring(start, length);
                comm = StringUtils.pad(nameLength, comm, ' ', false);

                String A = "D";
                String C = "100";
                String D = "1,00";
                String E = commentDepartment;
                String commentLine = A + ";" + comm + ";" + C + ";" + D + ";" + E + ";";
                returnString += commentLine;
                returnString += LS;

                //next comment line
                start = length;
            }
        }

        // Without payment lines, a bare "T" record with only empty fields is written.
        if ((paymentList == null) || (paymentList.size() == 0)) {
            String plati = "T;;;;;;;;;;;;;";
            returnString += plati;
            returnString += LS;
        } else {
            double sumaPlati = 0.0D;
            double restPlata = 0.0D;

            int plati = 0; //number of distinct payments
            String endOfDoc = "T";

            for (PaymentLine ptr : paymentList) {
                double sumaPlata = ptr.sum;
                sumaPlata = MathUtils.roundTo(sumaPlata, 2);

                double sumaPlatita = sumaPlata * multiplier;
                sumaPlatita = MathUtils.fixPrecision(sumaPlatita, 2);
                long suma_total = (long) sumaPlatita;
                String defaultType = ptr.paymentType;
                String plata = ";" + suma_total + ";" + defaultType;
                endOfDoc += plata;

                sumaPlati += sumaPlata;
                plati += 1;
            }

            // Any difference between the total and the listed payments, as judged by isNonZero, is
            // added as one more payment with paymentInfo.ecrMapping, so paymentInfo must be
            // non-null then.
            if (StringUtils.isNonZero(total - sumaPlati)) {
                restPlata = (total - sumaPlati);
                restPlata = MathUtils.roundTo(restPlata, 2);

                double platita = restPlata * multiplier;
                platita = MathUtils.fixPrecision(platita, 2);
                long suma_total = (long) (platita);
               String defaultType = paymentInfo.ecrMapping;
                String s = ";" + suma_total + ";" + defaultType;
                endOfDoc += s;
                plati += 1;
            }


            // Empty pairs fill the record from plati up to 6; 2 payments add five ";;" pairs
            // before the final ';'.
            for (int i = plati; i <= 6; i++) {
                endOfDoc += ";;";
            }
            endOfDoc += ";";
            returnString += endOfDoc;
            returnString += LS;
        }

        printingThread.print(returnString);
    }


    @Override
    public final void reset() {
    }
}
