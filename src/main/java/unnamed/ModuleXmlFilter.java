package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the module files of the launch folder (module*.xml); each adds module names and parameters.
 */
public final class ModuleXmlFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        String lower = name.toLowerCase();
        return lower.startsWith("module") && lower.endsWith(".xml") && new File(dir, name).isFile();
    }
}
