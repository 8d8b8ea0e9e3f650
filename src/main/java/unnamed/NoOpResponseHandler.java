/*
 * Response handler whose handle ignores the reply entirely; constructing it only passes the
 * printer thread to the base class.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

final class NoOpResponseHandler extends ResponseHandler {
    NoOpResponseHandler(FiscalPrinterThread printer) {
        super(printer);
    }

    @Override
    public final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
    }
}
