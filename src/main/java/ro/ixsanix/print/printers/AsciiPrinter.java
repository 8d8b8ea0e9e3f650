package ro.ixsanix.print.printers;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;

import ro.ixsanix.print.AbstractPrinter;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepNames;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.ClientFollowUpBase;
import unnamed.Invoice2;
import unnamed.NotaItem;
import unnamed.OrderItem;
import unnamed.PriceTagField;
import unnamed.PrinterManager;
import unnamed.Receipt;
import unnamed.ReportColumn;
import unnamed.SectionTotals;
import unnamed.StringUtils;
import unnamed.TemplateRenderer;

/**
 * A general class for a raw ASCII printer. This printer will accept only
 * ASCII strings.
 */
public class AsciiPrinter extends AbstractPrinter implements Runnable, ProguardKeepNames {

    /**
     * This printer will keep a queue of the jobs not yet printed.
     */
    private Vector queue;

    /**
     * The number of characters in a print job. If it is -1, the number of
     * characters is unlimited. If the number of characters is not -1 the number of lines
     * is not considered.
     */
    private int charactersPerPrintJob;

    /**
     * The number of lines in a print job. If it is -1, the number of
     * lines is unlimited. It is only considered when the number of characters is -1.
     */
    private int linesPerPrintJob;

    protected int notaLineFeed;
    protected int bonLineFeed;

    /**
     * When the data is split into print jobs (by charactersPerPrintJob or linesPerPrintJob),
     * the printing thread pauses for this configured amount after each print job.
     */
    private int secondsSleepBetweenPrintJobs;

    /**
     * Whether nota numbering is enabled in the configuration.
     */
    private boolean notaNumbering = false;

    /**
     * This string will be printed before the items
     */
    private String header = "";

    /**
     * This string will be printed after the items
     */
    private String footer = "";

    protected boolean openDrawer = false;
    protected boolean internalBuzzer = false;

    public AsciiPrinter() {
        queue = new Vector();
        notaLineFeed = config.getIntQuiet("notaLineFeed");
        bonLineFeed = config.getIntQuiet("bonLineFeed");
        charactersPerPrintJob = config.getIntQuiet("charactersPerPrintJob");
        linesPerPrintJob = config.getIntQuiet("linesPerPrintJob");
        secondsSleepBetweenPrintJobs = config.getIntQuiet("secondsSleepBetweenPrintJobs");
        notaNumbering = config.getBooleanQuiet("notaNumbering");
        header = config.getString("notaHeader", "");
        footer = config.getString("notaFooter", "");
        openDrawer = config.getBooleanQuiet("printerOpenDrawer");
        internalBuzzer = config.getBooleanQuiet("printerInternalBuzzer");
        // The printing thread starts inside the constructor, so it can poll the queue before a
        // subclass constructor has finished.
        new Thread(this).start();
    }


    /**
     * This is a method for an ascii printer to wrap a string trying to center
     * the string. This can fail, because that we wrap on word, and in some cases
     * a word can be very long.
     *
     * @param text the text to wrap
     * @param charsPerLine the width of a line
     * @return the wrapped and centered text
     */
    private static String wrapCentered(final String text, final int charsPerLine) {
        StringTokenizer toki = new StringTokenizer(text, " ");
        String result = "";
        String line = "";
        String word = "";
        // The loop runs while tokens remain or a word is still pending; word becomes null only
        // when the tokenizer is exhausted inside the inner loop.
        while (toki.hasMoreTokens() || word != null) {
            // A word that did not fit on the previous line starts the next line.
            line = word.length() == 0 ? "" : word + " ";
            do {
                if (!toki.hasMoreTokens()) {
                    word = null;
                    break;
                }
                word = toki.nextToken();
                int len = word.length();
                // The test uses >=, so a line never reaches charsPerLine characters including its
                // trailing space. Example: with width 10 and line "abcd " (5), a 5-letter word is
                // moved to the next line.
                if (line.length() + len >= charsPerLine) {
                    break;
                }
                line += word + " ";
                word = "";
            } while (true);
            line = line.trim();
            // A single word longer than the width makes space negative; it is clamped to 0 so the
            // word is printed unpadded and overflows.
            int space = charsPerLine - line.length();
            if (space < 0) {
                space = 0;
            }
            int spacesLeft = space / 2;
            // Odd padding puts the extra space on the right. Example: width 10 and a 7-character
            // line give 1 space left and 2 right.
            int spacesRight = space - spacesLeft;

            result += StringUtils.repeatChar(spacesLeft, "", ' ', false) + line + StringUtils.repeatChar(spacesRight, "", ' ', false);

            // A newline is added only when a word is pending for the next line, so the last line
            // has no trailing newline.
            if (word != null && word.length() != 0) {
                result += "\n";
            }
        }
        return result;
    }

    /**
     * Return String computed using notaLineFeed field; each line is followed by the configured line suffix.
     * @return the feed lines
     */
    protected final String getNotaFeedLines() {
        String result = "";
        // Each feed line is a newline followed by the global lineSuffix, unlike getBonFeedLines,
        // which adds plain newlines.
        String suffix = "\n" + AppSettings3.getInstance().lineSuffix;
        for (int i = 0; i < notaLineFeed; i++) {
            result += suffix;
        }
        return result;
    }

    /**
     * Return String computed using bonLineFeed field, containing only plain new lines.
     * @return the feed lines
     */
    private String getBonFeedLines() {
        String result = "";
        for (int i = 0; i < bonLineFeed; i++) {
            result += "\n";
        }
        return result;
    }


    private String formatNotaLine(final NotaItem item) {
        String result = "";
        if (!item.placeholder) {
            result += AppUtils.padLine(item.firstName, "", charsPerLine, ' ') + "\n";
            if (item.lastName != null) {
                result += AppUtils.padLine(item.phone + " * " + item.lastName, item.email, charsPerLine, ' ') + "\n";
            } else {
                result += AppUtils.padLine("", item.email, charsPerLine, ' ') + "\n";
            }
        } else {
            // Hidden items still take one blank line, so the slip keeps the same line count.
            result = "\n";
        }
        return result;
    }

    private String formatNotaLineOneRow(final NotaItem item) {
        String result = "";
        if (!item.placeholder) {
            String currentLine = item.phone + "|" + item.firstName;
            String total = item.email;
            // Two columns are reserved between the name and the total. Example: width 32 and total
            // "12.50" leave at most 25 characters for "quantity|name".
            int maxLen = charsPerLine - total.length() - 2;
            if (maxLen > currentLine.length()) {
                maxLen = currentLine.length();
            }
            // The text is cut off rather than wrapped; a total wider than charsPerLine - 2 makes
            // maxLen negative and substring throws.
            currentLine = currentLine.substring(0, maxLen);
            result += AppUtils.padLine(currentLine, total, charsPerLine, ' ') + "\n";
        } else {
            result = "\n";
        }
        return result;
    }

    /**
     * Returns the String to be sent to the printer after
     * all the document was sent, in order to have an autocutter activated.
     * Usually this is a sequence of ESC-something command.
     * If there is no autocutter, the command must return "";
     * @return the autocutter sequence
     */
    protected String getAutocutterSequence() {
        return "";
    }

    /**
     * When bonLineFeed is 0, the nota feed lines are inserted at the beginning of
     * the slip. Otherwise this function returns "".
     * @return The String to be inserted before the data to be printed.
     */
    protected String getLeadingFeed() {
        // The nota feed moves to the top of the slip only when no bon feed is configured.
        if (bonLineFeed == 0) {
            return getNotaFeedLines();
        } else {
            return "";
        }
    }


    /**
     * Return a String to be inserted at the beginning of each print job after the first one,
     * when the data is split by lines. This is usefull when the print job needs to begin
     * with a special init sequence, like a font-activation sequence.
     * By default return "".
     */
    protected String getPrintJobPrefix() {
        return "";
    }

    /**
     * Return a String to be inserted at the end of each print job, when the data is split by lines.
     * For example a sequence disabling a large font, or a form-feed.
     * By default return "".
     * @return Returns the String to be inserted after the end of the print job.
     */
    protected String getPrintJobSuffix() {
        return "";
    }

    /**
     * Normally will add data to the queue.
     */
    protected final void enqueue(final String w) {
        queue.add(w);
    }

    /**
     * Returns a String containing a sequence of characters that must be send to the printer
     * to drive the printer to use the large font when printing, for the beginning of the Nota.
     * By default return ""
     * @return the font selection sequence
     */
    protected String getNotaStartFontSelection() {
        return "";
    }

    /**
     * Returns a String containing a sequence of characters that must be send to the printer
     * to drive the printer to use the large font when printing, at the end of the Nota.
     * By default return ""
     * @return the font selection sequence
     */
    protected String getNotaStopFontSelection() {
        return "";
    }

    /**
     * Returns a String containing a sequence of characters that must be send to the printer
     * to drive the printer to use the large font when printing, at the end a bon.
     * By default return ""
     * @return the font selection sequence
     */
    protected String getBonStopFontSelection() {
        return "";
    }

    /**
     * Returns a String containing a sequence of characters that must be send to the printer
     * to drive the printer to use the large font when printing, at the beginning a bon.
     * By default return ""
     * @return the font selection sequence
     */
    protected String getBonStartFontSelection() {
        return "";
    }

    /**
     * Returns a String containing a sequence of characters that must be send to the printer
     * to drive the printer to use the ISO character table when printing, for the beginning of
     * each bon.
     * By default return ""
     * @return the character table selection sequence
     */
    protected String getCharacterTableSelection() {
        return "";
    }


    /**
     * Never call this method directly. This is the internal run method, that prints the piece
     * of text.
     */
    @Override
    public void run() {

        // The loop never ends, and any exception from one job is logged so the next queued job
        // still prints.
        while (true) {

            try {
                if (queue.size() > 0) {
                    String s;
                    s = (String) queue.remove(0);
                    // A null entry is dropped without printing and without the pause between jobs.
                    if (s == null) {
                        continue;
                    }

                    printSingleJob(s);

                    try {
                        if ((charactersPerPrintJob == -1) && (linesPerPrintJob == -1)) {
                            continue;
                        }
                        // The configured value is passed to Thread.sleep, which takes
                        // milliseconds, so it is counted in milliseconds here; the pause happens
                        // only when printText splits data into several jobs.
                        Thread.sleep(this.secondsSleepBetweenPrintJobs);
                    } catch (InterruptedException e) {
                    }
                } else {
                    try {
                        // With an empty queue the worker polls every 500 ms, so a newly enqueued
                        // job can wait up to half a second before printing starts.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                } // else
            } catch (Exception e) {
                Logger.logException(this, e);
            }

        } //while
    }

    protected void printSingleJob(String data) {
        Logger.logDebugVerbose(this, "NOTA " + data);
        // getBytes uses the platform default charset, so non-ASCII text is encoded differently on
        // each machine.
        byte[] printData = data.getBytes();
        SimpleDoc doc = new SimpleDoc(printData, DocFlavor.BYTE_ARRAY.AUTOSENSE, null);
        DocPrintJob docprintjob = printService.createPrintJob();
        try {
            docprintjob.print(doc, attributeSet);
        } catch (PrintException e) {
            // The setting is read again for every failed job, so a change takes effect without a
            // restart.
            if (!config.getBooleanQuiet("asciiPrinterIgnoreLprError")) {
                Logger.logException(this, e);
            } else {
                // Print errors are configured to be ignored: only a warning is logged.
                Logger.logWarning(this, "PrintException : " + e.getMessage());
            }
        }
    }

    /**
     * If this printer can print PDF this method will return true.
     * @return false
     */
    @Override
    public boolean isPdfPrinter() {
        return false;
    }

    /**
     * Returns the sequence that selects the font used for the title (the entity name).
     * By default return "".
     * @return the font selection sequence
     */
    protected String getTitleStartFontSelection() {
        return "";
    }

    /**
     * Returns the sequence that ends the font selected for the title.
     * By default return "".
     * @return the font selection sequence
     */
    protected String getTitleStopFontSelection() {
        return "";
    }

    /**
     * Override this method and return a String for your printer using
     * it's own instructions. You may also return an empty string, in which case no
     * exemplar/copy will be printed
     * @param s
     */
    public String getExemplarString(final String s) {
        String r = "";
        if (Validators.correctString(s)) {
            r += s;
            r += "\n" + StringUtils.repeatChar(charsPerLine, "", '-', false) + "\n";
        }
        return r;
    }

    /**
     * Override this method and return a String for your printer using
     * it's own instructions. This String will be printed on each type of nota.
     *
     * @param s
     */
    public String getNotaString(final String s) {
        String r = "";
        r = s + "\n" + StringUtils.repeatChar(charsPerLine, "", '-', false) + "\n";
        return r;
    }

    /**
     * Because the terminal may return a differentnumber of
     * tall characters per line, we need this method be overrided
     * @return
     */
    public int getTallFontCharsPerLine() {
        return charsPerLine;
    }

    /**
     * Return the global-memory logo command , or am empty string.
     * @return
     */
    protected String getLogoCommand() {
        return "";
    }

    @Override
    public void printNota(final Vector<NotaItem> items, final String amount10, final String amount11, final String amount12,
                          final String userFullName, final String place, final boolean protocol, final String totalVAT, final Vector pm,
                          final String discountSuffix,
                          final int notaId,
                          final String notaSerial,
                          final String client,
                          final String customerPhone, final String deliveryAddress, final String deliveryHour,
                          final String entityCode,
                          final String entityFiscalData,
                          final Date deliveryDate) {


        Vector<String> lines1 = new Vector<String>();
        //generate multiple exemplar/copy using the same items.
        for (int q = 0; q < notaExemplare.size(); q++) {
            String nota = "", templateString;

            String exemplar = (String) notaExemplare.elementAt(q);
            String logoString = getLogoCommand();

            nota += logoString;

            nota += getNotaStartFontSelection();
            nota += getLeadingFeed();

            //an entity header.
            if (Validators.correctString(header)) {
                nota += "\n" + wrapCentered(header, charsPerLine) + "\n\n";
            }

            String saloonTitle = wrapCentered(entity, charsPerLine);
            templateString = getTitleStartFontSelection() + saloonTitle + getTitleStopFontSelection();

            nota += templateString;
            nota += "\n" + StringUtils.repeatChar(charsPerLine, "", '-', false) + "\n";

            nota += getExemplarString(exemplar);

            nota += getNotaString(entityFiscalData);

            String date = Formatters.currentDateAndTimeForPrinter.format(new Date());
            nota += AppUtils.padLine(date, "", charsPerLine, ' ') + "\n";

            nota += AppUtils.padLine(place, "", charsPerLine, ' ') + "\n";

            //here print the user name.
            nota += AppUtils.padLine(userFullName, "", charsPerLine, ' ') + "\n\n";


            //1.Decide if we must make group by section, and if yes do it.
            Hashtable<String, SectionTotals> sections = new Hashtable<String, SectionTotals>();
            Hashtable<String, Vector> sectionItems = new Hashtable<String, Vector>();
            boolean groupBySection = AppSettings3.getInstance().groupBySection;
            if (groupBySection == true) {
                //group items by section
                for (NotaItem item : items) {
                    String section = item.fax;
                    SectionTotals totals = sections.get(section);
                    if (totals == null) {
                        totals = new SectionTotals();
                        totals.section = section;
                        sections.put(section, totals);
                    }
                    // Quantity and total must parse as numbers when grouping is on; a non-numeric
                    // value throws NumberFormatException and the nota is not printed.
                    double q0 = Double.parseDouble(item.phone);
                    totals.products += q0;

                    double t0 = Double.valueOf(item.email);
                    totals.total += t0;

                    //now for this section I need a Vector with all items:
                    Vector sectionData = sectionItems.get(section);
                    if (sectionData == null) {
                        sectionData = new Vector();
                        sectionItems.put(section, sectionData);
                    }
                    //we now have 2 hashtables. 1 for totals and one for the
                    //vector of items for print.
                    sectionData.add(item);
                }
                //now I have the sections and products. Let's print.
                for (SectionTotals st : sections.values()) {
                    nota += AppUtils.padLine("Sectie: " + st.section, " Produse " + AppUtils.formatMoney2(st.products), charsPerLine, ' ') + "\n";
                    nota += AppUtils.padLine("", "", charsPerLine, '-') + "\n";
                    Vector toPrint = sectionItems.get(st.section);
                    for (int i = 0; i < toPrint.size(); i++) {
                        NotaItem item = (NotaItem) toPrint.get(i);
                        if (notaSaleOnOneLine) {
                            nota += formatNotaLineOneRow(item);
                        } else {
                            nota += formatNotaLine(item);
                        }
                    }
                    // The section total is printed as a raw double, not through formatMoney2.
                    nota += AppUtils.padLine("", "TOTAL Sectie : " + st.total, charsPerLine, '-') + "\n\n";
                } //for section
            } else

            //2.Do iterate items now, and print them.
            {

                //The lines of the items.
                for (int j = 0; j < items.size(); j++) {
                    NotaItem item = items.elementAt(j);
                    if (notaSaleOnOneLine) {
                        nota += formatNotaLineOneRow(item);
                    } else {
                        nota += formatNotaLine(item);
                    }
                }
            }
            nota += "\n";

            // TOTAL lines use the tall-font width, so subclasses with a larger font can narrow the
            // padding.
            nota += getTotalStartFontSelection() + AppUtils.padLine("TOTAL", amount11, getTallFontCharsPerLine(), ' ') + getTotalStopFontSelection();
            // Discount and the second TOTAL appear only when amount10 is non-null.
            if (amount10 != null) {
                nota += "\n";
                String discountLineText = "DISCOUNT" + discountSuffix;

                if (protocol) {
                    discountLineText += " PROTOCOL";
                }
                nota += getTotalStartFontSelection() + AppUtils.padLine(discountLineText + " ", amount10, getTallFontCharsPerLine(), ' ') + getTotalStopFontSelection();
                nota += "\n";
                nota += getTotalStartFontSelection() + AppUtils.padLine("TOTAL", amount12, getTallFontCharsPerLine(), ' ') + getTotalStopFontSelection();
            }

            if (Validators.correctDouble(totalVAT)) {
                nota += "\n";
                nota += AppUtils.padLine("din care TVA", totalVAT, charsPerLine, ' ');
            }


            String testPM = PrinterManager.getInstance().formatAttributes(pm);
            if (Validators.correctString(testPM)) {
                nota += "\n\n" + "Mod plata:" + "\n" + testPM + "\n";
            }

            if (Validators.correctString(client)) {
                nota += "\n\n" + "Client: " + client + "\n";
            }

            if (Validators.correctString(customerPhone)) {
                nota += "\n\n" + "Telefon: " + customerPhone + "\n";
            }
            if (Validators.correctString(notaSerial)) {
                // notaSerial is printed under the "Adresa" label and deliveryAddress under
                // "Detalii".
                nota += "\n\n" + "Adresa: " + notaSerial + "\n";
            }
            if (Validators.correctString(deliveryAddress)) {
                nota += "\n\n" + "Detalii: " + deliveryAddress + "\n";
            }


            nota += "\n";
            nota += StringUtils.repeatChar(charsPerLine, "", '-', false) + "\n";
            //push page data here: title, address and phone.
            nota += templateString + "\n";
            nota += wrapCentered(address, charsPerLine) + "\n";
            nota += wrapCentered(phone, charsPerLine) + "\n";


            if (Validators.correctString(footer)) {
                nota += "\n";
                nota += wrapCentered(footer, charsPerLine) + "\n";
            }

            //add promo message, after footer.
            if (ixsanixPromo) {
                nota += "\n" + wrapCentered("soft by www.possoftware.example", charsPerLine) + "\n";
            }

            nota += getNotaFeedLines();
            //now stop the selected font. Only if needed
            nota += getNotaStopFontSelection();
            // The cut sequence comes last in each copy, after the font is reset.
            nota += getAutocutterSequence();
            lines1.add(nota);
        } //for exemplars/copies
        printText(lines1, false);
    }//printNota

    public String getTotalStartFontSelection() {
        return "";
    }

    public String getTotalStopFontSelection() {
        return "";
    }

    /**
     * The ASCII Printer prints the columns as plain text.
     * @param items
     * @param rows
     */
    @Override
    public void print2ColumnText(Vector items, boolean rows) {
        printText(items, rows);
    }

    /**
     * Splits each text into print jobs and adds them to the queue. When rows is true,
     * the nota feed lines and the autocutter sequence are appended to each text.
     * @param v
     * @param rows
     */
    @Override
    public void printText(Vector v, boolean rows) {
        for (int i = 0; i < v.size(); i++) {
            String s = (String) v.get(i);
            // Only with rows set do the feed lines and cut sequence go into the text before
            // splitting, so they fall into the last job.
            if (rows) {
                s += getNotaFeedLines();
                s += getAutocutterSequence();
            }

            //print in chunks of charactersPerPrintJob
            if (this.charactersPerPrintJob != -1) {
                int ch = this.charactersPerPrintJob;
                int left = 0;
                int right = s.length();

                // right is recomputed from the old left before left advances, so the loop runs
                // once more after the last chunk and enqueues an empty string when the text is
                // exhausted. Example: 10 characters with ch = 4 enqueue "0-3", "4-7", "8-9", then
                // "".
                while (right > 0) {
                    int min = Math.min(left + ch, s.length());
                    String toPrint = s.substring(left, min);
                    right = s.length() - left;
                    left = min;
                    enqueue(toPrint);
                }

                //... or chunks of linesPerPrintJob. Each line counts as 2 tokens: the text and the \n.
            } else if (linesPerPrintJob != -1) {
                StringTokenizer toki = new StringTokenizer(s, "\n", true);
                String accumulator = "";
                boolean start = true;
                while (toki.hasMoreTokens()) {
                    accumulator = "";
                    // The prefix is skipped for the first job only, while the suffix is added to
                    // every job including the last.
                    if (start == false) {
                        accumulator += getPrintJobPrefix();
                    }
                    start = false;
                    // Tokens include the "\n" delimiters, so linesPerPrintJob * 2 tokens cover
                    // that many lines; two consecutive newlines count as two tokens, so blank
                    // lines shorten the job.
                    for (int c = 0; c < this.linesPerPrintJob * 2 && toki.hasMoreTokens(); c++) {
                        String word = toki.nextToken();
                        accumulator += word;
                    }
                    accumulator += getPrintJobSuffix();
                    enqueue(accumulator);
                }

            } else //charactersPerPrintJob== -1 && linesPerPrintJob==-1
            {
                enqueue(s);
            }
        }
    }


    @Override
    public void printBonLivrare(final Vector<OrderItem> items, final String waiterCode, final String waiterName, String deliveryID, double amount) {
        boolean printBuc = config.getBooleanQuiet("printBonValue");
        String temp = getBonStartFontSelection() + "Livrare " + deliveryID + "\n" + waiterCode + " " + waiterName;
        if (printBuc) {
            temp += " Total= " + AppUtils.formatMoney2(amount);
        }
        temp += "\n";
        for (OrderItem item : items) {
            temp += item.subtitle + "   " + item.title;
            if (printBuc) {
                temp += " =" + item.description;
            }
            temp += "\n";
        }

        if (bonLineFeed > 0) {
            temp += getBonFeedLines();
        } else {
            temp += "\n";
        }
        temp += getBonStopFontSelection();
        temp += getAutocutterSequence();
        Vector<String> lines = new Vector<String>();
        lines.add(temp);
        printText(lines, false);
    }


    /**
     * Print a Bon using ASCII printer: the most basic type of document,
     * containing only plain text, with one line for each item. The bon is
     * printed the given number of copies.
     * @return the text of the bon
     */
    @Override
    public String printBon(final Vector<OrderItem> items, final String resource, final boolean protocol, String billno, String tableno, String waiterCode, int copies,
                           final String amount, final String customerName, final boolean openDrawer, String seatingNo, String multitable, String pizzaOrderTime, String parentBillno) {
        String tmp = getCharacterTableSelection() + getBonStartFontSelection();
        boolean printBuc1 = config.getBooleanQuiet("printBonValue");
        tmp += waiterCode + " " + billno + " " + tableno + (printBuc1 ? " =" + amount : "") + "\n";
        if (Validators.correctString(customerName)) {
            tmp += "(" + customerName + ") ";
        }
        tmp += resource + " " + AppUtils.currentDateTimeString() + "\n";
        for (OrderItem item : items) {
            tmp += item.subtitle + "   " + item.title;
            if (printBuc1) {
                tmp += " =" + item.description;
            }
            if (protocol) {
                tmp += " PROTOCOL";
            }
            tmp += "\n";
        }
        if (bonLineFeed > 0) {
            tmp += getBonFeedLines();
        } else {
            tmp += "\n";
        }
        tmp += getBonStopFontSelection();
        // The cut sequence depends on the openDrawer parameter, which hides the field of the same
        // name.
        if (openDrawer == true) {
            tmp += getAutocutterSequence();
        }
        //copies version.
        Vector<String> lines1 = new Vector<String>();
        // A copies value of 0 or less queues nothing, yet the text is still returned.
        for (int copy = 0; copy < copies; copy++) {
            lines1.add(tmp);
        }

        printText(lines1, false);
        return tmp;
    }//printBon


    @Override
    public void printBarcodeLabel(final Map<PriceTagField, String> label, int howMany) {
    }

    /**
     * Returns the absolute path of a configuration file. The file from
     * conf/printers/&lt;printerName&gt;/ is used if it exists, otherwise the one from conf/.
     */
    protected final String getConfigFilePath(final String fileName) {
        String printerPath = "conf" + File.separator + "printers" + File.separator + printerName + File.separator + fileName;
        String defaultPath = "conf" + File.separator + fileName;
        File file = new File(printerPath);
        // A directory with the file's name under the printer folder is ignored and the shared path
        // is used.
        if (file.exists() && file.isFile()) {
            return file.getAbsolutePath();
        }
        // The default path is returned even when that file does not exist.
        return new File(defaultPath).getAbsolutePath();
    }

    @Override
    public void printVoucher(final Map<ReportColumn, Object> data, int noOfCopies) {
    }

    @Override
    public void printFacturaFlexible(final Invoice2 invoice, final int noOfExemplare) {
        try {
            TemplateRenderer renderer = TemplateRenderer.getInstance();
            String s = renderer.renderInvoice(invoice, this.getInvoiceFlexiblePath());
            if (s != null) {
                // Only invoices pass through postProcessFlexiblePrintJob; receipts and notices are
                // printed as rendered.
                s = postProcessFlexiblePrintJob(s);
                Vector v = new Vector();
                for (int i = 0; i < noOfExemplare; i++) {
                    v.add(s);
                }
                printText(v, true);
            }

        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public void printChitantaFlexible(final Receipt r, final int copies) {
        try {
            TemplateRenderer renderer = TemplateRenderer.getInstance();
            String s = renderer.renderReceipt(r, this.getInvoiceFlexiblePath());
            if (s != null) {

                Vector v = new Vector();
                for (int i = 0; i < copies; i++) {
                    v.add(s);
                }
                printText(v, true);
            }

        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public void printAvizFlexible(final ClientFollowUpBase avizSubclass, final int noOfExemplare) {
        try {
            TemplateRenderer renderer = TemplateRenderer.getInstance();
            String s = renderer.renderNotice(avizSubclass, this.getInvoiceFlexiblePath());
            if (s != null) {
                Vector v = new Vector();
                for (int i = 0; i < noOfExemplare; i++) {
                    v.add(s);
                }
                printText(v, true);
            }

        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public void printPVCustodie(final String v, final int noOfExemplare) {
    }

    @Override
    public void printFactura(final String v, final int noOfExemplare) {
    }

    @Override
    /**
     * This printer prints only text, so graphics are not supported.
     */
    public void printPdf(final String pdfPath, final int number) {
        throw new UnsupportedOperationException("Printer " + this.getClass().getName() + " cannot print graphics");
    }

    @Override
    /** Sub classes may override getLineStartFlexibleMode and getLineEndFlexibleMode.
     * @see printFacturaFlexible
     */
    public String postProcessFlexiblePrintJob(final String data) {
        StringBuffer sb = new StringBuffer();

        //here we append getLineStartFlexibleMode() at the beginning of each line.
        Vector<String> lines = StringUtils.split(data, '\n');
        for (String line : lines) {
            String label = "";
            String content = "";
            //1. get label. The label ends at the last "%}" of the line.

            int start = line.lastIndexOf("%}");
            // start > 0 treats "%}" at column 0 as no label, so the whole line stays content.
            if (start > 0) {
                // The label keeps the closing "%}" and is given to getLineStartFlexibleMode, while
                // only the text after it is printed.
                label = line.substring(0, start + 2);
                content = line.substring(start + 2);
            } else {
                label = "";
                content = line;
            }


            String prefix = getLineStartFlexibleMode(label);
            sb.append(prefix);
            sb.append(content);
            sb.append('\n');

            // The line-end sequence follows the newline, so it is sent at the start of the next
            // physical line.
            sb.append(getLineEndFlexibleMode());

        }
        //one \n too much at the end. Remove it.
        if (sb.charAt(sb.length() - 1) == '\n') {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * By default return an empty string. This is a method designed to add data at the beggining of each line.
     */
    protected String getLineStartFlexibleMode(final String tag) {
        return "";
    }

    /**
     * By default return an empty string. This is a method designed to add data at the end of each line.
     */
    protected String getLineEndFlexibleMode() {
        return "";
    }

}//class AsciiPrinter
