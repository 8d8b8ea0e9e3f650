/*
 * Handles the reply to a speed-change command. When the reply's setOperation flag is set, the
 * speed string given at construction goes through mapEcrSpeed2TachoSpeed, and the resulting number
 * is saved to file and announced to the user with AM_MODIFICAT_AUTOMAT_VITEZA. Otherwise only the
 * reply's error code is logged.
 */
package unnamed;

import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterfaceMessage;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;

final class SpeedModifyHandler extends ResponseHandler {
    private String speed;
    private FiscalPrinterThread owner;

    SpeedModifyHandler(FiscalPrinterThread printer, String speed) {
        super(printer);
        this.owner = printer;
        this.speed = speed;
    }

    @Override
    public final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) {
        System.out.println(result);
        ErrCodeResponse reponseValue = (ErrCodeResponse) result;
        boolean value = reponseValue.setOperation;
        if (value) {
            // The mapped number, not the raw speed string, is what gets saved and shown.
            int ecrSpeedValue = FiscalPrinterThread.mapEcrSpeed2TachoSpeed(this.speed);
            this.owner.logger.saveNewSpeedToFile(ecrSpeedValue);
            this.owner.logger.addLog("Speed Modified OK in ECR");
            this.owner.logger.addLogAndNotifyUser(LogerInterfaceMessage.AM_MODIFICAT_AUTOMAT_VITEZA, String.valueOf(ecrSpeedValue));
            StringUtils.noop();
        } else {
            this.owner.logger.addLog("Could not modify the speed in ECR !! ErrCode : " + reponseValue.errCode);
        }
    }
}
