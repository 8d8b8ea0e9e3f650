/*
 * Turns a receipt into lines for an external cash-printer command. Each line starts with the
 * configured command and carries ";"-separated fields: record type 1 for each item, type 2 for
 * each non-empty extra text, and a final type 0. Payment lines are only checked: if any lacks a
 * mapping, nothing is printed. Their amounts never appear in the output. The finished text is
 * logged and passed to the printing thread.
 */
package ro.ixsanix.ecr.cashprn;

import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase {
    /**
     * These defaults apply until loadSettings runs: port 1, decimal position 2, and an empty
     * command prefix.
     */
    private int ecrPort;
    private int decimalPointPosition;
    private String cashPrnCommand;

    public Generic() {
        ecrPort = 1;
        decimalPointPosition = 2;
        cashPrnCommand = "";
    }

    @Override
    public final void loadSettings(Properties props) {
        super.loadSettings(props);
        // A non-numeric value makes Integer.parseInt throw NumberFormatException, and the
        // remaining settings are then left unread.
        ecrPort = Integer.parseInt(props.getProperty("ecrPort", "1"));
        // A space is always appended, so the default "cashprn " becomes "cashprn" followed by two
        // spaces.
        cashPrnCommand = props.getProperty("cashPrnCommand", "cashprn ") + " ";
        // The default here is 2, the same as the constructor, so loading settings without this
        // key keeps the value.
        decimalPointPosition = Integer.parseInt(props.getProperty("decimalPointPosition", "2"));
    }

    @Override
    public final void printReceipt(Vector<SaleItem> items, double total, Vector<PaymentLine> paymentLines, PaymentType mainPayment,
                                   Vector<String> extraLines, String cashierName, int receiptNumber, String fiscalCode, String address,
                                   String uit) {
        // Every payment line is checked before anything is built, so a receipt with an unmapped
        // payment type is dropped whole, with only a warning logged.
        for (PaymentLine paymentLine : paymentLines) {
            if (!Validators.correctString(paymentLine.paymentType)) {
                Logger.logWarning(this, "Tipul de plata : " + paymentLine.note + " nu are setat ecr mapping.");
                return;
            }
        }

        String xull = "";
        for (SaleItem saleItem : items) {
            // The two-decimal price loses its point, so a price formatted as "12.50" is sent as
            // "1250", next to decimalPointPosition.
            String rep = AppUtils.formatTwoDecimalsNoTrunc(saleItem.ppuDupaDiscount).replace(".", "");
            // The fields are: command and type 1, port, 1, code, department, name padded to 12,
            // three-decimal quantity, price, 0, decimal position, 1, and VAT code.
            String line =
                    cashPrnCommand + "1;"
                            + ecrPort + ';'
                            + 1 + ';'
                            + saleItem.cod + ';'
                            + saleItem.departament + ';'
                            + StringUtils.padString(12, saleItem.product, ' ', false) + ';'
                            + AppUtils.formatThreeDecimalsNoTrunc(saleItem.quantity) + ';'
                            + rep + ';'
                            + 0 + ';'
                            + decimalPointPosition + ';'
                            + 1 + ';'
                            + saleItem.codTva;
            xull += line + "\r\n";
        }

        for (String extraLine : extraLines) {
            // Extra lines that fail the string check are skipped. The rest are padded to 16
            // characters.
            if (Validators.correctString(extraLine)) {
                String line =
                        cashPrnCommand + "2;"
                                + ecrPort + ';'
                                + 1 + ';'
                                + StringUtils.padString(16, extraLine, ' ', false);
                xull += line + "\r\n";
            }
        }

        // The type 0 line is always appended, even when there are no items or extra lines.
        String line =
                cashPrnCommand + "0;"
                        + ecrPort + ';'
                        + 1;
        xull += line + "\r\n";

        Logger.logDebugVerbose(this, "Content bon fiscal : " + xull);
        printingThread.print(xull);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isReady() {
        return false;
    }
}
