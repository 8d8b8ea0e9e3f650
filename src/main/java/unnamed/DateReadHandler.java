/*
 * Casts a reply to ReadingDateResponse and forwards it to the printer thread's
 * extractCurrentRamFiscalReceiptNumber, together with the date string fixed at construction. A
 * result of any other type throws ClassCastException.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;

final class DateReadHandler extends ResponseHandler {
    private String date;
    private FiscalPrinterThread owner;

    DateReadHandler(FiscalPrinterThread printer, String date) {
        super(printer);
        this.owner = printer;
        this.date = date;
    }

    @Override
    public final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        ReadingDateResponse readingDateResponse = (ReadingDateResponse) result;
        this.owner.extractCurrentRamFiscalReceiptNumber(readingDateResponse, this.date);
    }
}
