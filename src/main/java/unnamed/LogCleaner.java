/*
 * Background pass, run once after a sleep of 5000, that archives old log folders. Each
 * subdirectory of the owning LogWriter2's directory that LogDirFilter accepts, which excludes the
 * folder named for today's date, is zipped to a sibling .zip file and then deleted.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.regex.Pattern;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;

final class LogCleaner extends Thread {

	private LogWriter2 logs;

	LogCleaner(LogWriter2 log) {
		super();
		logs = log;
	}

	public final void run() {
		SerialPortUtils.sleep(5000L);
		File logDirSrc = new File(logs.directory);
		File dirs[];
		// zip and remove the log folders of other days
		if (logDirSrc.exists() && logDirSrc.isDirectory()) {
			dirs = logDirSrc.listFiles(new LogDirFilter(Pattern.compile(""), Formatters.DATE_FORMAT.format(new Date())));
			for (int i = 0; i < dirs.length; i++) {
				File dir = dirs[i];
				try {
					LoggerFactory$1.zipCreateRecursive(dir.getAbsolutePath(), dir.getAbsolutePath() + ".zip");
				} catch (IOException e) {
					// On failure the partly written archive is deleted, and the folder itself is
					// removed either way.
					FileUtils.removeFileRecurse(new File(dir.getAbsolutePath() + ".zip"));
				}
				FileUtils.removeFileRecurse(dir);
			}
		}
	}
}
