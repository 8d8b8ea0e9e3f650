/*
 * Accepts only directories whose name matches the given pattern and differs from the given today
 * name, so the current day's log folder is never selected.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

final class LogDirFilter implements FileFilter {
	private Pattern pattern;
	private String todayName;

	LogDirFilter(Pattern pattern2, String today) {
		pattern = pattern2;
		todayName = today;
	}

	public final boolean accept(File pathname) {
		if (pathname.isDirectory() && (pattern.matcher(pathname.getName())).matches()
				&& !pathname.getName().equals(todayName))
			return true;
		return false;
	}
}
