/*
 * Runnable that plays the given sound file through RestGuiUtils when run, for deferred playback.
 */
package unnamed;

import java.io.File;

public final class FileCleanupTask implements Runnable {
	private File soundFile;

	public FileCleanupTask (File soundFile) {
		this.soundFile = soundFile;
	}

	@Override
	public final void run() {
		RestGuiUtils.playSound(soundFile);
	}
}
