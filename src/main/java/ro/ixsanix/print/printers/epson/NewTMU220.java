/*
 * Builds and prints an order ticket from templates. printBon fills a table of placeholder values
 * and runs a SAX parse of the ticket template. The parse handler is also given a second parser and
 * handler plus a line template for the items. The rendered text is wrapped in the bon font start
 * and stop selections, sent through printText and returned. bonFont and titleFont are read once in
 * the constructor with a normal fallback, and they decide what the font getters return.
 */
package ro.ixsanix.print.printers.epson;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import ro.ixsanix.print.printers.AsciiPrinter;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.OrderItem;
import unnamed.ReceiptXmlHandler3;

public class NewTMU220 extends AsciiPrinter {
//~ Instance fields --------------------------------------------------------------------------------

    protected String bonFont;

    protected String titleFont;

    public static final String NR_BON_COMANDA = "";

    // reprezinta textul care se afiseaza in nota de comanda ca si total
    public static final String TOTAL_BON_COMANDA = "TotalBonComanda";

    // reprezinta un string care poate sa fie " PROTOCOL" sau sa fie string empty
    public static final String PROTOCOL_BON_COMANDA = "ProtocolBonComanda";

    // categoria bonului
    public static final String CATEGORY_BON_COMANDA = "CategorieBonComanda";

    public static final String DATA = "data";

    public static final String ORA = "";

    public static final String MASA = "masa";

    public static final String WAITER = "waiter";

//~ Constructors -----------------------------------------------------------------------------------

    public NewTMU220() {

        super();
        // config is inherited, so super() must run first. Any value that Validators.correctString
        // rejects falls back to normal below.
        bonFont = config.getString("", null);
        titleFont = config.getString("titleFont", null);


        // validam font-urile
        if (!Validators.correctString(bonFont)) {
            bonFont = "normal";
        }

        if (!Validators.correctString(titleFont)) {
            titleFont = "normal";
        }
    }

//~ Methods ----------------------------------------------------------------------------------------

    @Override
    public final String getTitleStartFontSelection() {
        // The comparison ignores case, so TALL and tall select the same branch.
        if (titleFont.equalsIgnoreCase("tall")) {
            return "";
        } else {
            return "";
        }

    }


    public String getBarcodeLine() {
        return "";

    }


    @Override
    public String getTitleStopFontSelection() {

        if (titleFont.equalsIgnoreCase("tall")) {
            return "";
        } else {
            return "";
        }

    }

    @Override
    public String getBonStartFontSelection() {
        // Maps bonFont to one control value, emitted as a single char before the ticket text: wide
        // gives 32, and double gives 24+24=48. Any other setting, normal included, adds nothing.
        int asciiChar = 0;
        if (bonFont.equalsIgnoreCase("tall")) {
            asciiChar = 16;
        } else if (bonFont.equalsIgnoreCase("wide")) {
            asciiChar = 32;
        } else if (bonFont.equalsIgnoreCase("double")) {
            asciiChar = 24 + 24; // cod ASCII

        }
        if (asciiChar != 0) {
            return "" + (char) asciiChar;
        } else {
            return "";
        }

    }

    /* (non-Javadoc)
     * @see ro.ixsanix.print.printers.AsciiPrinter#getAutocutterSequence()
     */
    @Override
    public String getAutocutterSequence() {
        return "";
    }


    @Override
    public String getBonStopFontSelection() {
        int asciiChar = 0;
        if (bonFont.equalsIgnoreCase("tall")) {
            asciiChar = 16;
        } else if (bonFont.equalsIgnoreCase("wide")) {
            asciiChar = 32;
        } else if (bonFont.equalsIgnoreCase("double")) {
            asciiChar = 24 + 24; // cod ASCII

        }
        if (asciiChar != 0) {
            return "";
        } else {
            return "";
        }

    }

    @Override
    public String getTotalStartFontSelection() {
        return "";
    }

    @Override
    public String getTotalStopFontSelection() {
        return "";
    }

    @Override
    public int getTallFontCharsPerLine() {
        return 33;
    }

    /**
     * Returns the rendered ticket text after sending it to printText. IOException and SAXException
     * are logged, and the method then returns the fallback value instead.
     */
    public String printBon(Vector<OrderItem> itemsA, String waiter, boolean protocol,
                           String orderNo, String tableNumber, String category, int copies, String total, String bonNumber, boolean reprint) {
        try {
            XMLReader parser = new SAXParser();
            ReceiptXmlHandler3 handler = new ReceiptXmlHandler3();
            parser.setContentHandler(handler);
            parser.setErrorHandler(handler);

            // creeaza maparea variabila- valoare
            Hashtable<String, String> values = new Hashtable<String, String>();
            // Date and time are formatted from one Date instance, so the two cannot disagree
            // across a minute boundary.
            Date now = new Date();
            String data = Formatters.DATE_FORMAT_RO.format(now);
            String ora = Formatters.TIME_FORMAT.format(now);
            // Hashtable rejects null values. A null waiter, tableNumber, orderNo, total or
            // category throws NullPointerException, which is not caught here and reaches the
            // caller.
            values.put(DATA, data);
            values.put(ORA, ora);
            values.put(WAITER, waiter);
            values.put(MASA, tableNumber);
            values.put(NR_BON_COMANDA, orderNo);
            values.put(TOTAL_BON_COMANDA, total);
            // The protocol flag becomes either a leading-space PROTOCOL marker or no text, so the
            // template needs no conditional logic.
            values.put(PROTOCOL_BON_COMANDA, protocol ? " PROTOCOL" : "");
            values.put(CATEGORY_BON_COMANDA, category);

            String bonTemplate = "conf/bon2.txt";

            XMLReader parser2 = new SAXParser();

            // The first parser and handler are passed into handler2 together with the line
            // template conf/bon_line2.txt and the autocutter and barcode sequences. Only parser2
            // parses the outer template.
            ReceiptXmlHandler3 handler2 =
                    new ReceiptXmlHandler3(values, itemsA, parser, handler,
                            "conf/bon_line2.txt", getAutocutterSequence(), getBarcodeLine());
            parser2.setContentHandler(handler2);
            parser2.setErrorHandler(handler2);
            parser2.parse(bonTemplate);

            // handler2 collects the rendered ticket in its output field during the parse, so it is
            // read only after parse returns.
            String text = handler2.output.toString();
            text = getBonStartFontSelection() + text + getBonStopFontSelection();

            Logger.logDebug(this, "Printez \n" + text + "\n");
            Vector<String> toPrint = new Vector<String>();
            toPrint.add(text);

            // The text is printed before it is returned, so the caller receives the font-wrapped
            // string that was actually sent.
            printText(toPrint, false);
            return text;
        } catch (IOException e) {
            Logger.logException(this, e);
        } catch (SAXException e) {
            Logger.logException(this, e);
        }

        return "";
    }
}
