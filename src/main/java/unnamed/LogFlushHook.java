package unnamed;

import ro.prinezo.utils.noarch.Logger;

/**
 * Flushes the contents of the in memory message log to the error log if there is any data.
 */
final class LogFlushHook extends Thread {
	private CommandListener logger;

	LogFlushHook(CommandListener logger) {
		this.logger = logger;
	}

	@Override
	public final void run() {
		// Runs at JVM exit and logs the whole buffer as one error entry, only if something was
		// collected.
		if (logger.buffer.length() > 0) {
			Logger.logError(this, logger.buffer.toString());
		}
	}
}
