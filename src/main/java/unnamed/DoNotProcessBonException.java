package unnamed;

/**
 * Signals that the current bon should not be processed.
 *
 */
@SuppressWarnings("serial")
public final class DoNotProcessBonException extends Exception {

    @Override
    public final String toString() {
        return "DoNotProcessCurrentBonException";
    }
}
