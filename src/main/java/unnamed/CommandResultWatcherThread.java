/*
 * Polls the driver's ok and failed result directories every 200 ms. When a file's name matches the
 * command filename that ResponseWatcherThread last wrote for this driver, it records the outcome
 * and wakes that waiting sender. Both threads share per-driver state through the module: the lock
 * object, the expected filename, the door-state flag and the message slot. A match in the ok
 * directory sets the flag to TRUE, and a match in the failed directory stores the file's text and
 * sets FALSE. Files whose names do not match are left in place.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import ro.ixsanix.restaurant.modules.accesfilereadermaster.Module;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

public final class CommandResultWatcherThread extends Thread {
	private File okDir;
	private String driverName;
	private File failedDir;
	private String failedFilesPath;
	private Module module;

	public CommandResultWatcherThread(final Module module, final File okDir,
			final String driverName, 
			final File failedDir, final String failedFilesPath) {
		this.module = module;
		this.okDir = okDir;
		this.driverName = driverName;
		this.failedDir = failedDir;
		this.failedFilesPath = failedFilesPath;
	}

	@Override
	public final void run() {
		while (true) {
			for (File f : this.okDir.listFiles()) {
				if (f.isFile()) {
					Object lock = Module.getLocks(this.module).get(
							this.driverName);
					// The expected name and the state are read and written under the lock the
					// sender waits on. This lets notify reach it, and the sender sees the new flag
					// only once this thread releases the lock.
					synchronized (lock) {
						String pin = Module.getPinByReader(this.module).get(
								this.driverName);
						if (f.getName().equalsIgnoreCase(pin)) {
							Logger.logDebug(this + " " + this.driverName,
									"Command file processed ok : "
											+ Module.getPinByReader(
													this.module).get(
													this.driverName)
											+ " !!");
							Module.getDoorStates(this.module).put(this.driverName,
									Boolean.TRUE);
							// The matched file is deleted before notify, so it cannot match again
							// on a later pass.
							f.delete();
							lock.notify();
						}
					}
				}
			}
			for (File f : this.failedDir.listFiles()) {
				if (f.isFile()) {
					Object lock = Module.getLocks(this.module).get(
							this.driverName);
					synchronized (lock) {
						String pin = Module
								.getPinByReader(this.module).get(
										this.driverName);
						if (f.getName().equalsIgnoreCase(pin)) {
							Logger.logDebug(this + " " + this.driverName,
									"Command file FAILED : "
											+ Module.getPinByReader(
													this.module).get(
													this.driverName)
											+ " !!");
							String content = null;
							try {
								// The file is read by failedFilesPath plus the expected name, not
								// through f, so failedFilesPath must point at the same directory
								// as failedDir. If the read fails, content stays null and the
								// failure is still reported with a null message.
								content = FileUtils.readFileToString(this.failedFilesPath
										+ File.separator + pin);
							} catch (Exception e) {
								Logger.logError(this + " " + this.driverName,
										e);
							}
							Module.getNamesByReader(this.module).put(this.driverName,
									content);
							Module.getDoorStates(this.module).put(this.driverName,
									Boolean.FALSE);
							f.delete();
							lock.notify();
						}
					}
				}
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		}
	}
}
