/*
 * Drives a printer over a serial port by packaging each request as a Receipt3 of frames and
 * enqueuing it on a SerialPortOpener thread. The port name comes from loadSettings, but the thread
 * itself is created in onSetFlag. So onSetFlag, called directly or through onStateChange, must run
 * before any method that enqueues. Receipts, openings, closings and payments each become a
 * separate queued message.
 */
package ro.ixsanix.ecr.incotex;

import java.util.Properties;
import java.util.Vector;

import unnamed.EcrPrinterBase;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.Receipt3;
import unnamed.SaleItem;
import unnamed.SerialPortOpener;
import unnamed.TextFrame;
import unnamed.NoDataFrame;
import unnamed.ConfigFrame;
import unnamed.FrameTypeTwo;
import unnamed.FrameTypeZero;

public class Generic extends EcrPrinterBase {

    private SerialPortOpener thr;

    private String port;

    @Override
    public final void loadSettings(Properties props) {
        super.loadSettings(props);
        Boolean.parseBoolean(props.getProperty("discountGlobal", "false"));
        Boolean.parseBoolean(props.getProperty("discountLaProdus", "false"));
        Boolean.parseBoolean(props.getProperty("errorNotifications", "true"));
        // A setting of "/dev/ttyS0" and one of "ttyS0" both end up as "ttyS0".
        port = props.getProperty("ecrPort", "/dev/ttyS0");
        port = port.replace("/dev/", ""); //accept both anyway
    }

    @Override
    public final boolean startPrintingThread() {
        // Needs thr to have been created by onSetFlag first.
        thr.start();
        return false;
    }

    @Override
    public final void printReceipt(Vector<SaleItem> cartProductsList, double cartTotal, Vector<PaymentLine> partialPayment, PaymentType paymentInfo,
                             Vector<String> commentsList, String nrUid, int copyNo, String clientCui, String clientName, String clientAddress) {
        Receipt3 msg = new Receipt3();
        msg.addItem(new TextFrame());
        msg.addItem(new ConfigFrame());


        // Each item is sent at its original unit price, with the discount given as a line total.
        // Original 10, discounted 8 and quantity 3 give disc = (8 - 10) * 3 = -6. The VAT code is
        // taken as its first character, so codTva must be non-empty.
        for (SaleItem si : cartProductsList) {
            double pret = si.ppuOriginal;
            double disc = (si.ppuDupaDiscount - si.ppuOriginal) * si.quantity;
            msg.addItem(new TextFrame(pret, si.quantity, si.product, si.codTva.charAt(0), disc));
        }

        double sum = 0;
        // partialPayment must be non-null; each line becomes its own payment frame and its sum is
        // added up to find any shortfall.
        for (PaymentLine ptr : partialPayment) {
            msg.addItem(new TextFrame(ptr.paymentType, ptr.sum));
            sum += ptr.sum;
        }

        // A shortfall is paid with the method from paymentInfo; total 50 and payments of 30 give a
        // frame for 20. paymentInfo is only read in this case.
        if (sum < cartTotal) {
            msg.addItem(new TextFrame(paymentInfo.ecrMapping, cartTotal - sum));
        }

        for (String ptr : commentsList) {
            msg.addItem(new TextFrame(ptr));
        }

        //-- The last frame of the receipt is the NoDataFrame.
        msg.addItem(new NoDataFrame());
        thr.enqueue(msg);
    }

    @Override
    public final void openReceipt() {
        Receipt3 msg = new Receipt3();
        msg.addItem(new FrameTypeTwo());
        thr.enqueue(msg);
    }

    @Override
    public final void closeReceipt() {
        Receipt3 msg = new Receipt3();
        msg.addItem(new FrameTypeZero());
        thr.enqueue(msg);
    }

    @Override
    public final void printPayment(double valoare, String nrUid) {
        Receipt3 msg = new Receipt3();
        // A zero amount returns before anything is enqueued.
        if (valoare == 0) return;
        msg.addItem(new TextFrame(valoare));
        thr.enqueue(msg);
    }

    @Override
    public final boolean isOnline() {
        return true;
    }

    @Override
    public final void onStateChange(boolean b){
        super.onStateChange(b);
        onSetFlag(b);
    }

    @Override
    public final void onSetFlag(boolean b) {
        // A fresh thread bound to the configured port is created on every call and only started
        // when b is true.
        thr = new SerialPortOpener(port);
        thr.setName("IncotexImpl");
        if (b) {
            thr.start();
        }
    }

    @Override
    public final void printFooter() {
        // The queue is cleared only when a listener is registered.
        if (this.listener != null) {
            thr.clearQueue();
        }
    }


    @Override
    public final void reset() {
    }
}
