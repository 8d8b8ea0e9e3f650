package ro.ixsanix.print.printers.epson;

import ro.ixsanix.print.printers.AsciiPrinter;

/**
 * Epson TM-U220 impact receipt printer: plain text like AsciiPrinter, with the ESC/POS paper
 * feed and partial cut (GS V 1) after each document.
 */
public class TMU220 extends AsciiPrinter {

    public TMU220() {
        super();
    }

    @Override
    public String getAutocutterSequence() {
        return "\n\n\n\n" + (char) 29 + "V" + (char) 1;
    }
}
