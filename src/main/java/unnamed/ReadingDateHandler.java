/*
 * Casts the reply to ReadingDateResponse and hands it to the logger's translateGetDateRaspuns.
 * Unlike DateReadHandler it carries no date and never calls extractCurrentRamFiscalReceiptNumber.
 * A reply of another type throws ClassCastException.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;

final class ReadingDateHandler extends ResponseHandler {
    private FiscalPrinterThread owner;

    ReadingDateHandler(FiscalPrinterThread printer) {
        super(printer);
        this.owner = printer;
    }

    @Override
    public final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        ReadingDateResponse txt = (ReadingDateResponse) result;
        this.owner.logger.translateGetDateRaspuns(txt);
    }
}
