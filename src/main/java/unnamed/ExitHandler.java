package unnamed;

import ro.prinezo.utils.noarch.Logger;

/**
 * Ends the launcher when it cannot go on (missing launch folder, bad xml files, failed start).
 */
public final class ExitHandler {
    public static final void abort() {
        Logger.logError(ExitHandler.class.getName(), "launcher aborted");
        System.exit(1);
    }
}
