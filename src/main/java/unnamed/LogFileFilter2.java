/*
 * Accepts only existing regular files whose whole name matches LogArchiver.LOG_FILE_NAME_PATTERN;
 * null and directories are rejected.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class LogFileFilter2 implements FileFilter {
    @Override
    public final boolean accept(File file) {
        if (file != null && file.exists() && file.isFile() && LogArchiver.LOG_FILE_NAME_PATTERN.matcher(file.getName()).matches()) {
            return true;
        } else {
            return false;
        }
    }
}
