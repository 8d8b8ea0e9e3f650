package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only entries that are not directories and whose lowercased name ends with one of the
 * given extensions.
 */
final class ExtensionFilter implements FilenameFilter {
    private String[] extensions;
    
    ExtensionFilter(String[] extensions) {
        this.extensions = extensions;
    }

    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public final boolean accept(File dir, String name) {

	String canPath = dir.getAbsolutePath() + File.separator + name;

	File f = new File(canPath);

	if (f.isDirectory())
	    return false;

	for (String ext : extensions) {
	    // Only the name is lowercased, so extensions must be given in lowercase; ".JPG" would
	    // never match anything.
	    if (name.toLowerCase().endsWith(ext))
		return true;
	}

	return false;
    }
}
