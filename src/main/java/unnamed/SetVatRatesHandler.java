package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterfaceMessage;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.SetVATRates2018;

/**
 * Handles the reply to a VAT rate change; success forces a reconnect so the new rates take effect.
 */
final class SetVatRatesHandler extends ResponseHandler {
    private FiscalPrinterThread owner;

    SetVatRatesHandler(FiscalPrinterThread printer) {
        super(printer);
        this.owner = printer;
    }

    @Override
    final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) throws StateChangeException {
        CodeValueResponse txt = (CodeValueResponse) result;
        // Code "0" is success, and the exception is the signal that moves the printer to
        // MUST_CONNECT.
        if (txt.code.equalsIgnoreCase("0")) {
            this.owner.logger.addLogFileAndScreen("Am modificat cotele TVA conform setarilor din fiscalWire !! Numarul de modificari tva ramase : " + txt.value);
            throw new StateChangeException(PrinterState.MUST_CONNECT);
        }
        // Failure path; the requested command must be a SetVATRates2018 to recover the setting
        // text for the user notice.
        SetVATRates2018 setVATRates2018 = (SetVATRates2018) requestedCommand;
        String setting = setVATRates2018.getSetting();
        this.owner.logger.addLogAndNotifyUser(LogerInterfaceMessage.MODIFICARE_TVA_ESUATA, setting, txt.code);
    }
}
