/*
 * File-chooser filter that accepts directories and any file whose name ends with one of several
 * extensions, ignoring case on both sides.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

final class ExtensionListFileFilter extends FileFilter {
    private Vector extensions;
    private String description;

    ExtensionListFileFilter(Vector extensions, String description) {
        this.extensions = extensions;
        this.description = description;
    }

    @Override
    public final boolean accept(File file) {
        if (!file.isDirectory()) {
            // Both the file name and each extension are lower-cased, so "DATA.CSV" matches the
            // extension "csv".
            String fileName = file.getName().toLowerCase();
            for (int i = 0; i < extensions.size(); i++) {
                String extension = (String) extensions.elementAt(i);
                if (fileName.endsWith(extension.toLowerCase())) {
                    return true;
                }
            }
            return false;
        }
        // Directories pass so navigation still works while the filter is active.
        return true;
    }

    @Override
    public final String getDescription() {
        // The description is whatever string the caller passed, so "csv,txt" is shown as "csv,txt
        // files".
        return description + " files";
    }
}
