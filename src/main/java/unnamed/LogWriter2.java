/*
 * Collects log lines in memory and writes them as one file per flush, to directory/<day
 * folder>/<timestamp>.log, with both names taken from the date field. Creating one starts a
 * LogCleaner on the same directory.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class LogWriter2 extends ConsoleLogger2 {
	String directory;
	Date date;

	private StringBuffer logBuffer = new StringBuffer();
	private static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

	public LogWriter2(String directory) {
		this.directory = directory;
		new LogCleaner(this).start();
	}

	public final void writeLine(String s) {
		logBuffer.append(s).append("\n");
	}

	/**
	 * The date field must be set first, as printJob does. The buffer is cleared even when writing
	 * fails, so those lines are then lost.
	 */
	public final void flush2() {
		try {
			File logDir = new File(directory + File.separator + Formatters.DATE_FORMAT.format(date));
			logDir.mkdirs();
			FileUtils.writeTextToFile(logDir.getAbsolutePath() + File.separator + fileNameFormat.format(date) + ".log",
					logBuffer.toString());
		} catch (IOException e) {
			Logger.logException(this, e);
		}
		logBuffer.delete(0, logBuffer.length());

	}
}
