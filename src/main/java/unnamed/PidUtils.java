/*
 * Keeps one PID file per application name in the temp directory to tell whether an earlier run is
 * still alive. handlePidFile parses the file through the given Catalog2 and checks the stored PID
 * with an OS-specific probe. If that process is alive, its record goes to the catalog; otherwise
 * the file is rewritten for the current process. Writing the file also schedules its deletion at
 * JVM exit. killProcess picks a kill command by OS.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

public class PidUtils {

	/** 
	 * Attempts to get the PID of this Java Process.
	 * 
	 * @return the PID of this Java Process, or -1 if the method did not manage to get the PID
	 */
	private static int getCurrentPid() {

		// Try first way ...
		try {
			// On HotSpot-style runtimes the name has the form pid@hostname, so the part before the
			// @ is the PID. A non-numeric part throws NumberFormatException and falls through to
			// the second way.
			String name = ManagementFactory.getRuntimeMXBean().getName();
			if (name.contains("@")) {
				int currentPID = Integer.parseInt(name.split("@")[0]);
				Logger.logInfo(PidUtils.class, "Java Process PID is " + currentPID);
				return currentPID;
			} else {
				throw new Exception("Cannot find pid from string: " + name);
			}
		} catch (Exception e) {
			Logger.logWarning(PidUtils.class, "Retrieving Java Process PID failed with first method, trying second ...");
		}

		// Failed, try second way ...
		try {
			// Reads the runtime bean's private jvm field by reflection and calls its getProcessId.
			// Any missing member or access failure returns -1.
			Field jvm;
			RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
			jvm = runtime.getClass().getDeclaredField("jvm");
			jvm.setAccessible(true);
			Object mgmt = jvm.get(runtime);
			Method getProcessId = mgmt.getClass().getDeclaredMethod("getProcessId");
			getProcessId.setAccessible(true);
			int currentPID = (Integer) getProcessId.invoke(mgmt);
			Logger.logInfo(PidUtils.class, "Java Process iD is " + currentPID);
			return currentPID;
		} catch (Exception e) {
			return -1;
		}
	}

	public static boolean killProcess(int pid) {

		// Any OS value other than WINDOWS, LINUX or MAC returns false without running a command.
		final OperatingSystem os = StringUtils.getOperatingSystem();
		Logger.logDebug(PidUtils.class, "Detected OS " + os);

		switch (os) {
		case WINDOWS:
			return killProcessWindows(pid);
		case LINUX:
		case MAC:
			return killProcessUnix(pid);
		default:
			return false;
		}
	}

	private static boolean killProcessUnix(int pid) {
		Process process = null;
		try {
			// true means only that exec returned a Process; the kill command's exit code is never
			// read.
			process = Runtime.getRuntime().exec("kill -9 " + pid);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (process == null) {
			Logger.logWarning(PidUtils.class, "Could not kill the process with the id=" + pid);
			System.err.println("Could not kill the process with the id=" + pid);
			return false;
		} else {
			return true;
		}
	}

	private static boolean killProcessWindows(int pid) {
		Process process = null;
		try {
			// As in the Unix variant, true means only that taskkill was started.
			process = Runtime.getRuntime().exec("taskkill /F /PID " + pid);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (process == null) {
			Logger.logWarning(PidUtils.class, "Could not kill the process with the id=" + pid);
			System.err.println("Could not kill the process with the id=" + pid);
			return false;
		} else {
			return true;
		}
	}

	private static boolean isProcessRunningOnUnix2(int pid) {

		try {

			// Signal 0 only tests whether the PID exists and can be signalled. Exit code 0 gives
			// true; any other code, or any exception such as an interrupted waitFor, gives false.
			Process exec = Runtime.getRuntime().exec(new String[] { "kill", "-0", String.valueOf(pid) });
			int retVal;
			retVal = exec.waitFor();

			boolean isRunning = retVal == 0;
			Logger.logInfo(PidUtils.class,
					"isProcessRunningOnUnix(" + pid + ") returned " + retVal + ", process running = " + isRunning);
			return isRunning;

		} catch (Exception e) {
			Logger.logWarning(PidUtils.class, "Cannot retrieve status of PID " + pid + ". Assuming that the process not running.");
			return false;
		}

	}

	private static boolean isProcessRunningOnWindows2(int pid, String... processName) {

		boolean isRunning = false;
		try {

			InputStream return_ = StringUtils.executeCommand(null, "tasklist");
			LineNumberReader lnr = new LineNumberReader(new InputStreamReader(return_));
			String nextLine = null;
			
			while ((nextLine = lnr.readLine()) != null) {
				// Matches the PID as a whole token followed by the session-name and session-number
				// columns, as in "java.exe 1234 Console 1 …" for pid 1234. The leading (^|\s)
				// stops pid 234 from matching 1234.
				if (Pattern.compile("(^|\\s)" + pid + "\\s+\\S+\\s+\\d+\\s").matcher(nextLine).find()) {
					// When names are given, a PID line counts only if it contains one of them,
					// compared ignoring case. A null or empty array lets the PID match decide
					// alone.
					if (processName != null && processName.length > 0) {
						// We have both the pid and the process name to check !!!
						for (int i = 0; i < processName.length; ++i) {
							if (!isRunning) {
								String next = processName[i];
								if (nextLine.trim().toLowerCase().contains(next.toLowerCase())) {
									System.out.println(
											"PROCESS/PID " + next + "/" + pid + " found running : Line from tasklist : " + nextLine);
									isRunning = true;
								}
							}
						}
					} else {
						System.out.println("PID " + pid + " found running : Line from tasklist : " + nextLine);
						isRunning = true;
					}
					
				}
				// Stops at the first matching line, so the log below shows that line, or null when
				// no line matched.
				if (isRunning) {
					break;
				}
			}

			final String string = "isProcessRunningOnWindows(" + pid + ") returned " + nextLine + ", process running = " + isRunning;
			Logger.logInfo(PidUtils.class, string);
			return isRunning;

		} catch (Throwable e) {
			e.printStackTrace();
			Logger.logWarning(PidUtils.class, "Cannot retrieve status of PID " + pid + "; assuming process not running.");
			return false;
		}

	}

	/**
	 * Writes the message and schedules deletion both through deleteOnExit and a PidFileDeleter
	 * shutdown hook. An IOException while writing is only printed.
	 */
	private static void writePidFile(String pathToPidFile, String message) {
		try {
			File f = new File(pathToPidFile);
			f.createNewFile();
			try (final FileWriter out = new FileWriter(pathToPidFile)) {
				Logger.logInfo(PidUtils.class, "Writing PID file " + pathToPidFile + " content : " + message);
				out.write(message);
				out.close();
				f.deleteOnExit();
				// Delete file when Java JVM is shut down ...
				final PidFileDeleter pfd = new PidFileDeleter(f);
				Runtime.getRuntime().addShutdownHook(pfd);
			} catch (final IOException e) {
				e.printStackTrace();
			}
		} catch (final Throwable t) {
			// Failures while creating the file reach the caller unchecked
			throw sneakyThrow(t);
		}
	}

	/**
	 * T is inferred as RuntimeException at the call site, so a checked Throwable is rethrown
	 * undeclared. The return type lets callers write throw, which the compiler treats as ending
	 * the method.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static void handlePidFile(String appName, Catalog2 catalog) {

		final String tempDirPath = FileUtils.getTempDir();
		// For appName "shop" the path is the temp directory, the separator, then "shop_pid.json".
		final String pidFile = appName + "_pid.json";
		final String pathToPidFile = tempDirPath + File.separator + pidFile;
		final File f = new File(pathToPidFile);
		if (f.exists()) {
			f.setReadable(true);
			final String content = FileUtils.readFileToString(f.getAbsolutePath());
			// When isNotEmpty reports false, neither branch runs: the file is kept and no PID is
			// written for this process.
			if (!SagaExporter.isNotEmpty(content)) {
				// File exists, but is it empty ... ???
			} else {
				Document2 existing = new Document2();
				try {
					// If parsing fails, existing stays the new Document2 marked corrupted, which
					// leads to the else branch that rewrites the file.
					existing = catalog.find(content);
				} catch (final JsonSyntaxException e) {
					e.printStackTrace();
					existing.setCorrupted(true);
				}
				Logger.logDebug(PidUtils.class,
						"Existing PID from file " + f.getAbsolutePath() + " for appname " + appName + " is " + existing.toString());
				final Integer processId = existing.getProcessId();
				// A null, zero or negative PID, or a corrupted record, counts as no earlier
				// process.
				if (processId != null && processId > 0 && !existing.isCorrupted()) {
					// There was an old PID running for this program ...
					// Stored on disk in this file ...
					boolean isRunning = false;

					final String[] procNames = catalog.getNames();
					final int pid = processId;

					final OperatingSystem os = StringUtils.getOperatingSystem();
					switch (os) {
					case LINUX:
						Logger.logInfo("PidFileUtil", "Detected UNIX OS");
						isRunning = isProcessRunningOnUnix2(pid);
						break;
					case MAC:
						Logger.logInfo("PidFileUtil", "Detected MAC OS");
						isRunning = isProcessRunningOnUnix2(pid);
						break;
					case WINDOWS:
						Logger.logInfo("PidFileUtil", "Detected WINDOWS OS");
						isRunning = isProcessRunningOnWindows2(pid, procNames);
						break;
					// On any other OS isRunning stays false, so the old file is replaced.
					default:
						break;
					}

					Logger.logDebug(PidUtils.class, "Is Process " + processId + " running : " + isRunning);

					if (isRunning) {
						// A live earlier process keeps its file untouched; its record only goes to
						// the catalog.
						catalog.add(existing);
					} else {
						f.delete();
						// A -1 from getCurrentPid is passed on to catalog.getName unchanged.
						final int currentPid = getCurrentPid();
						writePidFile(pathToPidFile, catalog.getName(currentPid));
					}
				} else {
					// There was no PID running for this program ...
					f.delete();
					final int currentPid = getCurrentPid();

					writePidFile(pathToPidFile, catalog.getName(currentPid));
				}
			}
		} else {
			final int currentPid = getCurrentPid();
			writePidFile(pathToPidFile, catalog.getName(currentPid));
		}
	}
}
