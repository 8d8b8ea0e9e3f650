/*
 * Accepts an entry whenever its parent dir is a directory; the entry name is never examined.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class DirectoryFilter implements FilenameFilter {
  @Override public final boolean accept(File dir, String name) {
    if (dir.isDirectory()) {
      return true;
    }
    return false;
  }
}
