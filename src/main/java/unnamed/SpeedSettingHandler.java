/*
 * Reads the current speed setting the device reports, logs it, and stores the raw string in the
 * printer thread's portName field, replacing the old value, with no parsing or range check.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

final class SpeedSettingHandler extends ResponseHandler {
    private FiscalPrinterThread owner;

    SpeedSettingHandler(FiscalPrinterThread printer) {
        super(printer);
        this.owner = printer;
    }

    @Override
    public final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        System.out.println(result);
        ErrCodeResponse reponseValue = (ErrCodeResponse) result;
        String value = reponseValue.valueFromEcr;
        this.owner.logger.addLog("Current Speed Setting : " + value);
        this.owner.portName = value;
    }
}
