/*
 * Handles the fiscal module number reply. A non-null code becomes the printer thread's
 * deviceSerial, goes through diagnostic translation and is saved with taxId through
 * saveEcrNumberToFile. A null code is only logged and the previous serial is kept. In both cases
 * firstField is passed to showMessage.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

final class FiscalModuleNumberHandler extends ResponseHandler {
    private FiscalPrinterThread owner;

    FiscalModuleNumberHandler(FiscalPrinterThread printer) {
        super(printer);
        this.owner = printer;
    }

    @Override
    public final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        DataFieldsResponse dataFieldsResponse = (DataFieldsResponse) result;
        String fiscalModuleNo = dataFieldsResponse.code;
        this.owner.logWithState("FISCAL MODULE NUMBER : " + fiscalModuleNo + " !!");
        if (fiscalModuleNo != null) {
            this.owner.deviceSerial = fiscalModuleNo;
            this.owner.logger.translateDiagnostic(dataFieldsResponse);
            this.owner.saveEcrNumberToFile(this.owner.deviceSerial, this.owner.taxId);
        } else {
            this.owner.logWithState("FISCAL MODULE IS NULL !!");
        }
        String message = dataFieldsResponse.firstField;
        this.owner.showMessage(message);
    }
}
