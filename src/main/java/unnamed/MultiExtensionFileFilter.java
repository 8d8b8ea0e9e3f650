/*
 * Filter for the multi-select open dialog: directories always pass and a file passes when its
 * lower-cased name ends with any lower-cased extension in the list.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

final class MultiExtensionFileFilter extends FileFilter {
    private Vector extensions;
    private String description;

    MultiExtensionFileFilter(Vector extensions, String description) {
        this.extensions = extensions;
        this.description = description;
    }

    @Override
    public final boolean accept(File file) {
        if (!file.isDirectory()) {
            // Case-insensitive match, so "photo.JPG" passes for the extension "jpg"; the first
            // match ends the loop.
            String fileName = file.getName().toLowerCase();
            for (int i = 0; i < extensions.size(); i++) {
                String extension = (String) extensions.elementAt(i);
                if (fileName.endsWith(extension.toLowerCase())) {
                    return true;
                }
            }
            return false;
        }
        // Directories are accepted so the user can navigate while selecting several files.
        return true;
    }

    @Override
    public final String getDescription() {
        return description + " files";
    }
}
