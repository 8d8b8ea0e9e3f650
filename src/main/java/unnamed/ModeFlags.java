/*
 * Holds a single integer flag, SINGLE, with value 1.
 */
package unnamed;

public final class ModeFlags {
	
	public static final int SINGLE = 1;
		
}
