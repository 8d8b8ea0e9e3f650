/*
 * Swing chooser filter that shows only names starting with "vpLibs_" and ending in ".zip".
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class VpLibsFileFilter extends FileFilter{

    public final boolean accept(File f){
        String filename=f.getName();
        // Directories are hidden too unless their names match the pattern.
        if (filename.startsWith("vpLibs_") && filename.endsWith(".zip")) return true;
        return false;
    }

    public final String getDescription(){
        return "vpLibs_$$$.zip files";
    }
}
