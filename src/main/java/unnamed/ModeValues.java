/*
 * Three int mode constants from 1 to 3; values() returns a fresh copy of the shared array.
 */
package unnamed;

public final class ModeValues {

    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    
    private static final int[] VALUES = new int[] { 1, 2, 3 };
    
    public static int[] values() {
    return VALUES.clone();
  }
}
