/*
 * Accepts names ending in .odt in any letter case, so "REPORT.ODT" passes too.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class OdtFileFilter implements FilenameFilter {
  @Override public final boolean accept(File dir, String name) {
    if(name.toLowerCase().endsWith(".odt"))
      return true;
    return false;
  }
}
