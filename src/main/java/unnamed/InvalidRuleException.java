/*
 * A checked exception thrown by InputRule.parse when a rule string lacks a required field.
 */
package unnamed;

public final class InvalidRuleException extends Exception {
	public InvalidRuleException(String message) {
		super(message);
	}
}
