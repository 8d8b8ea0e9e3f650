/*
 * After a receipt-close reply, appends "true" to the caller's buffer unless the reply had a CRC
 * error. When the printer thread has recoveryRequested set, the reply must also report success;
 * otherwise any reply without a CRC error counts.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

final class ReceiptFlagHandler extends ResponseHandler {
    private StringBuffer output;
    private FiscalPrinterThread owner;

    ReceiptFlagHandler(FiscalPrinterThread printer, StringBuffer generated) {
        super(printer);
        this.owner = printer;
        this.output = generated;
    }

    @Override
    final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        ReceiptCloseResponse receiptCloseResponse = (ReceiptCloseResponse) result;
        if (response.isCrcError())
            return;
        if (!this.owner.recoveryRequested || receiptCloseResponse.success)
            this.output.append("true");
    }
}
