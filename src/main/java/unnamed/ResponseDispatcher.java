/*
 * Main reply handler for a fiscal receipt run: it branches on the type of the parsed result and
 * updates the printer thread and two shared pending lists. Open, payment and sale replies with a
 * CRC error throw StateChangeException to RECOVERY. A failed open, or a failed close that leaves
 * money uncovered in READY, throws to another state. Payment replies keep the amount still owed in
 * maxAmount and push follow-up payments onto the front of commandQueue. Report and date replies
 * are forwarded to the logger or to the owner's helpers.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.dailyClosure.RaportX2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.dailyClosure.RaportZ2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.Sale2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.Total2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure.Raport;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others.DebetingCrediting;
import ro.prinezo.utils.noarch.Logger;

final class ResponseDispatcher extends ResponseHandler {
    private Vector pendingTotals, pendingSales;
    private String date;
    private FiscalPrinterThread owner;

    /**
     * pendingTotals and pendingSales belong to the caller; accepted commands are removed from them
     * here, so their contents show what is still unconfirmed.
     */
    ResponseDispatcher(FiscalPrinterThread printer, Vector pendingTotals, Vector pendingSales, String date) {
        super(printer);
        this.owner = printer;
        this.pendingTotals = pendingTotals;
        this.pendingSales = pendingSales;
        this.date = date;
    }

    @Override
    final void handle(Response2018 response, Response2 result, Command2018 requestedCommand) throws StateChangeException {
        System.out.println("response : " + result);
        if (result instanceof ReceiptTotalResponse) {
            if (response.isCrcError())
                throw new StateChangeException(PrinterState.RECOVERY);
            ReceiptTotalResponse cmd2 = (ReceiptTotalResponse) result;
            String errCode = cmd2.errCode;
            // Any code other than "0" is an open failure; for a known code the text appended to
            // errorMessage is the FiscalError's roText and code.
            if (!errCode.equals("0")) {
                FiscalError fiscalError = FiscalError.fromErrorCode(errCode);
                if (fiscalError != null) {
                    this.owner.errorMessage.append(fiscalError.roText + " code: " + fiscalError.errorCode);
                } else {
                    this.owner.errorMessage.append("Unknown error for code: " + String.valueOf(errCode));
                }
                throw new StateChangeException(PrinterState.FISCAL_RECEIPT_COULD_NOT_BE_OPENED);
            }
            this.owner.onFiscalReceiptOpened();
            this.owner.logger.translateOpeningFiscalReceipt(cmd2);
            // maxAmount stays at Double.MAX_VALUE until a payment reply reports the real remaining
            // amount, so a close that fails before any payment still sees a positive remainder.
            this.owner.maxAmount = Double.MAX_VALUE;
        } else if (result instanceof TotalAmountResponse) {
            if (response.isCrcError())
                throw new StateChangeException(PrinterState.RECOVERY);
            TotalAmountResponse totalRsp = (TotalAmountResponse) result;
            FiscalError error = totalRsp.errorCode;
            if (error == null) {
                Total2018 cmd = (Total2018) requestedCommand;
                // For an accepted payment, the command leaves pendingTotals and maxAmount takes
                // the amount the reply reports.
                this.pendingTotals.remove(cmd);
                this.owner.maxAmount = totalRsp.amount;
                // queue a final payment for the remaining amount once all totals were accepted
                if (this.owner.maxAmount > 0.0D && this.pendingTotals.size() == 0 &&
                        this.owner.maxAmount <= this.owner.getAmountLimit()) {
                    // Example: the last accepted reply reports 20.00 left, no totals are pending
                    // and 20.00 is within getAmountLimit, so a Total2018 with '0' as its first
                    // argument and an amount of 20.00 is queued at index 0 to run next.
                    Total2018 autoCmd = new Total2018('0', Double.valueOf(this.owner.maxAmount), this.owner.maxCorrections);
                    this.owner.commandQueue.add(0, autoCmd);
                }
            } else {
                this.owner.logger.addLog("Err Total " + error.errorCode + " (" + error.roText + ")");
                if (error == FiscalError.TIP_PLATA_FARA_REST_SI_SUMA_MAI_MARE) {
                    // retry the payment with a slightly smaller amount
                    Total2018 cmd = (Total2018) requestedCommand;
                    // Each retry lowers the same command's sum by 0.01, for example 15.00 to
                    // 14.99, and puts it at the front of commandQueue; when increaseCorrections
                    // returns false the command is neither requeued nor removed.
                    if (cmd.increaseCorrections()) {
                        cmd.setSumAmount(cmd.getSumAmount() - 0.01D);
                        this.owner.commandQueue.add(0, cmd);
                        this.pendingTotals.remove(cmd);
                    }
                } else if (error == FiscalError._111050_PLATA_NEINITIATA) {
                    this.owner.logger.addLog(error.roText);
                }
            }
        } else if (result instanceof TextResponse) {
            if (response.isCrcError())
                throw new StateChangeException(PrinterState.RECOVERY);
            TextResponse responseDetailCommand = (TextResponse) result;
            // A null text marks the sale line as accepted, so its Sale2018 leaves pendingSales; a
            // non-null text keeps it pending.
            if (responseDetailCommand.text == null) {
                Sale2018 cmd3 = (Sale2018) requestedCommand;
                this.pendingSales.remove(cmd3);
            }
        } else if (result instanceof ReceiptCloseResponse) {
            ReceiptCloseResponse receiptCloseResponse = (ReceiptCloseResponse) result;
            // On a CRC error the owner forces the receipt closed; an IOException there is only
            // logged, not rethrown.
            if (response.isCrcError()) {
                try {
                    this.owner.forceCloseReceipt();
                } catch (IOException e) {
                    Logger.logException(this, e);
                }
            } else if (!receiptCloseResponse.success) {
                // A failed close is escalated only while the owner is READY with money still
                // uncovered: the bon's error count becomes Integer.MAX_VALUE and the state moves
                // to SYNTAX_ERROR. In every other case the failure is ignored.
                if (this.owner.state == PrinterState.READY &&
                        this.owner.maxAmount > 0.0D) {
                    this.owner.logger.addLogFileAndScreen("Inchidere Bon fiscal esuata , valoare neacoperita = " + this.owner.maxAmount + ". Cel mai probabil bon eronat! ( Syntax Error )");
                    this.owner.currentBon.setErrorCount(Integer.MAX_VALUE);
                    throw new StateChangeException(PrinterState.SYNTAX_ERROR);
                }
            } else {
                this.owner.logger.translateClosingFiscalReceipt(receiptCloseResponse);
            }
        } else if (result instanceof FirmwareDownloadResponse) {
            FirmwareDownloadResponse firmwareDownloadResponse = (FirmwareDownloadResponse) result;
            this.owner.handleXmlReportResponse(firmwareDownloadResponse, requestedCommand);
        } else if (result instanceof ReadingDateResponse) {
            ReadingDateResponse readingDateResponse = (ReadingDateResponse) result;
            // With a date given at construction the reply feeds
            // extractCurrentRamFiscalReceiptNumber; without one it is only translated for the log.
            if (this.date != null) {
                this.owner.extractCurrentRamFiscalReceiptNumber(readingDateResponse, this.date);
            } else {
                this.owner.logger.translateGetDateRaspuns(readingDateResponse);
            }
        } else if (result instanceof Raport) {
            Raport rep = (Raport) result;
            // An X report reply is flagged with setX(true) before translation, while a Z report
            // reply sets the owner's state to INITIAL_TESTS directly rather than through
            // StateChangeException.
            if (requestedCommand instanceof RaportX2018) {
                rep.setX(true);
            } else if (requestedCommand instanceof RaportZ2018) {
                this.owner.state = PrinterState.INITIAL_TESTS;
            }
            this.owner.logger.translateRaportRaspuns(rep);
        } else if (result instanceof DebetingCrediting) {
            DebetingCrediting rsp = (DebetingCrediting) result;
            this.owner.logger.translateDebitingCrediting(rsp);
        } else if (result instanceof LineItemResponse) {
            LineItemResponse itemResponse = (LineItemResponse) result;
            this.owner.logger.translateDepartmentReport(itemResponse);
        }
    }
}
