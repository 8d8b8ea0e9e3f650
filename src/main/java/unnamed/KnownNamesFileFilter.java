package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Map;

/**
 * <code>FilenameFilter</code> care accepta doar fisierele ale caror nume
 * se afla intre cheile unui <code>Map</code>
 */
public final class KnownNamesFileFilter implements FilenameFilter {
    private Map map;

    /**
     * Constructorul<p>
     * @param filenames  numele de fisiere acceptate (cheile map-ului)
     */
    public KnownNamesFileFilter(Map filenames) {
        this.map = filenames;
    }

    // FilenameFilter Methods

    /**
     * @return<ul><li><code>true</code> numele de fisier se afla intre cheile map-ului</li>
     * <li><code>false</code> in rest</li></ul>
     * {@inheritDoc}
     */
    @Override
    public final boolean accept(File dir, String name) {
        // Only the name is checked, never dir; a null map throws here.
        if (this.map.containsKey(name)) {
            return true;
        }
        return false;
    }
}
