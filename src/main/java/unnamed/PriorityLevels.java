/*
 * Holds two integer levels, FIRST as 2 and SECOND as 3.
 */
package unnamed;

public final class PriorityLevels {
	
	public static final int FIRST = 2;
	
	public static final int SECOND = 3;

}
