package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the fiscal printer file of the launch folder (ecr*.xml); XmlLauncher allows at most one.
 */
public final class EcrXmlFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        String lower = name.toLowerCase();
        return lower.startsWith("ecr") && lower.endsWith(".xml") && new File(dir, name).isFile();
    }
}
