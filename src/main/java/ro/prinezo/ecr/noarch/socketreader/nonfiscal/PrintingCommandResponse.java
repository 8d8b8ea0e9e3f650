/*
 * Holds the outcome of a non-fiscal print job: the retry result, the session identifier and the
 * print job command it answers, all set once through the constructor and serializable.
 */
package ro.prinezo.ecr.noarch.socketreader.nonfiscal;

import java.io.Serializable;

import ro.prinezo.odf.microservices.print.PrintJobDDD;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.PrintRetryResult;

public class PrintingCommandResponse implements Serializable, ProguardKeepMethods, ProguardKeepNames {
  private PrintRetryResult status;
  // identifies the command this response belongs to
  private String sessionId;

  private PrintJobDDD originalCommand;

  public PrintingCommandResponse(PrintRetryResult status, String sessionId, PrintJobDDD originalCommand) {
    this.status = status;
    this.sessionId = sessionId;
    this.originalCommand = originalCommand;
  }

}
