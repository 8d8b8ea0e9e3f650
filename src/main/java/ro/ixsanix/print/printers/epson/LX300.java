/*
 * ASCII printer that keeps the ConfigManager singleton and overrides printFactura to print nothing
 * for any text or copy count.
 */
package ro.ixsanix.print.printers.epson;

import ro.ixsanix.print.printers.AsciiPrinter;

import unnamed.ConfigManager;
import unnamed.PrinterConfig;

public class LX300 extends AsciiPrinter {

    ConfigManager config;

    public LX300() {

        config = ConfigManager.getInstance();

    }

    @Override
    public void printFactura(String aBon, int copies) {
    }
}
