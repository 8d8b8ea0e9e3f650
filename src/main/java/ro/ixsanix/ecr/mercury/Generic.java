/*
 * Sends receipts, reports and documents to a MercuryEcrDriver, which onSetFlag builds from the
 * port filters and options read by loadSettings. printReceipt maps each sale to a tax group and
 * sends either discounted prices or original prices plus one subtotal discount percentage, then
 * enqueues a FiscalReceipt. processCashFile parses an XML file into a job and enqueues that
 * instead. Every outgoing job passes through sendReceipt, which drops it while no driver exists;
 * onSetFlag and onFinish are synchronized, so a driver is stopped before its replacement is built.
 */
package ro.ixsanix.ecr.mercury;

import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.xml.sax.SAXException;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.EcrPrinterBase;
import unnamed.FiscalReceipt;
import unnamed.IntFilter;
import unnamed.MercuryEcrDriver;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.PaymentType5;
import unnamed.Payment4;
import unnamed.PrintJob;
import unnamed.ReceiptXmlHandler2;
import unnamed.ReportRequest;
import unnamed.ReportType4;
import unnamed.SaleItem;
import unnamed.SaleItem2;
import unnamed.StringUtils;
import unnamed.TaxGroup;
import unnamed.UiUtils;

public class Generic extends EcrPrinterBase {

    /**
     * When true, items go out at their original price and the whole discount is applied once as a
     * subtotal percentage instead of per item.
     */
    private boolean discountGlobal;
    private Vector<String> portFilters = new Vector<String>();
    private boolean errorNotifications;
    private String licenceCode;
    private boolean verifyEachItem;

    private MercuryEcrDriver connection;

    @Override
    public final void loadSettings(Properties props) {
        super.loadSettings(props);
        Boolean.parseBoolean(props.getProperty("forceTotal", "false"));
        Boolean.parseBoolean(props.getProperty("forceTotalAt2Decimals", "false"));
        this.licenceCode = props.getProperty("ecrLicenceCode", "YOUR_ECR_LICENCE_CODE");
        this.discountGlobal = Boolean.parseBoolean(props.getProperty("discountGlobal", "false"));
        this.errorNotifications = Boolean.parseBoolean(props.getProperty("errorNotifications", "true"));
        this.verifyEachItem = Boolean.parseBoolean(props.getProperty("verifyEachItem", "true"));

        // With the default, "/dev/" is removed and the text is split on commas, giving the three
        // filters "ttyS.", "ttyUSB." and "COM.".
        String portFilters = props.getProperty("ecrPortFilters", "/dev/ttyS.,/dev/ttyUSB.,COM.");
        portFilters = portFilters.replace("/dev/", ""); //accept both anyway
        this.portFilters = StringUtils.split(portFilters, ',');
    }

    @Override
    public final synchronized void onFinish() {
        Logger.logVerbose(this, "STOPING ECR DRIVER: " + connection);

        if (connection != null) {
            connection.stop();
        }
    }

    @Override
    public final synchronized void onSetFlag(boolean b) {
        Logger.logVerbose(this, "STARTING ECR DRIVER: " + connection);
        // Stops any driver created by an earlier call before building a new one, so drivers
        // started here do not pile up.
        this.onFinish();
        //init connection manager with filters
        connection = new MercuryEcrDriver(portFilters);
        connection.licenseKey = licenceCode;
        connection.checkLicense = false;
        connection.verifyItems = verifyEachItem;

        // The new driver is fully configured before it is started, and it is only started when b
        // is true.
        connection.setIgnoreOnRemove(errorNotifications);
        if (b) {
            connection.start();
        }
    }

    @Override
    public final void processCashFile(String absPath) {
        try {
            ReceiptXmlHandler2 handler = new ReceiptXmlHandler2();
            // On an I/O or parse error the stack trace is printed and nothing is sent.
            AppUtils.parseXml(handler, absPath);
            sendReceipt(handler.receipt);
        } catch (IOException iex) {
            iex.printStackTrace();
        } catch (SAXException sex) {
            sex.printStackTrace();
        }
    }

    private void sendReceipt(PrintJob receipt) {
        // Jobs are silently dropped while no driver has been created.
        if (this.connection != null) {
            this.connection.enqueue(receipt);
        }
    }

    @Override
    public final void printReceipt(Vector<SaleItem> itemsList, double total, Vector<PaymentLine> paymentList, PaymentType paymentInfo,
                             Vector<String> commentsList, String nrUid, int copyNo, String clientCui, String clientName, String clientAddress) {

        FiscalReceipt msg = new FiscalReceipt(copyNo);


        double subtotalGenerat = 0.0;
        double totalTva = 0.0;
        for (Iterator<SaleItem> iterator = itemsList.iterator(); iterator.hasNext();) {
            SaleItem si = iterator.next();


            String product = si.product;
            double qty = si.quantity;
            double ppu = discountGlobal ? si.ppuOriginal : si.ppuDupaDiscount;

            String codTva = si.codTva;

            // The tax group is the one whose id, read as a character, equals the VAT code; a code
            // "A" matches an id of 'A'.
            TaxGroup group = null;
            for (TaxGroup taxGroup : TaxGroup.values()) {
                if ((((char) taxGroup.id + "").equals(codTva))) {
                    group = taxGroup;
                    break;
                }
            }

            // A single unmatched VAT code shows a message and abandons the whole receipt, so
            // nothing is sent for it.
            if (group == null) {
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, "GRUPA TVA DEFINITA INCORECT.", "Bon ignorat");
                return;
            }

            // These running sums feed the global discount: subtotalGenerat holds the original line
            // totals and totalTva holds the discount amount.
            subtotalGenerat += si.ppuOriginal * si.quantity;
            totalTva += (si.ppuOriginal - si.ppuDupaDiscount) * si.quantity;

            SaleItem2 item = new SaleItem2(product, ppu, qty, group);
            msg.addSale(item);
        }

        for (int i = 0, commentsListSize = commentsList.size(); i < commentsListSize; i++) {
            String s = commentsList.elementAt(i);
            msg.addComment(s);
        }

        if (discountGlobal && (totalTva != 0)) {
            // Example: one line of quantity 2 at original 10 and discounted 9 gives subtotal 20
            // and discount 2, so the percentage is 2 * 100 / 20 = 10.
            double procNegativ = (totalTva * 100) / subtotalGenerat;
            System.out.println("subtotal procent = " + procNegativ);
            msg.addSubtotal(procNegativ);
        }


        // Only the listed payment lines are sent; each type string is turned into a PaymentType5
        // by valueOf.
        for (PaymentLine ptr : paymentList) {
            double amount1 = ptr.sum;
            PaymentType5 pt = PaymentType5.valueOf(ptr.paymentType);
            Payment4 payment = new Payment4(amount1, pt);
            msg.addPayment(payment);
        }

        this.sendReceipt(msg);
    }

    @Override
    public final void openReceipt() {
    }

    @Override
    public final void closeReceipt() {
        // Closing enqueues a DAILY_Z report request rather than a receipt-closing command.
        sendReceipt(new ReportRequest(ReportType4.DAILY_Z));
    }

    @Override
    public final void onStateChange(boolean b) {
        super.onStateChange(b);
        onSetFlag(b);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void printFooter() {
        if (this.serverHost instanceof IntFilter) {
            // connection is assumed to be non-null once the program logic is set.
            this.connection.enqueueDocument((IntFilter) this.serverHost);
            StringUtils.clearCache();
        }
    }

    @Override
    public final boolean startPrintingThread() {
        // Requires connection to have been built by onSetFlag.
        connection.start();
        return true;
    }
}
