/*
 * Runs print jobs on a fiscal printer over a serial port for the print thread of EcrPrintDriver.
 * printJob() chooses a path by job type; the fiscal path syncs the printer state, sends sale
 * items, subtotals and payments, then closes the receipt. Apart from detect(), every command goes
 * through sendRequest(), which stamps a fresh sequence from SequenceCounter and resends up to 10
 * times. Most commands are wrapped by sendWithRetry(), which handles paper-out, printer errors,
 * item checks and reconnects through user dialogs. Traffic is logged to a ReceiptLogWriter that is
 * saved per job, while a LogArchiver thread zips older logs.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.EnumSet;
import java.util.Vector;

import purejavacomm.SerialPort;

import ro.prinezo.utils.noarch.Logger;

public final class MercuryEcrDriver extends EcrPrintDriver {
    /**
     * Candidate line speeds, listed from fastest to slowest; getSpeeds() returns this array
     * itself.
     */
    private static final Integer[] BAUD_RATES = new Integer[]{
            Integer.valueOf(38400),
            Integer.valueOf(19200),
            Integer.valueOf(9600),
            Integer.valueOf(4800),
            Integer.valueOf(2400),
            Integer.valueOf(1200)
    };
    private SequenceCounter sequenceCounter;
    /**
     * Passed to every OpenFiscalReceipt2; nothing in this class changes it from 1.
     */
    private int messageSequence = 1;
    /**
     * Read by printJob(): while this is true, a job is refused with a message unless
     * LicenseVerifier accepts licenseKey.
     */
    public boolean checkLicense = true;
    public String licenseKey;
    /**
     * When set, sendWithRetry() follows each accepted SaleItem2 with a status request and compares
     * the printer's item count with verifiedItemCount. printSaleItems() resets that count to 0 for
     * each receipt.
     */
    public boolean verifyItems = true;
    private int verifiedItemCount;

    /**
     * All per-device paths share the base driver/mercury<serialNumber>/, for example
     * driver/mercury0/ from the public constructor with a / separator. The superclass, the receipt
     * log, the sequence marker file and the logs folder scanned by the archiver thread started
     * here all use it.
     */
    private MercuryEcrDriver(String serialNumber, Vector allowedProviders) {
        super(new StringBuilder("driver").append(File.separator).append("mercury").append(serialNumber).append(File.separator).toString());
        super.setPortCandidates((allowedProviders));
        this.log = new ReceiptLogWriter(new StringBuilder("driver").append(File.separator).append("mercury").append(serialNumber).append(File.separator).toString());
        this.sequenceCounter = new SequenceCounter(new StringBuilder("driver").append(File.separator).append("mercury").append(serialNumber).append(File.separator).toString());
        this.setRemovedPrompt(new PrintRetryDialog());
        Thread t;
        (t = new Thread(new LogArchiver(new StringBuilder("driver")
                .append(File.separator).append("mercury").append(serialNumber).append(File.separator)
                .append("logs").toString())))
                .setName("MercuryEcrLogsArchivator");
        t.start();
    }

    public MercuryEcrDriver(Vector allowedProviders) {
        this("0", (allowedProviders));
    }

    /**
     * Every call takes the next number. Each call of sendRequest() or detect() therefore gives its
     * request one new sequence, which is reused only for that call's resends.
     */
    private void assignSequence(FiscalCommand message) {
        message.sequence = this.sequenceCounter.nextSequence();
    }

    @Override
    public final Integer[] getSpeeds() {
        return BAUD_RATES;
    }

    @Override
    public final PortReader createReader(SerialPort port, InputStream input) {
        MercuryMessageReader reader;
        (reader = new MercuryMessageReader(input, port)).log = (this.log);
        return reader;
    }

    @Override
    public final PortWriter createWriter(SerialPort port, OutputStream output) {
        FrameWriter writer;
        (writer = new FrameWriter(output)).log = (this.log);
        return writer;
    }

    @Override
    public final boolean detect(PortReader reader, PortWriter writer) {
        boolean detected = false;
        Logger.logVerbose(this , "\n\ndetectDevice");
        try {
            FiscalCommand request = new FiscalReceiptStatusRequest();
            Response5 response = null;
            this.assignSequence(request);
            int attempt = 0;
            // Probes with one status request, sent up to 4 times with a 1000 ms wait each. The
            // loop stops on any reply, but only a packed reply counts as detected, and any
            // exception counts as not detected.
            while (attempt < 4) {
                writer.write(request.toBytes());
                if (((response = (Response5) reader.read(1000)) != null)) {
                    break;
                }
                ++attempt;
            }
            detected = (response != null && response.isPacked());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logVerbose(this , "detected = " + detected);
        return detected;
    }

    /**
     * Sends with the same sequence up to 10 times, waiting 1000 ms per try, and stops at the first
     * packed response. Otherwise it returns the last reply, which may be unpacked or null, so
     * callers check both.
     */
    private Response5 sendRequest(FiscalCommand request) throws ForcedTerminationException {
        Response5 response = null;
        this.assignSequence(request);
        int attempt = 0;
        while (attempt < 10) {
            logMessage(new StringBuilder("\nREQUEST: ").append(request).toString());
            this.send(request.toBytes());
            if (((response = (Response5) this.receive(1000)) != null && response.isPacked())) {
                break;
            }
            ++attempt;
        }
        return response;
    }

    /**
     * Loops until the request gets a packed response it can accept. Each pass calls sendRequest(),
     * so a resend carries a new sequence. Depending on the dialog choice, the request is resent,
     * the response is returned anyway, or the receipt is cancelled with CancelReceipt2 and an
     * exception is thrown.
     */
    private Response5 sendWithRetry(FiscalCommand request) throws ForcedTerminationException {
        this.getRemovedPrompt();
        boolean warnPaper = false;
        boolean noResponse;
        do {
            Response5 response = this.sendRequest(request);
            noResponse = false;
            if (response == null || !response.isPacked()) {
                // without a valid response keep retrying until reconnect() reports true, then give up
                noResponse = true;
                continue;
            }
            EnumSet status;
            // On paper end the user either stops the driver, which throws
            // ForcedTerminationException, or confirms new paper, after which the same request is
            // resent without asking reconnect(). warnPaper stays set, so when a later pass gets an
            // accepted reply the receipt is cancelled and ForcedTerminationException3 makes
            // printJob() print it again.
            if ((status = response.status).contains((StatusFlag.PAPER_END))) {
                warnPaper = true;
                String question = "<html><font color=red size=5>Hartie s-a terminat! Schimbati hartie!</font>";
                String Paper_changed_button = "Am schimbat hartie";
                String kill_the_driver_button = "Nu mai am hartie (se inchide driver)";
                String returnValue;
                String[] dialogButtons = new String[]{Paper_changed_button, kill_the_driver_button};
                boolean kill_driver = (returnValue = OptionDialog2.showChoice(UiUtils.mainFrame, question, "Atentie", dialogButtons)) != null && returnValue.equals(kill_the_driver_button);
                if (kill_driver) {
                    throw new ForcedTerminationException();
                }
                continue;
            }
            if (status.contains((StatusFlag.GENERAL_ERROR))) {
                // Choice 0 (retry or a closed dialog) resends the request. Choice 1 (continue)
                // returns the error response as if it were accepted. Choice 2 cancels the receipt
                // and throws ReceiptCancelledException.
                int userDecision = PrintRetryDialog.showPrintErrorDialog();
                if (userDecision == 2) {
                    this.sendWithRetry(new CancelReceipt2());
                    throw new ReceiptCancelledException();
                }
                if (userDecision != 1) {
                    // retry the same request
                    continue;
                }
            } else if (this.verifyItems && request instanceof SaleItem2) {
                Response5 verificationResponse;
                logMessage("\n>>>>>>> VERIFYING each item");
                FiscalReceiptStatusRequest verificationRequest = new FiscalReceiptStatusRequest();
                if ((verificationResponse = this.sendRequest(verificationRequest)) != null && verificationResponse.matches(verificationRequest)) {
                    int statusItemCount;
                    // The printer's count must exceed the verified count: after the 2nd sale with
                    // 1 verified, a reported 2 raises the count to 2, while a reported 1 fails. On
                    // failure only choice 2 acts; retry and continue both return the sale response
                    // without resending, and the count stays. A missing or non-matching status
                    // reply skips the check.
                    if ((statusItemCount = ((FiscalReceiptStatusResponse) verificationResponse).numberOfItems) > this.verifiedItemCount) {
                        ++this.verifiedItemCount;
                        logMessage(">>>>>>> verification SUCSESSFULL");
                    } else {
                        logMessage(">>>>>>> verification FAILED, asking user what to do");
                        int verificationDecision = PrintRetryDialog.showPrintErrorDialog();
                        if (verificationDecision == 2) {
                            this.sendWithRetry(new CancelReceipt2());
                            throw new ReceiptCancelledException();
                        }
                    }
                }
            }
            if (warnPaper) {
                this.sendWithRetry(new CancelReceipt2());
                throw new ForcedTerminationException3();
            }
            return response;
        } while (!noResponse || !this.reconnect());
        throw new ForcedTerminationException();
    }

    /**
     * Sends OpenFiscalReceipt2 and, while the reply is a NAK, flushes input and sends a new one.
     * If the reply carries GENERAL_ERROR and COMMAND_EXECUTION_IS_NOT_PERMITTED together with
     * OPEN_FISCAL_RECEIPT or OPEN_NON_FISCAL_RECEIPT, that receipt is finished or closed and the
     * method starts over. With neither flag it throws RuntimeException.
     */
    private void synchronizeFiscalState() throws ForcedTerminationException {
        Response5 response2;
        OpenFiscalReceipt2 openReceiptRequest;
        while (true) {
            this.flushInput();
            openReceiptRequest = new OpenFiscalReceipt2(this.messageSequence);
            if (((response2 = this.sendRequest(openReceiptRequest)) == null || response2.type != ResponseType.NAK)) break;
        }
        // No reply, or a reply that does not match the request, ends the method silently and
        // leaves the log receipt number unchanged.
        if (response2 == null || !response2.matches(openReceiptRequest)) return;
        EnumSet status;
        if ((status = response2.status).contains(StatusFlag.GENERAL_ERROR) && status.contains((StatusFlag.COMMAND_EXECUTION_IS_NOT_PERMITTED))) {
            if (status.contains((StatusFlag.OPEN_FISCAL_RECEIPT))) {
                this.finishFiscalReceipt();
                this.synchronizeFiscalState();
                return;
            }
            if (status.contains((StatusFlag.OPEN_NON_FISCAL_RECEIPT))) {
                this.closeNonFiscalReceipt();
                this.synchronizeFiscalState();
                return;
            }
            throw new RuntimeException();
        }
        // The log receipt number is the printer's fiscal count plus one, with suffix f: a count of
        // 41 names the log 42f.
        OpeningFiscalReceiptResponse fiscalResponse = (OpeningFiscalReceiptResponse) response2;
        ((ReceiptLogWriter) this.log).setReceiptNumber(new StringBuilder().append(fiscalResponse.numberofFiscal + 1).append("f").toString());
    }

    /**
     * Asks for the receipt status, flushing and resending until the reply matches. If a receipt is
     * open, it pays and closes it, recursing while the close reply still shows
     * OPEN_FISCAL_RECEIPT. synchronizeFiscalState() and printTextReceipt() also use it to clear a
     * receipt left open.
     */
    private void finishFiscalReceipt() throws ForcedTerminationException {
        Response5 response;
        while (true) {
            this.flushInput();
            FiscalReceiptStatusRequest statusRequest = new FiscalReceiptStatusRequest();
            if ((response = this.sendWithRetry(statusRequest)) == null) {
                return;
            }
            if (response.matches(statusRequest)) break;
            this.flushInput();
        }
        FiscalReceiptStatusResponse statusResponse;
        if ((statusResponse = (FiscalReceiptStatusResponse) response).isReceiptOpened) {
            double total = statusResponse.total;
            double paid = statusResponse.paid;
            // A default Payment4 is sent when the paid amount is below the total or the total is
            // 0.0. For example, total 10.0 with paid 5.0 sends it, and total 10.0 with paid 10.0
            // skips it.
            if (total == 0.0 || total > paid) {
                Payment4 payment = new Payment4();
                this.sendWithRetry(payment);
            }
            if ((response = this.sendWithRetry(new CloseFiscalReceipt())) != null && response.status.contains(StatusFlag.OPEN_FISCAL_RECEIPT)) {
                this.flushInput();
                this.finishFiscalReceipt();
            }
        }
    }

    /**
     * Makes a single attempt through sendRequest() and ignores the reply, so a failed close is not
     * reported here.
     */
    private void closeNonFiscalReceipt() throws ForcedTerminationException {
        this.flushInput();
        this.sendRequest(new CloseNonFiscalReceipt());
    }

    /**
     * Used when a receipt comes back for another attempt. An open receipt with items is cancelled,
     * and an empty one is closed as fiscal or non-fiscal according to its status flag. These
     * requests go through sendRequest(), so no dialogs appear and replies are ignored.
     */
    private void resumeInterruptedReceipt() throws ForcedTerminationException {
        Response5 response;
        FiscalReceiptStatusRequest statusRequest = new FiscalReceiptStatusRequest();
        if ((response = this.sendWithRetry(statusRequest)) != null && response.matches(statusRequest)) {
            FiscalReceiptStatusResponse statusResponse;
            if ((statusResponse = (FiscalReceiptStatusResponse) response).isReceiptOpened) {
                if (statusResponse.numberOfItems > 0) {
                    CancelReceipt2 cancelReceipt = new CancelReceipt2();
                    this.sendRequest(cancelReceipt);
                } else if (statusResponse.status.contains(StatusFlag.OPEN_FISCAL_RECEIPT)) {
                    CloseFiscalReceipt closeReceipt = new CloseFiscalReceipt();
                    this.sendRequest(closeReceipt);
                } else if (statusResponse.status.contains(StatusFlag.OPEN_NON_FISCAL_RECEIPT)) {
                    CloseNonFiscalReceipt closeNonFiscalReceipt = new CloseNonFiscalReceipt();
                    this.sendRequest(closeNonFiscalReceipt);
                }
            }
        }
    }

    @Override
    public final String getThreadName() {
        return "Mercury Ecr Printing Thread";
    }

    @Override
    public final void printJob(PrintJob job) throws ForcedTerminationException {
        Date print_started = new Date();
        try {
            this.log.flush();
            this.logMessage("\n\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            this.logMessage(new StringBuilder(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> NEW BON start <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<").append(job).toString());
            if (this.checkLicense && !LicenseVerifier.isLicenseValid(this.licenseKey)) {
                String mercury_driver_has_no_license;
                this.getRemovedPrompt();
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, (mercury_driver_has_no_license = "Mercury driver has no license!"), UiStrings.eroare);
                return;
            }
            if (job != null) {
                if (job instanceof FiscalReceipt) {
                    try {
                        this.printFiscalReceipt((FiscalReceipt) job);
                    }
                    catch (ForcedTerminationException3 e) {
                        this.printFiscalReceipt((FiscalReceipt) job);
                    }
                } else if (job instanceof SalesData) {
                    this.printTextReceipt((SalesData) job);
                } else if (job instanceof ReportRequest) {
                    DailyReport daily_report_command;
                    this.requeue(job);
                    daily_report_command = new DailyReport(((ReportRequest) job).type);
                    this.sendWithRetry(daily_report_command);
                } else {
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, new StringBuilder("Selling ").append(job.getClass()).append(" is not Implemented").toString(), "Error");
                }
            }
        }
        finally {
            ((ReceiptLogWriter) this.log).saveBuffer(print_started);
        }
        this.logMessage(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> NEW BON stop <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
    }

    private void printTextReceipt(SalesData data) throws ForcedTerminationException {
        Vector items;
        if ((items = (Vector) data.sales.clone()).size() <= 0) {
            return;
        }
        this.flushInput();
        while (true) {
            OpenNonFiscalReceipt openRequest = new OpenNonFiscalReceipt();
            Response5 response;
            // Works like synchronizeFiscalState(): a refused open finishes an open fiscal receipt
            // or closes an open non-fiscal one and retries, and other refusals throw. After a
            // failed open a dialog is shown and the text lines below are still sent.
            if ((response = this.sendRequest(openRequest)) == null || !response.matches(openRequest)) {
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Deschiderea bonului fiscal nu a reusit!", UiStrings.eroare);
                break;
            }

            EnumSet status;
            if ((status = response.status).contains(StatusFlag.GENERAL_ERROR) && status.contains((StatusFlag.COMMAND_EXECUTION_IS_NOT_PERMITTED))) {
                if (status.contains((StatusFlag.OPEN_FISCAL_RECEIPT))) {
                    this.finishFiscalReceipt();
                    continue;
                }
                if (status.contains((StatusFlag.OPEN_NON_FISCAL_RECEIPT))) {
                    this.closeNonFiscalReceipt();
                    continue;
                }
                throw new RuntimeException();
            }
            // The log receipt number is the combined fiscal and non-fiscal count plus one, with
            // suffix n: a count of 7 gives 8n.
            OpeningNonFiscalReceiptResponse openingNonFiscalReceiptResponse = (OpeningNonFiscalReceiptResponse) response;
            ((ReceiptLogWriter) this.log).setReceiptNumber(new StringBuilder().append(openingNonFiscalReceiptResponse.numberofFiscalAndNonFiscal + 1).append("n").toString());
            break;
        }
        for (PrintTextCommand message : (Vector<PrintTextCommand>) items) {
            if (this.sendWithRetry(message) != null) continue;
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Cant print text", "Error");
        }
        this.closeNonFiscalReceipt();
    }

    private void printFiscalReceipt(FiscalReceipt receipt) throws ForcedTerminationException {
        Vector sales = receipt.getSalesAndComments();
        Vector payments = receipt.getPayments();
        Vector subtotals = receipt.getSubtotals();
        if (sales.size() != 0) {
            // printing marks a receipt that was already started. A repeated attempt first calls
            // resumeInterruptedReceipt(); a first attempt sets the flag and calls clearPending().
            if (receipt.printing) {
                this.resumeInterruptedReceipt();
            } else {
                receipt.printing =true;
                this.clearPending();
            }

            // The order is required: the receipt is opened and numbered first, then items,
            // subtotals and payments follow, and finishFiscalReceipt() pays any shortfall and
            // closes it.
            this.synchronizeFiscalState();
            this.printSaleItems((sales));
            this.printSaleLines((subtotals));
            this.printPayments((payments));
            this.finishFiscalReceipt();
        }
    }

    private void printSaleItems(Vector items) throws ForcedTerminationException {
        Response5 response;
        // Resetting here makes the item check in sendWithRetry() count from the first item of this
        // receipt.
        this.verifiedItemCount = 0;
        for (int i = 0; i < items.size(); ++i) {
            FiscalCommand sale = (FiscalCommand) items.get(i);
            if (sale instanceof SaleItem2) {
                response = this.sendWithRetry(sale);
            } else {
                response = this.sendWithRetry(sale);
            }
            if (response != null) {
                continue;
            }
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Cant print text", "Error");
        }
    }

    private void printSaleLines(Vector subtotals) throws ForcedTerminationException {
        Response5 response;
        FiscalCommand subtotal;
        int i;
        for (i = 0; i < subtotals.size(); ++i) {
            subtotal = (FiscalCommand) subtotals.get(i);
            if ((response = this.sendWithRetry(subtotal)) != null) continue;
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Cant print text", "Error");
        }

    }

    private void printPayments(Vector<Payment4> payments) throws ForcedTerminationException {
        int i = 0;
        while (i < payments.size()) {
            this.sendWithRetry(payments.get(i));

            ++i;
        }
    }
}
