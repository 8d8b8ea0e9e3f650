// Stand-in for the de.t68 on-screen keyboard library (not served by any registry): only the members this project calls.
package de.t68.utils.keyboard;

/**
 * The keys of an on-screen keyboard, row by row, as space-separated tokens: the text a key types,
 * or one of the special keys below. The shifted rows have the same keys in the same places.
 */
public abstract class KeyboardLayout {

    public static final String BACKSPACE = "{BACKSPACE}";
    public static final String ENTER = "{ENTER}";
    public static final String SHIFT = "{SHIFT}";
    public static final String SPACE = "{SPACE}";

    public abstract String[] getRows(boolean shifted);
}
