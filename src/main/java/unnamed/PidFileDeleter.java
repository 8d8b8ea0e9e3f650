/*
 * A thread that deletes the given file, if it still exists, when run; PidUtils registers it as a
 * JVM shutdown hook.
 */
package unnamed;

import java.io.File;

final class PidFileDeleter extends Thread {
	private File file;

	PidFileDeleter(final File f) {
		file = f;
	}

	@Override
	public final void run() {
		if (file.exists()) {
			file.delete();
		}
	}
}
