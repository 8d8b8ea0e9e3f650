/*
 * Runs endlessly on its own thread and packs the log files of one directory into one zip per day.
 * On each pass listLogFiles() collects the names accepted by LogFileFilter2, sorted, as LogFile
 * entries carrying a day key. run() then walks them in runs of equal day and hands each finished
 * run to archiveGroup().
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

public final class LogArchiver implements Runnable {
    /**
     * Matches a dash-separated 4-2-2 digit part, an underscore, a dash-separated 2-2 digit part, a
     * double underscore, one to five digits and .log, in any letter case.
     */
    final static Pattern LOG_FILE_NAME_PATTERN = Pattern.compile(
            "[0-9]{4}-[0-1][0-9]-[0-3][0-9]_[0-2][0-9]-[0-6][0-9]" +
            "__" +
            "[0-9]{1,5}[.]log",
            Pattern.CASE_INSENSITIVE
    );
    private String directory;

    public LogArchiver(String directory) {
        this.directory = directory;
    }

    /**
     * Every two hours groups the log files by day and moves each finished day
     * into its own zip file; the files of the latest day are left in place.
     */
    @Override
    public final void run() {
        // The first pass starts after 300000 ms (five minutes); later passes follow every 7200000
        // ms (two hours).
        SerialPortUtils.sleep(300000);
        ArrayList group = new ArrayList();
        while (true) {
            ArrayList all;
            if ((all = listLogFiles()).size() > 0) {
                group.clear();
                group.add(all.get(0));
                // Sorting by name puts files of one day next to each other, so a change of day key
                // closes the current group. The group still open when the list ends is not
                // archived.
                for (int step = 1; step < all.size(); ++step) {
                    LogFile item;
                    if ((item = (LogFile) all.get(step)).data.equals(((LogFile) group.get(0)).data)) {
                        group.add(item);
                    } else {
                        archiveGroup(group);
                        group.clear();
                        group.add(item);
                    }
                }
            }
            SerialPortUtils.sleep(7200000);
        }
    }

    private ArrayList<LogFile> listLogFiles() {
        ArrayList result = new ArrayList();
        File dir;
        if ((dir = new File(this.directory)).exists() && dir.isDirectory()) {
            File[] files;
            Arrays.sort(files = (dir.listFiles(new LogFileFilter2())));
            int counter = 0;
            while (counter < files.length) {
                File source = files[counter];
                LogFile logFile = new LogFile((byte) 0);
                String name = source.getName();
                logFile.source = source;
                // The day key is the text before the first underscore. id is the text between the
                // double underscore and the next dot, which is the one-to-five digit part.
                logFile.data = name.substring(0, name.indexOf("_"));
                String id = null;
                int from = name.indexOf("__") + 2;
                int to = name.indexOf(".", from);
                if (from != -1) {
                    id = name.substring(from, to);
                }
                logFile.id = id;
                result.add(logFile);

                ++counter;
            }
        }
        return result;
    }

    private void archiveGroup(ArrayList logs) {
        if (logs.size() > 0) {
            File[] sources = new File[logs.size()];
            int counter = 0;
            while (counter < logs.size()) {
                sources[counter] = ((LogFile) logs.get(counter)).source;

                ++counter;
            }
            // Files are moved into a folder named after the day, and that folder is zipped as
            // <day>.zip beside it. The folder is removed afterwards even if zipping threw; in that
            // case the partial zip is deleted too.
            String prefix = directory + File.separator + ((LogFile) logs.get(0)).data;
            FileUtils.moveFilesToDir((sources), new File(prefix), true);
            String path = prefix + ".zip";
            try {
                LoggerFactory$1.zipCreateRecursive(prefix, path);
            }
            catch (Exception e) {
                Logger.logVerbose(this , e.getMessage());
                FileUtils.removeFileRecurse(new File(path));
            }
            FileUtils.removeFileRecurse(new File(prefix));
        }
    }
}
