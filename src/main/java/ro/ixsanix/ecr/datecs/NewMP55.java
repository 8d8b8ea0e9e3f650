/*
 * Serial-port receipt driver that also fixes ecrType in loadSettings. printReceipt reuses
 * Generic.buildBonContent with both total-forcing flags off, and sendBon sends that text to a
 * SerialPortConnection2 worker; sendBon first checks the shared EcrSession, then normalises each
 * line and joins the lines with CRLF. onSetFlag, which onStateChange also calls, shuts down any
 * old worker and builds a new one. It must run before sendBon can deliver anything and before
 * startPrintingThread or onReply, which use the worker directly. openReceipt and closeReceipt send
 * X and Z lines only when the session's current model supports them.
 */
package ro.ixsanix.ecr.datecs;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import ro.ixsanix.ecr.SerialLibraryType;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.CashRegisterDetector;
import unnamed.Counter2;
import unnamed.EcrConfig;
import unnamed.PrinterEventListener;
import unnamed.EcrModel;
import unnamed.EcrPrinterBase;
import unnamed.EcrSession;
import unnamed.FeatureFlag;
import unnamed.FeatureRegistry;
import unnamed.ItemPrintListener;
import unnamed.LineValidator;
import unnamed.MathUtils;
import unnamed.PaymentCollection;
import unnamed.PaymentCollector;
import unnamed.PaymentType;
import unnamed.PortLibrary;
import unnamed.PrinterAdapter;
import unnamed.SerialPortConnection2;
import unnamed.Task;
import unnamed.ConfigKey;

public class NewMP55 extends EcrPrinterBase {
    private String ecrPort = "";
    private int ecrSpeed = 9600;
    private SerialPortConnection2 serialWorker;
    private Vector ecrCodes = new Vector();
    private boolean errorNotifications;
    private PrinterEventListener connection;
    private boolean discountLaProdus;
    private boolean discountGlobal;
    private String adaosText;
    private String discountText;
    private boolean rts;
    private boolean forceDtr;
    private boolean shortTake;
    private PortLibrary serialLibraryType;
    /**
     * Filled by onRequest.
     */
    public Vector<ItemPrintListener> listeners = new Vector<ItemPrintListener>();
    private boolean processCrcErrors;
    /**
     * Stays null unless the flowControl setting passes Validators.correctInteger.
     */
    private Integer flowControl;

    @Override
    public void loadSettings(Properties settings) {
        super.loadSettings(settings);
        ecrPort = settings.getProperty("ecrPort");
        ecrSpeed = Integer.parseInt(settings.getProperty("ecrSpeed", "9600"));
        errorNotifications = Boolean.parseBoolean(settings.getProperty("errorNotifications", "true"));
        discountGlobal = Boolean.parseBoolean(settings.getProperty("discountGlobal", "false"));
        discountLaProdus = Boolean.parseBoolean(settings.getProperty("discountLaProdus", "false"));
        discountText = settings.getProperty("discountText", "Discount");
        adaosText = settings.getProperty("adaosText", "Adaos");
        Enumeration propertyNames = settings.propertyNames();
        while (propertyNames.hasMoreElements()) {
            String propertyName = (String) propertyNames.nextElement();
            if (propertyName.startsWith("datecs.ecr.code.")) {
                String code = settings.getProperty(propertyName);
                ecrCodes.add(code);
            }
        }

        String code = settings.getProperty("ecrLicenceCode");
        if (Validators.correctString(code)) {
            ecrCodes.add(code);
        }

        ecrCodes.add("ECR_LICENCE_CODE_PLACEHOLDER");

        rts = Boolean.parseBoolean(settings.getProperty("rts", "false"));
        shortTake = Boolean.parseBoolean(settings.getProperty("shortTake", "false"));
        String flow;
        if (Validators.correctInteger(flow = settings.getProperty("flowControl"))) {
            flowControl = Integer.parseInt(flow);
        }

        // A single SerialLibraryType constant supplies both the DTR flag and the port library; an
        // unknown name makes valueOf throw IllegalArgumentException.
        String serialLibrary = settings.getProperty(ConfigKey.SERIAL_TYPE.toString(), SerialLibraryType.PureJava.toString());
        SerialLibraryType serialLibraryType1 = SerialLibraryType.valueOf(serialLibrary);
        forceDtr = serialLibraryType1.forceDtr;
        serialLibraryType = serialLibraryType1.library;

        processCrcErrors = Boolean.parseBoolean(settings.getProperty("processCrcErrors", "false"));
        ecrType = EcrModel.Datecs_MP55_L_LD;
        MathUtils.roundTo(Double.parseDouble(settings.getProperty(ConfigKey.correctionMaxValue.toString(), "0.05").trim().replace(",", ".")), 2);
    }

    @Override
    public boolean startPrintingThread() {
        // Needs a worker from onSetFlag; it is also started there when the flag is true.
        serialWorker.start();
        return true;
    }


    /**
     * Stops any previous worker, releasing its port, and creates a new one. The worker only starts
     * here when flag is true.
     */
    @Override
    public synchronized void onSetFlag(boolean flag) {
        Logger.logVerbose(this, "STARTING ECR DRIVER NewMP55");
        if (serialWorker != null) {
            serialWorker.shutdown();
        }
        connection = new PrinterAdapter(this);
        EcrConfig config = new EcrConfig(ecrPort, ecrSpeed);
        config.library = serialLibraryType;
        config.rts = rts;
        config.flowControl = flowControl;
        config.forceDtr = forceDtr;
        config.shortTake = shortTake;
        // The digit counts and receipt numbering come from the base class and are fixed into each
        // new worker.
        serialWorker = new SerialPortConnection2(connection, config, priceDigits, paymentDigits, incarcaDigits, receiptNumbering, processCrcErrors);
        if (flag) {
            serialWorker.start();
        }
    }

    @Override
    public void onRequest(ItemPrintListener x) {
        listeners.add(x);
    }

    @Override
    public void reset() {
    }

    @Override
    public void printReceipt(Vector items, double sum, Vector payments, PaymentType paymentType, Vector footerLines, String bonId, int orderId, String paymentString, String currentAgent, String extraInfo) {
        // Both total-forcing flags are false here, so a trailing bare T line appears only when
        // there are no payments or they fall short of sum.
        String content = Generic.buildBonContent(items, sum, payments, footerLines, this.discountGlobal, this.discountLaProdus, false, false, discountText, adaosText);
        // The model and fiscal series are passed as null, with empty params and payments.
        sendBon(content, bonId, orderId, null, null, new Hashtable(), new PaymentCollection());
        Logger.logDebugVerbose(this, "Content bon fiscal : " + content);
    }

    @Override
    public void sendBon(String line, String bonId, int orderId, EcrModel ecrType, String serieFiscala, Map<String, String> params, PaymentCollector payments) {
        // first use of the session: start the current day
        if (EcrSession.getInstance().currentDay == null) {
            EcrSession.getInstance().updateDay(new Date());
        }

        // When the session refuses a receipt, it is dropped with no error reported.
        if (!EcrSession.getInstance().tryConsumeBon()) {
            return;
        }


        FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.correctBonEnabled);
        new Counter2();
        new Counter2();

        // The first part of the split bonId is only logged; the full bonId is what gets sent.
        String im = FileUtils.splitFileName(bonId)[0];
        System.out.println("Received bonId \"" + im + "\" items \"" + line + "\" ecrType : " + ecrType + " serieFiscala : " + serieFiscala);
        // With no worker yet, the line is logged and then discarded.
        if (serialWorker != null) {
            List<String> lines = CashRegisterDetector.splitLines(line);
            String creeazaBon = "";
            for (String line2 : lines) {
                String normalizeLine = LineValidator.normalizeLine(line2);
                // A normalised line replaces the original only when they differ by more than
                // letter case.
                if (!normalizeLine.equalsIgnoreCase(line2)) {
                    line2 = normalizeLine;
                }

                // The worker receives each line terminated by CRLF, whatever the input's line
                // endings were.
                creeazaBon += line2 + "\r\n";
            }

            serialWorker.sellReceipt(creeazaBon, orderId, bonId);
        }
    }

    @Override
    public void onStateChange(boolean flag) {
        super.onStateChange(flag);
        onSetFlag(flag);
    }

    @Override
    public void onReply(Task task) {
        System.out.println("SET ECR Serial Number Read Interface : "+task);
        // Requires an existing worker; a later onSetFlag creates a new worker that does not carry
        // this task over.
        serialWorker.serialNumberInterface = task;
    }

    @Override
    public void openReceipt() {
        EcrModel ecrState = EcrSession.getInstance().ecrState;
        // An X line is sent only when the session's model is known and supports X.
        if (ecrState != null && ecrState.supportsX) {
            sendBon("X,1,______,_,__;;;;;;;\n", "", -1, ecrState, "", new Hashtable(), new PaymentCollection());
        }
    }

    @Override
    public void closeReceipt() {
        EcrModel ecrState = EcrSession.getInstance().ecrState;
        if (ecrState != null && ecrState.supportsZ) {
            sendBon("Z,1,______,_,__;;;;;;;\n", "", -1, ecrState, "", new Hashtable(), new PaymentCollection());
        }
    }

    @Override
    public void printPayment(double sum, String type) {
        String prefix = "";
        // Uses the same sign-to-prefix encoding as Generic.printPayment, and zero also sends
        // nothing; the line goes through sendBon, so the session check applies.
        if (sum > 0) {
            prefix = "0";
        } else if (sum < 0) {
            prefix = "1";
        } else {
            return;
        }
        sum = Math.abs(sum);
        String content = "I,1,______,_,__;" + prefix+";"+AppUtils.formatTwoDecimalsNoTrunc(sum) + ";;;;\n";
        String name = AppUtils.getLabel() + "_L_numerar";
        sendBon(content, name, -1, EcrSession.getInstance().ecrState, "", new Hashtable(), new PaymentCollection());

        Logger.logDebugVerbose(this, "Content bon fiscal : " + content);
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    /**
     * Static accessor that lets code outside the instance read the errorNotifications setting.
     */
    public static boolean isErrorNotifications(NewMP55 newMP55) {
        return newMP55.errorNotifications;
    }
}
