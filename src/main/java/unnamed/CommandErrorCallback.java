/*
 * ResponseWatcherThread attaches this callback to the command it is about to send, and the
 * callback only logs the outcome with the watcher's driver name and the command's name and
 * payload. On success it receives null, so null is logged too.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.prinezo.utils.noarch.Logger;

final class CommandErrorCallback implements CallBack {
	private LoggerFactory$1 command;
	private ResponseWatcherThread watcher;

	CommandErrorCallback(final ResponseWatcherThread watcher, 
			final LoggerFactory$1 command) {
		this.watcher = watcher;
		this.command = command;
	}

	@Override
	public final void onError(final String errorMessage) {
		Logger.logDebug(this + " " + this.watcher.driverName, "ErrorMessage \""
				+ errorMessage + "\" for bean : \"COMMAND: "
				+ this.command.getCommand() + ",PAYLOAD: " + this.command.getPayload()
				+ "\"");
	}
}
