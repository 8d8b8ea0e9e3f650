/*
 * Runs a per-driver loop, pausing 100 ms between passes. Each pass moves response files out of the
 * watched directory, then sends at most one pending command as a text file and blocks until
 * CommandResultWatcherThread reports on it or 20 seconds pass. RTLOG files go to the module first
 * and are moved only if it returns true; all other files are always moved. The door-state value
 * left in the shared map selects the callback: null means timeout, TRUE success, and FALSE failure
 * with the stored message. Any Throwable in a pass is logged and the loop carries on.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.accesfilereadermaster.Module;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class ResponseWatcherThread extends Thread {
	private File watchDir;
	/**
	 * Package-visible so that CommandErrorCallback can add it to its log lines.
	 */
	final String driverName;
	private File processedDir;
	private String commandDir;
	private File timeoutDir;
	private Module module;

	public ResponseWatcherThread(final Module module, final File watchDir,
			final String driverName, final File processedDir, final String commandDir, 
			final File timeoutDir) {
		this.module = module;
		this.watchDir = watchDir;
		this.driverName = driverName;
		this.processedDir = processedDir;
		this.commandDir = commandDir;
		this.timeoutDir = timeoutDir;
	}

	@Override
	public final void run() {
		while (true) {
			try {
				for (File f : this.watchDir.listFiles()) {
					if (f.isFile()) {
						boolean logicResult = false;
						// RTLOG files are moved only when processed successfully, all others always
						boolean isOtherFile = true;
						if (f.getName().startsWith("RTLOG")) {
							isOtherFile = false;
							logicResult = Module.processRtlogFileFor(this.module,
									f, this.driverName
									);
						}
						String destination = this.processedDir.getAbsolutePath()
								+ File.separator + f.getName();
						if (logicResult || isOtherFile) {
							File dest = new File(destination);
							// If the rename fails, the file is deleted instead; if that also
							// fails, the application exits, because the file would otherwise be
							// picked up again on every pass.
							boolean success = f.renameTo(dest);
							if (!success) {
								Logger.logError(this + " " + this.driverName,
										"Could not move " + f.getAbsolutePath()
												+ " to " + destination);
								success = f.delete();
								if (!success) {
									Logger.logError(
											this + " " + this.driverName,
											"Could not delete "
													+ f.getAbsolutePath()
													+ " FIX THIS AND RESTART APP. NOW QUITING !!");
									StringUtils.exitApplication();
								}
							}
						}
					}
				}
				Vector<LoggerFactory$1> commands = 
						Module.getPendingCommands(this.module)
								.get(this.driverName);
				if (commands.size() > 0) {
					LoggerFactory$1 command = commands.get(0);
					// The callback is replaced before sending, so any callback set earlier on this
					// command is not the one invoked below.
					command.setCallBackInterface(new CommandErrorCallback(
							this, command));
					Object lock = Module.getLocks(this.module).get(
							this.driverName);
					synchronized (lock) {
						// The filename is the command name, then a filesystem-safe timestamp, then
						// ".txt". It is stored as the expected result name, which lets
						// CommandResultWatcherThread match the ok or failed file against it.
						String filename = command.getCommand()
								+ Formatters.currentDateAndTimeForFileSystem
										.format(new Date()) + ".txt";
						String pathname = this.commandDir + File.separator
								+ filename;
						Module.getPinByReader(this.module).put(
								this.driverName, filename);
						// Resetting the state to null before the file is written marks the command
						// as unanswered, and it stays null only if no result arrives during the
						// wait.
						Module.getDoorStates(this.module).put(
								this.driverName, null);
						Module.getNamesByReader(this.module).put(
								this.driverName, null);
						FileUtils.writeTextToFile(pathname, command
								.getPayload().toString(), "UTF-8");
						// wait releases the lock so the result watcher can update the state and
						// notify. It returns on notify or after 20000 ms.
						lock.wait(20000);
					}
					// A state that is still null means the wait ran out. The callback is told, and
					// the command file is moved from commandDir to timeoutDir, falling back to
					// delete and then exit as above.
					if (Module.getDoorStates(this.module).get(this.driverName) == null) {
						String filename = Module.getPinByReader(this.module).get(
								this.driverName);
						String errorMessage = "No response from driver (stopped?) , for file : "
								+ filename + " !! Moving to timeout dir ";
						Logger.logError(this + " " + this.driverName,
								errorMessage);
						command.getCallBackInterface().onError(errorMessage);
						String timeoutFilename = this.timeoutDir.getAbsolutePath()
								+ File.separator + filename;
						File f = new File(this.commandDir + File.separator
								+ filename);
						boolean success = f.renameTo(new File(timeoutFilename));
						if (!success) {
							Logger.logError(this + " " + this.driverName,
									"Could not move " + f.getAbsolutePath()
											+ " to " + timeoutFilename);
							success = f.delete();
							if (!success) {
								Logger.logError(this + " " + this.driverName,
										"Could not delete "
												+ f.getAbsolutePath()
												+ " FIX THIS AND RESTART APP. NOW QUITING !!");
								StringUtils.exitApplication();
							}
						}
					} else if (Module.getDoorStates(this.module).get(
							this.driverName)) {
						// A TRUE state came from the ok directory, and null is passed to signal
						// success.
						command.getCallBackInterface().onError(null);
					} else {
						// A FALSE state came from the failed directory, and the failed file's
						// content is passed as the message; it is null if that file could not be
						// read.
						command.getCallBackInterface().onError(
								Module.getNamesByReader(this.module).get(
										this.driverName));
					}
					// The command is removed only after its outcome is handled, so commands added
					// by CallbackVectorAdder queue behind it. It is dropped after a timeout as
					// well, with no retry.
					commands.remove(0);
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
				}
			} catch (Throwable t) {
				// If the error happens before the removal, the same command is still at the head
				// of the list and is sent again on the next pass.
				Logger.logError(this, t);
			}
		}
	}
}
