/*
 * Serial terminal that indexes the users of one access group by description and starts a worker
 * that turns keys pressed on the terminal into messages. It sends a ring command when an event key
 * matches its name.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class ProductionTerminalThread extends SerialTerminalThread implements StringListener {
	String name;
	Hashtable groupUsers;
	ConnectionPool dbSession;

	public ProductionTerminalThread(String portName, String name) {
		super(portName);
		this.name = name;
		dbSession = ConnectionPool.peekInstance();
		Vector users = AccessManager.getInstance().getUsersInGroup("group_fo_users");
		groupUsers = new Hashtable();
		for (int i = 0; i < users.size(); i++) {
			StockRecord u = (StockRecord) users.elementAt(i);
			// A later user with the same description replaces an earlier one. The worker looks
			// users up by a single character, so only single-character descriptions can be reached
			// from a key.
			groupUsers.put(u.description, u);
		}
		TerminalInputWorker worker = new TerminalInputWorker(this);
		worker.start();
	}

	@Override
	public final void onEvent(String key) {
		if (key.equalsIgnoreCase(name)) {
			enqueueCommand(Integer.valueOf(0xfe)); // ring
		}
	}
}
