/*
 * Produces receipt text from template files and hands it to printText. Each print method fills a
 * key/value map and parses an outer template with a SAX reader. That reader's ReceiptXmlHandler3
 * also receives a second reader/handler pair, a per-item line template, a control string and a
 * barcode line, and the handler's output buffer becomes the finished text. printBon and
 * printBonLivrare render one text, while printNota renders one per entry of notaExemplare and
 * prints them together. Static helpers build the nota map and add tip figures, and two overrides
 * supply escape prefixes and suffixes for styled lines.
 */
package ro.ixsanix.print.printers;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.ConfigManager;
import unnamed.MathUtils;
import unnamed.NotaItem;
import unnamed.OrderItem;
import unnamed.PrinterManager;
import unnamed.ReceiptXmlHandler3;
import unnamed.StringUtils;
import unnamed.UiStrings;

/**
 * Relies on AsciiPrinter for printText, getConfigFilePath and the flags and fields it reads.
 */
public class NewAsciiPrinter extends AsciiPrinter {

    public static final String ENTITY_NAME = "entityName";
    public static final String ADDRESS = "address";
    public static final String PHONE = "phone";
    public static final String DATA = "data";
    public static final String ORA = "";
    public static final String OPEN_ORDER_DATA = "open_data";
    public static final String OPEN_ORDER_ORA = "";
    public static final String MASA = "masa";
    public static final String WAITER = "waiter";
    public static final String TOTAL_1 = "total1";
    public static final String TOTAL_2 = "total2";
    public static final String DISCOUNT = "discount";
    /**
     * This key comes from UiStrings.tva rather than a literal, so it changes along with that
     * value.
     */
    public static final String TVA = UiStrings.tva;
    public static final String SOFT_BY = "softBy";
    public static final String NR_BON = "";
    public static final String EXEMPLAR = "exemplar";

    public static final String CLIENT_NAME = "client_name";
    public static final String CLIENT_PHONE = "client_phone";
    public static final String CLIENT_ADDRESS = "client_address";
    public static final String CLIENT_CNP = "client_cnp";
    public static final String CLIENT_SERIE_ACT = "client_act";
    public static final String DETALII_NOTA = "detalii_nota";

    public static final String PLATI = "plati";

    public static final String SOC_NAME = "";
    public static final String SOC_CUI = "";
    public static final String SOC_J = "";
    public static final String SOC_ADRESA = "SOC_ADRESA";
    public static final String SOC_IBAN = "";
    public static final String SOC_BANCA = "SOC_BANCA";

    public static final String NR_BON_COMANDA = "";
    public static final String NR_BON_COMANDA_SHORT = "NrBonComandaShort";
    public static final String TOTAL_BON_COMANDA = "TotalBonComanda";
    public static final String PROTOCOL_BON_COMANDA = "ProtocolBonComanda";
    public static final String CATEGORY_BON_COMANDA = "CategorieBonComanda";


    private int nrNota = 1;

    public NewAsciiPrinter() {
        super();
    }

    /**
     * Its result is passed as the barcode argument to every ReceiptXmlHandler3 this class builds;
     * being public and non-final, it can be overridden to supply one.
     */
    public String getBarcodeLine() {
        return "";
    }

    @Override
    public String getAutocutterSequence() {
        // With openDrawer set, a newline and an ESC 'p' sequence are added; with internalBuzzer
        // set, a newline and an ESC 'B' sequence follow. Both can be present, always in that
        // order, and with neither flag the result is the empty string.
        String controlBit = "";

        if (this.openDrawer) {
            controlBit += "\n";
            controlBit += (char) 27;
            controlBit += 'p';
            controlBit += "" + '0' + 'x' + 'y';
        }
        if (this.internalBuzzer) {
            controlBit += "\n";
            controlBit += (char) 27;
            controlBit += 'B';
            controlBit += "" + (char) 4 + (char) 3;
        }
        // The raw control characters are written to the debug log as well.
        Logger.logDebug(this, controlBit);
        return controlBit;
    }

    /**
     * Uses bon_livrare.txt as the outer template and bon_livrare_line.txt for each order item, and
     * always includes the autocutter sequence, unlike printBon. Parse and I/O errors are only
     * logged, so nothing prints and the caller gets no signal.
     */
    @Override
    public void printBonLivrare(
            Vector<OrderItem> orderItems,
            String waiterName, String formattedMasa, String nrBon, double currentTotalPrice) {

        String formattedTotalBonComanda =  AppUtils.formatMoney2(currentTotalPrice);

        try {

            // xm and dh do no parsing of their own here; they are only handed to templateHandler
            // below.
            XMLReader xm = new SAXParser();
            ReceiptXmlHandler3 dh = new ReceiptXmlHandler3();
            xm.setContentHandler(dh);
            xm.setErrorHandler(dh);

            // Hashtable rejects null values, so a null waiterName or formattedMasa throws
            // NullPointerException, which is not among the caught exceptions.
            Hashtable mapKeyValue = new Hashtable();
            // A single Date feeds both the date and the time text, so the two cannot disagree
            // across a midnight boundary.
            final Date dnow = new Date();
            String data = Formatters.DATE_FORMAT_RO.format(dnow);
            String ora = Formatters.TIME_FORMAT.format(dnow);

            mapKeyValue.put(NewAsciiPrinter.DATA, data);
            mapKeyValue.put(NewAsciiPrinter.ORA, ora);
            mapKeyValue.put(NewAsciiPrinter.WAITER, waiterName);
            mapKeyValue.put(NewAsciiPrinter.MASA, formattedMasa);
            mapKeyValue.put(NewAsciiPrinter.TOTAL_BON_COMANDA, formattedTotalBonComanda);


            // Both names go through getConfigFilePath: the first is the outer template parsed
            // below, and the second goes to the handler for the item lines.
            String XmlTemplateFilename = getConfigFilePath("bon_livrare.txt");
            String LineXmlTemplateFilename = getConfigFilePath("bon_livrare_line.txt");


            // the first reader and handler are handed over for the item lines
            XMLReader templateReader = new SAXParser();
            ReceiptXmlHandler3 templateHandler = new ReceiptXmlHandler3(mapKeyValue, orderItems,
                    xm,
                    dh,
                    LineXmlTemplateFilename, getAutocutterSequence(), getBarcodeLine());
            templateReader.setContentHandler(templateHandler);
            templateReader.setErrorHandler(templateHandler);
            // Parsing drives templateHandler through the outer template, filling the output buffer
            // that is read right after.
            templateReader.parse(XmlTemplateFilename);
            String textToPrint = templateHandler.output.toString();

            Logger.logDebug(this, "Printez \n" + textToPrint + "\n");

            //            {{{ Se printeaza...
            Vector toPrint = new Vector();
            toPrint.add(textToPrint);
            // Wrapped in a one-element Vector because printText takes a list of texts; false is
            // passed as adjustTvaKey.
            printText(toPrint, false);
            //            }}} Se printeaza...

        } catch (IOException ex) {
            Logger.logException(this, ex);
        } catch (SAXException ex) {
            Logger.logException(this, ex);
        }
    }

    /**
     * Same flow as printBonLivrare, with bon.txt and bon_line.txt and more fields: order number,
     * short id, protocol marker, category and client fields. The control sequence is included only
     * when doAutocutterSequence is true. Returns the rendered text, or the empty string after a
     * logged IOException or SAXException.
     */
    @Override
    public String printBon(Vector<OrderItem> orderItems,
            String waiterName,
            boolean protocol,
            String nrBon,
            String formattedMasa,
            String nume_categorie,
            int prio,
            String formattedTotalBonComanda,
            String formattedTotalBonComanda2,
            boolean doAutocutterSequence, String postfix_regPrice, String postfix_specialprice, String phone,
            String formattedOrderId) {

        try {

            XMLReader xm = new SAXParser();
            ReceiptXmlHandler3 dh = new ReceiptXmlHandler3();
            xm.setContentHandler(dh);
            xm.setErrorHandler(dh);

            // Because this is a Hashtable, every value put below must be non-null, including
            // nume_categorie, phone, formattedOrderId and both postfix arguments, or a
            // NullPointerException escapes.
            Hashtable mapKeyValue = new Hashtable();
            final Date dnow = new Date();
            String data = Formatters.DATE_FORMAT_RO.format(dnow);
            String ora = Formatters.TIME_FORMAT.format(dnow);

            mapKeyValue.put(NewAsciiPrinter.DATA, data);
            mapKeyValue.put(NewAsciiPrinter.ORA, ora);
            mapKeyValue.put(NewAsciiPrinter.WAITER, waiterName);
            mapKeyValue.put(NewAsciiPrinter.MASA, formattedMasa);
            mapKeyValue.put(NewAsciiPrinter.NR_BON_COMANDA, nrBon);
            mapKeyValue.put(NewAsciiPrinter.NR_BON_COMANDA_SHORT, formattedOrderId);
            mapKeyValue.put(NewAsciiPrinter.TOTAL_BON_COMANDA, formattedTotalBonComanda);
            mapKeyValue.put(NewAsciiPrinter.PROTOCOL_BON_COMANDA, (protocol)?(" PROTOCOL"):(""));
            mapKeyValue.put(NewAsciiPrinter.CATEGORY_BON_COMANDA, nume_categorie);

            mapKeyValue.put(NewAsciiPrinter.CLIENT_NAME, postfix_specialprice);
            mapKeyValue.put(NewAsciiPrinter.CLIENT_ADDRESS, postfix_regPrice);
            mapKeyValue.put(NewAsciiPrinter.CLIENT_PHONE, phone);


            String XmlTemplateFilename = getConfigFilePath("bon.txt");
            
            XMLReader templateReader = new SAXParser();
            // Stays the empty string unless doAutocutterSequence asks for the sequence.
            String controlBit = "";
            if (doAutocutterSequence) {
                controlBit = getAutocutterSequence();
            }
            // the first reader and handler are handed over for the item lines
            ReceiptXmlHandler3 templateHandler = new ReceiptXmlHandler3(mapKeyValue, orderItems, 
                    xm,
                    dh,
                    getConfigFilePath("bon_line.txt"), controlBit, getBarcodeLine());
            templateReader.setContentHandler(templateHandler);
            templateReader.setErrorHandler(templateHandler);
            templateReader.parse(XmlTemplateFilename);
            final String textToPrint = templateHandler.output.toString();

            Logger.logDebug(this, "Printez \n" + textToPrint + "\n");

            //{{{ Se printeaza...
            Vector toPrint = new Vector();
            toPrint.add(textToPrint);
            printText(toPrint, false);
            //}}} Se printeaza...
            
			return textToPrint;
			
        } catch (IOException ex) {
            Logger.logException(this, ex);
        } catch (SAXException ex) {
            Logger.logException(this, ex);
        }

		// Reached only after a logged IOException or SAXException.
		return "";
    }

    /**
     * Renders one nota per entry of notaExemplare, each with its own map from buildNotaFields plus
     * tip figures, then prints all of them with a single printText call. A copy whose parse fails
     * is logged and left out while the others still print. With no entries, printText receives an
     * empty Vector.
     */
    @Override
    public void printNota(
            Vector<NotaItem> al,
            String discountValue,
            String refTotalBonComanda,
            String reducereLabel,
            String waiterName,
            String formattedMasa,
            boolean isReteta,
            String classValues,
            Vector xmleParams,
            String discountLabel,

            int generatorCui,
            String identificationAddress,
            String fullName,

            String typeXmlAddress,
            String representativeOfficeName,
            String cnpIdentityFullNumber,

            String phoneOfIdentitySeries,
            String nn,

            java.util.Date dt_creare) {

        Vector<String> toPrint = new Vector<String>();

        for (int j = 0; j < notaExemplare.size(); ++j) {

            String exemplar = (String) notaExemplare.elementAt(j);
            try {

                XMLReader xm = new SAXParser();
                ReceiptXmlHandler3 dh = new ReceiptXmlHandler3();
                xm.setContentHandler(dh);
                xm.setErrorHandler(dh);

                // entity, address, phone and ixsanixPromo are fields not declared in this class.
                Map<String, Object> mapKeyValue = buildNotaFields(discountValue,
                        refTotalBonComanda,
                        reducereLabel,
                        waiterName,
                        formattedMasa,
                        classValues,
                        xmleParams,
                        discountLabel,
                        identificationAddress,
                        fullName,
                        typeXmlAddress,
                        representativeOfficeName,
                        cnpIdentityFullNumber,
                        phoneOfIdentitySeries,
                        nn,
                        dt_creare,
                        exemplar,
                        entity,
                        address,
                        phone,
                        ixsanixPromo);

                // {{{ Populeaza map cu ce trebuie sa populeze
                double reductionToRemove = 0;
                // Sums noi.email, parsed as a number, over items with company set. A non-numeric
                // value throws NumberFormatException, which is not caught here. For example, two
                // company items holding "5" and "2.5" take 7.5 off the total used for tips.
                for (NotaItem noi : al) {
                    if (noi.company) {
                        reductionToRemove += Double.parseDouble(noi.email);
                    }
                }
                double totalToUse;
                // The number in reducereLabel wins when correctDouble accepts it; otherwise the
                // number extracted from refTotalBonComanda is parsed. For example, a reduced total
                // of 90 minus 7.5 from company items gives tips based on 82.5.
                String reducedTotal = (reducereLabel != null) ? StringUtils.extractNumber(reducereLabel) : "";
                if (Validators.correctDouble(reducedTotal)) {
                    totalToUse = Double.parseDouble(reducedTotal);
                } else {
                    totalToUse = Double.parseDouble(StringUtils.extractNumber(refTotalBonComanda));
                }
                addTipsInformative(mapKeyValue, totalToUse - reductionToRemove);
                // }}}

                String XmlTemplateFilename = getConfigFilePath("nota.txt");

                // the first reader and handler are handed over for the item lines
                XMLReader templateReader = new SAXParser();
                ReceiptXmlHandler3 templateHandler = new ReceiptXmlHandler3(mapKeyValue, al,
                        xm,
                        dh,
                        getConfigFilePath("nota_line.txt"), getAutocutterSequence(), getBarcodeLine());
                templateReader.setContentHandler(templateHandler);
                templateReader.setErrorHandler(templateHandler);
                templateReader.parse(XmlTemplateFilename);
                final String textToPrint = templateHandler.output.toString();

                Logger.logDebug(this, "Printez \n" + textToPrint + "\n");

                toPrint.add(textToPrint);

            } catch (IOException ex) {
                Logger.logException(this, ex);
            } catch (SAXException ex) {
                Logger.logException(this, ex);
            }
        }
        printText(toPrint, false);
    }

    /**
     * Builds the nota template map from plain arguments; being static, it needs no printer
     * instance. Two moments are recorded: now under DATA/ORA, and dt_creare under
     * OPEN_ORDER_DATA/OPEN_ORDER_ORA.
     */
    public static Map<String, Object> buildNotaFields(
            String discountValue,
            String refTotalBonComanda,
            String reducereLabel,
            String waiterName,
            String formattedMasa,
            String classValues,
            Vector xmleParams,

            String discountLabel,
            String identificationAddress,
            String fullName,
            String typeXmlAddress,
            String representativeOfficeName,
            String cnpIdentityFullNumber,
            String phoneOfIdentitySeries,

            String nn,
            java.util.Date dt_creare,
            String exemplar,
            String entity,
            String address,
            String phone,
            boolean ixsanixPromo) {

        // HashMap accepts null values, so null arguments and config lookups that fall back to null
        // are stored here, unlike the Hashtable in printBon.
        Map<String, Object> mapKeyValue = new HashMap<String, Object>();  
        mapKeyValue.put(NewAsciiPrinter.ENTITY_NAME, entity);
        mapKeyValue.put(NewAsciiPrinter.ADDRESS, address);
        mapKeyValue.put(NewAsciiPrinter.PHONE, phone);
        // One Date supplies both the date and the time, as in the other print methods.
        final Date dateNow = new Date();
        String dateInSequence = Formatters.DATE_FORMAT_RO.format(dateNow);
        String timeInSequence = Formatters.TIME_FORMAT.format(dateNow);
        mapKeyValue.put(DATA, dateInSequence);
        mapKeyValue.put(ORA, timeInSequence);

        dateInSequence = Formatters.DATE_FORMAT_RO.format(dt_creare);
        timeInSequence = Formatters.TIME_FORMAT.format(dt_creare);
        mapKeyValue.put(OPEN_ORDER_DATA, dateInSequence);
        mapKeyValue.put(OPEN_ORDER_ORA, timeInSequence);

        mapKeyValue.put(WAITER, waiterName);
        mapKeyValue.put(MASA, formattedMasa);
        mapKeyValue.put(TOTAL_1, refTotalBonComanda);
        // For a non-null reducereLabel this value is replaced further down by "TOTAL: " plus the
        // label, so that later value is what the map ends with.
        if (reducereLabel != null) {
            mapKeyValue.put(TOTAL_2, refTotalBonComanda);
        }
        mapKeyValue.put(NR_BON, nn);

        mapKeyValue.put(CLIENT_NAME, fullName);
        mapKeyValue.put(CLIENT_ADDRESS, identificationAddress);
        mapKeyValue.put(CLIENT_PHONE, typeXmlAddress);
        mapKeyValue.put(CLIENT_CNP, cnpIdentityFullNumber);
        mapKeyValue.put(CLIENT_SERIE_ACT, phoneOfIdentitySeries);
        mapKeyValue.put(DETALII_NOTA, representativeOfficeName);

        mapKeyValue.put(PLATI, PrinterManager.getInstance().formatAttributes(xmleParams));

        mapKeyValue.put(SOC_NAME, ConfigManager.getInstance().getStringOrDefault("societate", null));
        mapKeyValue.put(SOC_CUI, ConfigManager.getInstance().getStringOrDefault("", null));
        mapKeyValue.put(SOC_J, ConfigManager.getInstance().getStringOrDefault("", null));
        mapKeyValue.put(SOC_ADRESA, ConfigManager.getInstance().getStringOrDefault("address", null));
        mapKeyValue.put(SOC_BANCA, ConfigManager.getInstance().getStringOrDefault("banca", null));
        mapKeyValue.put(SOC_IBAN, ConfigManager.getInstance().getStringOrDefault("iban", null));

        // DISCOUNT, TVA and SOFT_BY are put only when their condition holds; otherwise those keys
        // are absent from the map.
        if (Validators.correctString(discountValue)) {
            mapKeyValue.put(NewAsciiPrinter.DISCOUNT, "DISCOUNT " + discountLabel + ": " + discountValue);
        }

        if (reducereLabel != null) {
            mapKeyValue.put(TOTAL_2, "TOTAL: " + reducereLabel);
        }

        if (Validators.correctString(classValues)) {
            mapKeyValue.put(NewAsciiPrinter.TVA, classValues);
        }

        if (ixsanixPromo) {
            // A fixed promotional line is added only when ixsanixPromo is true.
            mapKeyValue.put(NewAsciiPrinter.SOFT_BY, "soft by www.posvendor.example");
        }

        // EXEMPLAR is always present, and set to the empty string when exemplar fails
        // correctString.
        if (Validators.correctString(exemplar)) {
            mapKeyValue.put(NewAsciiPrinter.EXEMPLAR, exemplar);
        } else {
            mapKeyValue.put(NewAsciiPrinter.EXEMPLAR, "");
        }
        return mapKeyValue;
    }

    /**
     * Adds tip suggestions from 1% to 30% of the given total.
     */
    public static void addTipsInformative(Map<String, Object> details, final double origTotal) {

        // For each percentage from 1 to 30, three keys are put: the "N%" label, the tip amount,
        // and the total including the tip. The included total is rounded to 0 places first and the
        // tip is taken as that total minus origTotal. For 87.40 at 10%, 96.14 rounds to 96 and the
        // tip is 8.60; at 1%, 88.274 gives 88 and 0.60. For 10.20 at 1%, 10.302 gives 10 and a tip
        // of -0.20.
        for (int curTip = 1; curTip <= 30; ++curTip) {
            double tipRaw = origTotal * (100 + curTip) / 100.0;
            double tipIncluded = MathUtils.round(tipRaw, 0);
            double tipMinusOrig = tipIncluded - origTotal;

            details.put("tips_" + curTip + "_label", "" + curTip + "%");
            details.put("tips_" + curTip + "_value", StringUtils.formatNumber(tipMinusOrig, 2));
            details.put("tips_included_" + curTip + "_value", StringUtils.formatNumber(tipIncluded, 0));
        }
    }

    @Override
    protected String getLineStartFlexibleMode(String lineToPrint) {
        boolean bold = false;
        boolean underline = false;
        boolean tall = false;

        if (lineToPrint.contains("{%bold%}")) {
            bold = true;
        }

        if (lineToPrint.contains("{%underline%}")) {
            underline = true;
        }

        if (lineToPrint.contains("{%tall%}")) {
            tall = true;
        }

        // Capacity 20 covers the nine characters the three sequences can add.
        StringBuffer prefix = new StringBuffer(20);
        if (tall) {
            prefix.append((char) 0x1B);
            prefix.append("!");
            prefix.append((char) (1 << 4));
        }

        if (bold) {
            prefix.append((char) 0x1B);
            prefix.append('E');
            prefix.append('1');
        }

        if (underline) {
            prefix.append((char) 0x1B);
            prefix.append('-');
            prefix.append('2');
        }

        return prefix.toString();
    }

    @Override
    protected String getLineEndFlexibleMode() {

        // Always ESC '!' followed by a zero character, the same command letter the tall prefix
        // uses, whatever markers the line had.
        String suffix = "";
        suffix += (char) 0x1b;
        suffix += "!";
        suffix += (char) 0x0;

        return suffix;
    }
}
