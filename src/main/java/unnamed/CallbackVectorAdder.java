/*
 * Turns each incoming map into a driver command and appends it to the pending-command list that
 * the module keeps for this reader's driver name. The three callbacks differ only in which Module
 * builder they call, and each returns true without any check. The list for driverName must already
 * be present in the module's map.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Map;

import ro.ixsanix.restaurant.modules.accesfilereadermaster.Module;

public final class CallbackVectorAdder implements SyncListener {
	private Module module;
	private String driverName;

	public CallbackVectorAdder(final Module module, final String driverName) {
		this.module = module;
		this.driverName = driverName;
	}

	@Override
	public final boolean addFromPlainMap(final Map<String, String> map) {
		LoggerFactory$1 command = Module.buildAuthorizeCommand(map);
		// Appending to the tail keeps first-in first-out order: ResponseWatcherThread sends
		// element 0 and removes it only after that command is answered or times out.
		Module.getPendingCommands(this.module).get(
				this.driverName).add(command);
		return true;
	}

	@Override
	public final boolean addFromArMap(
			final Map<String, AppUtils2> map) {
		LoggerFactory$1 command = Module.buildSetUsersCommand(map);
		Module.getPendingCommands(this.module).get(
				this.driverName).add(command);
		return true;
	}

	@Override
	public final boolean addFromTextMap(final Map<String, String> map) {
		LoggerFactory$1 command = Module.buildTimezoneCommand(map);
		Module.getPendingCommands(this.module).get(
				this.driverName).add(command);
		return true;
	}
}
