/*
 * Adapts the printer driver's logging and callback interface to one SerialEcrConnection owner. Log
 * lines are tagged with the owner's ecrId. Prompts are built with MessageFormat and passed to the
 * owner's callback. Receipt-number feedback becomes a sale report, or a cancellation for copies.
 * The printer date and connection state go to the EcrSession singleton. Many interface methods
 * have empty bodies.
 */
package unnamed;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterface;
import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterfaceMessage;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure.Raport;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.TaxRegistrationNumber;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others.DebetingCrediting;
import ro.prinezo.ecr.noarch.RealPaymentBean;
import ro.prinezo.utils.noarch.Logger;

final class EcrLogListener implements LogerInterface {        

        /**
         * Read on each call for ecrId and callback, so the owner's callback must be non-null
         * before any notify, ask or feedback method runs.
         */
        private SerialEcrConnection owner;

        EcrLogListener(SerialEcrConnection owner) {
            this.owner = owner;
        }

        @Override
        public final void writeXZReportTextToDisk(String text, Integer reportId, String format) {
            //dummy
        }

        @Override
        public final void saveNewSpeedToFile(int speed) {
            //dummy
        }

        @Override
        public final void translateGetDateRaspuns(ReadingDateResponse resp) {
            try {
                // Date and hour are joined with one space before parsing with the shared
                // DATE_FORMAT; a ParseException leaves the session day unchanged and only prints
                // the stack trace.
                Date ecrDate = FiscalPrinterThread2.DATE_FORMAT.parse(resp.getDate() + " " + resp.getHour());
                //pass the printer's date to the session
                EcrSession.getInstance().updateDay(ecrDate);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void addLogFileAndScreen(String message) {
            // No separate screen output: the message only goes to the debug log, like addLog.
            addLog(message);
        }

        @Override
        public final void addLog(String message) {
            Logger.logDebug(this, "ECRID " + owner.ecrId + " " + message);
        }

        @Override
        public final String getInitialLogPath() {
            // Null means this listener supplies no initial log path.
            return null;
        }

        @Override
        public final void addLogAndNotifyUser(LogerInterfaceMessage message, String... params) {
            // MessageFormat fills the {0}, {1}, … placeholders with params in order, so text "Port
            // {0}" with param "COM1" gives "Port COM1". A single quote in the text starts a quoted
            // section, which is not formatted.
            String msg = new MessageFormat(message.getText()).format(params).toString();
            Logger.logDebug(this, msg);
            owner.callback.showMessage(msg);
        }

        @Override
        public final void addLogAndNotifyUserNoLicenseCheck(LogerInterfaceMessage message, String... params) {
            addLogAndNotifyUser(message, params);
        }

        @Override
        public final void initializingSequenceOK() {
            //dummy
        }

        @Override
        public final boolean addLogAndASKUser(LogerInterfaceMessage message, String... params) {
            String msg = new MessageFormat(message.getText()).format(params).toString();
            Logger.logDebug(this, msg);
            // The callback's answer is returned as is, so the driver's choice follows the user's
            // confirmation.
            return owner.callback.askConfirmation(msg);
        }

        @Override
        public final String translateRaportRaspuns(Raport raport) {
            //dummy
            return "";
        }

        @Override
        public final void translateInfoCurentReceipt(MapResponse mapResponse) {
            //dummy
        }

        @Override
        public final void translateLastDocumentPrint(IntegerResponse integerResponse, String orderKey, boolean isDeferred, int paymentType, List<RealPaymentBean> payments, boolean isCopy) {
            //report the printer's receipt number for this order
            System.out.println("primit " + integerResponse.value + " for orderkey : " + orderKey);
            // Copies cancel the order instead of reporting a sale; the reportSale call matches
            // addFeedbackWithNrBon but passes -1 where that method passes partNumber.
            if (isCopy) {
                //copy: cancel the order
                owner.callback.cancelBon(orderKey);
            } else {
                owner.callback.reportSale(integerResponse.value, -1, -1, orderKey, 1, paymentType);
            }
        }

        @Override
        public final void addFeedbackWithNrBon(String orderKey, int ecrNumber, int partNumber, boolean isDeffered, int paymentType, List<RealPaymentBean> payments, boolean isCopy) {
            System.out.println("primit " + ecrNumber + " for orderkey : " + orderKey);
            // Same branching as translateLastDocumentPrint, but the part number comes from the
            // caller.
            if (isCopy) {
                //copy: cancel the order
                owner.callback.cancelBon(orderKey);
            } else {
                owner.callback.reportSale(ecrNumber, partNumber, -1, orderKey, 1, paymentType);
            }
        }

        @Override
        public final String translateTaxRegistrationNumber(TaxRegistrationNumber taxNumber) {
            //keep only the digits
            String fisc = taxNumber.getRegistrationNumber().replaceAll("[^\\d]", "");
            EcrSession.getInstance();
            // Stores the digits in a static field, where SerialEcrConnection.afterDiagnostic reads
            // them.
            FiscalUtils.pendingText = fisc;
            return fisc;
        }

        @Override
        public final void translateDiagnostic(DataFieldsResponse dataFieldsResponse) {
            //dummy
        }

        @Override
        public final void translateCloseNonFiscalReceipt(NumericResponse numericResponse) {
            //dummy
        }

        @Override
        public final void translateDebitingCrediting(DebetingCrediting debetingCredeting) {
            //dummy
        }

        @Override
        public final void translateOpenNonFiscalReceipt(CounterResponse counterResponse) {
            //dummy
        }

        @Override
        public final void translateItemReport(ByteResponse byteResponse) {
            //dummy
        }

        @Override
        public final void translateTaxRateDruingPeriod(TaxDateResponse taxDateResponse) {
            //dummy
        }

        @Override
        public final void translateClosingFiscalReceipt(ReceiptCloseResponse receiptCloseResponse) {
            //dummy
        }

        @Override
        public final void translateOpeningFiscalReceipt(ReceiptTotalResponse receiptTotalResponse) {
            //dummy
        }

        @Override
        public final void translateSubtotal(PaymentsResponse paymentsResponse) {
            //dummy
        }

        @Override
        public final void translateTotal(TotalAmountResponse totalAmountResponse) {
            //dummy
        }

        @Override
        public final void connected(boolean status) {
            EcrSession session = EcrSession.getInstance();
            // When there is no session instance, the connection status is dropped.
            if (session != null) {
                session.active = status;
            }
        }

        @Override
        public final void translateExplainErrResponse(DetailedErrorResponse resp) {
            //dummy             
        }

        @Override
        public final void translateDepartmentReport(LineItemResponse lineItemResponse) {
            //dummy             
        }

        @Override
        public final void exportStatusWithActionType(LogerInterfaceMessage message, String modelName, String serialNumber, String fwVersion, PopupMode action) {
            //dummy             
        }
    }
