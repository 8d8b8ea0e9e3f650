/*
 * A FileHandler that is always enabled, accepts every file name and rejects none. logFileLocation
 * writes the name to the info log after a "SEE FILE : " prefix.
 */
package unnamed;

import ro.prinezo.utils.noarch.Logger;

final class SilentFileHandler implements FileHandler {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isDisabled() {
        // Kept as the exact negation of isEnabled.
        return false;
    }

    @Override
    public final boolean acceptsFile(String filename) {
        return true;
    }

    @Override
    public final boolean rejectsFile(String filename) {
        // Kept as the exact negation of acceptsFile.
        return false;
    }

    @Override
    public final void logFileLocation(String filename) {
        Logger.logInfo(this, "SEE FILE : " + filename);
    }
}
