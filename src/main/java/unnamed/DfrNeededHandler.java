/*
 * Reads the dfrNeeded setting the device reports, logs it, and appends true to the caller's buffer
 * when the value parses to 1 and false otherwise.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

final class DfrNeededHandler extends ResponseHandler {
    private StringBuffer output;
    private FiscalPrinterThread owner;

    DfrNeededHandler(FiscalPrinterThread printer, StringBuffer dfrOut) {
        super(printer);
        this.owner = printer;
        this.output = dfrOut;
    }

    @Override
    public final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        System.out.println(result);
        ErrCodeResponse reponseValue = (ErrCodeResponse) result;
        String value = reponseValue.valueFromEcr;
        this.owner.logger.addLog("Current dfrNeeded Setting : " + value);
        // Integer.parseInt throws NumberFormatException on a non-numeric or null value, and then
        // nothing is appended; for example "1" gives true, while "0" or "2" give false.
        boolean dfrNeeded = Integer.parseInt(value) == 1;
        this.output.append(dfrNeeded);
    }
}
