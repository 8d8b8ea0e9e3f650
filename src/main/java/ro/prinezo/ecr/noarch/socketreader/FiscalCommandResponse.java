/*
 * Carries the outcome of a fiscal receipt command back to its caller: the retry status, the
 * session identifier and the receipt command it answers, kept together in one serializable object.
 */
package ro.prinezo.ecr.noarch.socketreader;

import java.io.Serializable;

import ro.prinezo.odf.microservices.fiscalreceipt.FiscalReceiptDDD;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.PrintRetryStatus;

public class FiscalCommandResponse implements Serializable, ProguardKeepMethods, ProguardKeepNames {
  /**
   * Set only by the constructor; unlike the other two fields it has no setter, so it stays as
   * constructed.
   */
  private PrintRetryStatus status;
  // identifies the command this response belongs to
  private String sessionId;

  private FiscalReceiptDDD originalCommand;

  public FiscalCommandResponse(PrintRetryStatus status, String sessionId, FiscalReceiptDDD originalCommand) {
    this.status = status;
    this.sessionId = sessionId;
    this.originalCommand = originalCommand;
  }

  public PrintRetryStatus getStatus() {
    return status;
  }

  public String getSessionId() {
    return sessionId;
  }

  public FiscalReceiptDDD getOriginalCommand() {
    return originalCommand;
  }

  /**
   * Lets the caller attach or replace the command after construction without changing the status.
   */
  public void setOriginalCommand(FiscalReceiptDDD originalCommand) {
    this.originalCommand = originalCommand;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }
}
