package unnamed;

import java.io.IOException;

import ro.prinezo.utils.noarch.Logger;

/**
 * Runs an external command (an application with the file to open) in its own thread, so the
 * caller does not wait for the application to end.
 */
public final class ProcessLauncher extends Thread {
	private String command;

	public ProcessLauncher(String command) {
		this.command = command;
	}

	@Override
	public final void run() {
		try {
			Process p = Runtime.getRuntime().exec(command);
			p.waitFor();
		} catch (IOException e) {
			Logger.logException(this, e);
		} catch (InterruptedException e) {
		}
	}
}
