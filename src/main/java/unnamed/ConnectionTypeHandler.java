/*
 * Reads the connection-type value the device reports and logs it through the printer's logger.
 * When the value is 0 or 1 it also records TCP mode through FiscalPrinterThread.saveTcpMode. Any
 * other value is only logged.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

final class ConnectionTypeHandler extends ResponseHandler {
    private FiscalPrinterThread owner;

    ConnectionTypeHandler(FiscalPrinterThread printer) {
        super(printer);
        this.owner = printer;
    }

    @Override
    public final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        ErrCodeResponse responseValue = (ErrCodeResponse) result;
        String value = responseValue.valueFromEcr;
        this.owner.logger.addLog("Connection Type " + value);
        if (value.equalsIgnoreCase("0") || value.equalsIgnoreCase("1"))
            FiscalPrinterThread.saveTcpMode();
    }
}
