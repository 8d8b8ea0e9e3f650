/*
 * Task that reports through the owner's logger that the fiscal printer cannot be used directly. It
 * passes the given message and the configured library name, waits five minutes, then calls
 * StringUtils.exitProgram.
 */
package unnamed;

import java.util.concurrent.Callable;

import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterfaceMessage;

final class DirectUseBlocker implements Callable<Object> {

	private String message;
	private SerialConnectionBase owner;

	DirectUseBlocker(SerialConnectionBase connectionBase, String windowTitle) {
		this.owner 		= connectionBase;
		this.message	= windowTitle;
	}

	@Override
	public final Object call() {
		owner.logger.addLogAndNotifyUser(LogerInterfaceMessage.FISCAL_PRINTER_CANNOT_BE_USED_DIRECTLY, message, owner.config.library.name() );
		try {
			// An interrupt only ends the wait early; the exit call still follows.
			Thread.sleep(5 * 60 * 1000);
		} catch (InterruptedException ie) { 

		}
		StringUtils.exitProgram();
		return null;
	}
}
