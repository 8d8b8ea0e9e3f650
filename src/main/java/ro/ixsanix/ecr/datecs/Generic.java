/*
 * Builds fiscal receipt command text and forwards it to a ReceiptSeller that this class owns and
 * rebuilds. loadSettings reads flags, codes and port filters. onSetFlag closes any existing
 * seller, carries its items over, and creates a new one from those settings. printReceipt builds
 * newline-separated command lines with buildBonContent, while printPayment and reset each emit a
 * single line; all three go through receiveBon under printLock, and receiveBon drops everything
 * until onSetFlag has created a seller. Several other methods, such as onFinish, onInit, printLine
 * and startPrintingThread, call the seller directly and so need onSetFlag to have run first.
 */
package ro.ixsanix.ecr.datecs;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.EcrModel;
import unnamed.EcrPrinterBase;
import unnamed.ItemPrintListener;
import unnamed.MathUtils;
import unnamed.PaymentCollector;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.PortLibrary;
import unnamed.ReceiptSeller;
import unnamed.ReceiptXmlHandler;
import unnamed.SaleItem;
import unnamed.StringUtils;

/**
 * Receipt printer driver that turns sale data into semicolon-separated command lines and hands
 * them to a ReceiptSeller, which is rebuilt each time the flag is set.
 */
public class Generic extends EcrPrinterBase {

    /**
     * When set, buildBonContent appends a closing total line whenever some item's line total
     * changes under MathUtils.roundTo(value, 1).
     */
    private boolean forceTotalAt2Decimals;

    @Override
    public void loadSettings(Properties settings) {
        super.loadSettings(settings);
        discountText = settings.getProperty("discountText", "Discount");
        adaosText = settings.getProperty("adaosText", "Adaos");
        forceTotal = Boolean.parseBoolean(settings.getProperty("forceTotal", "false"));
        forceTotalAt2Decimals = Boolean.parseBoolean(settings.getProperty("forceTotalAt2Decimals", "false"));

        // Every property whose key starts with "datecs.ecr.code." is added, in the unspecified
        // order Properties enumerates them; codeEcr is never cleared, so loading settings twice
        // adds the codes again.
        Enumeration propertyNames = settings.propertyNames();
        while (propertyNames.hasMoreElements()) {
            String propertyName = (String) propertyNames.nextElement();
            if (propertyName.startsWith("datecs.ecr.code.")) {
                String code = settings.getProperty(propertyName);
                codeEcr.add(code);
            }
        }

        // The licence code is added only when Validators.correctString accepts it.
        String code = settings.getProperty("ecrLicenceCode");
        if (Validators.correctString(code)) {
            codeEcr.add(code);
        }


        codeEcr.add("ECR_LICENCE_CODE_PLACEHOLDER");
        
        discountGlobal = Boolean.parseBoolean(settings.getProperty("discountGlobal", "false"));
        discountLaProdus = Boolean.parseBoolean(settings.getProperty("discountLaProdus", "false"));
        errorNotifications = Boolean.parseBoolean(settings.getProperty("errorNotifications", "true"));
        // A non-numeric ecrId throws NumberFormatException here, which stops loadSettings before
        // the remaining settings are read.
        ecrId = Integer.parseInt(settings.getProperty("ecrId", "0"));
        // The default filter list is split on commas into three prefixes.
        portFilters = StringUtils.splitToList(settings.getProperty("ecrPortFilters", "/dev/ttyS.,/dev/ttyUSB.,COM."), ',');
        if (discountLaProdus) { // nu poti avea discountLaProdus si discount global in acelasi timp
            discountGlobal = false;
        }
        useDefaultXmlHandler = Boolean.parseBoolean(settings.getProperty("useDefaultXmlHandler", "true"));
        rts = Boolean.parseBoolean(settings.getProperty("rts", "false"));
        // PortLibrary.valueOf throws IllegalArgumentException for a name that is not a constant of
        // that enum.
        serialLibraryType = PortLibrary.valueOf(settings.getProperty("serialLibraryType", "PURE_JAVA"));

        System.out.println("Filters: " + portFilters + " ecrId : " + ecrId);
    }


    @Override
    public boolean supportsCash() {
        return false;
    }

    private ReceiptXmlHandler xmlHandler;
    private ReceiptSeller driver;
    private boolean discountLaProdus;
    /**
     * Codes passed to every new ReceiptSeller; the list is only ever appended to.
     */
    private Vector codeEcr = new Vector();
    private boolean errorNotifications;
    private String discountText;
    private String adaosText;
    private int ecrId = 0;
    private boolean discountGlobal;
    /**
     * Serialises the receiveBon calls made by printReceipt, printPayment and reset;
     * processCashFile and the seven-argument printLine call receiveBon without it.
     */
    private Object printLock = new Object();
    private boolean forceTotal;

    public Generic() {
        xmlHandler = new ReceiptXmlHandler();
    }

    /**
     * Content is silently dropped while no seller exists, that is, before the first onSetFlag.
     */
    private void receiveBon(String bon, String bonId, int orderId) {
        System.out.println("Received bonId \"" + bonId + "\" items \"" + bon + "\"");
        if (driver != null) {
            driver.readAmount(bon, orderId, bonId);
        }
    }


    /**
     * Requires onSetFlag to have created the seller, because driver is dereferenced without a
     * check.
     */
    @Override
    public synchronized void onFinish() {
        Logger.logVerbose(this, "STOPING ECR DRIVER");
        driver.closeSale();
    }

    private Vector<String> portFilters = new Vector<String>();
    private boolean useDefaultXmlHandler;
    private boolean rts = false;
    private PortLibrary serialLibraryType = PortLibrary.PURE_JAVA;

    @Override
    public synchronized void onSetFlag(boolean flag) {
        Logger.logVerbose(this, "STARTING ECR DRIVER");

        // Items held by the previous seller are handed to the new one, so a restart keeps pending
        // items; on the first call an empty Vector is used.
        Vector currentItems = new Vector();
        if (driver != null) {
            driver.closeSale();
            currentItems = driver.getItems();
        }
        driver = new ReceiptSeller(codeEcr, ecrId, currentItems, rts, serialLibraryType);
        // forceTotal, the port filters and errorNotifications reach the seller through these three
        // setters, in this order.
        driver.setClearTotal(forceTotal);
        driver.displayLines(portFilters);
        driver.setLicenseValid(errorNotifications);
        // The display is reset only when the flag is true.
        if (flag) {
            driver.resetDisplay();
        }
    }

    @Override
    public void processCashFile(String inputFile) {
        if (useDefaultXmlHandler) {
            super.processCashFile(inputFile);
            return;
        }
        try {
            // The handler's output buffer is reused across files, so it is emptied first;
            // otherwise the previous receipt would be sent again at the front of this one.
            if (xmlHandler.output.length() != 0) {
                xmlHandler.output.delete(0, xmlHandler.output.length());
            }
            // The base class group settings are copied into the handler before every parse.
            xmlHandler.groupMode = maxGroup;
            xmlHandler.groupCode = minGroup;
            AppUtils.parseXml(xmlHandler, inputFile);
            // All of the parsed text is upper-cased before it is sent.
            String output = xmlHandler.output.toString().toUpperCase();
            String idBon = xmlHandler.receiptNumber;
            Logger.logDebug(this, "Received from xml bon:" + idBon);
            Logger.logDebugVerbose(this, "Received from xml, content = " + output);

            receiveBon(output, idBon, xmlHandler.orderId);
        } catch (Throwable e) {
            Logger.logError(this, e);
        }
    }

    /**
     * Static, so NewMP55 reuses it. Each item becomes an S line: the name padded or truncated to
     * 22 characters, the price to two decimals, the quantity to three, the department, the group,
     * the VAT code (empty when invalid), then "0;0;". Optional per-item C/P lines follow, then a
     * footer P line, optional global-discount lines and the T payment lines.
     */
    public static String buildBonContent(Vector items, double sum, Vector payments, Vector footerLines,
                                               boolean discountGlobal, boolean discountLaProdus, boolean forceTotal, boolean forceTotalAt2Decimals,
                                               String discountText, String adaosText) {
        String driverCmds = "";
        Iterator iterator = items.iterator();
        double totalBrut = 0;
        double totalReducere = 0;
        boolean roseste1bani = false;
        while (iterator.hasNext()) {
            String output = "S,1,______,_,__;";
            SaleItem saleItem = (SaleItem) iterator.next();
            String produs = saleItem.product.toUpperCase();
            double cantitate = saleItem.quantity;
            // Either discount mode prints the undiscounted price, so the reduction can be shown
            // separately; otherwise the discounted price is printed and no reduction line appears.
            double pret = (discountGlobal || discountLaProdus) ? saleItem.ppuOriginal : saleItem.ppuDupaDiscount;
            double discountUnitAmount = discountLaProdus ? saleItem.discountUnitar : 0;
            output += StringUtils.padOrTruncate(22, produs, null, false) + ";";
            output += (AppUtils.formatTwoDecimalsNoTrunc(pret)) + ";";
            output += (AppUtils.formatThreeDecimalsNoTrunc(cantitate) + ";");
            output += saleItem.departament + ";";
            output += formatGroup(saleItem) + ";";
            if (Validators.correctString(saleItem.codTva)) {
                output += saleItem.codTva;
            }
            output += ";";
            output += "0;0;";
            driverCmds += (output) + "\n";

            // The gross total and the reduction are summed for every item whatever the mode; only
            // the global-discount branch uses them.
            double totalCurent = pret * saleItem.quantity;
            double totalCurentBrut = saleItem.ppuOriginal * saleItem.quantity;
            totalBrut += totalCurentBrut;
            double discountCurent = (saleItem.ppuOriginal - saleItem.ppuDupaDiscount) * saleItem.quantity;
            totalReducere += discountCurent;

            // The flag stays set for the rest of the receipt once any item total is changed by
            // rounding to one decimal.
            if (totalCurent != MathUtils.roundTo(totalCurent, 1)) {
                Logger.logWarning(Generic.class.getName(), "2 Zecimale !! " + output);
                roseste1bani = true;
            }

            // Only reachable with discountLaProdus on. The percentage comes from ppuOriginal minus
            // ppuDupaDiscount, not from discountUnitar; a negative difference becomes a markup,
            // with operation '0' and adaosText.
            if (discountUnitAmount != 0) {
                char operation = '1';

                String text = discountText;
                double suma = discountCurent;
                if (suma < 0) {
                    suma = -suma;
                    operation = '0';
                    text = adaosText;
                }
                // Example: ppuOriginal 10, ppuDupaDiscount 8, quantity 2 gives discountCurent 4
                // and totalCurentBrut 20, so procent is 20 and the line reads
                // "C,1,______,_,__;1;20.00;;;;".
                double procent = 100 * suma / totalCurentBrut;
                // A full reduction (for example a 10.00 item discounted to 0) is sent as 99.99
                // instead of 100.
                if (procent == 100) {
                    procent = 99.99;
                }
                driverCmds += "C,1,______,_,__;" + operation + ";" + (AppUtils.formatTwoDecimalsNoTrunc(procent) + ";;;;\n");
                driverCmds += "P,1,______,_,__;" + text + ";;;;;\n";
            }
        }
        // All footer lines share a single P line: it is opened here and closed by ";;;\n" after
        // the loop.
        if (footerLines.size() > 0) {
            driverCmds += "P,1,______,_,__;";
        }

        for (int i = 0; i < footerLines.size(); i++) {
            String line = ((String) footerLines.elementAt(i));            
            // Empty or invalid footer lines still take a slot, as a single space.
            if (!Validators.correctString(line)) {
                line = " ";
            }
            // Each footer line is upper-cased and wrapped at 16 characters, and each piece becomes
            // its own ";"-terminated field.
            List<String> splitLines = StringUtils.wrapText(line.toUpperCase(), 16);
            for (String splitLine : splitLines) {
                driverCmds += (splitLine + ";");
            }
        }
        if (footerLines.size() > 0) {
            driverCmds += ";;;\n";
        }
        // The global reduction is applied to the whole receipt: a T line with "4" comes first,
        // then the C/P pair. Example: totalBrut 50 and totalReducere 5 give procent 10.00.
        if (discountGlobal) {
            if (totalReducere != 0) {
                driverCmds += "T,1,______,_,__;4;;;;;\n";
                char operation = '1';
                String text = discountText;
                double suma = totalReducere;
                if (suma < 0) {
                    suma = -suma;
                    operation = '0';
                    text = adaosText;
                }
                double procent = 100 * suma / totalBrut;
                if (procent == 100) {
                    procent = 99.99;
                }
                driverCmds += "C,1,______,_,__;" + operation + ";" + (AppUtils.formatTwoDecimalsNoTrunc(procent) + ";;;;\n");
                driverCmds += "P,1,______,_,__;" + text + ";;;;;\n";
            }
        }
        // With no payments, one bare T line closes the receipt.
        if (payments == null || payments.size() == 0) {
            driverCmds += ("T,1,______,_,__;\n");
        } else {
            double totalPlata = 0;
            Iterator it = payments.iterator();
            while (it.hasNext()) {
                PaymentLine line = (PaymentLine) it.next();
                // Non-credit payments send their type and amount and add to the running total. A
                // credit payment sends only its type, and only while the total is still below sum;
                // it then counts sum as fully paid, so later credit lines are skipped. Example:
                // sum 30, cash 20, then credit, then credit gives one cash line and one credit
                // line.
                if (!line.isCredit) {
                    double sum1 = line.sum;
                    driverCmds += "T,1,______,_,__;" + line.paymentType + ";" + AppUtils.formatTwoDecimalsNoTrunc(sum1) + ";;;;\n";
                    totalPlata += sum1;
                } else {
                    if (totalPlata < sum) {
                        driverCmds += "T,1,______,_,__;" + line.paymentType + ";;;;;\n";
                        totalPlata = sum;
                    }
                }
            }
            // A final bare T line is added when a total is forced, when the payments do not reach
            // sum, or when rounding was detected and forceTotalAt2Decimals is on.
            if (forceTotal || (totalPlata < sum) || (roseste1bani && forceTotalAt2Decimals)) {
                driverCmds += "T,1,______,_,__;\n";
            }
        }
        return driverCmds;
    }


    @Override
    public void printReceipt(Vector items, double sum, Vector payments, PaymentType paymentType, Vector footerLines,
                             String bonId, int endurePrinting, String bonCounter, String billNumber, String extraInfo) {

        String content = buildBonContent(items, sum, payments, footerLines, discountGlobal, this.discountLaProdus, forceTotal, forceTotalAt2Decimals, discountText, adaosText);
        synchronized (printLock) {
            // endurePrinting is passed on as the order id.
            receiveBon(content, bonId, endurePrinting);
        }

        Logger.logDebugVerbose(this, "Content bon fiscal : " + content);
    }

    @Override
    public void openReceipt() {

    }

    @Override
    public void closeReceipt() {
    }

    @Override
    public void printPayment(double sum, String type) {
        String prefix = "";
        // Positive sums use prefix "0" and negative sums use "1" with the absolute value; for
        // example -15.5 gives "I,1,______,_,__;1;15.50;;;;". Zero sends nothing.
        if (sum > 0) {
            prefix = "0";
        } else if (sum < 0) {
            prefix = "1";
        } else {
            return;
        }
        sum = Math.abs(sum);
        String content = "I,1,______,_,__;" + prefix+";"+AppUtils.formatTwoDecimalsNoTrunc(sum) + ";;;;\n";
        synchronized (printLock) {
            // The receipt id is the application label plus a fixed suffix, and the order id is -1.
            receiveBon(content, AppUtils.getLabel() + "_L_numerar", -1);
        }

        Logger.logDebugVerbose(this, "Content bon fiscal : " + content);
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public void onStateChange(boolean flag) {
        super.onStateChange(flag);
        // Payment names are copied to the XML handler before the seller is rebuilt, so the next
        // parse uses them.
        xmlHandler.paymentNames = paymentTypes;
        onSetFlag(flag);
    }

    @Override
    public boolean startPrintingThread() {
        // Dereferences the seller, so onSetFlag must have run first.
        driver.resetDisplay();
        return true;
    }

    @Override
    public void reset() {
        String content = ("T,1,______,_,__;\n");
        synchronized (printLock) {
            receiveBon(content, AppUtils.getLabel() + "_L_total", -1);
        }

        Logger.logDebugVerbose(this, "Content bon fiscal : " + content);
    }

    @Override
    public void printFooter() {
        // Does nothing without a listener. Otherwise it queues the listener, flushes, closes the
        // seller, waits two seconds and builds a new seller with the display reset; an interrupted
        // sleep is logged and the rebuild still happens.
        if (listener != null) {
            driver.addItem(listener);
            driver.flushPrinter();
            onFinish();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Logger.logException(this, e);
            }
            onSetFlag(true);
        }
    }

    @Override
    public void printLine(String line, String bonId, int orderId, EcrModel model, String serieFiscala,
            Map<String, String> params, PaymentCollector payments) {
        // Unlike printReceipt, this path does not take printLock.
        receiveBon(line, bonId, orderId);
    }

    @Override
    public void printLine(String line) {
        driver.showStatus(line);
    }

    @Override
    public void onInit() {
        driver.initDevice();
    }

    @Override
    public String buildCommand(String command) {
        return driver.formatLine(command);
    }

    @Override
    public void onRequest(ItemPrintListener item) {
        driver.addItem(item);
    }
}
