/*
 * Holds a rule's id, name and tolerances in minutes; toString returns the name, so lists display
 * it.
 */
package unnamed;

public final class Rule {
	public String name;

	public int earlyTollerance;

	public int lateTollerance;

	public int nightRoundOvertime;

	public int ruleId;

	@Override
	public final String toString() {
		return name;
	}
};
