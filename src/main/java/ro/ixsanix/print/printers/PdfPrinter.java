/*
 * Fills text templates for kitchen orders, delivery slips, bills and template-rendered documents,
 * writes each result to a temporary file and has FOP's Driver render that file through a
 * PrintServiceRenderer bound to the inherited print service. Text jobs go through printText, which
 * wraps each string in the configured wrapper template. Bills build their body from the nota
 * template plus one entry-template line per item via formatReceiptLine. Each job that prints ends
 * in renderPdfToPrinter, which re-reads its file once per copy. Template names are read from
 * config when the object is built, and each job overwrites the fixed temp file names.
 */
package ro.ixsanix.print.printers;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import org.apache.fop.apps.Driver;
import org.apache.fop.apps.FOPException;
import org.xml.sax.InputSource;

import ro.ixsanix.print.AbstractPrinter;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepNames;
import ro.prinezo.utils.noarch.Validators;

import unnamed.PriceTagField;
import unnamed.ReportColumn;
import unnamed.AppUtils;
import unnamed.UiStrings;
import unnamed.AppUtils2;
import unnamed.TemplateRenderer;
import unnamed.Receipt;
import unnamed.Invoice2;
import unnamed.ClientFollowUpBase;
import unnamed.PrintServiceRenderer;
import unnamed.PrinterManager;
import unnamed.OrderItem;
import unnamed.NotaItem;

/**
 * Relies on members inherited from AbstractPrinter: config, printService, notaExemplare, entity,
 * phone and address.
 */
public class PdfPrinter extends AbstractPrinter implements ProguardKeepNames {

    //icitam proprietatile
    private String notaTemplate = config.getString("pdfNotaTemplate", null);
    /**
     * Java runs field initializers after the AbstractPrinter constructor, so config must be ready
     * by then. Each value is null when its key is absent. The nota, entry and a4 names are later
     * joined to the conf directory, while wrapperTemplate is passed to applyTemplate as it is.
     */
    private String notaEntryTemplate = config.getString("pdfNotaEntryTemplate", null);
    private String wrapperTemplate = config.getString("pdfWrapperTemplate", null);
    private String a4template = config.getString("a4template", null);

    /**
     * Reads the entry template from disk on every call, so a bill with n items reads it n times
     * per copy. Only the product name and the modifier are XML-escaped; price, quantity and total
     * are inserted as given. With a null pricePerUnit only %%quantity_ppu%% is blanked, and
     * %%ppu%% and %%quantity%% stay in the text.
     */
    private static String formatReceiptLine(String entryTemplate, String productName, String pricePerUnit, String quantity, String total, String modPreparare) {
        String entry = FileUtils.readFileToString(entryTemplate);
        String correctNameXml = AppUtils2.escapeXml(productName);
        String correctModificatorPreparare = modPreparare;
        // A modifier such as "spicy" becomes " (spicy)"; a value that Validators rejects becomes
        // an empty string, so the placeholder disappears.
        if (Validators.correctString(correctModificatorPreparare)) {
            correctModificatorPreparare = " (" + AppUtils2.escapeXml(correctModificatorPreparare) + ")";
        } else {
            correctModificatorPreparare = "";
        }
        // replace fills each placeholder literally, so a '$' or '\' in the product name or any
        // other value prints as is; the other placeholder fills in this class use replaceAll,
        // which treats the replacement as a regex replacement string.
        entry = entry.replace("%%product%%", correctNameXml);
        entry = entry.replace("%%mod_preparare%%", correctModificatorPreparare);
        if (pricePerUnit != null) {
            entry = entry.replace("%%quantity_ppu%%", quantity);
            entry = entry.replace("%%ppu%%", pricePerUnit);
            entry = entry.replace("%%quantity%%", quantity);
        } else {
            entry = entry.replace("%%quantity_ppu%%", "");
        }
        entry = entry.replace("%%total%%", total);
        // The trailing newline keeps entries on separate lines when they are concatenated into
        // %%products%%.
        return entry + "\n";
    }

    /**
     * Each copy opens the file again and runs a fresh Driver and PrinterJob, so exemplare 3 sends
     * three separate print jobs and 0 or less prints nothing. Each failure is logged and the loop
     * moves on to the next copy, so no error reaches the caller and a bad file is logged once per
     * requested copy.
     */
    private void renderPdfToPrinter(String filePath, int exemplare) {
        for (int exemplar = 0; exemplar < exemplare; exemplar++) {
            try {
                // FOP parses the file content as its input document rather than sending raw bytes,
                // so every template written by this class has to produce markup that FOP accepts.
                InputSource is = new InputSource(new FileInputStream(filePath));
                Driver driver = new Driver(is, null);
                PrinterJob pj = PrinterJob.getPrinterJob();
                PrintServiceRenderer printer = new PrintServiceRenderer(pj, printService);
                driver.setRenderer(printer);
                driver.run();
            } catch (PrinterException pex) {
                Logger.logException(this, pex);
            } catch (FileNotFoundException fex) {
                Logger.logException(this, fex);
            } catch (IOException iex) {
                Logger.logException(this, iex);
            } catch (FOPException e) {
                Logger.logException(this, e);
            }
        }
    }

    /**
     * printFactura and printPVCustodie delegate here, so they share the same per-copy render loop.
     */
    @Override
    public void printPdf(String filePath, int exemplare) {
        renderPdfToPrinter(filePath, exemplare);
    }

    /**
     * Builds plain text from three parts. The header holds the number, waiter and table, plus the
     * total only when printBonValue is set. The observation comes next, then pp with the current
     * time, then one line per item. For example numar 12, table 5, total 40 and printBonValue on
     * give the first line "12 <waiter> 5 40". The returned string is the text before wrapping;
     * printText applies the wrapper template.
     */
    @Override
    public String printBon(Vector<OrderItem> products, String pp, boolean myFiscal, String waiterName, String tableNumber, String numar, int exemplare, String total, String observatie, boolean reprintZilnic, String clientName, String clientPhone, String pp2, String pp3) {
        boolean printValue = config.getBooleanQuiet("printBonValue");
        String bon = numar + " " + waiterName + " " + tableNumber + (printValue ? " " + total : "") + "\n";
        // No newline follows the observation, so it shares a line with pp and the timestamp.
        if (Validators.correctString(observatie)) {
            bon += "(" + observatie + ") ";
        }
        bon += pp + " " + AppUtils.currentDateTimeString() + "\n";
        for (OrderItem p : products) {
            bon += p.title;
            if (printValue) {
                bon += " =" + p.description;
            }
            if (myFiscal) {
                bon += " PROTOCOL";
            }
            bon += "\n";
        }
        Vector<String> bonuri = new Vector<String>();
        bonuri.add(bon);
        printText(bonuri, false);
        return bon;
    }

    /**
     * Same flow as printBon, for a delivery slip. The header has "Livrare", the date, the address
     * and the client, with the total formatted by formatMoney2 only when printBonValue is set.
     * Each item line is its subtitle and then its title.
     */
    @Override
    public void printBonLivrare(Vector<OrderItem> products, String address, String client, String date, double val) {
        boolean printValue = config.getBooleanQuiet("printBonValue");
        String bon = "Livrare " + date + "\n" + address + " " + client;
        if (printValue) {
            bon += " Total= " + AppUtils.formatMoney2(val);
        }
        bon += "\n";
        for (OrderItem p : products) {
            bon += p.subtitle + "   " + p.title;
            if (printValue) {
                bon += " =" + p.description;
            }
            bon += "\n";
        }
        Vector<String> bonuri = new Vector<String>();
        bonuri.add(bon);
        printText(bonuri, false);
    }

    /**
     * Wraps each string with the configured wrapper template, writes it to bon.txt in the temp dir
     * and renders one copy. The same file is reused for every element because renderPdfToPrinter
     * reads it before returning. To get more copies, repeat an element in the vector. An
     * IOException skips only that element.
     */
    @Override
    public void printText(Vector bonuri2print, boolean ppp) {
        for (int i = 0; i < bonuri2print.size(); i++) {
            // The raw Vector is cast without checking. Only IOException is caught, so a non-String
            // element throws a ClassCastException out of the loop.
            String bon2print = (String) bonuri2print.elementAt(i);
            try {
                bon2print = PrinterManager.applyTemplate(bon2print, wrapperTemplate);
                String filename = FileUtils.getTempDir() + File.separator + "bon.txt";
                FileWriter fw = new FileWriter(filename);
                fw.write(bon2print);
                fw.close();
                //printare
                renderPdfToPrinter(filename, 1);
            } catch (IOException ex) {
                Logger.logException(this, ex);
            }
        }
    }

    /**
     * Same as printText, except that the wrapper is always wrapper_2columns.txt instead of the
     * configured one. It shares the bon.txt temp file.
     */
    @Override
    public void print2ColumnText(Vector bonuri2print, boolean ppp) {
        for (int i = 0; i < bonuri2print.size(); i++) {
            String bon2print = (String) bonuri2print.elementAt(i);
            try {
                bon2print = PrinterManager.applyTemplate(bon2print, "wrapper_2columns.txt");
                String filename = FileUtils.getTempDir() + File.separator + "bon.txt";
                FileWriter fw = new FileWriter(filename);
                fw.write(bon2print);
                fw.close();
                //printare
                renderPdfToPrinter(filename, 1);
            } catch (IOException ex) {
                Logger.logException(this, ex);
            }
        }
    }

    /**
     * No wrapper is applied here, because the a4 template is the whole document with %%content%%
     * replaced by text. The copies come from renderPdfToPrinter's loop, which parses landscape.txt
     * again for each one.
     */
    public void printTextLandscape(String text, int exemplare) {
        String bonLandscape = "conf" + File.separator + a4template;
        try {
            bonLandscape = FileUtils.readFileToString(bonLandscape);
            bonLandscape = bonLandscape.replaceAll("%%content%%", text);
            String filename = FileUtils.getTempDir() + File.separator + "landscape.txt";
            FileWriter fw = new FileWriter(filename);
            fw.write(bonLandscape);
            fw.close();
            //printare
            renderPdfToPrinter(filename, exemplare);
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }

    /**
     * Prints one bill for each label in the inherited notaExemplare vector, with %%exemplar%% set
     * to that label, so an empty vector prints nothing. For each label the template is re-read,
     * the item lines are rebuilt and every placeholder is filled before the text goes to nota.txt.
     * An IOException from reading or writing skips only that copy.
     */
    @Override
    public void printNota(Vector<NotaItem> produse, String totalDiscount, String totalFaraTva, String totalCuTva, String ospatar, String nrMasa, boolean ptProtocol, String valoareaTva, Vector plati, String nrNota, int factura, String adresa, String numeClient, String telefonClient, String noteClient, String cnp, String actIdentitate, String numarFacturaFiscala, Date dataFacturii) {
        for (int nota = 0; nota < notaExemplare.size(); nota++) {
            String cine = (String) notaExemplare.elementAt(nota);
            try {
                String template = "conf" + File.separator + notaTemplate;
                String templateLine = "conf" + File.separator + notaEntryTemplate;
                String nota2print = FileUtils.readFileToString(template);
                String botiata = "";
                // Item fields map onto the entry template as firstName to product, lastName to
                // price per unit, phone to quantity, email to total and website to the modifier. A
                // placeholder item passes empty strings, and an empty string still counts as a
                // non-null price, so it yields a separator line with empty values.
                for (NotaItem pp : produse) {
                    if (pp.placeholder) {
                        //separator de produse
                        botiata += formatReceiptLine(templateLine, "", "", "", "", "");
                    } else {
                        botiata += formatReceiptLine(templateLine, pp.firstName, pp.lastName, pp.phone, pp.email, pp.website);
                    }
                }
                nota2print = nota2print.replaceAll("%%products%%", botiata);
                // With a discount there are three slots: "DISCOUNT" plus nrNota (with " PROTOCOL"
                // when ptProtocol is set), then TOTAL with totalFaraTva, then totalCuTva. For
                // example nrNota 7 with protocol gives "DISCOUNT7 PROTOCOL". Without a discount
                // the first two slots become single spaces and the last slot gets totalFaraTva.
                if (totalDiscount != null) {
                    String pp = "DISCOUNT" + nrNota;
                    if (ptProtocol) {
                        pp += " PROTOCOL";
                    }
                    nota2print = nota2print.replaceAll("%%discount_string%%", pp);
                    nota2print = nota2print.replaceAll("%%discount_value%%", totalDiscount);
                    nota2print = nota2print.replaceAll("%%total1_value%%", totalFaraTva);
                    nota2print = nota2print.replaceAll("%%total1_string%%", "TOTAL");
                    nota2print = nota2print.replaceAll("%%total2_value%%", totalCuTva);
                } else {
                    nota2print = nota2print.replaceAll("%%total1_string%%", " ");
                    nota2print = nota2print.replaceAll("%%total1_value%%", " ");
                    nota2print = nota2print.replaceAll("%%discount_string%%", " ");
                    nota2print = nota2print.replaceAll("%%discount_value%%", " ");
                    nota2print = nota2print.replaceAll("%%total2_value%%", totalFaraTva);
                }
                // The VAT amount and its UiStrings label are filled or cleared together, so a
                // label never appears without its amount.
                if (valoareaTva != null) {
                    nota2print = nota2print.replaceAll("%%tva%%", valoareaTva);
                    nota2print = nota2print.replaceAll("%%tva_string%%", UiStrings.tva);
                } else {
                    nota2print = nota2print.replaceAll("%%tva%%", "");
                    nota2print = nota2print.replaceAll("%%tva_string%%", "");
                }
                // entity, phone and address are the inherited business details and are escaped the
                // same way as the client fields below.
                nota2print = nota2print.replaceAll("%%entity%%", AppUtils2.escapeXml(entity));
                nota2print = nota2print.replaceAll("%%phone%%", AppUtils2.escapeXml(phone));
                nota2print = nota2print.replaceAll("%%address%%", AppUtils2.escapeXml(address));
                nota2print = nota2print.replaceAll("%%date%%", Formatters.currentDateAndTimeForPrinter.format(new Date()));
                nota2print = nota2print.replaceAll("%%order_date%%", Formatters.currentDateAndTimeForPrinter.format(dataFacturii));
                nota2print = nota2print.replaceAll("%%waiter%%", AppUtils2.escapeXml(ospatar));
                nota2print = nota2print.replaceAll("%%table%%", AppUtils2.escapeXml(nrMasa));
                // Each optional client field is escaped when Validators accepts it and replaced
                // with an empty string otherwise, so unused spots in the template print blank.
                if (Validators.correctString(adresa)) {
                    nota2print = nota2print.replaceAll("%%adresa_client%%", AppUtils2.escapeXml(adresa));
                } else {
                    nota2print = nota2print.replaceAll("%%adresa_client%%", "");
                }
                if (Validators.correctString(numeClient)) {
                    nota2print = nota2print.replaceAll("%%nume_client%%", AppUtils2.escapeXml(numeClient));
                } else {
                    nota2print = nota2print.replaceAll("%%nume_client%%", "");
                }
                if (Validators.correctString(cnp)) {
                    nota2print = nota2print.replaceAll("%%cnp_client%%", AppUtils2.escapeXml(cnp));
                } else {
                    nota2print = nota2print.replaceAll("%%cnp_client%%", "");
                }
                if (Validators.correctString(actIdentitate)) {
                    nota2print = nota2print.replaceAll("%%act_client%%", AppUtils2.escapeXml(actIdentitate));
                } else {
                    nota2print = nota2print.replaceAll("%%act_client%%", "");
                }
                if (Validators.correctString(telefonClient)) {
                    nota2print = nota2print.replaceAll("%%telefon_client%%", AppUtils2.escapeXml(telefonClient));
                } else {
                    nota2print = nota2print.replaceAll("%%telefon_client%%", "");
                }
                if (Validators.correctString(noteClient)) {
                    // The "Detalii: " prefix is added only when notes are present, so an empty
                    // note leaves no dangling label.
                    nota2print = nota2print.replaceAll("%%detalii_nota%%", AppUtils2.escapeXml("Detalii: " + noteClient));
                } else {
                    nota2print = nota2print.replaceAll("%%detalii_nota%%", "");
                }
                if (Validators.correctString(numarFacturaFiscala)) {
                    nota2print = nota2print.replaceAll("%%order_id%%", AppUtils2.escapeXml(numarFacturaFiscala));
                } else {
                    nota2print = nota2print.replaceAll("%%order_id%%", "");
                }
                nota2print = nota2print.replaceAll("%%exemplar%%", cine);
                PrinterManager pm = PrinterManager.getInstance();
                // A multi-line result from formatAttributes is joined on one line: each newline
                // becomes ", ", so lines A and B become "A, B" in the single %%plati%% slot.
                String plati_str = pm.formatAttributes(plati);
                if (Validators.correctString(plati_str)) {
                    plati_str = plati_str.replaceAll("\n", ", ");
                    nota2print = nota2print.replaceAll("%%plati%%", plati_str);
                } else {
                    nota2print = nota2print.replaceAll("%%plati%%", "");
                }
                // All labels share nota.txt; each copy is rendered before the next label's text
                // overwrites it.
                String filename = FileUtils.getTempDir() + File.separator + "nota.txt";
                FileWriter fw = new FileWriter(filename);
                fw.write(nota2print);
                fw.close();
                //printare
                renderPdfToPrinter(filename, 1);
            } catch (IOException ex) {
                Logger.logException(this, ex);
            }
        }
    }

    @Override
    public boolean isPdfPrinter() {
        return true;
    }

    @Override
    public void printFactura(String file, int exemplare) {
        printPdf(file, exemplare);
    }

    @Override
    public void printPVCustodie(String filePath, int copies) {
        printPdf(filePath, copies);
    }

    @Override
    public void printBarcodeLabel(Map<PriceTagField, String> values, int copies) {
    }

    /**
     * Renders the invoice from the flexible template path and queues the same output exemplare
     * times, so printText wraps and renders it once per entry. A null result prints nothing, and
     * an IOException is logged.
     */
    @Override
    public void printFacturaFlexible(Invoice2 invoice2, int exemplare) {
        try {
            String output = TemplateRenderer.getInstance().renderInvoice(invoice2, getInvoiceFlexiblePath());
            if (output != null) {
                Vector<String> bonuri = new Vector<String>();
                for (int i = 0; i < exemplare; i++) {
                    bonuri.add(output);
                }
                printText(bonuri, true);
            }
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }

    /**
     * Same flow as printFacturaFlexible for a receipt, using the same flexible template path.
     */
    @Override
    public void printChitantaFlexible(Receipt receipt, int exemplare) {
        try {
            String output = TemplateRenderer.getInstance().renderReceipt(receipt, getInvoiceFlexiblePath());
            if (output != null) {
                Vector<String> bonuri = new Vector<String>();
                for (int i = 0; i < exemplare; i++) {
                    bonuri.add(output);
                }
                printText(bonuri, true);
            }
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }

    /**
     * Same flow as printFacturaFlexible for a notice, again using the flexible template path.
     */
    @Override
    public void printAvizFlexible(ClientFollowUpBase clientFollowUpBase, int exemplare) {
        try {
            String output = TemplateRenderer.getInstance().renderNotice(clientFollowUpBase, getInvoiceFlexiblePath());
            if (output != null) {
                Vector<String> bonuri = new Vector<String>();
                for (int i = 0; i < exemplare; i++) {
                    bonuri.add(output);
                }
                printText(bonuri, true);
            }
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }

    @Override
    public void printVoucher(Map<ReportColumn, Object> reportColumnObjectMap, int toPrint) {
    }
}
