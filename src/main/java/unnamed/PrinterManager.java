/*
 * Keeps the one registry of configured printers for this machine and routes print jobs to them. On
 * the first getInstance call, the constructor runs discoverPrinters. That method merges the
 * javax.print services with the name=params direct connections from settings. syncPrinters then
 * matches them against this machine's database rows, instantiates an AbstractPrinter subclass for
 * each row by reflection, deletes or inserts rows as needed and replaces the printers vector.
 * Print methods pick entries from that vector, either by a mapping id looked up from a label such
 * as "printer_items_facturi" or through printerFilter, and skip entries whose printer is null.
 * Reports become plain text or an XSL-FO file, while invoices and receipts fill an office template
 * that is printed with a command from settings.
 */
package unnamed;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.xml.transform.TransformerException;

import net.andreinc.aleph.AlephFormatter;
import net.sf.jooreports.templates.DocumentTemplateException;
import net.sf.jooreports.templates.DocumentTemplateFactory;

import org.apache.fop.apps.FOPException;

import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.print.FacturaEmitent;
import ro.ixsanix.print.PRINTER_CONNECTION;
import ro.ixsanix.print.db.PrintersImpl;
import ro.ixsanix.restaurant.modules.efactura.EFacturaServiceConfiguration;
import ro.ixsanix.restaurant.modules.livrariordersimport.BanksAndIbansWrapperBean;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.efactura.api.Contact;
import ro.prinezo.efactura.api.Invoice;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class PrinterManager {

    /**
     * Set as the flavor of every printer configured from a PrintService, so the print service
     * detects the document format from the bytes.
     */
    private static final DocFlavor autoSenseFlavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
    /**
     * Replaced as a whole at the end of a successful syncPrinters with the entries matched or
     * added in that run. Removed rows and uninstalled rows that are still mapped are not included.
     * Every print path below iterates over this vector.
     */
    public Vector<PrinterConfig> printers; // imprimantele utilizate
    /**
     * Created once in the constructor. The same instance is handed to every printer configured
     * from a PrintService, so attributes set through one printer are seen by all of them.
     */
    private PrintRequestAttributeSet attributeSet; // atributele specifice unei imprimante
    public ConfigStore configStore;
    /**
     * Pooled connection source shared by every database step here; getPrinters takes a connection
     * from it, and callers commit and release afterwards.
     */
    public ConnectionPool dbSessionManager;
    /**
     * Decides, for a scope and optionally an item, whether a printer entry takes a job; used by
     * findPrintersFor, getPrinterNames and printBon.
     */
    public PrinterFilter printerFilter;


    /**
     * Descopera imprimantele disponibile pe sistem, le sincronizeaza cu baza
     * de date si afiseaza mesajele de atentionare rezultate.
     */

    private PrinterManager() {
        // Obtained before discovery because syncPrinters reads and writes printer rows through
        // this pool.
        dbSessionManager = ConnectionPool.peekInstance();
        attributeSet = new HashPrintRequestAttributeSet();
        Vector<String> messages;
        // The returned messages hold the warnings for mapped printers and any SQL error from the
        // sync; the dialog appears only when at least one exists.
        messages = discoverPrinters();
        if (messages.size() > 0) {
            // trimit mesaj
            DialogUtils.showListMessage(MainWindow.mainFrame, messages,
                Messages.atentie);
        }
    }

    /**
     * Lazily created by getInstance; the constructor is private, so this is the only instance.
     */
    private static PrinterManager instance;

    /**
     * Synchronized so that concurrent first calls build one instance; construction includes
     * printer discovery, the database sync and possibly a modal dialog.
     */
    public synchronized static PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }

    /**
     * Gets the prepared-statement holder bound to the current pooled connection. When the pool has
     * none registered for that connection yet, it registers the PrintersImpl statements and
     * retries, so the loop ends only once getStatement returns a non-null holder. It neither
     * commits nor releases the connection; callers such as listPrinterLabels and getPrinterId do
     * that in their finally blocks.
     */
    public synchronized PrintersImpl getPrinters() {
        PrintersImpl printers = null;
        PooledConnection con = dbSessionManager.getConnection();
        while (printers == null) {
            if ((printers = (PrintersImpl)
                dbSessionManager.getStatement(PrintersImpl.class, con)) == null) {
                dbSessionManager.registerStatements(PrintersImpl.class.getName(), con);
            }
        }
        return printers;
    }

    /**
     * Reads the printer item labels (id and label per row) into PrinterLabel objects in result
     * order. On an SQLException it logs and returns an empty vector. The finally block commits and
     * releases the connection on both paths.
     */
    public final Vector listPrinterLabels() {
        try {
            PrintersImpl printers = getPrinters();
            Vector<PrinterLabel> labels = new Vector<>();
            // The single query parameter is bound to the constant 1 before execution.
            printers.selectItemLabelsStmt.setInt(1, 1);
            ResultSet rs = printers.selectItemLabelsStmt.executeQuery();
            while (rs.next()) {
                String label = rs.getString("label");
                int id = rs.getInt("id");
                PrinterLabel pl = new PrinterLabel(id, label);
                labels.add(pl);
            }
            rs.close();
            return labels;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector<>();
        } finally {
            try {
                dbSessionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            dbSessionManager.releaseConnection();
        }
    }

    /**
     * Acesta metoda este folosita pentru a se instantia o imprimanta
     * <code>AbstractPrinter</code>. Ea foloseste informatia obtinuta de la
     * imprimanta sistemului - <code>target</code> si instantiaza
     * acesta imprimanta <code>AbstractPrinter</code>.
     *
     * @param target  obiectul <code>PrintService<code> ce a fost obtinut de pe
     *                sistem sau conexiunea directa <code>String</code>
     * @param printer informatia necesara pentru instantierea obiectului
     * @return mesaj warn
     */

    private String configurePrinter(Object target, PrinterConfig printer) {
        // Builds the runtime printer for one database row. The result is null when everything
        // succeeded, or a warning text when the service reports no flavors or instantiation
        // failed. A PrintService target gets flavors, attributes and service set on it. Any other
        // target is cast to String and used as direct connection parameters, so a non-String
        // target ends in the catch as a ClassCastException.
        AbstractPrinter p = null;
        String mesaj = null;
        try {
            // The class name comes from the database and is resolved inside
            // ro.ixsanix.print.printers. Any failure here leaves printer.printer null, and the
            // exception message becomes the warning.
            p = (AbstractPrinter) Class.forName
                ("ro.ixsanix.print.printers." + printer.className).newInstance();
            // Printers reached through the operating system's print system; the else branch
            // handles rows whose target came from the direct printer mappings.
            if (target instanceof PrintService) {
                PrintService service = (PrintService) target;
                DocFlavor[] flavours = service.getSupportedDocFlavors();
                p.setSupportedFlavours(flavours);
                // A null flavor list only produces the warning; configuration still continues, so
                // the printer is still stored and usable as far as this method is concerned.
                if (flavours == null) {
                    mesaj = "Imprimanta " + service.getName() + " nu e pornita ! ";
                }
                p.setFlavor(autoSenseFlavor);
                p.setAttributeSet(attributeSet);
                p.setPrintService(service);
            } else {
                // The value comes from the directPrinters map and may be null when the stored name
                // has no entry in the mappings setting.
                p.setDirectPrinterParams((String) target);
            }
            p.setPrinterName(printer.name);
            // Assigned last, so an exception in any earlier setter leaves the row's previous
            // printer reference untouched.
            printer.printer = p;
        } catch (Exception e) {
            Logger.logException(this, e);
            mesaj = e.getMessage();
        }
        return mesaj;
    }

    /**
     * Metoda sincronizeaza lista de imprimante disponibile cu imprimantele
     * din baza de date. <p/> Pentru fiecare imprimanta <code>PrinterConfig</code> se
     * incearca sa se instantieze <code>AbstractPrinter</code>. Daca imprimanta
     * nu mai exista pe sistem si nu are nici o categorie sau locatie asociata,
     * ea este stearsa; altfel se genereaza un mesaj de atentionare. Imprimantele
     * noi de pe sistem sunt adaugate in baza de date.
     *
     * @param printService   imprimantele obtinute prin intermediul API javax.print
     * @param directPrinters imprimantele conectate direct, nume -> parametri de conectare
     * @return mesajele care se cer afisate utilizatorului
     */

    private synchronized Vector<String> syncPrinters
    (HashMap<String, PrintService> printService,
     Map<String, String> directPrinters) {
        // Rows stored for this machine; also used by the two insert loops below to decide which
        // discovered names are new.
        Vector printersWithClassName;
        Vector<String> messages = new Vector<>();
        // Collects every row that was configured here, whether or not configuration produced a
        // warning. It becomes the printers field only if no SQLException occurs.
        Vector usedPrinters = new Vector();
        try {
            // obtin lista de imprimante din baza de date
            printersWithClassName = getPrinters().findPrintersByMachine
                (NumberFormatter.getLabel());
            // Commits the read before the loop starts issuing its own deletes and inserts.
            dbSessionManager.commitConnection();
            for (Object o : printersWithClassName) { // iterez prin toate
                // merge pentru imprimantele conectate prin driver !!
                PrinterConfig printer = (PrinterConfig) o;
                String printerName = printer.name;
                PrintService p;
                String configWarn;
                // Matching here is by exact, case-sensitive name against the deduplicated map
                // built in discoverPrinters.
                if ((p = printService.get(printerName)) != null) {
                    // s-a gasit un match configurez acest obiect si il pun in lista
                    configWarn = configurePrinter(p, printer);
                    usedPrinters.add(printer);
                    // Warnings are raised only for rows that have pair or single mappings;
                    // unmapped printers fail quietly apart from the log.
                    if (configWarn != null && (printer.pairMappings.size() > 0 || printer.singleMappings.size() > 0)) {
                        // celelalte imprimante sunt mai putin importante
                        messages.add(configWarn);
                    }
                } else {
                    // A direct row is configured even when its name is missing from the mappings
                    // setting; configurePrinter then receives null as the connection parameters.
                    if (printer.connection == PRINTER_CONNECTION.DIRECTLY_TO_DEVICE) {
                        configWarn = configurePrinter(
                            directPrinters.get(printerName), printer);
                        usedPrinters.add(printer);
                        if (configWarn != null && (printer.pairMappings.size() > 0 || printer.singleMappings.size() > 0)) {
                            // celelalte imprimante sunt mai putin importante
                            messages.add(configWarn);
                        }
                    } else {
                        // An uninstalled printer with no mappings is deleted. Categories go first,
                        // then nota mappings, then the printer row, so no mapping row keeps
                        // pointing at the removed id. A mapped printer is only reported, and in
                        // both cases the row is left out of usedPrinters.
                        if ((printer.pairMappings.size() <= 0
                            && printer.singleMappings.size() <= 0)) {
                            Logger.logWarning(this, "Imprimanta "
                                + printerName
                                + " a fost dezinstalata din sistem, dar nu este folosita in program si pot s-o sterg !! ");
                            // se poate chiar sterge totul
                            PrintersImpl printers = getPrinters();
                            int id = printer.id;
                            printers.deleteCategoriesStmt.setInt(1, id);
                            printers.deleteCategoriesStmt.execute();
                            printers.deleteNotaMappingStmt.setInt(1, id);
                            printers.deleteNotaMappingStmt.execute();
                            printers.deletePrinterStmt.setInt(1, id);
                            printers.deletePrinterStmt.execute();
                            // Each deletion is committed on its own, so rows already deleted stay
                            // deleted even if a later step raises an SQLException and rolls back.
                            dbSessionManager.commitConnection();
                        } else { // mesaj !!
                            configWarn = "Imprimanta " + printerName
                                + " a fost dezinstalata din sistem, dar este folosita in program  !! ";
                            Logger.logWarning(this, configWarn);
                            messages.add(configWarn);
                        }
                    }
                }
            }

            // adaug imprimantele noi ale sistemului
            for (String printerName : printService.keySet()) {
                boolean present = false;
                for (int i = 0; i < printersWithClassName.size(); i++) {
                    if (((PrinterConfig) printersWithClassName.elementAt(i)).name.equalsIgnoreCase(printerName)) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    PrinterConfig printer = new PrinterConfig();
                    printer.name = printerName;
                    printer.className = "AsciiPrinter";
                    printer.connection = PRINTER_CONNECTION.LOCAL_PRINT_SYSTEM;
                    getPrinters().insertPrinter(printer,
                        NumberFormatter.getLabel(), printer.connection);
                    // Read from the pooled connection straight after the insert, before the
                    // commit, so it returns the id generated by this insert.
                    printer.id = dbSessionManager.getConnection().lastInsertId();
                    dbSessionManager.commitConnection();
                    // The configuration warning for a newly added printer is discarded; new rows
                    // have no mappings yet.
                    configurePrinter(printService.get(printerName), printer);
                    usedPrinters.add(printer);
                }
            }

            // sincronizez conexiunile directe
            for (Object o : directPrinters.keySet()) {
                String printerName = (String) o;
                boolean present = false;
                for (int i = 0; i < printersWithClassName.size(); i++) {
                    if (((PrinterConfig) printersWithClassName.elementAt(i)).name.equalsIgnoreCase(printerName)) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    PrinterConfig printer = new PrinterConfig();
                    printer.name = printerName;
                    printer.className = "DirectNewAsciiPrinter";
                    printer.connection = PRINTER_CONNECTION.DIRECTLY_TO_DEVICE;
                    getPrinters().insertPrinter(printer,
                        NumberFormatter.getLabel(), printer.connection);
                    printer.id = dbSessionManager.getConnection().lastInsertId();
                    dbSessionManager.commitConnection();
                    configurePrinter(directPrinters.get(printerName), printer);
                    usedPrinters.add(printer);
                }
            }
            dbSessionManager.commitConnection();
            // On an SQLException this assignment is skipped, so the field keeps whatever it held
            // before, which is null on the first run.
            printers = usedPrinters;
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                // Undoes the uncommitted part of the sync. The error text is then returned with
                // the other messages, so the constructor shows it in the warning dialog.
                dbSessionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
            messages.add(e.getMessage());
        } finally {
            // Runs on success and failure alike, returning the connection taken by getPrinters to
            // the pool.
            dbSessionManager.releaseConnection();
        }
        return messages;
    }

    /**
     * Obtine imprimantele care au categoria specificata.
     *
     * @param categoryOrLocationId id
     * @return vector de <code> PrinterConfig </code>
     */

    public final Vector findPrintersForId(int categoryOrLocationId) {
        // Returns every entry with a mapping key equal to the id, each added at most once because
        // of the break. Entries with a null printer are included, so callers check printer
        // themselves. An id of -1 from a failed label lookup matches only an entry that has -1 as
        // a key.
        Vector atari = new Vector();
        for (PrinterConfig printer : printers) {
            // The printer items (labels, reports, invoices, delivery notes) a printer is mapped
            // to (mapping_printers_items) are its idMappings.
            for (Integer cat : (Set<Integer>) printer.idMappings.keySet()) {
                if (cat.intValue() == categoryOrLocationId) {
                    atari.add(printer);
                    break;
                }
            }
        }
        return atari;
    }

    /**
     * Unlike findPrintersForId, entries whose runtime printer is null are already dropped here.
     */
    private Vector findPrintersFor(ListItem2 scope) {
        Vector v = new Vector();
        for (PrinterConfig printer : printers) {
            if (printerFilter.isAvailable(scope, printer)) {
                if (printer.printer != null) {
                    v.add(printer);
                }
            }
        }
        return v;
    }

    /**
     * Prints an order note. When printer is null it goes to every entry printerFilter makes
     * available for the scope; otherwise only to the given printer. algoEnd, when it passes
     * Validators.correctString, is appended after a space to chelnerName and, if not null, to
     * luatName. For example, "Ana" with algoEnd "T2" becomes "Ana T2".
     */
    public final void printNota(Vector<NotaItem> items, String masa, String chelnerName,
                                String luatName, String table, String numarNota,
                                boolean eticheta, String chelnerId,
                                Vector payments, String numarNotaStr,
                                int numarNotaInt, String today,
                                String now, String podNota,
                                String customText, ListItem2 scope,
                                AbstractPrinter printer,
                                String algoEnd, String allItemsNotPrinted,
                                String addChelnerId, String idUser,
                                Date date) {
        if (Validators.correctString(algoEnd)) {
            chelnerName += " " + algoEnd;
            if(luatName != null) {
                luatName += " " + algoEnd;
            }
        }
        if (printer == null) {
            Vector printers = findPrintersFor(scope);
            for (Object o : printers) {
                PrinterConfig printerEntry = (PrinterConfig) o;
                AbstractPrinter p;
                if ((p = printerEntry.printer) != null) {
                    Logger.logDebugVerbose(this, "Printing on : " + p.getClass().getName());
                    p.printNota(items, masa, chelnerName, luatName, table, numarNota,
                        eticheta, chelnerId, payments, numarNotaStr,
                        numarNotaInt, today, now, podNota, customText, allItemsNotPrinted, addChelnerId, idUser, date);
                } else {
                    Logger.logWarning(this, "Invalid printing configuration, run printing config tool");
                }
            }
            // Returns here so the explicit-printer call below runs only when a printer was passed
            // in.
            return;
        }
        printer.printNota(items, masa, chelnerName, luatName, table, numarNota, eticheta, chelnerId,
            payments, numarNotaStr, numarNotaInt, today, now, podNota, customText, allItemsNotPrinted, addChelnerId, idUser, date);
    }

    /**
     * Hands the chooser the runtime printer of every entry in order, including null ones for
     * entries that failed to configure, and returns whatever the chooser holds in its selected
     * field.
     */
    public final AbstractPrinter getSelectedPrinter() {

        Vector pp = new Vector();
        for (PrinterConfig pe : this.printers) {
            pp.add(pe.printer);
        }

        return new PrinterChooser(pp).selected;

    }


    /**
     * Collects display names of the configured printers that printerFilter matches for the item
     * key and scope, in the order of the printers vector.
     */
    public final List<String> getPrinterNames(ItemKey itemKey, ListItem2 scope) {
        List<String> toRet = new ArrayList<>();
        for (PrinterConfig printer : printers) {
            // Like findPrintersFor, entries whose printer could not be instantiated are left out.
            if (printerFilter.isMatch(itemKey, scope, printer) && printer.printer != null)
                toRet.add(printer.printer.getPrinterName());
        }
        return toRet;
    }

    /**
     * Prints a receipt on either the given printer or every matching entry. The cutter option is
     * looked up per printer name. printError is overwritten on each call, so the result is the
     * last printer's error. It stays "" when no entry matched.
     */
    public final String printBon(Vector<OrderItem> lines, String masa,
                                 String chelner, String table, String numarNota, boolean eticheta,
                                 int numarTvPlus, Object scope, Object iid, String idUser,
                                 AbstractPrinter printer,
                                 String allItemsNotPrinted, CutterSupport options,
                                 String paymentLinkShort, String template, String serieChitantaCurenta, String scadenta) {
        String printError = "";
        if (printer == null) {
            for (PrinterConfig printerEntry : printers) {
                if (printerFilter.isMatch(scope, iid, printerEntry)) {
                    AbstractPrinter p;
                    if ((p = printerEntry.printer) != null) {
                        printError = p.printBon(lines, masa, eticheta, numarNota,
                            table, chelner, numarTvPlus, idUser,
                            allItemsNotPrinted, options.cutterOn(p.getPrinterName()),
                            paymentLinkShort, template, serieChitantaCurenta, scadenta);
                    } else {
                        Logger.logError(this, "Printer for element " + printerEntry + " is NULL !!! ");
                    }
                }
            }
        } else {
            printError = printer.printBon(lines, masa, eticheta, numarNota,
                table, chelner, numarTvPlus, idUser,
                allItemsNotPrinted, options.cutterOn(printer.getPrinterName()),
                paymentLinkShort, template, serieChitantaCurenta, scadenta);
        }
        return printError;
    }


    /**
     * Joins the lines with a newline after each one, including the last, and wraps them in the
     * two-column template. The result is written to bon.txt in the temp directory, which each call
     * overwrites. Returns that path, or null after logging an IOException.
     */
    public final String writeReceiptFile(Vector lines) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            sb.append((String) lines.elementAt(i));
            sb.append('\n');
        }
        FileWriter fw;
        try {
            String toPrint = applyTemplate(sb.toString(), "wrapper_2columns.txt");
            String filename = FileUtils.getTempDir() + File.separator + "bon.txt";
            fw = new FileWriter(filename);
            fw.write(toPrint);
            fw.close();
            return filename;
        } catch (IOException e) {
            Logger.logException(this, e);
            return null;
        }
    }

    /**
     * Reads conf/<templateName> and replaces every %%content%% placeholder with the XML-escaped
     * text.
     */
    public static String applyTemplate(String toPrint, String templateName) {
        String templateContent = FileUtils.readFileToString("conf" + File.separator + templateName);
        return templateContent.replaceAll("%%content%%", AppUtils2.escapeXml(toPrint));
    }

    /**
     * Printeaza un bon de livrare.
     *
     * @param data    liniile bonului de livrare
     * @param title   titlul bonului de livrare
     * @param line2   text portire stanga
     * @param line3   al doilea text deja formatat
     * @param toPlata suma de plata
     */

    public final void printDeliveryNote
    (Vector<OrderItem> data,
     String title,
     String line2,
     String line3,
     double toPlata) {
        // Delivery notes go to every entry mapped to the printer_items_livrare id that has a
        // runtime printer; nothing is returned or reported.
        Vector printers = findPrintersForId(getPrinterId("printer_items_livrare"));
        for (Object o : printers) {
            PrinterConfig printerEntry = (PrinterConfig) o;
            AbstractPrinter p;
            if ((p = printerEntry.printer) != null) {
                p.printBonLivrare(data, title, line2, line3, toPlata);
            }
        }
    }

    /**
     * Passes no text model, so only PDF-capable report printers print; text printers are skipped
     * without a message.
     */
    public final void printReport(Component parent, ReportModel model, Vector vector) {
        printReportWithOptions(parent, model, null, vector);
    }

    /**
     * For each printer mapped to printer_items_reports, a null printer triggers a reconfigure
     * dialog. A PDF printer gets a freshly built A4 FO file. Others get a plain-text report, and
     * only when textModel is given. The result maps "pdf" or "txt" to the last document produced
     * of that kind. It is empty when nothing printed.
     */
    public final Hashtable<String, String> printReportWithOptions(Component parent, ReportModel model, ReportModel textModel, Vector vector) {
        Vector toPrint = findPrintersForId(getPrinterId("printer_items_reports"));
        Hashtable<String, String> doneDocuments = new Hashtable<>();

        for (Object o : toPrint) {
            PrinterConfig printerEntry = (PrinterConfig) o;
            AbstractPrinter p;
            if ((p = printerEntry.printer) == null) {
                DialogUtils.showNimbusMessage(parent, "Va rugam reconfigurati imprimanta " + printerEntry.name, "Nu pot tipari");
            } else if (p.isPdfPrinter()) {
                String a4report = buildA4Report(vector, model);
                p.printPdf(a4report, 1);
                doneDocuments.put("pdf", a4report);
            } else {
                if (textModel != null) {
                    String rt = buildReportText(vector, textModel);
                    Vector pp = new Vector();
                    pp.add(rt);
                    p.printText(pp, true);
                    doneDocuments.put("txt", rt);
                }
            }
        }
        return doneDocuments;
    }

    /**
     * Builds a plain report: title line, then one "key: value" line per property in hash table
     * order, and a blank line. Then one line per row with each formatted column followed by a
     * space, a blank line, each column description on its own line, and a final blank line. For
     * example, one row with columns a and b gives "T\nk: v\n\na b \n\ntot1\ntot2\n\n".
     */
    public static String buildReportText(Vector vector, ReportModel model) {
        // header
        StringBuffer sb = new StringBuffer();
        sb.append(model.getTitle()).append('\n');

        // criterii
        String criteria = "";
        Hashtable<String, Object> hashtable = model.getProperties();
        Vector keys = new Vector(hashtable.keySet());

        for (Object keyObject : keys) {
            String key = (String) keyObject;
            Object obj = hashtable.get(key);
            criteria += key + ": " + obj + "\n";
        }
        sb.append(criteria).append('\n');

        for (int i = 0; i < vector.size(); i++) {
            Object obj = vector.elementAt(i);
            for (int ii = 0; ii < model.getCount(); ii++) {
                Object o = model.format(obj, ii);
                sb.append(o).append(" ");
            }
            sb.append('\n');
        }
        sb.append('\n');
        // totaluri
        for (int ii = 0; ii < model.getCount(); ii++) {
            String tot = model.getDescription(ii);
            sb.append(tot).append('\n');
        }
        sb.append('\n');
        return sb.toString();
    }

    /**
     * Fills conf/A4Report.txt with page size, title, criteria, column widths, header, rows and
     * totals in XSL-FO. It writes the result to A4report.fo in the temp directory, overwritten
     * each time, and returns that path. It returns null after logging an IOException.
     */
    public final String buildA4Report(Vector vector, ReportModel model) {
        FileWriter fw;
        try {
            String template = FileUtils.readFileToString("conf/A4Report.txt");
            String width = "21cm";
            String height = "29.7cm";
            int usefulLength = 190; // A4
            // When the model's isEnabled() is true, width and height are swapped for landscape and
            // the usable width becomes 277 mm instead of 190 mm.
            if (model.isEnabled()) {
                height = "21cm";
                width = "29.7cm";
                usefulLength = 277; // LANDSCAPE-A4
            }
            String replaced = template.replaceAll("%%height%%", height).
                replaceAll("%%width%%", width).
                replaceAll("%%title%%", Matcher.quoteReplacement(AppUtils2.escapeXml(model.getTitle())));
            String criteria = "";
            Hashtable<String, Object> hashtable = model.getProperties();
            Vector keys = new Vector(hashtable.keySet());
            // Sorted so the criteria always appear in alphabetical key order, unlike
            // buildReportText, which keeps hash table order.
            Collections.sort(keys); // se sorteaza criteriile !
            for (int i = 0; i < keys.size(); i++) {
                String key = (String) keys.elementAt(i);
                Object obj = hashtable.get(key);
                criteria += key + ": " + obj + "\n";
            }
            replaced = replaced.replaceAll("%%criteria%%", Matcher.quoteReplacement(AppUtils2.escapeXml(criteria)));
            // setez width-ul fiecarei coloane
            int totalCode = 0;
            for (int i = 0; i < model.getCount(); i++) {
                totalCode += model.getValueCode(i);
            }
            // Both operands are int, so the quotient is truncated before being stored. For
            // example, 190 mm with codes 3, 2 and 2 gives 190 / 7 = 27, so widths of 81, 54 and 54
            // mm, totalling 189 mm. If all codes sum to zero, the int division throws
            // ArithmeticException, which the IOException catch does not handle.
            double unit = usefulLength / totalCode;

            String columns = "";
            for (int i = 0; i < model.getCount(); i++) {
                int width_ = ((int) unit) * model.getValueCode(i);
                if (model.getValueCode(i) > 0) {
                    columns += "<fo:table-column column-width=\"" + width_ + "mm\" />\n";
                }
            }
            replaced = replaced.replaceAll("%%columns%%", columns);
            StringBuffer header = new StringBuffer();
            for (int i = 0; i < model.getCount(); i++) {
                if (model.getValueCode(i) > 0) {
                    appendHeaderCell(model.getLabel(i), header, true);
                    header.append('\n');
                }
            }
            replaced = replaced.replaceAll("%%header%%", header.toString());
            StringBuffer content = new StringBuffer();
            // content
            for (int i = 0; i < vector.size(); i++) {
                Object obj = vector.elementAt(i);
                appendReportRow(obj, model, content);
                content.append('\n');
            }
            replaced = replaced.replaceAll("%%content%%", content.toString());
            StringBuffer totals = new StringBuffer();
            // totaluri
            for (int i = 0; i < model.getCount(); i++) {
                if (model.getValueCode(i) > 0) {
                    String tot = model.getDescription(i);
                    appendHeaderCell(tot, totals, true);
                    totals.append('\n');
                }
            }
            replaced = replaced.replaceAll("%%totals%%",
                totals.toString());
            String grossFilename = FileUtils.getTempDir() + File.separator + "A4report.fo";
            fw = new FileWriter(grossFilename);
            fw.write(replaced);
            fw.close();
            return grossFilename;
        } catch (IOException e) {
            Logger.logException(this, e);
        }
        return null;
    }

    /**
     * Every cell gets the thin solid border, spans one column and is vertically centered. The
     * boolean only adds bold text, which header and total cells use and data cells do not. The
     * content is XML-escaped here, so callers pass raw text.
     */
    private static void appendHeaderCell(String content, StringBuffer sb, boolean border) {
        content = AppUtils2.escapeXml(content);
        sb.append("<fo:table-cell border-width=\"0.02mm\" border-style=\"solid\" " + "number-columns-spanned=\"").append(1).append(
            "\" display-align" + "=\"center\"><fo:block white-space-collapse=\"false\" text-align=\"start\"");
        if (border) sb.append(" font-weight=\"bold\"");
        sb.append(">");
        sb.append(content);
        sb.append("</fo:block>").append("</fo:table-cell>");
    }

    /**
     * Emits one fo:table-row holding a cell for each column with a positive value code, using the
     * model's formatted value for the object.
     */
    private static void appendReportRow(Object obj, ReportModel model, StringBuffer sb) {
        sb.append("<fo:table-row>");
        for (int i = 0; i < model.getCount(); i++) {
            if (model.getValueCode(i) > 0) {
                appendHeaderCell(model.format(obj, i), sb, false);
                sb.append('\n');
            }
        }
        sb.append("</fo:table-row>");
    }

    /**
     * Z reports go to the printers mapped to printer_items_zReports, while daily reports go to the
     * general report printers.
     */
    public final void printZReport(String label, String report) {
        printTextReport(label, report, "printer_items_zReports");
    }

    public final void printDailyReport(String label, String report) {
        // The current date and time are appended to the label so each daily printout is stamped.
        printTextReport(label + " : " + NumberFormatter.currentDateTimeString(), report,
            "printer_items_reports");
    }

    /**
     * Frames the report between two dash rules of charsPerLine characters, with the label padded
     * to that width and a blank line before the body. When the lineIndent setting passes
     * Validators.correctString, each newline in label and report is followed by the indent, so
     * every printed line is shifted alike. Each mapped printer receives the finished text once.
     */
    private void printTextReport(String label, String report, String zReports) {
        int textChars = AppSettings.getInstance().getIntQuiet("charsPerLine");
        String newline1 = "\n" + AppSettings2.getInstance().lineIndent;
        if (Validators.correctString(AppSettings2.getInstance().lineIndent)) {
            label = label.replaceAll("(\r\n|\n)", newline1);
            report = report.replaceAll("(\r\n|\n)", newline1);
        }
        String line = AppSettings2.getInstance().lineIndent + StringUtils.repeatChar(
            textChars, "", '-', false);
        String finalStr = line + newline1;
        finalStr += NumberFormatter.padLine(label, "", textChars, ' ') + newline1 + newline1;
        finalStr += report;
        finalStr += newline1 + StringUtils.repeatChar(
            textChars, "", '-', false) + "\n";
        Vector zReports_ = findPrintersForId(getPrinterId(zReports));
        for (Object o : zReports_) {
            PrinterConfig printerEntry = (PrinterConfig) o;
            AbstractPrinter p;
            if ((p = printerEntry.printer) != null) {
                Vector<String> pp = new Vector<>();
                // The loop bound allows exactly one iteration, so the vector holds a single copy
                // of the text.
                for (int i = 0; i <= 0; i++) {
                    pp.add(finalStr);
                }
                p.printText(pp, true);
            }
        }
    }

    /**
     * Sends the PDF to each PDF-capable report printer the given number of times. Returns true if
     * at least one printer received it, false when none is mapped or none is PDF-capable.
     */
    public final boolean printPdfReport(String report, int printTimes) {
        Vector allReports = findPrintersForId(getPrinterId("printer_items_reports"));
        boolean printed = false;
        for (Object o : allReports) {
            PrinterConfig printerEntry = (PrinterConfig) o;
            AbstractPrinter p;
            // Entries without a printer are skipped.
            if ((p = printerEntry.printer) != null && p.isPdfPrinter()) {
                p.printPdf(report, printTimes);
                printed = true;
            }
        }
        return printed;
    }

    /**
     * Metoda searches for the report printer in database
     *
     * @param label eticheta cautata
     * @return -1 if print service not found
     */
    private int getPrinterIdByLabel(String label) throws SQLException {
        // Returns the id of the first item row whose label matches, or -1 when there is none. It
        // propagates SQLException and, unlike getPrinterId, leaves committing and releasing the
        // connection to the caller.
        PrintersImpl printers = getPrinters();
        printers.selectItemByLabelStmt.setString(1, label);
        ResultSet rs;
        rs = printers.selectItemByLabelStmt.executeQuery();
        int id = -1;
        if (rs.next()) {
            id = rs.getInt("id");
        }
        rs.close();
        return id;
    }

    /**
     * Wraps getPrinterIdByLabel so errors become -1 after logging. The finally block commits and
     * releases the connection even when the lookup returned normally.
     */
    public final int getPrinterId(String label) {
        try {
            return getPrinterIdByLabel(label);
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                dbSessionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            dbSessionManager.releaseConnection();
        }
        return -1;
    }

    /**
     * Printeaza o factura.
     *
     * @param model modelul facturii pe care se printeaza
     *              factura.
     */

    public final void printFactura(Invoice2 model) {
        // Each mapped invoice printer prints the invoice model once.
        Vector facturiPrinters = findPrintersForId(getPrinterId("printer_items_facturi"));
        for (Object o : facturiPrinters) {
            PrinterConfig printerEntry = (PrinterConfig) o;
            // Entries without a printer are skipped, as in the other print paths.
            if (printerEntry.printer != null) {
                printerEntry.printer.printFacturaFlexible(model, 1);
            }
        }
    }

    /**
     * Printeaza o chitanta.
     *
     * @param model modelul chitantei pe care se printeaza
     *              chitanta.
     */

    public final void printChitanta(Receipt model) {
        // Receipts use the same printer_items_facturi mapping as invoices, one copy per printer.
        Vector facturiK = findPrintersForId(getPrinterId("printer_items_facturi"));
        for (Object o : facturiK) {
            PrinterConfig printerEntry = (PrinterConfig) o;
            if (printerEntry.printer != null) {
                printerEntry.printer.printChitantaFlexible(model, 1);
            }
        }
    }

    /**
     * Renders the FO file at the given path. I/O, FOP and transformer errors are only logged, so
     * the caller gets no failure signal.
     */
    public final void renderFoFile(String objectListener) {
        FoRenderer r;
        try {
            r = new FoRenderer();
            File in = new File(objectListener);
            r.render(in);
        } catch (IOException e) {
            Logger.logException(this, e);
        } catch (FOPException e) {
            Logger.logException(this, e);
        } catch (TransformerException e) {
            Logger.logException(this, e);
        }

    }

    /**
     * Formats payments as "typeName=amount", adding " description" when the description passes
     * Validators.correctString. Entries are joined by newlines with none after the last, so two
     * payments give two lines. Every element must be a Payment2, or the cast throws.
     */
    public static String formatAttributes(Vector vector) {
        String usedColumns = "";
        for (int i = 0; i < vector.size(); i++) {
            Payment2 next = (Payment2) vector.elementAt(i);
            String formatted = NumberFormatter.formatMoney2(next.amount);
            String rowStringFull2 = next.typeName + "=" + formatted;
            usedColumns += rowStringFull2;
            if (Validators.correctString(next.description))
                usedColumns += " " + next.description;
            if (i < vector.size() - 1) {
                usedColumns += "\n";
            }
        }
        return usedColumns;
    }

    public final Vector<String> discoverPrinters() {
        // Passing null for both flavor and attributes asks for every print service installed on
        // the system.
        PrintService[] printers = PrintServiceLookup.lookupPrintServices(null, null);

        // evit dublurile dureroase !!
        HashMap<String, PrintService> treated = new HashMap<>();
        // Services can be listed more than once under one name. A later duplicate replaces the
        // earlier one unless the later reports no flavors while the earlier does. For example, a
        // first entry with flavors followed by one with null flavors keeps the first, while two
        // entries with flavors keep the second.
        for (PrintService printer : printers) {
            if (printer != null) {
                // elimin dublurile
                String key = printer.getName();
                PrintService otehr = treated.get(key);
                PrintService candidate = printer;
                if (otehr != null) {
                    // printerul exista deja
                    if (printer.getSupportedDocFlavors() == null && otehr.getSupportedDocFlavors() != null) {
                        // pastrez serviciul care raspunde
                        candidate = otehr;
                    }
                }
                treated.put(key, candidate);
            } else {
                Logger.logWarning(this, "Printer service is NULL !!");
            }
        }
        // The printerMappings setting is split into comma-separated name=params pairs. The linked
        // map keeps their configured order for the insert loop in syncPrinters.
        Map<String, String> directPrinters = Collections.synchronizedMap(new LinkedHashMap<>());
        String printerMappings = AppSettings2.getInstance().printerMappings;
        for (String map : StringUtils.splitOn(printerMappings, ',')) {
            Vector spl = StringUtils.splitOn(map, '=');
            directPrinters.put((String) spl.get(0), (String) spl.get(1));
        }
        return syncPrinters(treated, directPrinters);
    }

    /**
     * Joins the two numbers with a dash; formatRange(12, 3) gives "12-3".
     */
    public static String formatRange(int nrMasaInt, int nraNotaNewInt) {
        return "" + nrMasaInt + "-" + nraNotaNewInt;
    }

    public static String formatNoteKey(int algoId) {
        return Messages.note + "-" + algoId;
    }

    /**
     * Parses the index-th dash-separated part of a range as an int; a non-numeric part throws
     * NumberFormatException.
     */
    public static int parseRangePart(String range, int index) {
        return Integer.parseInt(StringUtils.splitOn(range, '-').get(index));
    }

    /**
     * Fills the JOOReports template at source with the values and writes the document to
     * targetName. Returns targetName on success, or null after logging an I/O or template error.
     */
    public final String generateDocument(String source, Hashtable hashtable, String targetName) {
        try {
            DocumentTemplateFactory d = new DocumentTemplateFactory();
            d.getTemplate(new File(source)).createDocument(hashtable, new FileOutputStream(targetName));
            return targetName;
        } catch (IOException e) {
            Logger.logException(this, e);
        } catch (DocumentTemplateException e) {
            Logger.logException(this, e);
        }
        return null;
    }

    /**
     * Prints an office document through an external command chosen per operating system. A manual
     * command, when configured, runs once with just the path. Otherwise an automatic command runs
     * for each printer mapped to type with "-pt" and the printer name. Results are ANDed together.
     * If neither command is configured, or no printer is mapped, nothing runs and true is
     * returned.
     */
    public final boolean printOpenOffice(String path, String type) {
        boolean allPrintssucceded = true;
        // cazul printarii pur si simplu
        String manualString = "print.openoffice.manual." + NumberFormatter.getOsName();
        // manual openoffice print
        String mC;
        if ((mC = AppSettings.getInstance().getLocalProperty(manualString)) != null) {
            // Quotes and the %file% placeholder are stripped because the path is passed as its own
            // argument in cmdArray.
            mC = mC.replaceAll("\"", "").replace("%file%", "").trim();
        }
        if (Validators.correctString(mC)) {
            String cmdArray[] = new String[2];
            cmdArray[0] = mC;
            cmdArray[1] = path;
            String fmt = "\"" + cmdArray[0] + "\" \"" + cmdArray[1] + "\"";
            Logger.logInfo(this, "Print command manual: " + fmt);
            System.out.println("Print command manual: " + fmt);
            allPrintssucceded = NumberFormatter.execArgsChecked(cmdArray, FileUtils.
                getCurrentDirAsFile(), fmt);
        } else {
            String automaticString = "print.openoffice.automatic." + NumberFormatter.getOsName();
            String aC;
            if ((aC = AppSettings.getInstance().getLocalProperty(automaticString)) != null) {
                // %printer% and -pt are also removed because the loop re-adds them as separate
                // arguments for each printer.
                aC = aC.replaceAll("\"", "").replace("%file%", "").replace(
                    "%printer%", "").replace("-pt", "").trim();
            }
            if (Validators.correctString(aC)) {
                Vector printers = findPrintersForId(getPrinterId(type));
                for (Object o : printers) {
                    try {
                        Logger.logInfo(this, "Path: " + path);
                        PrinterConfig printerEntry = (PrinterConfig) o;
                        String printerName = printerEntry.name;
                        String cmdArray[] = new String[4];
                        cmdArray[0] = aC;
                        cmdArray[1] = "-pt";
                        cmdArray[2] = printerName;
                        cmdArray[3] = path;
                        String fmt = "\"" + cmdArray[0] + "\" \"" + cmdArray[1] +
                            "\" \"" + cmdArray[2] + "\" \"" + cmdArray[3] + "\"";
                        Logger.logInfo(this, "Print command automatic: " + fmt);
                        System.out.println("Print command automatic: " + fmt);
                        boolean printed = NumberFormatter.execArgsChecked(cmdArray,
                            FileUtils.getCurrentDirAsFile(), fmt);
                        allPrintssucceded &= printed;
                    } catch (Exception e) {
                        Logger.logException(this, e);
                        // An exception stops the loop, so remaining printers get no job; the
                        // result keeps the ANDed outcome of the printers already tried.
                        break;
                    }
                }

            }
        }
        return allPrintssucceded;
    }

    /**
     * Returns null instead of an empty contact when the map has none of email, phone or name.
     */
    private static Contact buildContact(Map<AddressFieldType, String> map) {
        Contact c = Contact.builder()
            .setEmail(map.get(AddressFieldType.EMAIL))
            .setName(map.get(AddressFieldType.NAME))
            .setPhone(map.get(AddressFieldType.PHONE))
            .build();
        if (c.getEmail() != null || c.getPhone() != null || c.getName() != null)
            return c;
        return null;
    }

    /**
     * Builds an e-invoice from the structured addresses, custom header, dates and rows in
     * hashtable, then posts it to the configured upload URL. The service response is always
     * written to <series>_<number>_ok.xml or _err.xml in the handler's output directory. Success
     * goes to reportSuccess and failure to openOrReport, while an IOException is only logged.
     */
    public final void sendEFactura(String uuid, EFacturaServiceConfiguration config, Hashtable hashtable, FacturaEmitent facturaEmitent, String serieFactura, String numarFactura, String modPlata, String contract, String h2, Vector<FacturaItemView> rows, InvoiceCallback sendOp, int idClientKey, boolean needConfirm, BanksAndIbansWrapperBean banksAndIbans) {
        Map supplier = (Map) hashtable.get("EFactura Supplier Structured Address");
        Map customer = (Map) hashtable.get("EFactura Customer Structured Address");
        Map custom = (Map) hashtable.get("EFactura Custom Header");
        // The instance is obtained before the static getBankAccounts call; its return value is not
        // used.
        InvoiceService.getInstance();
        Map bankEntries = InvoiceService.getBankAccounts(facturaEmitent, banksAndIbans);
        Date date = (Date) hashtable.get("Data");
        Date dueDate = (Date) hashtable.get("Scadenta");
        String name = serieFactura + "_" + numarFactura;
        Boolean applySplitPayment = (Boolean) hashtable.get("EFACTURA_Aplica_SDD_la_tva_0");
        Boolean _applySplitPayment = applySplitPayment != null && applySplitPayment;
        Contact customerContact = buildContact(customer);
        Contact supplierContact = buildContact(supplier);
        // A missing supplier workplace is filled from the settings, or with null when the setting
        // fails Validators.correctString. The map is the object stored in hashtable, so the caller
        // sees the change.
        if (supplier.get(AddressFieldType.WORKPLACE) == null) {
            String loc = Validators.correctString(AppSettings2.getInstance().workplace) ? AppSettings2.getInstance().workplace : null;
            supplier.put(AddressFieldType.WORKPLACE, loc);
        }
        // build invoice
        InvoiceBuilder builder = InvoiceBuilder.getInstance();
        Invoice invoice = builder.buildInvoice(rows, supplier, customer, name, date, dueDate, contract, modPlata, h2, bankEntries, _applySplitPayment, supplierContact, customerContact, custom, needConfirm);
        // send
        try {
            StringBuffer buffer = new StringBuffer();
            // When the handler is enabled, the URL asks for VALIDATE with reference "empty".
            // Otherwise it asks for UPLOAD with the invoice uuid, and only in that case is the
            // upload recorded through uploadEFacturaAsync after success.
            String fullUriVal = AlephFormatter.str(config.getUploadUrl())
                .arg("reference", sendOp.isEnabled() ? "empty" : uuid)
                .arg("command", sendOp.isEnabled() ? "VALIDATE" : "UPLOAD")
                .arg("apikey", config.getApiKey()).fmt();
            boolean success = EFacturaSender.send(invoice, fullUriVal, config.getDateFormat(), config.getRequestProperties(), buffer);
            String responsePath = name + "_" + (success ? "ok" : "err") + ".xml";
            File _outDir = sendOp.getOutputDirectory();
            String responseFullPath = _outDir.getAbsolutePath() + File.separator + responsePath;
            FileUtils.writeTextToFile(responseFullPath, buffer.toString());
            if (success) {
                if (!sendOp.isEnabled()) {
                    InvoiceService.getInstance().uploadEFacturaAsync(idClientKey, uuid);
                }
                sendOp.reportSuccess(responseFullPath, name);
            } else {
                sendOp.openOrReport(responseFullPath, name);
            }
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    /**
     * Fills the office invoice template, writes the .odt file to the temp directory and prints it
     * on the invoice printers. If printing succeeded, it optionally handles the e-invoice and
     * notifies listeners with event 99. Returns the .odt path when printed, otherwise null.
     */
    public final String printInvoice(String i_prefix, String clientName,
                                        String j, String cui, String sediu, String judet,
                                        String isimbank, String isimbanca, String serie,
                                        String data, Vector<FacturaItemView> rows, String totalFaraTva,
                                        String totalTva, String totalCuTva, String scadenta,
                                        String modPlata, String contract, String h1,
                                        String algoEmitent, String facturaEmitentNoRoTaxareCode,
                                        String i_serie, String h2, String h3,
                                        String h4, String h5, String today,
                                        boolean chitantaValabila, String invoiceTemplate,
                                        String totalChitanta, PrintTarget target,
                                        int idClientKey,
                                        FacturaEmitent facturaEmitent,
                                        String totalFaraTva2, String totalTva2, String totalCuTva2,
                                        String serieChitanta, String numarChitanta, Hashtable hashtable,
                                        String paymentLinkShort,
                                        EFacturaServiceConfiguration config, int orderIdHack,
                                        boolean autoSend) {
        String invoiceTemplatePath = FileUtils.getCurrentDir() + File.separator + "conf" +
            File.separator + invoiceTemplate;
        // Only spaces in the client name are replaced, giving file names like
        // factura_<i_serie>_<serie>_<client>.odt.
        String clientFileName = clientName.replaceAll(" ", "_");
        String tempDir = FileUtils.getTempDir();
        new File(tempDir).mkdirs();
        String serie_chitanta = serieChitanta + " " + numarChitanta;
        String outFilePath = tempDir + File.separator + "factura_" + i_serie + "_" + serie + "_" + clientFileName + ".odt";
        Hashtable templateValues = new Hashtable();
        // A payment link adds a QR code image path under "picture" and the link without its http
        // or https scheme under "link_plata".
        if (Validators.correctString(paymentLinkShort)) {
            // genez QRCODE !
            File res = QrCodeBuilder.create(paymentLinkShort)
                .format(ImageFormat.JPG)
                .errorCorrection(ErrorCorrectionLevel.L)
                .charset("UTF-8")
                .margin()
                .build();
            System.out.println("Result file : " + res);
            templateValues.put("picture", res.getAbsolutePath());
            templateValues.put("link_plata", paymentLinkShort.replace("https://", "").replace("http://", ""));
        }
        // Without an issuer object the supplier fields come from the settings, each defaulting to
        // an empty string; otherwise all seven come from facturaEmitent.
        if (facturaEmitent == null) {
            // facem pe structura veche
            templateValues.put("furnizor_societate", AppSettings.getInstance().getStringOrDefault("societate", ""));
            templateValues.put("furnizor_sediu", AppSettings.getInstance().getStringOrDefault("sediu", ""));
            templateValues.put("furnizor_j", AppSettings.getInstance().getStringOrDefault("j", ""));
            templateValues.put("furnizor_cui", AppSettings.getInstance().getStringOrDefault("cui", ""));
            templateValues.put("furnizor_banca", AppSettings.getInstance().getStringOrDefault("banca", ""));
            templateValues.put("furnizor_iban", AppSettings.getInstance().getStringOrDefault("iban", ""));
            templateValues.put("furnizor_cs", AppSettings.getInstance().getStringOrDefault("capital", ""));
        } else {
            // iau din facturaEmitent
            templateValues.put("furnizor_societate", facturaEmitent.getSocietate());
            templateValues.put("furnizor_sediu", facturaEmitent.getSediu());
            templateValues.put("furnizor_j", facturaEmitent.getJ());
            templateValues.put("furnizor_cui", facturaEmitent.getCui());
            templateValues.put("furnizor_banca", facturaEmitent.getBanca());
            templateValues.put("furnizor_iban", facturaEmitent.getIban());
            templateValues.put("furnizor_cs", facturaEmitent.getCapital());
        }
        templateValues.put("title", i_prefix);
        templateValues.put("serie", i_serie);
        templateValues.put("cumparator", clientName);
        templateValues.put("j", j);
        templateValues.put("cui", cui);
        templateValues.put("sediu", sediu);
        templateValues.put("judet", judet);
        templateValues.put("iban", isimbank);
        templateValues.put("banca", isimbanca);
        templateValues.put("numar", serie);
        templateValues.put("numar_chitanta", serie_chitanta);
        templateValues.put("data", data);
        templateValues.put("totalFaraTva", totalFaraTva);
        templateValues.put("totalTva", totalTva);
        templateValues.put("totalGeneral", totalCuTva);
        templateValues.put("totalFaraTva_v2", totalFaraTva2);
        templateValues.put("totalTva_v2", totalTva2);
        templateValues.put("totalGeneral_v2", totalCuTva2);
        templateValues.put("scadenta", scadenta);
        templateValues.put("modPlata", modPlata);
        templateValues.put("contract", contract);
        templateValues.put("h1", h1 == null ? "" : h1);
        templateValues.put("numeEmitent", algoEmitent == null ? "" : algoEmitent);
        templateValues.put("cnpEmitent", facturaEmitentNoRoTaxareCode == null ? "" : facturaEmitentNoRoTaxareCode);
        templateValues.put("h2", h2);
        templateValues.put("h3", h3);
        templateValues.put("h4", h4);
        templateValues.put("h5", h5);
        templateValues.put("ora", today);
        // An invalid receipt is marked as cancelled and its total forced to "0".
        templateValues.put("chitanta_anulata", chitantaValabila ? "" : " ANULATA !!");
        templateValues.put("totalChitanta", chitantaValabila ? totalChitanta : "0");
        ArrayList rowsA = new ArrayList();
        for (int c = 0; c < rows.size(); c++) {
            FacturaItemView item = rows.elementAt(c);
            ArrayList list = new ArrayList();
            list.add((c + 1) + "");
            list.add(item.getProdus());
            list.add(item.getUm());
            list.add(NumberFormatter.formatThreeDecimals(item.getCantitate()));
            list.add(NumberFormatter.formatWithPrecision(item.getPpuFaraTva(),
                AppSettings2.getInstance().decimals + 1));
            list.add(NumberFormatter.formatWithPrecision(item.getValoare(),
                AppSettings2.getInstance().decimals));
            list.add(NumberFormatter.formatWithPrecision(item.getValoareTva(),
                AppSettings2.getInstance().decimals));
            list.add(NumberFormatter.formatWithPrecision(item.getPpuFaraTva2(),
                AppSettings2.getInstance().decimals + 1));
            list.add(NumberFormatter.formatWithPrecision(item.getValoare2(),
                AppSettings2.getInstance().decimals));
            list.add(NumberFormatter.formatWithPrecision(item.getValoareTva2(),
                AppSettings2.getInstance().decimals));
            list.add(item.getProdusLine2Full());
            list.add(NumberFormatter.formatMoney2(item.getCotaTva()));
            list.add(NumberFormatter.formatWithPrecision(item.getPpuCuTva(),
                AppSettings2.getInstance().decimals + 1));
            list.add(NumberFormatter.formatWithPrecision(item.getValoareCuTva(),
                AppSettings2.getInstance().decimals));
            rowsA.add(list);
        }
        templateValues.put("rows", rowsA);
        Object pC = hashtable.get("Valuta");
        if (pC != null) {
            templateValues.put("valuta_text", "Preturile sunt listate in " + (String) pC);
        } else {
            templateValues.put("valuta_text", "");
        }
        String generated = getInstance().generateDocument(invoiceTemplatePath,
            templateValues, outFilePath);
        boolean printed = getInstance().printOpenOffice(generated, "printer_items_facturi");
        // The e-invoice step runs only after a successful print, with a configuration, an
        // "EFactura" entry in hashtable and a positive orderIdHack. The skip question appears only
        // when eFacturaSkipAllowed is set.
        if (printed && config != null && hashtable.get("EFactura") != null && orderIdHack > 0) {
            String uuid = UUID.randomUUID().toString();
            if (AppSettings2.getInstance().eFacturaSkipAllowed && DialogUtils.confirm(
                MainWindow.mainFrame,
                "IGNORAM E-factura pt aceasta factura ? Se poate re-trimite ulterior ",
                Messages.confirmare)) {
                // skip
                InvoiceService.getInstance().ignoreEFacturaAsync(orderIdHack, uuid);
            } else {
                // Answering No to sending now makes needConfirm true, which the output handler
                // receives. In the call below, i_serie and serie become the invoice series and
                // number, and orderIdHack fills the idClientKey parameter.
                boolean needConfirm = !DialogUtils.confirm(
                    MainWindow.mainFrame,
                    "Trimitem ACUM factura la ANAF ( alege NU pt validare acum si trimitere ulterioara )",
                    Messages.confirmare
                );
                // The needConfirm parameter of sendEFactura receives autoSend. needConfirm from
                // the dialog is passed only to InvoiceOutputHandler.
                sendEFactura(uuid, config, hashtable, facturaEmitent, i_serie, serie, modPlata, contract, h1, rows, new InvoiceOutputHandler(needConfirm), orderIdHack, autoSend, null);
            }
        }
        if (printed) {
            double suma = 0;
            try {
                // totalCuTva is parsed with the six-decimal formatter; if parsing fails the sum
                // stays 0, then it is rounded to the configured decimals for the node title.
                Number total = Formatters.NUMBER_6DECIMALS_NO_TRUNC_THOUSANDS
                    .parse(totalCuTva);
                suma = total.doubleValue();
            } catch (ParseException e) {
                Logger.logException(this, e);
            }
            Double sum = MathUtils.round(suma, AppSettings2.getInstance().decimals);
            String nodeTitle = "Factura " + i_serie + " Nr " + serie + " " + clientName + " " + sum;
            String nodeDescription = "Numar factura : " + i_serie + " " + serie + "<br/>";
            nodeDescription += "Client : " + clientName + "<br/>";
            nodeDescription += "Total : " + sum + "<br/>";
            // The node data copies every template value and adds title, description and both file
            // paths. The .pdf path is derived by replacing ".odt" and is not created here.
            Hashtable<String, Object> bood = new Hashtable<String, Object>(templateValues);
            bood.put("node_title", nodeTitle);
            bood.put("node_description", nodeDescription);
            Vector files = new Vector();
            String pdf = outFilePath.replace(".odt", ".pdf");
            files.add(outFilePath);
            files.add(pdf);
            bood.put("node_files", files);
            bood.put("id_client_key", idClientKey);
            AppSingleton.getInstance().notifyObjectListeners(99, bood);
        }
        if (printed) {
            return outFilePath;
        }
        return null;
    }


    /**
     * Genereaza si tipareste o chitanta.
     *
     * @return daca tiparirea a reusit
     */
    public static boolean generateReceipt(String serie, String data, String clientName,
                                          String cui, String sediu, String judet,
                                          String explicatii, String total,
                                          String chitantaTemplateName,
                                          PrintTarget chitantaTarget,
                                          int idClientKey,
                                          String serieChitantaCurenta) {
        // Always takes the supplier fields from the settings. It generates
        // chitanta_<serie>_<client>.odt from the template, prints it on the invoice printers and
        // sends the file to the target. It then notifies listeners with event 86 and the cash node
        // data. The target send and notification happen whether or not printing succeeded.
        boolean printed;
        chitantaTemplateName = FileUtils.getCurrentDir() + File.separator
            + "conf" + File.separator + chitantaTemplateName;
        String outFilePath = FileUtils.getTempDir() + File.separator + "chitanta_"
            + serie + "_" + clientName + ".odt";
        Hashtable hashtable = new Hashtable();

        hashtable.put("explicatii", explicatii);
        hashtable.put("totalChitanta", total);
        hashtable.put("numar", serie);
        hashtable.put("data", data);
        hashtable.put("cumparator", clientName);
        hashtable.put("cui", cui);
        hashtable.put("sediu", sediu);
        hashtable.put("judet", judet);

        hashtable.put("furnizor_societate", AppSettings.getInstance().getStringOrDefault("societate", ""));
        hashtable.put("furnizor_sediu", AppSettings.getInstance().getStringOrDefault("sediu", ""));
        hashtable.put("furnizor_j", AppSettings.getInstance().getStringOrDefault("j", ""));
        hashtable.put("furnizor_cui", AppSettings.getInstance().getStringOrDefault("cui", ""));
        hashtable.put("furnizor_banca", AppSettings.getInstance().getStringOrDefault("banca", ""));
        hashtable.put("furnizor_iban", AppSettings.getInstance().getStringOrDefault("iban", ""));
        hashtable.put("furnizor_cs", AppSettings.getInstance().getStringOrDefault("capital", ""));

        String generated = getInstance().generateDocument(chitantaTemplateName,
            hashtable, outFilePath);
        printed = getInstance().printOpenOffice(generated, "printer_items_facturi");
        chitantaTarget.send(outFilePath, serieChitantaCurenta + " " + serie + " / " + data, idClientKey);
        // node_generated
        NirService.getInstance();
        Map m = NirService.buildCashNodeData(serie, explicatii, data, total,
            clientName, generated);
        m.put("id_client_key", idClientKey);
        AppSingleton.getInstance().notifyObjectListeners(86,
            m);
        return printed;
    }

    /**
     * Uses getPrinterIdByLabel directly, so an SQLException reaches the caller and the connection
     * is neither committed nor released here. The field map and the count are passed unchanged to
     * each mapped label printer.
     */
    public final void printBarcodeLabels(Map<PriceTagField, String> vector, int infinite) throws SQLException {
        // de pe ce printer tiparesc etichetele
        final int printerId = getPrinterIdByLabel("printer_items_etichete");
        Vector toPrint = findPrintersForId(printerId);
        for (Object o : toPrint) {
            PrinterConfig printerEntry = (PrinterConfig) o;
            AbstractPrinter p;
            if ((p = printerEntry.printer) != null) {
                p.printBarcodeLabel(vector, infinite);
            }
        }
    }

    /**
     * Same lookup pattern as printBarcodeLabels, with the printer_items_voucher_returo mapping;
     * each mapped printer prints one voucher.
     */
    public final void printReturnVoucher(Map<ReportColumn, Object> vectorInCents) throws SQLException {
        // de pe ce printer tiparesc voucherele
        final int printerId = getPrinterIdByLabel("printer_items_voucher_returo");
        Vector toPrint = findPrintersForId(printerId);
        for (Object o : toPrint) {
            PrinterConfig printerEntry = (PrinterConfig) o;
            AbstractPrinter p;
            if ((p = printerEntry.printer) != null) {
                p.printVoucher(vectorInCents, 1);
            }
        }
    }


}
