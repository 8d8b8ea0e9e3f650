/*
 * Accepts startup.log and launcher.log in any case, plus any name with the timestamped-log prefix
 * ending in ".log", also ignoring case; archiveLogs moves exactly these files.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class LogFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(java.io.File dir, String name) {
        boolean accept = false;
        if(name.equalsIgnoreCase("startup.log")) accept = true;
        if(name.equalsIgnoreCase("launcher.log")) accept = true;
        String lower = name.toLowerCase();
        boolean isdeverLog = lower.startsWith("dever_") && lower.endsWith(".log");
        if(isdeverLog) accept = true;
        return accept;
    }
}
