/*
 * Repeatedly drains the bytes received by its ProductionTerminalThread and acts on each one. '#'
 * makes the terminal stop ringing, '*' notifies every group user, and a key from '0' upward
 * notifies the user whose description is that character. When nothing was received, it waits 500
 * ms before polling again.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

final class TerminalInputWorker extends Thread {
	private ProductionTerminalThread owner;

	TerminalInputWorker(ProductionTerminalThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		while (true) {
			Vector items = owner.drainReceived();
			if (items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					TimestampedValue value = (TimestampedValue) items.elementAt(i);
					Logger.logDebug(this, "received: " + value);
					// The checks run in order. 35 is '#' and '*' is 42, both below '0' (48), so
					// only codes from 48 up reach the lookup. For example, '3' looks up the key
					// "3", while codes below 48 such as '!' are ignored.
					int code = value.number.intValue();

					if (code == 35) {
						Logger.logDebug(this, "oprim soneria: 253");
						owner.enqueueCommand(Integer.valueOf(0xfd)); // stop ring
					} else if (code == '*') {
						for (StockRecord u : (Collection<StockRecord>) owner.groupUsers.values()) {
							notifySection(owner, u.id);
						}
					} else if (code >= '0') {
						StockRecord user = (StockRecord) owner.groupUsers.get(new StringBuilder().append((char) code).toString());
						if (user != null) {
							notifySection(owner, user.id);
						}
					}
				}
			} else {
				try {
					sleep(500);
				} catch (InterruptedException e) {

				}
			}
		}
	}

	private static void notifySection(ProductionTerminalThread thread, int user_id) {
		// An absolute expiry time: now plus 30 × 60 × 1000 = 1 800 000 ms, which is 30 minutes.
		long duration = System.currentTimeMillis() + 30 * 60 * 1000;
		try {
			MessengerService messenger = MessengerService.getInstance();
			messenger.sendMessage("productiesectie_" + user_id, thread.name, duration);
			// Sending and committing use the pool's connection. An SQLException triggers a
			// rollback, and the connection is released in every case.
			thread.dbSession.commitConnection();
		} catch (SQLException ex) {
			Logger.logException(thread, ex);
			try {
				thread.dbSession.rollbackConnection();
			} catch (SQLException sqx) {
				Logger.logException(thread, sqx);
			}
		} finally {
			thread.dbSession.releaseConnection();
		}
	}
}
