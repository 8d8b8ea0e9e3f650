/*
 * File filter for choosers that shows only directories, used so folder selection lists no plain
 * files; its description is the fixed text "Folders".
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter class that accepts only folders.
 */
final class FoldersOnlyFilter extends FileFilter {
    @Override
    public final boolean accept(File file) {
        if (!file.isDirectory()) {
            return false;
        }
        return true;
    }

    @Override
    public final String getDescription() {
        return "Folders";
    }
}
