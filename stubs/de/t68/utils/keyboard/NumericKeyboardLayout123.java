// Stand-in for the de.t68 on-screen keyboard library (not served by any registry): only the members this project calls.
package de.t68.utils.keyboard;

/** A numeric pad with 1 2 3 on the top row. */
public class NumericKeyboardLayout123 extends KeyboardLayout {

    private static final String[] ROWS = {
        "1 2 3",
        "4 5 6",
        "7 8 9",
        ". 0 " + BACKSPACE,
        ENTER
    };

    @Override
    public String[] getRows(boolean shifted) {
        return ROWS;
    }
}
