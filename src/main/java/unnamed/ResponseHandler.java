package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

/**
 * Handles the parsed reply of one command sent by a fiscal printer thread. The thread calls
 * handle only for a correct reply that raised no state change; a handler may throw a
 * StateChangeException to move the printer into another state.
 */
abstract class ResponseHandler {
    final FiscalPrinterThread context;

    ResponseHandler(FiscalPrinterThread printer) {
        this.context = printer;
    }

    abstract void handle(Response2018 response, Response2 result, Command2018 requestedCommand) throws StateChangeException;
}
