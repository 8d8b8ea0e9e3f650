/*
 * Reads the VAT-registered setting the device reports, logs it, and appends true to the caller's
 * buffer when it parses to 1 and false for any other integer.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

final class VatRegisteredHandler extends ResponseHandler {
    private StringBuffer output;
    private FiscalPrinterThread owner;

    VatRegisteredHandler(FiscalPrinterThread printer, StringBuffer vatRegOut) {
        super(printer);
        this.owner = printer;
        this.output = vatRegOut;
    }

    @Override
    public final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        System.out.println(result);
        ErrCodeResponse reponseValue = (ErrCodeResponse) result;
        String value = reponseValue.valueFromEcr;
        this.owner.logger.addLog("Current VAT Registered Setting : " + value);
        // A non-numeric or null value throws NumberFormatException before anything is appended.
        boolean registered = Integer.parseInt(value) == 1;
        this.output.append(registered);
    }
}
