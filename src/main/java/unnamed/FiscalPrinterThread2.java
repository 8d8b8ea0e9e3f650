/*
 * Drives a fiscal cash register over a byte stream from one background thread, turning queued
 * receipts into framed commands and reading back each reply. The run loop is a state machine: each
 * handler does one step of I/O and returns the next ProtocolState, moving from connecting,
 * draining stale input and a status check into a wait/send cycle, with recovery paths for missing
 * paper, rejected commands and a receipt left open. Receipts (Bon objects) stay in bonQueue until
 * they are fully sent or discarded. The receipt being sent has its commands copied into
 * commandQueue and is tracked in currentBon. Parsed replies go to the logger, which also reports
 * progress and asks the user whether to retry failing receipts.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import ro.prinezo.drivers.datecs.gen3.noarch.Bon;
import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterface;
import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterfaceMessage;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.dailyClosure.RaportX;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.dailyClosure.RaportZ;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.informationToHost.DiagnosticInformation;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.informationToHost.ReadingDate;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.informationToHost.ReadingLastDocumentPrinted;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.informationToHost.ReadingTaxRegistration;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.others.InternalDebitingCrediting;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales.CancelReceipt;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales.ClosingFiscalReceipt;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales.DuplicateReceipt;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales.OpenFiscalReceipt;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales.Total;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure.Raport;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.TaxRegistrationNumber;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others.DebetingCrediting;

/**
 * Subclasses supply connect, getThreadLabel and afterDiagnostic; the protected streams, queue and
 * logger are read here but never assigned in this class, so they must be set before run reaches
 * the step that uses them.
 */
public abstract class FiscalPrinterThread2 extends Thread
{

  /**
   * Number of errors a receipt may collect before hasTooManyErrors reports it; at 1, the first
   * counted error is enough.
   */
  private int maxBonErrors = 1;

  /**
   * Failure limit for the command at the head of commandQueue; once the head reaches it,
   * sendCommand drops the whole queue, so at 1 a command whose failure was counted is not sent
   * again.
   */
  private int                      maxCommandErrors = 1;
  /**
   * Commands of the current receipt still to send, head first; the head is removed only after an
   * accepted reply, so a NAK or unrecognised reply makes sendCommand resend the same head.
   */
  private Vector<Command>          commandQueue     = new Vector<Command>();
  /**
   * Loop flag for run; it is checked only between state steps, so shutdown takes effect after the
   * current step returns.
   */
  private boolean                  running          = true;
  protected InputStream            input;
  protected OutputStream           output;
  protected ReceiptQueue           bonQueue;
  protected LogerInterface         logger;
  /**
   * Last frame sequence number sent, kept in 1..127 by nextSequence; readResponse requires the
   * register to echo it.
   */
  private int                      sequence         = 0;
  /**
   * Milliseconds of silence cleanPipe waits for before it treats the input as drained.
   */
  private long                     pipeCleanTimeout = 1000;
  /**
   * Receipt whose commands are in commandQueue, or null when none is in progress; clearing this
   * field does not take the receipt out of bonQueue, only discardOrRetryBon does that.
   */
  private Bon                      currentBon;

  /**
   * Current step of the run loop; log prefixes every message with it.
   */
  private ProtocolState  state = ProtocolState.MUST_CONNECT;
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
                                   "dd-MM-yy HH:mm:ss");

  public abstract boolean connect();

  public abstract void afterDiagnostic();

  /**
   * Reports disconnection to the logger and stops the loop; a step already blocked in a read wait
   * or a sleep runs to its end first.
   */
  public final void shutdown()
  {
    setConnected(false);
    running = false;
  }

  private void setConnected(boolean state)
  {
    log("SET CONNECTED TO : " + state);
    logger.connected(state);
  }

  /**
   * Queries the register's status and maps it to the next state. Unless SagaExporter.isNotEmpty
   * reports FiscalUtils.pendingText as non-empty, the tax registration number is read and
   * forwarded first; then diagnostic information is requested and its reply decides the result. A
   * timeout gives CONNECTION_LOST, a null reply MUST_CLEAN_PIPE, and a reply without blocking
   * messages is dispatched before WAITING_FOR_COMMANDS. When several flags are set, no paper wins
   * over an open receipt, which wins over a rejected command.
   */
  private ProtocolState checkEcr()
  {
    boolean cmdNotAllowed = false;
    boolean noPaper = false;
    boolean receiptOpen = false;
    Response response = null;
    try
    {
      if (!SagaExporter.isNotEmpty(FiscalUtils.pendingText))
      {
        writeCommand(new ReadingTaxRegistration(), nextSequence());
        response = readResponse();
        // Timeout is tested before null: readResponse returns a timeout-marked Response only when
        // no first byte arrives, and null for a frame it could not read.
        if (response != null && response.isTimeout()) { return ProtocolState.CONNECTION_LOST; }
        if (response == null) { return ProtocolState.MUST_CLEAN_PIPE; }
        Object obj = response.buildResponse(response.getData());
        if (obj != null)
        {
          dispatchResponse(obj, null);
        }
      }

      writeCommand(new DiagnosticInformation(), nextSequence());
      response = readResponse();
      // Only the timeout is checked inside the try; a null diagnostic reply is handled after the
      // catch.
      if (response != null && response.isTimeout()) { return ProtocolState.CONNECTION_LOST; }

    }
    catch (IOException e)
    {
      e.printStackTrace();
      return ProtocolState.CONNECTION_LOST;
    }

    if (response == null) { return ProtocolState.MUST_CLEAN_PIPE; }

    // A NAK is only logged and the method still returns WAITING_FOR_COMMANDS, so the diagnostic is
    // not repeated here.
    if (response.isNakResponse())
    {
      log("NACK !!");
    }
    else if (response.isCorectResponse())
    {
      Vector<FiscalErrorMessage> infos = response.getInfos();
      if (infos.size() > 0)
      {
        for (FiscalErrorMessage msg : infos)
        {
          log("INFO : " + msg);
          // The open-receipt condition arrives in the info list rather than among the errors, so
          // it is collected here.
          receiptOpen |= (msg == FiscalErrorMessage.msg23_FISCAL_RECEIPT_OPEN);
        }
      }
      Vector<FiscalErrorMessage> warnings = response.getWarnings();
      if (warnings.size() > 0)
      {
        for (FiscalErrorMessage msg : warnings)
        {
          log("WARNING : " + msg);
        }
      }
      Vector<FiscalErrorMessage> errors = response.getErrors();
      if (errors.size() > 0)
      {
        for (FiscalErrorMessage msg : errors)
        {
          log("ERROR/WARNING : " + msg);
          cmdNotAllowed |= (msg == FiscalErrorMessage.msg11_COMMAND_NOT_ALLOWED_IN_CURRENT_FISCAL_MODE);
          noPaper |= (msg == FiscalErrorMessage.msg20_NO_PAPER);
        }
      }
      // daca nu avem erori il procesam
      if (!cmdNotAllowed && !noPaper && !receiptOpen)
      {
        log("NO ERRORS :) ");
        Object obj = response.buildResponse(response.getData());
        if (obj != null)
        {
          dispatchResponse(obj, null);
        }
        // daca nu avem erori grave incercam sa trimitem urmatoarea comanda
      }
      else
      {
        if (noPaper) { return ProtocolState.RECEIVED_NO_PAPER_ERR; }
        // An open receipt invalidates what was being sent: pending commands are dropped and the
        // current receipt gets one counted error before it is released, so MUST_UNLOCK_ECR can
        // cancel or close it on the register. The receipt stays in bonQueue, where waitForCommands
        // later sees its error count.
        if (receiptOpen)
        {
          commandQueue.clear();
          if (currentBon != null)
          {
            currentBon.increaseErrCount();
          }
          currentBon = null;
          return ProtocolState.MUST_UNLOCK_ECR;
        }
        if (cmdNotAllowed) { return ProtocolState.RECEIVED_CMD_NOT_ALLOWED_ERR; }
      }
    }
    else
    {
      // Neither NAK nor a correct reply, so the input is treated as out of step and drained.
      log("Unknown state : start clean");
      return ProtocolState.MUST_CLEAN_PIPE;
    }

    return ProtocolState.WAITING_FOR_COMMANDS;
  }

  /**
   * Sends the head of commandQueue once and classifies the reply. It returns SENDING to continue,
   * which also follows a NAK or unrecognised reply and resends the same head. It returns
   * WAITING_FOR_COMMANDS when the queue is empty or was dropped, and error states that run turns
   * into user notices and the unlock procedure.
   */
  private ProtocolState sendCommand()
  {
    if (commandQueue.size() > 0)
    {
      Command cmd = commandQueue.get(0);
      // The head has already failed as often as allowed, so the rest of this receipt's commands
      // are abandoned; currentBon is left unchanged.
      if (cmd.getErrCount() >= maxCommandErrors)
      {
        commandQueue.clear();
        return ProtocolState.WAITING_FOR_COMMANDS;
      }

      Response response = null;
      try
      {
        writeCommand(cmd, nextSequence());
        response = readResponse();
        if (response != null && response.isTimeout()) { return ProtocolState.CONNECTION_LOST; }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return ProtocolState.CONNECTION_LOST;
      }
      if (response == null) { return ProtocolState.MUST_CLEAN_PIPE; }
      if (response.isNakResponse())
      {
        log("NACK !!");
      }
      else if (response.isCorectResponse())
      {
        Vector<FiscalErrorMessage> infos = response.getInfos();
        boolean cmdNotAllowed = false;
        boolean receiptOpen = false;
        boolean noPaper = false;
        // Set when a close is rejected without an open-receipt notice, which is read as the
        // receipt already being closed by an earlier attempt; the close then counts as done.
        boolean previousCloseFiscalResponseAndExecutedCorrectly = false;
        if (infos.size() > 0)
        {
          for (FiscalErrorMessage msg : infos)
          {
            log("INFO : " + msg);
            receiptOpen |= (msg == FiscalErrorMessage.msg23_FISCAL_RECEIPT_OPEN);
          }
        }
        Vector<FiscalErrorMessage> warnings = response.getWarnings();
        if (warnings.size() > 0)
        {
          for (FiscalErrorMessage msg : warnings)
          {
            log("WARNING : " + msg);
          }
        }
        Vector<FiscalErrorMessage> errors = response.getErrors();
        if (errors.size() > 0)
        {
          for (FiscalErrorMessage msg : errors)
          {
            log("ERROR : " + msg);
            cmdNotAllowed |= (msg == FiscalErrorMessage.msg11_COMMAND_NOT_ALLOWED_IN_CURRENT_FISCAL_MODE);
            noPaper |= (msg == FiscalErrorMessage.msg20_NO_PAPER);
          }

          // No paper returns before any error is counted, so the head stays queued and is sent
          // again once the status check passes.
          if (noPaper) { return ProtocolState.RECEIVED_NO_PAPER_ERR; }

          if (cmdNotAllowed)
          {
            // special recovery
            if (cmd instanceof ClosingFiscalReceipt && !receiptOpen)
            {
              previousCloseFiscalResponseAndExecutedCorrectly = true;
            }

            // With a current receipt, the rejection counts against both the receipt and the
            // command; a receipt over its limit goes to discardOrRetryBon, and the caller moves on
            // to unlocking the register either way.
            if (!previousCloseFiscalResponseAndExecutedCorrectly)
            {
              if (receiptOpen)
              {
                log("CMD NOT ALLOWED AND RECEIPT OPEN !!");
              }

              if (currentBon != null)
              {
                currentBon.increaseErrCount();
                cmd.increaseErrCount();
                if (hasTooManyErrors(currentBon))
                {
                  discardOrRetryBon(currentBon, "Too many errors !");
                  currentBon = null;
                }
              }
              return ProtocolState.RECEIVED_CMD_NOT_ALLOWED_ERR;
            }
          }
          else
          {
            // Errors other than a rejected command still count as a failed attempt; unlike the
            // branch above, the command's count rises even when no receipt is current.
            cmd.increaseErrCount();
            if (currentBon != null)
            {
              currentBon.increaseErrCount();
              if (hasTooManyErrors(currentBon))
              {
                discardOrRetryBon(currentBon, "Too many errors !");
                currentBon = null;
              }
            }
            return ProtocolState.RECEIVED_CMD_NOT_ALLOWED_ERR;
          }
        }
        // daca nu avem erori il procesam
        if (errors.size() == 0 || previousCloseFiscalResponseAndExecutedCorrectly)
        {
          log("NO ERRORS :) ");
          if (previousCloseFiscalResponseAndExecutedCorrectly)
          {
            log("RECOVERY : " + "previousCloseFiscalResponseAndExecutedCorrectly");
          }
          // The head leaves the queue only here, after a reply with no errors or one accepted
          // through the recovery above.
          commandQueue.remove(0);
          // Kept before currentBon may be cleared, so dispatchResponse still receives the receipt
          // this reply belongs to.
          Bon bon = currentBon;
          if (currentBon != null)
          {
            // Completion of the command marked last means the receipt is finished, so it is
            // removed from bonQueue through the no-reason path.
            if (cmd.isLast())
            {
              discardOrRetryBon(currentBon, null);
              currentBon = null;
            }
          }

          Object obj = response.buildResponse(response.getData());
          if (obj != null)
          {
            dispatchResponse(obj, bon);
          }
          else
          {
            log("ACK OR UNKNOWN RESPONSE ");
          }

          // daca nu avem erori grave incercam sa trimitem urmatoarea comanda
        }
      }
      else
      {
        // Nothing is counted, and SENDING resends the same head.
        log("NOT A CORRECT RESPONSE ");
      }

      return ProtocolState.SENDING;
    }
    return ProtocolState.WAITING_FOR_COMMANDS;
  }

  /**
   * Decides a receipt's fate and returns true when it was removed from bonQueue. With a reason,
   * the user is asked and maxBonErrors is passed as text; a false answer removes the receipt, a
   * true answer resets its errors and saves the queue so it is tried again. A null reason marks
   * normal completion and removes the receipt without asking.
   */
  private boolean discardOrRetryBon(Bon bon, String reason)
  {
    if (reason != null)
    {
      if (!logger.addLogAndASKUser(LogerInterfaceMessage.BON_CU_ERORI_RETRY_OR_GIVEUP, maxBonErrors + ""))
      {
        log("Bonul s-a sters din fisierul 'outQue'.  Reason : " + reason + " . Bon follows " + bon + " \n");
        // Prints the current call stack, recording in the output which path discarded the receipt.
        new Exception().printStackTrace();
        bonQueue.remove(bon);
        return true;
      }
      else
      {
        logger.addLogAndNotifyUser(LogerInterfaceMessage.REMEDIAZA_CAUZA);
        bon.clearErrors();
        bonQueue.save();
        return false;
      }
    }
    else
    {
      log("Bonul s-a sters din fisierul 'outQue'.  Reason : normal operation. Bon follows " + bon + "\n");
      bonQueue.remove(bon);
      return true;
    }
  }

  /**
   * Each message is prefixed with the current state, so log lines show which step produced them.
   */
  private void log(String msg)
  {
    logger.addLog(state + ": " + msg);
  }

  public abstract String getThreadLabel();

  /**
   * Runs the protocol until shutdown: each pass executes the handler for the current state and
   * stores the state it returns. The usual path is MUST_CONNECT, MUST_CLEAN_PIPE, MUST_CHECK_ECR,
   * then WAITING_FOR_COMMANDS and SENDING in turn; error states notify the user and route through
   * MUST_UNLOCK_ECR back to MUST_CHECK_ECR, and CONNECTION_LOST leads back to connecting.
   */
  @Override
  public void run()
  {
    // The thread name comes from the subclass and is what the stop message prints.
    setName(getThreadLabel());
    // Every run starts by connecting, whatever state the field held.
    state = ProtocolState.MUST_CONNECT;
    while (running)
    {
      switch (state)
      {
      case MUST_CONNECT:
        boolean connected = connect();
        setConnected(connected);
        if (connected)
        {
          state = ProtocolState.MUST_CLEAN_PIPE;
          log("Connected !");
        }
        else
        {
          logger.addLogAndNotifyUser(LogerInterfaceMessage.CONFIGURARE_ERONATA_SAU_PORT_INDISPONIBIL);
          state = ProtocolState.MUST_CONNECT;
          try
          {
            // try it in 20sec
            Thread.sleep(20000);
          }
          catch (InterruptedException e)
          {
          }
        }
        break;
      case MUST_CLEAN_PIPE:
        state = cleanPipe();
        break;
      case MUST_CHECK_ECR:
        state = checkEcr();
        break;

      case RECEIVED_NO_PAPER_ERR:
        logger.addLogAndNotifyUser(LogerInterfaceMessage.LIPSA_HARTIE);
        // After the notice the status is checked again, so the notice repeats for as long as the
        // check still reports no paper.
        state = ProtocolState.MUST_CHECK_ECR;
        break;

      case RECEIVED_CMD_NOT_ALLOWED_ERR:
        log("CMD NOT ALLOWED : MOD FISCAL INCORECT sau GENERAL ERROR !!");
        logger.addLogAndNotifyUser(LogerInterfaceMessage.COMANDA_NEPERMISA_24H_SAU_MOD_FISCAL_INCORECT_SAU_ERR_COMANDA);
        state = ProtocolState.MUST_UNLOCK_ECR;
        break;
      // No method in this class returns this state; it is sent to the same unlock step.
      case RECEIVED_FISCAL_RECEIPT_OPEN_ERR:
        state = ProtocolState.MUST_UNLOCK_ECR;
        break;
      case MUST_UNLOCK_ECR:
        state = cancelReceipt();
        break;
      case CONNECTION_LOST:
        log(" > CONNECTION LOST ");
        logger.addLogAndNotifyUser(LogerInterfaceMessage.CASA_NECONECTATA_SAU_INCORECT_CONFIGURATA_SAU_MOD_LUCRU_INCORECT);
        state = ProtocolState.MUST_CONNECT;
        break;

      case WAITING_FOR_COMMANDS:
        state = waitForCommands();
        break;
      case SENDING:
        state = sendCommand();
        break;

      default:
        break;
      }
    }
    System.out.println("Stopping thread : " + this.getName());
  }

  /**
   * Supplies work for SENDING. Pending commands come first; otherwise receipts are read from the
   * head of bonQueue, where one over its error limit is offered to the user and skipped when
   * discarded. A receipt that is loaded is only peeked, not removed, so it stays queued until
   * discardOrRetryBon takes it out. With nothing to do it sleeps 100 ms and stays in the waiting
   * state.
   */
  private ProtocolState waitForCommands()
  {
    if (commandQueue.size() > 0) { return ProtocolState.SENDING; }
    while (bonQueue.size() > 0)
    {
      Bon bon = (Bon) bonQueue.peek();
      if (bon != null)
      {
        if (hasTooManyErrors(bon))
        {
          // A true result means the receipt left the queue, so the loop looks at the new head; on
          // a retry the receipt, with its errors cleared, falls through and is loaded.
          if (discardOrRetryBon(bon, "BON IN COADA CU EROARE PERMANENTA !"))
          {
            continue;
          }
        }
        Vector<Command> bonCommands = bon.getBonVector();
        commandQueue.addAll(bonCommands);
        currentBon = bon;
        return ProtocolState.SENDING;
      }
    }
    try
    {
      Thread.sleep(100);
    }
    catch (InterruptedException e)
    {
    }
    return ProtocolState.WAITING_FOR_COMMANDS;
  }

  private boolean hasTooManyErrors(Bon bon)
  {
    if (bon.getErrorCount() >= maxBonErrors) { return true; }
    return false;
  }

  /**
   * Tries to bring the register out of an open receipt in up to three steps, stopping at the first
   * reply that isResponseClean accepts: cancel it; else close it; else pay it with Total and close
   * it. Success after the cancel or the plain close drops pending commands. Success after Total
   * and close treats the current receipt as printed, removing it from bonQueue and dispatching the
   * close reply. Timeouts map to CONNECTION_LOST, null replies to MUST_CLEAN_PIPE, every other
   * outcome to MUST_CHECK_ECR.
   */
  private synchronized ProtocolState cancelReceipt()
  {
    log("Incepem procedura de anulare");
    try
    {

      writeCommand(new CancelReceipt(), nextSequence());
      Response response = readResponse();
      if (response != null && response.isTimeout()) { return ProtocolState.CONNECTION_LOST; }
      if (response == null) { return ProtocolState.MUST_CLEAN_PIPE; }
      if (isResponseClean(response))
      {
        commandQueue.clear();
        return ProtocolState.MUST_CHECK_ECR;
      }

      writeCommand(new ClosingFiscalReceipt(), nextSequence());
      response = readResponse();
      if (response != null && response.isTimeout()) { return ProtocolState.CONNECTION_LOST; }
      if (response == null) { return ProtocolState.MUST_CLEAN_PIPE; }
      if (isResponseClean(response))
      {
        commandQueue.clear();

        currentBon = null;
        return ProtocolState.MUST_CHECK_ECR;
      }

      // Total is built with only the 'P' argument set; its reply must pass isResponseClean before
      // the second close is sent.
      writeCommand(new Total(null, null, 'P', null), nextSequence());
      response = readResponse();
      if (response != null && response.isTimeout()) { return ProtocolState.CONNECTION_LOST; }
      if (response == null) { return ProtocolState.MUST_CLEAN_PIPE; }
      if (isResponseClean(response))
      {
        writeCommand(new ClosingFiscalReceipt(), nextSequence());
        response = readResponse();
        if (response != null && response.isTimeout()) { return ProtocolState.CONNECTION_LOST; }
        if (response == null) { return ProtocolState.MUST_CLEAN_PIPE; }
        if (isResponseClean(response))
        {
          // Only the head command is removed here, unlike the clears in the earlier steps; the
          // queue may already be empty.
          if (commandQueue.size() > 0)
          {
            commandQueue.remove(0);
          }

          Bon bon = currentBon;
          if (currentBon != null)
          {
            discardOrRetryBon(currentBon, null);
            currentBon = null;
          }

          Object obj = response.buildResponse(response.getData());
          if (obj != null)
          {
            dispatchResponse(obj, bon);
          }
          else
          {
            log("ACK OR UNKNOWN RESPONSE ");
          }
          return ProtocolState.MUST_CHECK_ECR;
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return ProtocolState.CONNECTION_LOST;
    }
    return ProtocolState.MUST_CHECK_ECR;
  }

  /**
   * Logs the reply's messages and rejects it only when a rejected-command error comes together
   * with an open-receipt notice; any other mix, errors alone included, counts as clean. Example:
   * errors [msg11] with no msg23 info returns true.
   */
  private boolean isResponseClean(Response response)
  {
    boolean cmdNotAllowed = false;
    boolean receiptOpen = false;
    Vector<FiscalErrorMessage> infos = response.getInfos();
    if (infos.size() > 0)
    {
      for (FiscalErrorMessage msg : infos)
      {
        log("INFO : " + msg);
        receiptOpen |= msg == FiscalErrorMessage.msg23_FISCAL_RECEIPT_OPEN;
      }
    }
    Vector<FiscalErrorMessage> warnings = response.getWarnings();
    if (warnings.size() > 0)
    {
      for (FiscalErrorMessage msg : warnings)
      {
        log("WARNING : " + msg);
      }
    }
    Vector<FiscalErrorMessage> errors = response.getErrors();
    if (errors.size() > 0)
    {
      for (FiscalErrorMessage msg : errors)
      {
        log("ERROR : " + msg);
        cmdNotAllowed |= (msg == FiscalErrorMessage.msg11_COMMAND_NOT_ALLOWED_IN_CURRENT_FISCAL_MODE);
      }
      if (cmdNotAllowed && receiptOpen)
      {
        log("CMD NOT ALLOWED AND RECEIPT OPEN !!");
        return false;
      }
    }
    return true;
  }

  /**
   * Reads and logs whatever the register still sends, so stale bytes do not mix into the next
   * reply. Reading continues until pipeCleanTimeout passes with no new bytes: with data at 0 ms
   * and 600 ms and a 1000 ms timeout, the loop ends near 1600 ms. Any exception sends the loop
   * back to MUST_CONNECT; otherwise the status check follows.
   */
  private ProtocolState cleanPipe()
  {
    StringBuilder sb = new StringBuilder();
    try
    {
      long lastData = System.currentTimeMillis();
      while (lastData + pipeCleanTimeout > System.currentTimeMillis())
      {
        int av = input.available();
        if (av > 0)
        {
          // Each arrival restarts the silence window.
          lastData = System.currentTimeMillis();
          byte[] buffer = new byte[av];
          int count = input.read(buffer);
          for (int i = 0; i < count; i++)
          {
            sb.append(Integer.toHexString(buffer[i])).append(" ");

          }
        }
        else
        {
          try
          {
            Thread.sleep(100);
          }
          catch (InterruptedException e)
          {
          }
        }

      }

      log("PipeCleaned [" + sb.toString() + " ]");
    }
    catch (Exception e)
    {
      log(e.getMessage());
      e.printStackTrace();
      return ProtocolState.MUST_CONNECT;
    }

    return ProtocolState.MUST_CHECK_ECR;
  }

  /**
   * Advances the frame sequence and wraps from 127 to 1: 126 gives 127, and the next call's 128
   * becomes 1, so 0 is never returned. It shares a lock with getSequence, so readResponse sees the
   * value last sent.
   */
  private synchronized int nextSequence()
  {
    sequence++;
    if (sequence >= 128)
    {
      sequence = 1;
    }
    return sequence;
  }

  private synchronized int getSequence()
  {
    return sequence;
  }

  /**
   * Serializes the command with the given sequence, logs it and writes and flushes it to the
   * output. For the log, the bytes after the first 4 and before the last 6 are shown as
   * parameters: a 20-byte frame logs bytes 4 to 13. getBytes must return at least 10 bytes, or the
   * array size becomes negative and the call throws.
   */
  private void writeCommand(Command command, int sequence) throws IOException
  {
    byte[] buff = command.getBytes(sequence);
    byte[] params = new byte[buff.length - 10];
    System.arraycopy(buff, 4, params, 0, params.length);
    StringBuilder sb = new StringBuilder();
    String paramsString = StringUtils.bytesToString(params);
    sb.append("(send cmd) >> ").append(command.getClass().getSimpleName()).append(
      " (parameters send) > ").append(paramsString).append(" [");
    for (byte b : buff)
    {
      sb.append(Integer.toHexString(b)).append(" ");
    }
    sb.append("]\n\n");
    log(sb.toString());
    output.write(buff, 0, buff.length);
    output.flush();

  }

  /**
   * Polls available() every 100 ms for up to 10 s until at least expected bytes are buffered, and
   * returns the last count seen, which is below expected on timeout; callers compare it
   * themselves.
   */
  private static int waitForAvailable(InputStream stream, int expected) throws IOException
  {
    int available = -1;
    long startTime = System.currentTimeMillis();
    long timeout = 10000;
    while (startTime + timeout > System.currentTimeMillis() && (available = stream.available()) < expected)
    {
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
      }
    }
    return available;
  }

  /**
   * Reads one reply frame. A first byte of 22 sets the acknowledgement flag and the read starts
   * over; 21 yields a NAK Response. A 1 starts a data frame: length, sequence, payload, 4, six
   * status bytes, 5, four CRC bytes and one final byte. No first byte within 10 s yields a
   * timeout-marked Response. An out-of-sequence frame, a timeout inside a frame or any other first
   * byte yields null, which callers turn into MUST_CLEAN_PIPE.
   */
  private Response readResponse() throws IOException
  {
    boolean receivedACK = false;
    Response response = null;
    do
    {

      StringBuilder sb = new StringBuilder();
      sb.append(" (response) << ");
      receivedACK = false;
      int avaliable = waitForAvailable(input, 1);
      if (avaliable <= 0)
      {
        log("TIMEOUT FIRST BYTE : Expected to read 1 but found " + avaliable);
        response = new Response();
        response.setTimeout(true);
      }
      else
      {

        int infoStartByte = input.read();
        switch (infoStartByte)
        {
        case 1:
          sb.append(Integer.toHexString(infoStartByte)).append(" ");
          int payloadLength = input.read();
          sb.append(Integer.toHexString(payloadLength)).append(" ");
          // Sequence and length bytes both carry an offset of 32; the sequence must equal the last
          // one sent or the frame is dropped.
          int sequence = input.read() - 32;
          sb.append(Integer.toHexString(sequence + 32)).append(" ");
          int localSeq = getSequence();
          if (sequence != localSeq)
          {
            log("OUT OF SEQUENCE !!! ( our sequence : " + localSeq + " ecr sequence : " + sequence);
            response = null;
            break;
          }
          payloadLength -= 32; // the length byte carries an offset of 32
          // Example: a length byte of 47 gives 47 - 32 = 15, then 15 - 10 = 5 payload bytes.
          payloadLength = payloadLength - 10; // minus the non-data bytes it also counts
          int payloadBytes;
          if ((payloadBytes = waitForAvailable(input, payloadLength)) >= payloadLength)
          {
            byte[] payload = new byte[payloadLength];
            input.read(payload);
            for (byte b : payload)
            {
              sb.append(Integer.toHexString(b)).append(" ");
            }
            if ((avaliable = waitForAvailable(input, 1)) > 0)
            {
              int rasp = 4;
              // A wrong separator value is only logged, and reading continues; the postamble check
              // below works the same way.
              if ((avaliable = input.read()) != rasp)
              {
                log("SEPARATOR : Expected to read 4 but found " + avaliable);
              }
              sb.append(Integer.toHexString(avaliable)).append(" ");
              if ((avaliable = waitForAvailable(input, 6)) >= 6)
              {
                byte[] status = new byte[6];
                input.read(status, 0, 6);
                for (byte b : status)
                {
                  sb.append(Integer.toHexString(b));
                  sb.delete(sb.length() - 8, sb.length() - 2);
                  sb.append(" ");
                }
                if ((avaliable = waitForAvailable(input, 1)) > 0)
                {
                  rasp = 5;
                  if ((avaliable = input.read()) != rasp)
                  {
                    log("POSTAMBLE : Expected to read 5 but found " + avaliable);
                  }
                  sb.append(Integer.toHexString(avaliable)).append(" ");
                  if ((avaliable = waitForAvailable(input, 4)) >= 4)
                  {
                    byte[] receivedCRC = new byte[4];
                    input.read(receivedCRC);
                    for (byte b : receivedCRC)
                    {
                      sb.append(Integer.toHexString(b)).append(" ");
                    }
                    if ((avaliable = waitForAvailable(input, 1)) > 0)
                    {
                      int lastByte = input.read();
                      sb.append(Integer.toHexString(lastByte));
                      response = new Response(payload, status);

                      // A CRC mismatch is only logged; the response is still returned.
                      if (!FiscalUtils.bytesEqual(response.getCrc(sequence), receivedCRC))
                      {
                        log("WARNING : CRC ERROR");
                      }
                    }
                    else
                    {
                      log("TIMEOUT END SEPARATOR : Expected to read 1 but found " + avaliable);
                      new Response().setTimeout(true);
                      response = null;
                    }
                  }
                  else
                  {
                    log("TIMEOUT CRC BYTES : Expected to read 4 but found " + avaliable);
                    new Response().setTimeout(true);
                    response = null;
                  }
                }
                else
                {
                  log("TIMEOUT POSTAMBLE : Expected to read 1 but found " + avaliable);
                  new Response().setTimeout(true);
                  response = null;
                }
              }
              else
              {
                log("TIMEOUT STATUS BYTES : Expected to read 6 but found " + avaliable);
                new Response().setTimeout(true);
                response = null;
              }
            }
            else
            {
              log("TIMEOUT SEPARATOR : Expected to read 1 but found " + avaliable);
              new Response().setTimeout(true);
              response = null;
            }
          }
          else
          {
            log("TIMEOUT PACKAGE BYTES : Expected to read " + payloadLength + " but found " + payloadBytes);
            new Response().setTimeout(true);
            response = null;
            break;
          }
          break;
        case 21:
          sb.append(" NAK ");
          response = new Response();
          response.setNakResponse(true);
          break;
        case 22:
          // The loop repeats while this flag is set, and an acknowledgement is not logged.
          receivedACK = true;
          break;

        // Any other first byte leaves response null and ends the loop.
        default:

          break;
        }
      }
      sb.append("\n");
      if (!receivedACK)
      {
        log(sb.toString());
      }
    }
    while (receivedACK);
    return response;
  }

  /**
   * Hands a parsed reply to the logger method for its kind, chosen by getTipRaspuns and cast to
   * the matching response type; kinds without a case are ignored. bon is the receipt the reply
   * belongs to, or null.
   */
  private void dispatchResponse(Object parms, Bon bon)
  {
    switch (((Response2) parms).getTipRaspuns())
    {
    case 5:
      logger.translateCloseNonFiscalReceipt((NumericResponse) parms);
      break;

    case 1:
      logger.translateRaportRaspuns((Raport)parms);
      break;

    case 2:
      logger.translateInfoCurentReceipt((MapResponse) parms);
      break;

    case 6:
      logger.translateDebitingCrediting((DebetingCrediting) parms);
      break;

    case 7:
      logger.translateOpenNonFiscalReceipt((CounterResponse) parms);
      break;

    case 8:
      logger.translateItemReport((ByteResponse) parms);
      break;

    case 9:
      logger.translateTaxRateDruingPeriod((TaxDateResponse) parms);
      break;

    case 10:
      logger.translateClosingFiscalReceipt((ReceiptCloseResponse) parms);
      break;
    case 11:
      logger.translateOpeningFiscalReceipt((ReceiptTotalResponse) parms);
      break;

    // For the last-document reply, the receipt key (null without a receipt) and whether bonQueue
    // is empty go to the logger, together with -1 and the receipt's payments and cancel flag.
    case 3:
      String currentBonKey = null;
      if (bon != null)
      {
        currentBonKey = bon.getKey();
      }
      boolean noMoreBons = bonQueue.size() <= 0;
      logger.translateLastDocumentPrint((IntegerResponse) parms, currentBonKey, noMoreBons, -1,
        bon.getRealPayments(), bon.isAnulat());
      break;
    case 12:
      logger.translateSubtotal((PaymentsResponse) parms);
      break;
    case 13:
      logger.translateTotal((TotalAmountResponse) parms);
      break;
    case 14:
      logger.translateGetDateRaspuns((ReadingDateResponse)parms);
      break;

    case 4:
      TaxRegistrationNumber obj = (TaxRegistrationNumber) parms;
      logger.translateTaxRegistrationNumber(obj);
      break;

    // The diagnostic reply reaches the logger and the afterDiagnostic hook only when its code
    // field is set.
    case 15:
      DataFieldsResponse unionFormat = (DataFieldsResponse) parms;
      String rn = unionFormat.code;
      if (rn != null)
      {
        rn = rn.substring(rn.length() - 6);
        logger.translateDiagnostic(unionFormat);
        afterDiagnostic();
      }
      else
      {
        log("REGISTRATION NUMBER IS NULL !!");
      }
      break;
    }
  }

  /**
   * Queues a sale as two receipts under the same key. The first puts an opening and a date read
   * before the given commands and a close marked last after them, so its completion removes it
   * from bonQueue. The second holds only a last-document read marked last, whose reply carries the
   * key back to the logger. It holds the same lock as addBon, so other receipts added through
   * addBon cannot land between the two.
   */
  public final synchronized void submitCommands(Vector<Command> commands, String bonKey)
  {
    Bon bon = new Bon(bonKey, "Comanda");
    OpenFiscalReceipt open = new OpenFiscalReceipt(1, "1", 1, false);
    bon.addCommand(open);

    bon.addCommand(new ReadingDate());

    for (Command com : commands)
    {
      bon.addCommand(com);
    }
    Command lastCommand = new ClosingFiscalReceipt();
    lastCommand.setLast(true);
    bon.addCommand(lastCommand);
    addBon(bon);

    // bon de feedback pentru casa de marcat
    bon = new Bon(bonKey, "Feedback");
    ReadingLastDocumentPrinted feedbackCommand = new ReadingLastDocumentPrinted();
    feedbackCommand.setLast(true);
    bon.addCommand(feedbackCommand);
    addBon(bon);
  }

  /**
   * Builds a single-command X report receipt; marking its only command last lets sendCommand
   * remove the receipt once it succeeds. The key is the prefix plus the current Date text.
   */
  public static Bon createRaportXBon()
  {
    Command cmd = new RaportX();
    Bon bon = new Bon("X_" + new Date(), "Comanda");
    bon.addCommand(cmd);
    cmd.setLast(true);
    return bon;
  }

  /**
   * Same shape as the X report receipt, for a Z report.
   */
  public static Bon createRaportZBon()
  {
    Command cmd = new RaportZ();
    Bon bon = new Bon("Z_" + new Date(), "Comanda");
    bon.addCommand(cmd);
    cmd.setLast(true);
    return bon;
  }

  /**
   * Single-command receipt for an internal debit or credit of amount; the amount also appears in
   * the key.
   */
  public static Bon createCreditDebitBon(double amount)
  {
    Command command = new InternalDebitingCrediting(amount);
    Bon bon = new Bon("Credit/Debit " + amount + " " + new Date(), "Comanda");
    bon.addCommand(command);
    command.setLast(true);
    return bon;
  }

  /**
   * Single-command receipt requesting a duplicate, its one command marked last.
   */
  public static Bon createDuplicateBon()
  {
    Bon bon = new Bon("Duplicat_" + new Date(), "Comanda");
    DuplicateReceipt duplicateReceipt = new DuplicateReceipt((byte) '1');
    bon.addCommand(duplicateReceipt);
    duplicateReceipt.setLast(true);
    return bon;
  }

  /**
   * Synchronized on this thread object, the same lock submitCommands holds while it adds its pair.
   */
  public final synchronized void addBon(Bon bon)
  {
    bonQueue.enqueue(bon);
  }
}
