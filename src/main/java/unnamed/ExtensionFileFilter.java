/*
 * File-chooser filter that shows directories plus the files whose names end with one fixed
 * extension, matched case-sensitively.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class ExtensionFileFilter extends FileFilter {
    private String extension;

    ExtensionFileFilter(String extension) {
        this.extension = extension;
    }

    @Override
    public final boolean accept(File file) {
        // Directories always pass so the user can still browse into folders; only plain files are
        // tested against the suffix.
        if (!file.isDirectory()) {
            String fileName = file.getName();
            if (!fileName.endsWith(extension)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String getDescription() {
        // The chooser shows this in its filter list, for example "csv files" for extension "csv".
        return extension + " files";
    }
}
