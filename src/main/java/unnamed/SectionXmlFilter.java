package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the section file of the launch folder (section*.xml); XmlLauncher requires exactly one.
 */
public final class SectionXmlFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        String lower = name.toLowerCase();
        return lower.startsWith("section") && lower.endsWith(".xml") && new File(dir, name).isFile();
    }
}
