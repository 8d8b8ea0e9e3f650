/*
 * Parses one text rule into the states it applies in, the state it leads to, the regular
 * expressions that trigger it and the handler to call. LineRuleRunner reads these package-private
 * fields for each input line.
 */
package unnamed;

import java.util.Vector;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import ro.prinezo.utils.noarch.Validators;

public final class InputRule {
	Vector<String> regexps;
	/**
	 * Compared case-insensitively with the runner's current state; the entry "any" matches every
	 * state.
	 */
	Vector<String> states;
	String finalState;
	LineHandler handler;
	
	@SneakyThrows
	public static InputRule parse(String rule, String separator, LineHandler handler) {
		String split[] = rule.split(Pattern.quote(separator));
		
		if (split == null || split.length < 4) {
			throw new InvalidRuleException("Invalid input rule : \"" + rule + "\"");
		}
		
		// Check rule structure
		if (!Validators.correctDouble(split[0])) {
			throw new InvalidRuleException("Invalid input rule : Missing priority : " + rule);
		}

		if (!Validators.correctString(split[1])) {
			throw new InvalidRuleException("Invalid input rule : Missing initial state(s) : " + rule);
		}
		
		if (!Validators.correctString(split[2])) {
			throw new InvalidRuleException("Invalid input rule : Missing final state : " + rule);
		}
		
		if (!Validators.correctString(split[3])) {
			throw new InvalidRuleException("Invalid input rule : Missing regexp(s) : " + rule);
		}
		
		double priority = Double.parseDouble(split[0]);
		Vector<String> states = StringUtils.splitSorted(split[1], ',');  
		String fState = split[2];
		
		Vector<String> regexps = new Vector<String>();
		
		// Every field from index 3 onward becomes a regexp, so one rule can list several.
		for(int i = 3; i < split.length; i++) {
			regexps.add(split[i]);
		}
		
		InputRule rez = new InputRule();
		
		rez.finalState = fState;
		rez.states = states;
		rez.regexps = regexps;
		rez.handler = handler;
		
		return rez;
	}
}
