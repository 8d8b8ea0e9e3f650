/*
 * Drives a line-based state machine over lines read from a reader that the subclass opens. Each
 * line is offered to the rules whose states include the current state or "any". Each regexp of
 * such a rule that matches the whole line calls the rule's handler and moves the state to the
 * rule's final state. The state restarts at "start" with every newly opened reader, and when a
 * reader ends or fails another one is opened, endlessly.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

public abstract class LineRuleRunner implements Runnable {

	private Vector<InputRule> rules;
	private boolean running = false;
	
	protected abstract LineNumberReader openReader();
	
	public LineRuleRunner(Vector<InputRule> rules) {
		this.rules = rules;
		this.running = false;
	}
	
	@Override
	public void run() {
		while(true) {
			LineNumberReader reader = null;
			
			// A null from openReader is retried every two seconds, and even a successful open is
			// preceded by a two-second pause.
			while (reader == null) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ex) {
					// ignore 'exception'
				}
				
				reader = this.openReader();
			}
			
			boolean errored = false;
			
			// Get first line
			String line;
			String currentState = "start";
			
			try {
				line = reader.readLine();
				
				while(line != null && !errored) {
					System.out.println("Line received : " + line);
					
					// Rules are tried in vector order against the state as it currently stands, so
					// a rule that changes the state changes which later rules apply to the same
					// line.
					for (InputRule rule : rules) {
						// check if state is valid
						boolean stateOk = false;
						
						Vector<String> states = rule.states;
						for(String state : states) {
							if (state.equalsIgnoreCase("any")) {
								stateOk = true;
								break;
							} else if (state.equalsIgnoreCase(currentState)) {
								stateOk = true;
								break;
							}
						}
						
						if (!stateOk)
							continue;
						
						// pass the line to the rule for every regex of the rule that it matches
						Vector<String> regs = rule.regexps;
						for (String s : regs) {
							// String.matches requires the whole line to match. A rule with several
							// matching regexps calls its handler once for each match.
							if (line.matches(s)) {
								try {
									// Pass line to rule and set new current state
									rule.handler.handleLine(line);
									currentState = rule.finalState;
									Logger.logDebug(this, "NEW STATE : " + currentState);
								} catch (Exception ex) {
									// A handler exception ends the current reader: the remaining
									// lines are skipped and the next reader starts again from
									// "start".
									Logger.logError(this, ex);
									errored = true;
									break;				
								}
							}
						}
						
						if (errored)
							break;
					}
					
					line = reader.readLine();
				}		
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
}
