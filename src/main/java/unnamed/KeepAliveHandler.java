package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;

/**
 * Handles the date read sent as keep-alive: the date is logged and the read is exported as a
 * status under the session id that was sent with it.
 */
final class KeepAliveHandler extends ResponseHandler {
    private String sessionId;
    private FiscalPrinterThread owner;

    KeepAliveHandler(FiscalPrinterThread printer, String sessionId) {
        super(printer);
        this.owner = printer;
        this.sessionId = sessionId;
    }

    @Override
    final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        // The result must be a ReadingDateResponse, otherwise the cast fails.
        ReadingDateResponse readingDateResponse = (ReadingDateResponse) result;
        this.owner.extractCurrentRamFiscalReceiptNumber(readingDateResponse, this.sessionId);
    }
}
