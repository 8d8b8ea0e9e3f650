package unnamed;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Singleton holding the messages waiting for the phone to send them as sms; the phone fetches
 * them one at a time through the smsFromPC servlet.
 */
public final class SmsSenderQueueHolder {
	private static SmsSenderQueueHolder instance;

	public final SortedSet queue = Collections.synchronizedSortedSet(new TreeSet());

	private SmsSenderQueueHolder() {
	}

	public static synchronized SmsSenderQueueHolder getInstance() {
		if (instance == null)
			instance = new SmsSenderQueueHolder();
		return instance;
	}
}
