/*
 * Plain name filter for "vpLibs_" names that end in ".zip".
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class VpLibsFilenameFilter implements FilenameFilter{
    public final boolean accept(File dir,String name){
        // Only regular files pass, so matching directories are excluded.
        if (!new File(dir,name).isFile()) return false;
        if (name.startsWith("vpLibs_") && name.endsWith(".zip")) return true;
        return false;
    }
}
