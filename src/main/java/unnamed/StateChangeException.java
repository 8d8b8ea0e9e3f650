/*
 * An exception that carries the new PrinterState, plus the Command2018 commands left unprinted,
 * which addNotPrintedCommand collects in order.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

public final class StateChangeException extends Exception{
public StateChangeException(PrinterState newState) {
	this.newState = newState;	
}
PrinterState newState;
Vector<Command2018> notPrintedCommands = new Vector<Command2018>();
public void addNotPrintedCommand(Command2018 cmd){
	notPrintedCommands.add(cmd);
}
}
