/*
 * Handles the reply to a cancel-receipt command for the owning printer thread. On success it logs
 * and appends true to the caller's buffer. On an error value or a null result it writes only a log
 * line, so the buffer stays unchanged.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

final class CancelReceiptHandler extends ResponseHandler {
    private StringBuffer output;
    private FiscalPrinterThread owner;

    CancelReceiptHandler(FiscalPrinterThread printer, StringBuffer canceledOut) {
        super(printer);
        this.owner = printer;
        this.output = canceledOut;
    }

    @Override
    final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        SingleValueResponse sgleVal = (SingleValueResponse) result;
        if (sgleVal != null) {
            // A null value means success; a non-null value is the error text that gets logged.
            if (sgleVal.value == null) {
                this.owner.logWithState("CANCEL RECEIPT RESPONSE SUCCESS");
                this.output.append(true);
            } else {
                this.owner.logWithState("CANCEL RECEIPT RESPONSE ERROR : " + sgleVal.value);
            }
        } else {
            this.owner.logWithState("CANCEL RECEIPT RESPONSE ERROR : Response is null");
        }
    }
}
