package unnamed;

/**
 * Checks on texts.
 */
public final class StringChecks {

    /** True for a non-null text with at least one character (blanks count). */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
